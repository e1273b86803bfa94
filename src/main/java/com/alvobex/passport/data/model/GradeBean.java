/*
 * Holds a grade list response. Each GradesListBean supplies its grade name as picker text, so the
 * list can be handed straight to the picker view.
 */
package com.alvobex.passport.data.model;

import java.io.Serializable;
import java.util.List;

import pass.service.net.model.BaseModel;
import pass.uniform.custom.widget.pickview.contrarywind.interfaces.IPickerViewData;

public class GradeBean extends BaseModel<GradeBean> {

    private List<GradesListBean> grades_list;

    public List<GradesListBean> getGrades_list() {
        return grades_list;
    }

    public void setGrades_list(List<GradesListBean> grades_list) {
        this.grades_list = grades_list;
    }

    public static class GradesListBean implements IPickerViewData, Serializable {


        private int grade_id;
        private String grade_name;

        public int getGrade_id() {
            return grade_id;
        }

        public String getGrade_name() {
            return grade_name;
        }

        /**
         * The picker shows grade_name. A null name is passed through unchanged.
         */
        @Override
        public String getPickerViewText() {
            return getGrade_name();
        }

        public void setGrade_id(int grade_id) {
            this.grade_id = grade_id;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }
    }
}
