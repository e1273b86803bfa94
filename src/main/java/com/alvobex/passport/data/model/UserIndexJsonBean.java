/*
 * Has the same parent and students fields as UserIndexBean but is a plain Serializable, not a
 * BaseModel. As a result, the JSON written by UserInfoHelper.saveUserInfoJson holds only those two
 * fields.
 */
package com.alvobex.passport.data.model;

import java.io.Serializable;
import java.util.List;

public class UserIndexJsonBean implements Serializable {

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
