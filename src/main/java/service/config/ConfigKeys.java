/*
 * Shared string constants for the configuration system. Section constants such as
 * aitingSplashConfig serve three roles at once: the file name ConfigDirLoader reads, the
 * SharedPreferences file it writes, and the service name that ConfigManager sends in the request.
 * The remaining constants are the field names inside each section's JSON, reused unchanged as
 * preference keys.
 */
package service.config;

public class ConfigKeys {
    /**
     * Key of the splash JSON object that holds the two booleans below, which are stored under
     * those same keys.
     */
    public static final String LINK_CONFIG_POSITION = "aitingLinkConfigPosition";
    public static final String LINK_DISCOVERY = "link_discovery";//发现
    public static final String LINK_MYLISTEN = "link_mylisten";//我的
    public static final String LINK_NAME = "linkName";
    public static final String LINK_URL = "linkUrl";
    /**
     * These keys come from the splash object. The preferences file differs from the one behind
     * SpConfigUtil's "start_time", so the two values do not collide.
     */
    public static final String START_TIME = "start_time";
    public static final String EXPIRE_TIME = "expire_time";

    //默认展页
    public static final String DEFAULT_CONFIG = "aitingDefaultConfig";

    //语音唤醒
    public static final String CONFIG = "config";
    /**
     * Array keys in the speech JSON and in the speechConfig preferences.
     */
    public static final String HOT_CONFIG = "hot_config";

    //大家都在搜
    public static final String SEARCH_HIT_CONFIG = "aitingSearchHitConfig";
    /**
     * Each placeholder entry carries text, startTime and endTime, which getSearchDefaultQuery uses
     * for its time-window check.
     */
    public static final String PLACEHOLDERS = "placeholders";
    public static final String TEXT = "text";
    public static final String SEARCH_START_TIME = "startTime";
    public static final String SEARCH_END_TIME = "endTime";

    /**
     * NORMAL_UPDATE_SET names both the file and its preferences; the raw decoded text is stored
     * under XPAGE_UPDATE_CONFIG.
     */
    public static final String NORMAL_UPDATE_SET = "androidNormalUpdateSet";
    public static final String XPAGE_UPDATE_CONFIG = "xpage_update_config";
    /**
     * ConfigManager reads this from the "ssxk_sp_common_config" store, defaulting to 0, and
     * compares it with the app versionCode.
     */
    public static final String CONFIG_CODE = "configCode";

    // 通用配置
    public static final String COMMON_CONFIG = "aitingCommonConfig";
    /**
     * Common-config field names, used both in the JSON and as preference keys.
     */
    public static final String OPEN_COMMENT_CHECK = "is_open_comment_check";
    public static final String OPEN_DISCUSS = "is_open_discuss";
    // 重复讨论的最大时间间隔
    public static final String DISCUSS_MAX_TIME_INTERVAL = "discuss_max_time_interval";
    // 上传的录音最长时间
    public static final String AUDIO_MAX_UPLOAD_TIME = "audio_max_upload_time";
    // 录音播放时最小保存时间
    public static final String AUDIO_PLAYING_MIN_SAVE_TIME = "audio_playing_min_save_time";
    //广告地址
    public static final String AD_URL = "advertisement_url";
    //广告关联链接
    public static final String AD_LINKED_URL = "advertisement_linked_url";

    //集资链接
    public static final String CROWD_FUNDING_URL = "crowd_funding_url";
    //集资页面最大时间
    public static final String CROWD_FUNDING_MAX_PAGE_TIME = "crowd_funding_max_page_time";
    //集资关键字
    public static final String CROWD_FUNDING_KEYWORD = "crowd_funding_keyword";
    //最大页面数
    public static final String CROWD_FUNDING_MAX_PAGE_NUM = "crowd_funding_max_page_num";
    //重试次数
    public static final String CROWD_FUNDING_RETRY_NUM = "crowd_funding_retry_num";
    //集资礼物种类
    public static final String CROWD_FUNDING_GIFT_TYPE = "crowd_funding_gift_type";
    //停留时长
    public static final String CROWD_FUNDING_STAY_TIME = "crowd_funding_stay_time";

    // 语音配置
    public static final String SPEECH_CONFIG = "speechConfig";

    //起始页配置
    public static final String SPLASH_CONFIG = "aitingSplashConfig";
    /**
     * Splash-object fields: the two version codes and waitTime are stored as ints, isWorkNow as a
     * boolean, and the URLs as strings.
     */
    public static final String VERSION_CODE_MIN = "versioncode_min";
    public static final String VERSION_CODE_MAX = "versioncode_max";
    public static final String TARGET_IMAGE_URL = "targetImageUrl";
    public static final String TARGET_URL = "targetUrl";
    public static final String WAIT_TIME = "waitTime";
    public static final String IS_WORK_NOW = "isWorkNow";
    public static final String ROM_SELECT="rom_select";

    //文本链接
    public static final String TXT_LINK_CONFIG = "aitingTxtLinkConfig";
    public final static String TXT_LINKS_ARRAY = "aitingTxtLinksArray";
}
