/*
 * Works out the app's distribution channel id from the bundled asset named channel and caches it
 * in a process-wide singleton. getChannelID returns the cached value if it is not empty. Otherwise
 * it reads and trims the asset, and if that gives nothing it uses DEFAULT_ plus the app version
 * name, or plain DEFAULT if building that throws. getFirstTimeChannelIdFromPackage separately
 * reads the firstTimeChannel asset and returns one list entry per line.
 */
package component.toolkit.helper;

import android.content.Context;
import android.text.TextUtils;

import component.toolkit.utils.AppUtils;
import component.toolkit.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MarketChannelHelper {
    private static MarketChannelHelper mInstance;
    private String mChannelId = null;

    public static final String CHANNEL_DEFAULT_NAME = "DEFAULT";
    public static final String SIMPLE_NAME = "zgxt";
    private Context mContext;
    private static final String TAG = "MarketChannelHelper";
    private static final String FILE_NAME = "channel";
    private static final String FIST_TIME_CHANNEL_NAME = "firstTimeChannel";

    private MarketChannelHelper(Context context) {
        mContext = context;
    }

    /**
     * If the version lookup throws, name stays empty and plain DEFAULT is returned.
     */
    private String getChannelDefaultName() {
        String name = "";
        try {
            name = CHANNEL_DEFAULT_NAME + "_" + AppUtils.getAppVersionName(AppUtils.getAppPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(name)?CHANNEL_DEFAULT_NAME:name;
    }

    /**
     * The first Context passed in is kept for the singleton's lifetime, and the Contexts of later
     * calls are ignored.
     */
    public static synchronized MarketChannelHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MarketChannelHelper(context);
        }
        return mInstance;
    }

    public String getChannelID() {
        LogUtils.d(TAG, "getChannelID:newChannel:" + mChannelId + " :mChannelId:" + mChannelId);

        if (!TextUtils.isEmpty(mChannelId)) {
            return mChannelId;
        }

        /** 优先取渠道号 */
        try {
            // The inner method turns an IOException into an empty string, so only runtime errors
            // reach this catch, and they also leave the id empty.
            mChannelId = getChannelIDFromPackage().trim();
        } catch (Exception e) {
            mChannelId = "";
        }

        // The fallback is stored in mChannelId too, so later calls return it without reading the
        // asset again.
        if (TextUtils.isEmpty(mChannelId)) {
            mChannelId = getChannelDefaultName();
        }
        return mChannelId;
    }

    public String getChannelIDFromPackage() {
        String ID = "";
        InputStream inputStream = null;

        try {
            inputStream = mContext.getAssets().open(FILE_NAME);
            // The whole asset is taken as available() bytes and read in one call, then decoded as
            // UTF-8, or with the platform charset if UTF-8 is unsupported.
            int l = inputStream.available();
            byte[] buffer = new byte[l];
            inputStream.read(buffer);
            try {
                ID = new String(buffer, 0, buffer.length, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ID = new String(buffer, 0, buffer.length);
            }
        } catch (IOException e) {
            // A missing asset is only logged and leaves ID empty, which makes getChannelID fall
            // back to the default name.
            e.printStackTrace();
        } finally {
            // Closing in finally runs on both the success path and the IOException path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ID;
    }

    public ArrayList<String> getFirstTimeChannelIdFromPackage() {
        ArrayList<String> list = new ArrayList();
        String id = "";
        InputStream inputStream = null;
        try {
            inputStream = mContext.getAssets().open(FIST_TIME_CHANNEL_NAME);
            int l = inputStream.available();
            byte[] buffer = new byte[l];
            inputStream.read(buffer);
            inputStream.close();
            id = new String(buffer, "UTF-8");
            if (!TextUtils.isEmpty(id)) {
                // Splits on newlines. For example, "a\nb\n" gives [a, b], because trailing empty
                // strings are dropped, but "a\n\nb" keeps an empty middle entry. Entries are not
                // trimmed, so a \r from CRLF line endings stays.
                String[] channelIds = id.split("\\n");
                for (String i : channelIds) {
                    list.add(i);
                    LogUtils.d(TAG, "getFirstTimeChannelIdFromPackage:" + i);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The list is empty when the asset is missing, cannot be read, or is empty.
        return list;
    }
}
