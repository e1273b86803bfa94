/*
 * Fetches the grade data from the injected repository, with no inputs, and delivers it through the
 * use case callback. executeUseCase calls loadGrades with an AccountApi.GradeCallback. A GradeBean
 * success is wrapped in GradeListResult, and an exception passes through unchanged.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.GradeBean;

import common.domain.usecase.UseCase;

public class GradeListUseCase extends UseCase<GradeListUseCase.GradeListParams, GradeListUseCase.GradeListResult> {


    private final PassportApiDelegate repository;

    public GradeListUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * Carries no values, and executeUseCase ignores it.
     */
    public static final class GradeListParams implements UseCase.RequestValues {

        public GradeListParams() {

        }
    }

    @Override
    protected void executeUseCase(GradeListParams params) {
        repository.loadGrades(new AccountApi.GradeCallback() {
            @Override
            public void onSuccess(GradeBean result) {
                GradeListResult response = new GradeListResult(result);
                // The callback is fetched at reply time, so it is whatever getUseCaseCallback()
                // returns when the repository responds.
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class GradeListResult implements UseCase.ResponseValue {
        public GradeBean result;

        public GradeListResult(GradeBean result) {
            this.result = result;
        }
    }
}
