/*
 * Adds a target dir and file name to GET request building. Both are required before buildEvent,
 * which hands the built request to a DownLoadDispatcher instead of a CommonDispatcher.
 */
package component.net.request;

import android.text.TextUtils;

import component.net.dispatcher.DownLoadDispatcher;
import component.net.dispatcher.IDispatcher;

/**
 * Downloads to dir/fileName; params are appended to the URL as a query string, as for GetRequest.
 */
public class DownLoadRequest extends GetRequest {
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
        // TextUtils.isEmpty treats null and "" alike, so either value missing fails before any
        // request is built.
        if (TextUtils.isEmpty(dir)||TextUtils.isEmpty(fileName)){
            throw new RuntimeException("文件存储路径或名称不能为空");
        }
        buildHeader();
        buildRequest();
        return new DownLoadDispatcher(dir,fileName, builder.build());
    }
}
