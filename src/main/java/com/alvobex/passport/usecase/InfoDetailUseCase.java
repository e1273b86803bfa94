/*
 * Sends a single code string to the repository's verifyMail call and returns its CommonDetailBean
 * through the use case callback. executeUseCase passes the code with an
 * AccountApi.MailSendCallback. A success is wrapped in InfoDetailResult, and a failure goes on as
 * the original Exception.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CommonDetailBean;

import common.domain.usecase.UseCase;

/**
 * Wraps verifyMail, passing one string, and relays its CommonDetailBean result or its
 * exception.
 */
public class InfoDetailUseCase extends UseCase<InfoDetailUseCase.InfoDetailParams, InfoDetailUseCase.InfoDetailResult> {


    private final PassportApiDelegate repository;

    public InfoDetailUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The code is stored as given. Null or empty values are not rejected here and reach verifyMail
     * unchanged.
     */
    public static final class InfoDetailParams implements UseCase.RequestValues {
        private String code;

        public InfoDetailParams(String code) {
            this.code = code;
        }
    }

    @Override
    protected void executeUseCase(InfoDetailParams params) {
        repository.verifyMail(params.code , new AccountApi.MailSendCallback() {
            @Override
            public void onSuccess(CommonDetailBean result) {
                InfoDetailResult response = new InfoDetailResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class InfoDetailResult implements UseCase.ResponseValue {
        /**
         * Holds the bean reference from onSuccess, which may be null because nothing checks it.
         */
        public CommonDetailBean result;

        public InfoDetailResult(CommonDetailBean result) {
            this.result = result;
        }
    }
}
