package component.net.callback;

/**
 * Description: 封装文件在上传和下载的过程中进度变化的回调
 */
public class DownloadProgressCallback extends DownloadFileCallback {

    /**
     * Defaults do nothing; subclasses override only the callbacks they need.
     */
    public DownloadProgressCallback() {
    }

    /**
     * 进度回调
     *
     * @param current  当前进度
     * @param total    总进度
     * @param progress 百分比进度
     */
    public void onProgress(long current, long total, long progress) {
    }

}
