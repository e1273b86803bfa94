/*
 * Bridges the repository's result callback into the UseCase callback. executeUseCase sends the
 * request's token to fetchCommonResult. On success the returned CommonResultEntity is wrapped in a
 * ResultResponse, and an error goes unchanged to whichever UseCaseCallback getUseCaseCallback
 * returns.
 */
package com.solnezo.app.usecase;

import com.solnezo.app.main.data.model.CommonResultEntity;
import com.solnezo.app.popup.api.CommonPopupApi;
import com.solnezo.app.popup.gateway.PopupGatewayDelegate;

import core.domain.usecase.UseCase;

public class GetResultUseCase extends UseCase<GetResultUseCase.ResultRequest,GetResultUseCase.ResultResponse> {

    private PopupGatewayDelegate repository;

    public GetResultUseCase(PopupGatewayDelegate repository){
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(ResultRequest requestValues) {
        repository.fetchCommonResult(requestValues.token, new CommonPopupApi.ResultCallback() {
            @Override
            public void onSuccess(CommonResultEntity dialog) {
                // The callback parameter named dialog holds the CommonResultEntity, which ends up
                // in ResultResponse.result.
                ResultResponse response = new ResultResponse(dialog);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public final static class ResultResponse implements UseCase.ResponseValue {

        public CommonResultEntity result;

        public ResultResponse(CommonResultEntity result){
            this.result = result;
        }
    }

    public final static class ResultRequest implements UseCase.RequestValues {

        /**
         * Passed unchanged to fetchCommonResult; CommonPresenter supplies it from
         * fetchCommonResult's argument.
         */
        public String token;

        public ResultRequest(String token){
            this.token = token;
        }
    }
}
