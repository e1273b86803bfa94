package component.net.callback;

/**
 * Description: 封装资源下载回调
 */
public class DownloadFileCallback extends BaseCallback {

}
