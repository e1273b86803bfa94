/*
 * An update check whose callback reports whether an update exists.
 */
package business.interfaces;

public interface IUpdateManager {
    void checkUpdate(UpdateManagerCallBack callBack);

    interface UpdateManagerCallBack {
        void updateCallBack(boolean hasUpdate);
    }
}
