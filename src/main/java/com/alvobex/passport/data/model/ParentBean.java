/*
 * Holds a parent account's profile as a Serializable plain bean, not a BaseModel. It appears
 * inside UserIndexBean and UserIndexJsonBean. UserInfoHelper copies tel, relName, pic, name and
 * userAccount into preferences.
 */
package com.alvobex.passport.data.model;

import java.io.Serializable;

public class ParentBean implements Serializable {

    /**
     * sex and is_vip are ints and read 0 when not set. StudentsBean, by contrast, keeps is_vip as
     * a String.
     */
    private int sex;
    private int is_vip;
    private String mail;

    private String uid;
    private String tel;
    private String name;
    private String userAccount;
    /**
     * The creation time is kept as the raw string, with no parsing.
     */
    private String created_at;
    private String relName;

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getRelName() {
        return relName;
    }

    public void setRelName(String relName) {
        this.relName = relName;
    }

    public int getSex() {
        return sex;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getMail() {
        return mail;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getTel() {
        return tel;
    }

    public String getName() {
        return name;
    }
}
