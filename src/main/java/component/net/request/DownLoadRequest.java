package component.net.request;

import android.text.TextUtils;

import component.net.dispatcher.DownLoadDispatcher;
import component.net.dispatcher.IDispatcher;

import java.util.Map;

/**
 * Downloads to dir/fileName; params are appended to the URL as a query string.
 */
public class DownLoadRequest extends BaseRequest<DownLoadRequest> {
    private String dir;
    private String fileName;

    @Override
    public DownLoadRequest dir(String dir) {
        this.dir = dir;
        return this;
    }

    @Override
    public DownLoadRequest fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    @Override
    public IDispatcher buildEvent() {
        // Both dir and fileName are checked before building, since the dispatcher writes the file
        // there.
        if (TextUtils.isEmpty(dir)||TextUtils.isEmpty(fileName)){
            throw new RuntimeException("文件存储路径或名称不能为空");
        }
        buildHeader();
        buildRequest();
        return new DownLoadDispatcher(dir,fileName, builder.build());
    }

    @Override
    protected void buildRequest() {
        if (url == null) {
            throw new RuntimeException("请求路径不能为空");
        }
        StringBuilder queryParams = new StringBuilder();
        if (this.params != null) {
            // Example: "a?x=1" gets "&", "a" gets "?", and "a?" or "a?x=1&" get nothing before the
            // params.
            if (url.contains("?")&&!url.endsWith("?")&&!url.endsWith("&")){//已拼接
                queryParams.append("&");
            }else if (!url.contains("?")){//第一次拼接
                queryParams.append("?");
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys and values are not URL-encoded, and a null value is added as "null".
                queryParams.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        if (queryParams.length() > 0) {
            // Removes the trailing "&"; with {k=v} on "a" the URL becomes "a?k=v".
            queryParams.deleteCharAt(queryParams.length() - 1);
        }
        builder.url(url + queryParams.toString());
    }

}
