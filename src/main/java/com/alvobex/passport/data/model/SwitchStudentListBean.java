/*
 * Holds the list of students a user can switch between, plus a flag for showing a button.
 */
package com.alvobex.passport.data.model;

import java.util.List;

import pass.service.net.model.BaseModel;

public class SwitchStudentListBean extends BaseModel<SwitchStudentListBean> {

    private List<StudentsBean> list;
    /**
     * This is a primitive, so it reads false when never set.
     */
    private boolean show_button;

    public List<StudentsBean> getList() {
        return list;
    }

    public boolean isShow_button() {
        return show_button;
    }

    public void setList(List<StudentsBean> list) {
        this.list = list;
    }

    public void setShow_button(boolean show_button) {
        this.show_button = show_button;
    }
}
