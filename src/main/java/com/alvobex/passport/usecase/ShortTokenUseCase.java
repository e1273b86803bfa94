package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.ShortTimeTokenBean;

import common.domain.usecase.UseCase;

/**
 * Wraps refreshToken, passing one string, and relays its ShortTimeTokenBean result or its
 * exception.
 */
public class ShortTokenUseCase extends UseCase<ShortTokenUseCase.ShortTokenParams, ShortTokenUseCase.ShortTokenResult> {

    private final PassportApiDelegate repository;

    public ShortTokenUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The single string is forwarded without checks, so a null or empty value reaches refreshToken
     * as is.
     */
    public static final class ShortTokenParams implements UseCase.RequestValues {
        private String first;

        public ShortTokenParams(String first) {
            this.first = first;
        }
    }

    @Override
    protected void executeUseCase(ShortTokenParams params) {
        // The callback type is RegisterCallback; its onSuccess delivers a ShortTimeTokenBean,
        // which is wrapped without inspection.
        repository.refreshToken(params.first ,new AccountApi.RegisterCallback() {
            @Override
            public void onSuccess(ShortTimeTokenBean result) {
                ShortTokenResult resultResult = new ShortTokenResult(result);
                getUseCaseCallback().onSuccess(resultResult);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class ShortTokenResult implements UseCase.ResponseValue {
        public ShortTimeTokenBean result;

        public ShortTokenResult(ShortTimeTokenBean result) {
            this.result = result;
        }
    }
}
