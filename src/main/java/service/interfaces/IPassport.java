package service.interfaces;

/**
 * The signed-in user as the rest of the app sees it.
 */
public interface IPassport {
    String getName();

    String getStuGradeId();

    String getStuId();

    String getToken();

    String getUid();

    String getUserIcon();

    String getUserJsonToString();

    String getUserName();

    String getUserStudenGrade();

    String getUserStudenName();

    String getUserStudenNo();

    String getUserUid();

    void gotoLoginPage(boolean isCountLogin, int typeFrom);

    boolean isLogin();

    void loginLose();
}
