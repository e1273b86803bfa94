/*
 * View side used by CommonPresenter: an Activity, a dialog's info shown or opened, and request
 * errors.
 */
package com.solnezo.app.injection.view;

import android.app.Activity;

import com.solnezo.app.main.data.model.CommonDialogEntity;

public interface CommonView {

     Activity getActivity();

    void showInfoDialog(CommonDialogEntity.InfoBean infoBean);
    void openInfoPage(CommonDialogEntity.InfoBean infoBean);

    /**
     * 显示请求失败的错误信息
     */
    void showError(String msg);

}
