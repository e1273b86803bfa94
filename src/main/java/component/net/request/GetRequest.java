/*
 * Builds the final URL by joining the base url and a query string made from the params map.
 */
package component.net.request;

import java.util.Map;

/**
 * GET request: params are appended to the URL as a query string.
 */
public class GetRequest extends BaseRequest<GetRequest> {

    @Override
    protected void buildRequest() {
        // A url must be set before building.
        if (url == null) {
            throw new RuntimeException("请求路径不能为空");
        }
        StringBuilder queryParams = new StringBuilder();
        if (this.params != null) {
            // Chooses the joiner: "a?x=1" gets "&", "a?" and "a?x=1&" get none, and "a" gets "?".
            if (url.contains("?")&&!url.endsWith("?")&&!url.endsWith("&")){//已拼接
                queryParams.append("&");
            }else if (!url.contains("?")){//第一次拼接
                queryParams.append("?");
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                queryParams.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        if (queryParams.length() > 0) {
            // Drops the last character, which is the "&" after the final pair, or the lone joiner
            // when params is empty, so "a" with {} stays "a".
            queryParams.deleteCharAt(queryParams.length() - 1);
        }
        builder.url(url + queryParams.toString());
    }
}
