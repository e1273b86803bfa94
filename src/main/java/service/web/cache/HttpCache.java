/*
 * Reads the status code and headers from an HttpURLConnection. The constructor copies the header
 * fields into a map of name to first value once. After that, getResponseHeader returns that copy,
 * while getStatusCode asks the connection again on each call.
 */
package service.web.cache;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述   请求缓存配置
 **/
public class HttpCache {

    private HttpURLConnection mConnection;
    private HashMap<String, String> mHeaderMap;

    public HttpCache(HttpURLConnection connection) {
        mConnection = connection;
        // getHeaderFields opens the connection if it is not yet connected, so the connection must
        // be ready to send when this object is built.
        mHeaderMap = getInnerResponseHeader();
    }

    private HashMap<String, String> getInnerResponseHeader() {

        HashMap<String, String> responseHeader = new HashMap<String, String>();

        Map<String, List<String>> headMap = mConnection.getHeaderFields();

        if (headMap == null || headMap.size() == 0) {
            return responseHeader;
        }

        Iterator<Map.Entry<String, List<String>>> iterator = headMap.entrySet().iterator();

        while (iterator.hasNext()) {

            Map.Entry<String, List<String>> entry = iterator.next();

            // HttpURLConnection stores the status line under a null key, so skipping null keys
            // keeps it out of the map.
            if (entry == null || entry.getKey() == null) {
                continue;
            }

            List<String> values = entry.getValue();

            if (values != null && values.size() > 0) {
                // Only the first listed value is kept, so a header sent twice, such as two
                // Set-Cookie lines, keeps just one value.
                responseHeader.put(entry.getKey(), values.get(0));
            }
        }
        return responseHeader;
    }

    public HashMap<String, String> getResponseHeader() {
        return mHeaderMap;
    }

    public int getStatusCode() {
        try {
            return mConnection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns 0 when reading the status throws IOException, which no real HTTP status uses.
        return 0;
    }
}
