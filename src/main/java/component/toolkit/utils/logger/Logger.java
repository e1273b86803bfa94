package component.toolkit.utils.logger;

import com.alibaba.fastjson.JSON;

import component.toolkit.utils.LogUtils;

public class Logger {
    /**
     * Logs the message and the JSON, indented when it parses.
     */
    public static void json(String tag, String msg, String json) {
        String text;
        try {
            // Text that does not parse is logged as it came.
            text = JSON.toJSONString(JSON.parse(json), true);
        } catch (Exception e) {
            text = json;
        }
        LogUtils.d(tag, msg + "\n" + text);
    }
}
