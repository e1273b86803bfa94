/*
 * Runs the dialog and result use cases through UseCaseHandler and acts on the dialog response.
 * Types 1 and 5 open the force-update route when info.need_show is 1. Type 3 shows the info in a
 * dialog and type 4 opens it as a page. Type 0, or a missing dialog, dispatches event 25. detach
 * clears the view, and every view call is null-checked, but routing and events still fire after
 * detach.
 */
package com.solnezo.app.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solnezo.app.main.data.model.CommonDialogEntity;
import com.solnezo.app.injection.view.CommonView;
import com.solnezo.app.usecase.GetDialogUseCase;
import com.solnezo.app.usecase.GetResultUseCase;

import component.event.EventDispatcher;
import component.event.EventMessage;
import component.toolkit.utils.App;

import core.domain.usecase.UseCase;
import core.domain.usecase.UseCaseHandler;

public class CommonPresenter {

    /**
     * Set to null by detach; every use below checks it first.
     */
    private CommonView view;
    private UseCaseHandler useCaseHandler;
    private GetDialogUseCase dialogUseCase;
    private GetResultUseCase resultUseCase;

    public CommonPresenter(CommonView view, UseCaseHandler useCaseHandler, GetDialogUseCase dialogUseCase, GetResultUseCase resultUseCase) {
        this.view = view;
        this.dialogUseCase = dialogUseCase;
        this.useCaseHandler = useCaseHandler;
        this.resultUseCase = resultUseCase;
    }

    public void handleDialog(String versionName, String channel) {

        // The callback can run after detach, which is why each branch that touches the view checks
        // it again.
        useCaseHandler.execute(dialogUseCase, new GetDialogUseCase.DialogRequest(versionName, channel), new UseCase.UseCaseCallback<GetDialogUseCase.DialogResponse>() {
            @Override
            public void onSuccess(GetDialogUseCase.DialogResponse response) {

                if (null != response.dialog) {

                    // Types 1 and 5 navigate only when the info exists and need_show is exactly 1;
                    // for example, type 5 with need_show 0 does nothing.
                    if (response.dialog.getType() == 1 || response.dialog.getType() == 5) {

                        if (null != response.dialog.getInfo() && 1 == response.dialog.getInfo().getNeed_show()){

                            // Navigates with the application instance rather than the view's
                            // activity, so it still works when the view has been detached.
                            ARouter.getInstance().build("/update/force").navigation(App.getInstance().app);
                        }

                    } else if (response.dialog.getType() == 3) {

                        CommonDialogEntity.InfoBean infoBean = response.dialog.getInfo();
                        if (infoBean != null) {
                                if (view != null) {
                                    view.showInfoDialog(infoBean);
                                }
                        }
                    }else if (response.dialog.getType() == 4) {

                        CommonDialogEntity.InfoBean infoBean = response.dialog.getInfo();
                        if (infoBean != null) {
                            if (view != null) {
                                view.openInfoPage(infoBean);
                            }
                        }
                    }else if (response.dialog.getType() == 0){

                        // Type 0 and a null dialog dispatch the same event, while any other type,
                        // such as 2, falls through with no action.
                        EventDispatcher.getInstance().dispatch(new EventMessage(25, null));
                    }

                }else {
                    EventDispatcher.getInstance().dispatch(new EventMessage(25, null));
                }
            }

            @Override
            public void onError(Exception e) {

                if (null != view) {
                    // The exception message may be null and is passed on unchanged.
                    view.showError(e.getMessage());
                }
            }
        });
    }
    /**
     * Only needShow is tested and updateMode is not read; any nonzero value, for example 2, opens
     * the force-update route.
     */
    public void checkForceUpdate(int needShow,int updateMode){

        if (needShow != 0){
            
            ARouter.getInstance().build("/update/force").navigation(App.getInstance().app);
        }
    }

    public void fetchCommonResult(String token){

        // Both callbacks are empty, so the result and any error are discarded.
        useCaseHandler.execute(resultUseCase, new GetResultUseCase.ResultRequest(token), new UseCase.UseCaseCallback<GetResultUseCase.ResultResponse>() {
            @Override
            public void onSuccess(GetResultUseCase.ResultResponse response) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Call this when the view goes away so that late callbacks skip it.
     */
    public void detach() {
        view = null;
    }

}
