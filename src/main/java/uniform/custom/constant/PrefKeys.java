/*
 * Names preference keys: SpKeys holds the common config file name plus keys stored in it,
 * including user-center fields, and AppPrefKeys holds app-level flags.
 */
package uniform.custom.constant;

public interface PrefKeys {

    interface SpKeys {
        /**
         * This is the file name passed to SPUtils.getInstance in RuntimeConfig; the other SpKeys
         * are keys within a file, not file names.
         */
        String commonConfigSpFile = "ssxk_sp_common_config";

        String firstEntryApp = "first_entry_app";
        String nightMode = "is_night_mode";
        String webviewUserAgent = "webview_user_agent";

        String flowDownload = "flow_download";
        String privacyAgreed = "is_agree_privacy_agreement";
        String serverHostAddress = "server_host_address";
        String feHostAddress = "fe_host_address";
        String customServiceFloatState = "customservice_floatview_state";

        //user-center
        String userId = "user_id";
        String userName = "user_name";
        String userIcon = "user_icon";
        String userJson = "user_json";
        String userLogin = "user_login";
    }

    interface AppPrefKeys {
        String appConfig = "app_config";
        /**
         * firstEnterApp and SpKeys.firstEntryApp are different strings, so they name separate
         * keys.
         */
        String firstEnterApp = "first_enter_app";
        String firstPlayWindowTip = "first_play_window_tip";
        String appFlowRemindAllowTip = "app_flow_remind_allow_tip";
        String pushSwitch = "push_switch";
    }
}
