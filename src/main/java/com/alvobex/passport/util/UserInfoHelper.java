/*
 * Keeps the logged-in user's data in the "user_info" preference store and also toggles password
 * visibility. saveDefaultStudent writes the default student and the parent as separate keys.
 * saveUserInfoJson writes parent and students together as one JSON string. clearUserInfo blanks
 * every key the two save methods write, and also "token".
 */
package com.alvobex.passport.util;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.fastjson.JSON;
import com.alvobex.passport.data.model.ParentBean;
import com.alvobex.passport.data.model.StudentsBean;
import com.alvobex.passport.data.model.UserIndexBean;
import com.alvobex.passport.data.model.UserIndexJsonBean;

import component.toolkit.utils.SPUtils;

import java.util.List;

public class UserInfoHelper {

    // 更新默认学生信息
    public static void saveDefaultStudent(UserIndexBean bean) {
        // bean must be non-null, since it is dereferenced before any check.
        List<StudentsBean> students = bean.getStudents();
        ParentBean parent = bean.getParent();
        // Nothing is written unless the student list is non-empty and a parent is present.
        if (students != null && students.size() > 0 && parent != null) {
            for (int i = 0; i < students.size(); i++) {
                StudentsBean s = students.get(i);
                // Every student with isdefault 1 is written to the same keys, so with several the
                // last one wins. With none, the earlier stored values remain.
                if (s.getIsdefault() == 1) {
                    SPUtils.getInstance("user_info").putStringRes("id", s.getId());
                    SPUtils.getInstance("user_info").putStringRes("uid", s.getUid());
                    SPUtils.getInstance("user_info").putStringRes("no", s.getNo());
                    SPUtils.getInstance("user_info").putStringRes("city", s.getCity());
                    SPUtils.getInstance("user_info").putStringRes("city_id", s.getCity_id());
                    SPUtils.getInstance("user_info").putStringRes("grade", s.getGrade());
                    SPUtils.getInstance("user_info").putStringRes("grade_id", s.getGrade_id());
                    SPUtils.getInstance("user_info").putStringRes("gender", s.getGender());
                    SPUtils.getInstance("user_info").putStringRes("student_name", s.getName());
                    SPUtils.getInstance("user_info").putStringRes("student_pic", s.getPic());

                    // Parent fields are written only inside the default-student branch, so they
                    // stay unchanged when no student is marked default.
                    SPUtils.getInstance("user_info").putStringRes("tel", parent.getTel());
                    SPUtils.getInstance("user_info").putStringRes("parent_rel_name", parent.getRelName());
                    SPUtils.getInstance("user_info").putStringRes("parent_pic", parent.getPic());
                    SPUtils.getInstance("user_info").putStringRes("parent_name", parent.getName());
                    SPUtils.getInstance("user_info").putStringRes("user_account", parent.getUserAccount());

                }
            }
        }
    }

    public static void saveUserInfoJson(UserIndexBean bean) {
        // A null bean is skipped, with nothing written.
        if (bean != null) {

            // Copying into UserIndexJsonBean keeps BaseModel fields out of the stored JSON.
            UserIndexJsonBean userIndexJsonBean = new UserIndexJsonBean();
            userIndexJsonBean.setParent(bean.getParent());
            userIndexJsonBean.setStudents(bean.getStudents());
            String json = JSON.toJSONString(userIndexJsonBean);
            SPUtils.getInstance("user_info").putStringRes("user_info_json", json);
        }
    }

    // 清除用户数据
    public static void clearUserInfo() {
        // Keys are overwritten with empty strings, not removed.
        SPUtils.getInstance("user_info").putStringRes("id", "");
        SPUtils.getInstance("user_info").putStringRes("uid", "");
        SPUtils.getInstance("user_info").putStringRes("no", "");
        SPUtils.getInstance("user_info").putStringRes("city", "");
        SPUtils.getInstance("user_info").putStringRes("city_id", "");
        SPUtils.getInstance("user_info").putStringRes("grade", "");
        SPUtils.getInstance("user_info").putStringRes("grade_id", "");
        SPUtils.getInstance("user_info").putStringRes("gender", "");
        SPUtils.getInstance("user_info").putStringRes("student_name", "");
        SPUtils.getInstance("user_info").putStringRes("student_pic", "");

        SPUtils.getInstance("user_info").putStringRes("tel", "");
        SPUtils.getInstance("user_info").putStringRes("parent_rel_name", "");
        SPUtils.getInstance("user_info").putStringRes("parent_pic", "");
        SPUtils.getInstance("user_info").putStringRes("parent_name", "");
        // token is cleared here even though neither save method in this class writes it.
        SPUtils.getInstance("user_info").putStringRes("token", "");
        SPUtils.getInstance("user_info").putStringRes("user_account", "");
        SPUtils.getInstance("user_info").putStringRes("user_info_json", "");
    }

    /**
     * 设置密码显示/隐藏状态
     */
    public static void togglePasswordVisible(AppCompatImageView ivCurrent, AppCompatEditText et) {
        // The icon's selected state doubles as the "password shown" flag. If it is selected, the
        // text is masked and the icon is deselected; if not, the text is shown and the icon is
        // selected.
        if (ivCurrent.isSelected()) {
            ivCurrent.setSelected(false);
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            ivCurrent.setSelected(true);
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Without this, the cursor may not stay after the last character once the display method
        // changes, so further typing could land mid-text.
        et.setSelection(et.getText().length());//光标移到末尾
    }
}
