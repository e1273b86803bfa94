/*
 * Submits a city, a grade id and a user name to the repository's perfectStudent call and returns
 * the resulting CommonDetailBean. executeUseCase reads the three params in that fixed order and
 * supplies an AccountApi.BindMobileCallback. A success is wrapped in DetailByKeyResult, and a
 * failure is forwarded as the same Exception.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CommonDetailBean;

import common.domain.usecase.UseCase;

/**
 * Wraps perfectStudent and relays its CommonDetailBean result or its exception to the use case
 * callback.
 */
public class DetailByKeyUseCase extends UseCase<DetailByKeyUseCase.DetailByKeyParams, DetailByKeyUseCase.DetailByKeyResult> {

    private final PassportApiDelegate repository;

    public DetailByKeyUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * The fields are private, but executeUseCase can read them because both sit in the same outer
     * class. Nothing validates them.
     */
    public static final class DetailByKeyParams implements UseCase.RequestValues {
        private String city;
        private String gradeId;
        private String userName;

        public DetailByKeyParams(String city, String gradeId, String userName) {
            this.city = city;
            this.gradeId = gradeId;
            this.userName = userName;
        }
    }

    @Override
    protected void executeUseCase(DetailByKeyParams params) {
        // Argument order matters here: perfectStudent receives city, then gradeId, then userName.
        // All three are plain strings, so a swap would still compile.
        repository.perfectStudent(params.city, params.gradeId, params.userName, new AccountApi.BindMobileCallback() {
            @Override
            public void onSuccess(CommonDetailBean result) {
                DetailByKeyResult response = new DetailByKeyResult(result);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class DetailByKeyResult implements UseCase.ResponseValue {
        public CommonDetailBean result;

        public DetailByKeyResult(CommonDetailBean result) {
            this.result = result;
        }
    }
}
