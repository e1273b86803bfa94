package com.alvobex.passport;

import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.mvp.provider.DataSourceFactory;

import java.util.ArrayList;
import java.util.List;

import testutil.MainLooper;

/**
 * An account-and-password login through the app's passport calls, for the tests that need one.
 */
final class Logins {
    /**
     * Only static helpers; no instances.
     */
    private Logins() {
    }

    /** The answer: the UserDetailBean, or the Exception that refused the login. */
    static Object login(String user, String password) throws Exception {
        // Filled by whichever callback answers; the first entry is the result.
        List<Object> answer = new ArrayList<>();
        DataSourceFactory.provideRepository().accountLogin(user, password, new AccountApi.UserDetailCallback() {
            @Override
            public void onSuccess(UserDetailBean result) {
                answer.add(result);
            }

            @Override
            public void onError(Exception e) {
                answer.add(e);
            }
        });
        // The answer may be posted to the main looper, so the looper runs until it arrives.
        MainLooper.idleUntil(() -> !answer.isEmpty());
        return answer.get(0);
    }
}
