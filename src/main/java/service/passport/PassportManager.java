package service.passport;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.passport.util.UserInfoHelper;

import component.event.EventDispatcher;
import component.event.EventMessage;
import component.toolkit.utils.SPUtils;

/**
 * The signed-in user as the passport module keeps it (SharedPreferences user_info), for the rest
 * of the app.
 */
public class PassportManager {
    private static final PassportManager INSTANCE = new PassportManager();

    public static PassportManager getInstance() {
        return INSTANCE;
    }

    /**
     * Looks up the user_info store on every call, so each getter sees the latest stored value.
     */
    private static SPUtils userInfo() {
        return SPUtils.getInstance("user_info");
    }

    public String getToken() {
        return userInfo().getString("token");
    }

    /**
     * The token, as the servers take it in the Authorization header (the passport's own calls send
     * it the same way).
     */
    public String getAuthorization() {
        return "Bearer " + getToken();
    }

    public boolean isLogin() {
        // A null or empty token means logged out.
        return !TextUtils.isEmpty(getToken());
    }

    public String getUserJson() {
        return userInfo().getString("user_info_json");
    }

    public String getUserName() {
        return userInfo().getString("user_account");
    }

    /**
     * Opens the login screen; isCountLogin picks account-and-password login.
     */
    public void gotoLoginPage(boolean isCountLogin, int flags) {
        // type_is_count_login is 1 for account login and 0 otherwise; flags are intent flags added
        // to the launch.
        ARouter.getInstance().build("/login/pages").withInt("type_is_count_login", isCountLogin ? 1 : 0)
                .withFlags(flags).navigation();
    }

    /**
     * Forgets the user and tells the pages that the login status changed (event 2).
     */
    public void logout() {
        // The user is cleared before the event, so pages reacting to event 2 already see no login.
        UserInfoHelper.clearUserInfo();
        EventDispatcher.getInstance().dispatch(new EventMessage(2, null));
    }
}
