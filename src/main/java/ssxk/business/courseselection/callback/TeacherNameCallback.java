/*
 * Callback interface that hands a single teacher name string to its receiver.
 */
package ssxk.business.courseselection.callback;

/**
 * 获取教师名称的回调
 */
public interface TeacherNameCallback {

    void onResult(String TeacherName);

}
