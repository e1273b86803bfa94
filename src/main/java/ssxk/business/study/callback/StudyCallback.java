/*
 * Callback interface that delivers a single teacher name string to its receiver.
 */
package ssxk.business.study.callback;

/**
 * 获取教师名称的回调
 */
public interface StudyCallback {

    void onResult(String TeacherName);

}
