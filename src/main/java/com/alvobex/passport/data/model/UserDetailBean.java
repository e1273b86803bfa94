/*
 * Holds a user detail response: an int account state, a string named k, a token and a nested
 * StudentInfoBean. StudentInfoBean stores city_id and gender as ints, while StudentsBean stores
 * them as Strings. Any code that moves a student between the two types must convert these fields.
 */
package com.alvobex.passport.data.model;

import java.io.Serializable;

import pass.service.net.model.BaseModel;

public class UserDetailBean extends BaseModel<UserDetailBean> {

    /**
     * This is an int, so it reads 0 when never set.
     */
    private int account_state;
    private String k;
    private StudentInfoBean student_info;
    private String token;

    public int getAccount_state() {
        return account_state;
    }

    public String getK() {
        return k;
    }

    public StudentInfoBean getStudent_info() {
        return student_info;
    }

    public String getToken() {
        return token;
    }

    public void setAccount_state(int account_state) {
        this.account_state = account_state;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setStudent_info(StudentInfoBean student_info) {
        this.student_info = student_info;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Serializable, so the nested student can be passed around separately from the response.
     */
    public static class StudentInfoBean implements Serializable {

        private String city;
        private String uid;
        /**
         * city_id is an int here, so a missing value reads 0 rather than null.
         */
        private int city_id;

        private int gender;
        private String name;
        private String id;
        private String grade_id;
        private String grade;


        public String getCity() {
            return city;
        }

        public String getUid() {
            return uid;
        }

        public int getCity_id() {
            return city_id;
        }

        public int getGender() {
            return gender;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getGrade_id() {
            return grade_id;
        }

        public String getGrade() {
            return grade;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setGrade_id(String grade_id) {
            this.grade_id = grade_id;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

    }
}
