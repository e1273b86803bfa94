/*
 * Holds a response pairing the parent with their students. UserInfoHelper reads it both to store
 * the default student as flat keys and to write a JSON snapshot.
 */
package com.alvobex.passport.data.model;

import java.util.List;

import pass.service.net.model.BaseModel;

public class UserIndexBean extends BaseModel<UserIndexBean> {
    private ParentBean parent;

    private List<StudentsBean> students;

    public ParentBean getParent() {
        return parent;
    }

    public void setParent(ParentBean parent) {
        this.parent = parent;
    }


    public List<StudentsBean> getStudents() {
        return students;
    }

    public void setStudents(List<StudentsBean> students) {
        this.students = students;
    }

}
