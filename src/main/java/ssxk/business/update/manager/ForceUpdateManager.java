/*
 * Holds the latest server update info in a lazily created singleton and decides from it whether an
 * update is available and whether it is forced. requestUpdate runs the update use case, whose
 * success path feeds the entity through checkUpdate into handleUpdateResult; that stores it and
 * reports availability to the caller's callback. Availability compares the installed version name
 * with the entity's version after packing both into integers with versionNumber.
 */
package ssxk.business.update.manager;

import android.app.Activity;
import android.text.TextUtils;

import business.interfaces.IUpdateManager;

import component.toolkit.utils.App;

import core.domain.usecase.UseCase;
import core.domain.usecase.UseCaseHandler;

import ssxk.business.update.contract.ForceUpdateDelegate;
import ssxk.business.update.contract.adapter.ForceUpdateAdapter;

import ssxk.business.update.core.presentation.view.callback.UpdateDialogCallback;
import ssxk.business.update.force.data.model.ForceUpdateEntity;
import ssxk.business.update.remote.ForceUpdateRemoteSource;
import ssxk.business.update.usecase.ForceUpdateUseCase;

import uniform.custom.utils.DensityUtils2;
import uniform.custom.utils.EmptyUtils;

/**
 * 强制更新的管理类(单例)
 */
public class ForceUpdateManager {

    private float progress = 0;
    private float maxProgress = 0;
    /**
     * 是否进行了强制更新控件的检测 true 检查过
     */
    private static boolean checked = false;

    private ForceUpdateEntity entity;

    private ForceUpdateManager() {

    }

    private static volatile ForceUpdateManager instance;

    /**
     * If the callback itself throws, the catch calls it again with false, so a caller may be
     * called twice.
     */
    private void handleUpdateResult(ForceUpdateEntity entity, IUpdateManager.UpdateManagerCallBack callBack){
        try {
            this.entity = entity;

            if (callBack != null) {
                callBack.updateCallBack(isUpdateAvailable());
            }
            isForceUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.updateCallBack(false);
            }
        }
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static ForceUpdateManager getInstance() {
        if (instance == null) {
            instance = new ForceUpdateManager();
        }
        return instance;
    }

    /**
     * 获取是否进行了强制更新控件的检测
     */
    public static boolean isChecked() {
        return checked;
    }


    /**
     * Compares versions segment by segment through versionNumber, e.g. "1.2.3" becomes 1002003.
     */
    private boolean isUpdateAvailable() {

        // No entity yet, for instance before any request has succeeded, means no update.
        if (entity != null) {
            String versionName = DensityUtils2.getPackageInfo(App.getInstance().app).versionName;
            int localVersion = 0;
            int remoteVersion = 0;
            try {
                // An empty local or remote version stays 0, so an empty remote version never
                // counts as newer.
                if (!TextUtils.isEmpty(versionName)) {
                    localVersion = versionNumber(versionName);
                }

                if (!EmptyUtils.isEmpty(entity.version)) {
                    remoteVersion = versionNumber(entity.version);
                }

                // Example: installed "1.9.9" gives 1009009 and remote "1.10.0" gives 1010000, so
                // an update is available; equal versions return false.
                if (localVersion >= remoteVersion) {
                    return false;
                } else {
                    return true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;

    }

    /**
     * The first three segments, three digits each, so "1.10.0" (1010000) ranks below "2.0.0"
     * (2000000); a missing segment counts as 0.
     */
    private static int versionNumber(String version) {
        String[] segments = version.split("\\.");
        int number = 0;
        for (int i = 0; i < 3; i++) {
            number = number * 1000 + (i < segments.length ? Integer.valueOf(segments[i]) : 0);
        }
        return number;
    }

    /**
     * 保存升级信息并回调是否有可用更新
     */
    public void checkUpdate(ForceUpdateEntity entity,final IUpdateManager.UpdateManagerCallBack callBack) {
        handleUpdateResult(entity, callBack);
    }

    /**
     * Asks the server's version/info, stores it and calls back whether it is newer.
     */
    public void requestUpdate(final IUpdateManager.UpdateManagerCallBack callBack) {
        UseCaseHandler.getInstance().execute(
                new ForceUpdateUseCase(new ForceUpdateDelegate(new ForceUpdateAdapter(new ForceUpdateRemoteSource()))),
                new ForceUpdateUseCase.RequestValues(),
                new UseCase.UseCaseCallback<ForceUpdateUseCase.ResponseValues>() {
                    @Override
                    public void onSuccess(ForceUpdateUseCase.ResponseValues response) {
                        // On error the callback given to requestUpdate receives nothing and the
                        // stored entity is unchanged.
                        checkUpdate(response.entity, callBack);
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    //判断数组是否包含目标字符串元素
    public static boolean contains(String[] arr, String targetValue) {
        for (String value : arr) {
            // Compares with equals, so matching is case-sensitive.
            if (value.equals(targetValue)) {
                return true;
            }
        }
        return false;
    }

    //按‘,’ 分割字符串
    public String[] splitByComma(String s) {
        // Split treats the comma as a regex and drops trailing empty strings, e.g. "a,b,," gives
        // two elements.
        return s.split(",");
    }

    public ForceUpdateEntity getEntity(){
        return entity;
    }

    /**
     * 是否需要强制更新
     */
    public boolean isForceUpdate() {
        // Short-circuit order matters: entity is only read after isUpdateAvailable has proved it
        // non-null; any non-zero isForce marks the update as forced.
        return isUpdateAvailable() && entity.isForce != 0;
    }

    public void showUpdateDialog(Activity activity,UpdateDialogCallback callback) {
    }

}
