/*
 * Bridges the repository's dialog callback into the UseCase callback. executeUseCase passes the
 * request's version name and channel to fetchCommonDialog. On success the entity is wrapped in a
 * DialogResponse, and a failure is forwarded unchanged to whichever UseCaseCallback
 * getUseCaseCallback returns.
 */
package com.solnezo.app.usecase;

import com.solnezo.app.main.data.model.CommonDialogEntity;
import com.solnezo.app.popup.api.CommonPopupApi;
import com.solnezo.app.popup.gateway.PopupGatewayDelegate;

import core.domain.usecase.UseCase;

public class GetDialogUseCase extends UseCase<GetDialogUseCase.DialogRequest,GetDialogUseCase.DialogResponse> {

    private PopupGatewayDelegate repository;

    public GetDialogUseCase(PopupGatewayDelegate repository){
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(DialogRequest requestValues) {
        repository.fetchCommonDialog(requestValues.versionName, requestValues.channel, new CommonPopupApi.DialogCallback() {
            @Override
            public void onSuccess(CommonDialogEntity dialog) {
                DialogResponse response = new DialogResponse(dialog);
                // The entity is wrapped without a null check; CommonPresenter handles a null
                // dialog the same way as type 0.
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public final static class DialogResponse implements UseCase.ResponseValue {

        public CommonDialogEntity dialog;

        public DialogResponse(CommonDialogEntity result){
            this.dialog = result;
        }
    }

    public final static class DialogRequest implements UseCase.RequestValues {

        public String channel;
        public String versionName;

        /**
         * The constructor takes versionName before channel, the reverse of the field order, so
         * callers must follow the parameter order.
         */
        public DialogRequest(String versionName, String channel){
            this.channel = channel;
            this.versionName = versionName;
        }
    }
}
