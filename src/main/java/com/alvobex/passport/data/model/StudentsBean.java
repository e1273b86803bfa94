/*
 * Holds one student record, as listed in UserIndexBean and SwitchStudentListBean. Only isdefault
 * is an int; ids, gender and the vip flag are all Strings. UserDetailBean.StudentInfoBean instead
 * types city_id and gender as ints, so copying between the two needs conversion.
 */
package com.alvobex.passport.data.model;

import java.io.Serializable;

public class StudentsBean implements Serializable {

    /**
     * UserInfoHelper.saveDefaultStudent stores only students whose isdefault equals 1; any other
     * value is skipped.
     */
    private int isdefault;
    private String end_time;
    private String city;
    private String uid;
    private String city_id;
    private String name;
    private String id;
    private String grade_id;
    private String grade;
    private String gender;
    private String no;
    /**
     * The vip flag is a String here, so compare it as text, not as a number.
     */
    private String is_vip;
    private String birthday;
    /**
     * UserInfoHelper saves this under the preference key "student_pic".
     */
    private String pic;


    public int getIsdefault() {
        return isdefault;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getCity() {
        return city;
    }

    public String getUid() {
        return uid;
    }

    public String getCity_id() {
        return city_id;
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

    public String getGender() {
        return gender;
    }

    public String getNo() {
        return no;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPic() {
        return pic;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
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

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

}
