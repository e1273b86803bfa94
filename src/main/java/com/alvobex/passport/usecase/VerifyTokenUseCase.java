package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.ShortTimeTokenBean;

import common.domain.usecase.UseCase;

/**
 * Wraps loadShortToken, passing one string, and relays its ShortTimeTokenBean result or its
 * exception.
 */
public class VerifyTokenUseCase extends UseCase<VerifyTokenUseCase.VerifyTokenParams, VerifyTokenUseCase.VerifyTokenResult> {

    private final PassportApiDelegate repository;

    public VerifyTokenUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The field has package access rather than private; it is read only by executeUseCase here.
     */
    public static final class VerifyTokenParams implements UseCase.RequestValues {
        String first;

        public VerifyTokenParams(String first) {
            this.first = first;
        }
    }

    @Override
    protected void executeUseCase(VerifyTokenParams params) {
        // The callback type is SettingSmsTokenCallback; its onSuccess delivers a
        // ShortTimeTokenBean, which is wrapped without inspection.
        repository.loadShortToken(params.first, new AccountApi.SettingSmsTokenCallback() {
            @Override
            public void onSuccess(ShortTimeTokenBean result) {
                VerifyTokenResult resultResult = new VerifyTokenResult(result);
                getUseCaseCallback().onSuccess(resultResult);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class VerifyTokenResult implements UseCase.ResponseValue {
        public ShortTimeTokenBean result;

        public VerifyTokenResult(ShortTimeTokenBean result) {
            this.result = result;
        }
    }
}
