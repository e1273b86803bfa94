/*
 * Requests the SwitchStudentListBean from the repository's loadSwitchStudents call, with no
 * inputs, and returns it through the use case callback. executeUseCase supplies an
 * AccountApi.SwitchStudentListCallback. A success is wrapped in SwitchStudentListResult, and an
 * error is forwarded unchanged.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.SwitchStudentListBean;

import common.domain.usecase.UseCase;

public class SwitchStudentListUseCase extends UseCase<SwitchStudentListUseCase.SwitchStudentListParams, SwitchStudentListUseCase.SwitchStudentListResult> {


    private final PassportApiDelegate repository;

    public SwitchStudentListUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    /**
     * Empty; executeUseCase does not read it.
     */
    public static final class SwitchStudentListParams implements UseCase.RequestValues {

        public SwitchStudentListParams() {

        }
    }

    @Override
    protected void executeUseCase(SwitchStudentListParams params) {
        repository.loadSwitchStudents(new AccountApi.SwitchStudentListCallback() {
            @Override
            public void onSuccess(SwitchStudentListBean result) {
                SwitchStudentListResult response = new SwitchStudentListResult(result);
                // The callback is fetched when the repository replies, so whichever use case
                // callback is current at that moment receives the result.
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception msg) {
                getUseCaseCallback().onError(msg);
            }
        });
    }


    public static final class SwitchStudentListResult implements UseCase.ResponseValue {
        public SwitchStudentListBean result;

        public SwitchStudentListResult(SwitchStudentListBean result) {
            this.result = result;
        }
    }
}
