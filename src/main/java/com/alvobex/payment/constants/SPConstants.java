/*
 * Groups the string keys for local storage by feature area in nested interfaces, whose fields are
 * implicitly public static final. Each group pairs a NAME_ constant with the KEY_ entries under
 * it. The values, not the constant names, are what gets stored, so renaming a constant is harmless
 * but editing a value loses access to data already saved under the old string.
 */
package com.alvobex.payment.constants;

/**
 * 描述:本地存储相关key
 */
public interface SPConstants {

    //app配置

    interface AppConfig{

        //第一次进入app
        String APP_FIRST_ENTRY_APP = "first_enter_app";

        String NAME_SP_APP_CONFIG_NAME = "app_config";

        String KEY_PUSH_SWITCH = "push_switch";

        //是否是第一次播放视频
        String APP_FIRST_PLAY_WINDOW_TIP = "first_play_window_tip";

        //播放流量提示 允许流量播放
        String APP_FLOW_REMIND_ALLOW_TIP = "app_flow_remind_allow_tip";

    }

    interface Player {

        String NAME_SP_PlAYER_INFO = "zgxt_sp_player";
        String KEY_SP_SPEED = "key_sp_playspeed";
        /**
         * Keys are case-sensitive strings, so mixed-case values such as this one and the showNum
         * key must be kept exactly.
         */
        String KEY_SP_PLAY_MODEL= "key_sp_playModel";
        String KEY_SP_MUTE= "key_sp_isMute";
        String KEY_PLAYING_OPEN_LOCK_PAGE = "playing_open_lock_page";
        String KEY_PLAYING_NO_LOCK = "playing_no_lock";
        String KEY_SP_FIRST_GUID1 = "key_sp_first_guid1";
        String KEY_SP_FIRST_GUID2 = "key_sp_first_guid2";

        //记录上个页面传递过来的对象 能找到对象：true 本地找对象：False
        String KEY_SP_LAST_COL_DATA = "key_sp_last_col_data";
    }

    /*个人信息*/
    interface UserInfo {
        String NAME_SP_USER_INFO = "answers_sp_user_info";
        String KEY_USER_INFO = "user_info";
        String KEY_USER_VIP_STATUS = "user_status";
        String KEY_USER_VIP_JSON = "user_vip_json";
    }


    /**
     * 通用配置
     */
    interface CommonConfig {
        /**
         * KEY_FIRST_ENTRY_APP below uses the value first_entry_app, not AppConfig's
         * first_enter_app, so the two do not share an entry.
         */
        String NAME_SP_COMMON_CONFIG = "zgxt_sp_common_config";
        String KEY_WEBVIEW_UA = "webview_user_agent";

        //第一次进入app
        String KEY_FIRST_ENTRY_APP = "first_entry_app";

        //下载网络配置
        String KEY_FLOW_DOWNLOAD = "flow_download";

        /** 夜间模式 */
        String KEY_NIGHT_MODE = "is_night_mode";

        //是否同意隐私条例
        String KEY_SP_AGREE_PRIVACY_AGREEMENT = "is_agree_privacy_agreement";
    }


    interface AnswerInfo {


        String NAME_SP_ANSWER_INFO = "answer_info";
        String KEY_SHOW_ANSWER_GIDE_DIALOG = "show_answer_gide_dialog";//问答选题弹窗提示
        String KEY_SHOW_UPLOAD_ANSWER_TIP_DIALOG = "show_upload_answer_tip_dialog";//视频上传，视频时长限制弹窗
        String KEY_SHOW_UPLOAD_COVER_TIP_DIALOG = "show_upload_cover_tip_dialog";//视频上传，封面设置弹窗
        /**
         * GRADE_OBJECT_KEY and ANSWER_OPEN_PUSH_KEY lack the KEY_ prefix but are keys in this
         * group all the same.
         */
        String GRADE_OBJECT_KEY = "grade_object_key";
        /**
         * Unlike its neighbours this value is upper case; it must stay so to match what is already
         * stored.
         */
        String KEY_FIRST_SHOW_ANSWER_GRADE_SELECT = "FIRST_SHOW_ANSWER_GRADE_SELECT";
        String KEY_FIRST_SHOW_SECTION_SELECT = "first_show_section_select";
        String ANSWER_OPEN_PUSH_KEY = "answer_open_push";
        String KEY_ANSWER_SECTION = "answer_section";
        //上传视频确认弹窗数据
        String KEY_UPLOAD_CONFIRM_DIALOG_DATA = "upload_confirm_dialog_data";
        String KEY_UPLOAD_CONFIRM_DIALOG_SHOWNUM = "upload_confirm_dialog_showNum";
        //查看解析tips显示
        String KEY_FIND_ANSWER_DETAIL_TIPS_SHOW = "find_answer_detail_tips_show";
        //解析页面.手动关闭通知栏
        String KEY_FIND_ANSWER_DETAIL_NOTIFY_CLOSED = "find_answer_detail_notify_closed";
        String KEY_FIND_ANSWER_DETAIL_USEFUL_TIPS = "find_answer_detail_useful_tips";


    }
}
