/*
 * Feeds a SessionView from use cases run on one UseCaseHandler: country list, user index, SMS code
 * sending and phone update. Each method builds its params and submits them with an anonymous
 * callback. The callback forwards the response field or the exception message to the view, first
 * checking that detachView has not set the view to null. Every success goes to showResult, so the
 * view receives countries, the user index, the SMS result and the update result through one method
 * and must tell them apart by argument.
 */
package com.alvobex.passport.presenter;

import base.domain.usecase.UseCase;
import base.domain.usecase.UseCaseHandler;
import com.alvobex.passport.ui.contract.view.SessionView;
import com.alvobex.passport.usecase.CommonDetailUseCase;
import com.alvobex.passport.usecase.CountryListUseCase;
import com.alvobex.passport.usecase.ResetPasswordUseCase;
import com.alvobex.passport.usecase.UpdatePhoneUseCase;
import com.alvobex.passport.usecase.UserIndexUseCase;

public class SessionPresenter {
    private UseCaseHandler executor;
    private CountryListUseCase countryListUseCase;
    private ResetPasswordUseCase resetPasswordUseCase;
    private CommonDetailUseCase commonDetailUseCase;
    private UserIndexUseCase userIndexUseCase;
    private UpdatePhoneUseCase updatePhoneUseCase;
    /**
     * Read inside each callback when it fires, so detachView also stops delivery of results
     * already in flight.
     */
    private SessionView view;


    public SessionPresenter(SessionView view,
                            UseCaseHandler executor,
                            CountryListUseCase countryListUseCase,
                            CommonDetailUseCase commonDetailUseCase,
                            ResetPasswordUseCase resetPasswordUseCase,
                            UserIndexUseCase userIndexUseCase,
                            UpdatePhoneUseCase updatePhoneUseCase) {
        this.view = view;
        this.countryListUseCase = countryListUseCase;
        this.commonDetailUseCase = commonDetailUseCase;
        this.executor = executor;
        this.resetPasswordUseCase = resetPasswordUseCase;
        this.userIndexUseCase = userIndexUseCase;
        this.updatePhoneUseCase = updatePhoneUseCase;
    }

    public void loadCountries() {
        executor.execute(countryListUseCase, new CountryListUseCase.CountryListParams(), new UseCase.UseCaseCallback<CountryListUseCase.CountryListResult>() {
            @Override
            public void onSuccess(CountryListUseCase.CountryListResult response) {
                if (view != null) {
                    view.showResult(response.result);
                }
            }

            // Empty body: a failed country load produces no view call, while every other method
            // here reports failures through showError.
            @Override
            public void onError(Exception error) {

            }
        });
    }

    public void loadUserIndex() {
        // The request has no fields. The response field is userIndex, and it is passed to the same
        // showResult used by the other calls.
        executor.execute(userIndexUseCase, new UserIndexUseCase.UserIndexRequest(), new UseCase.UseCaseCallback<UserIndexUseCase.UserIndexResponse>() {
            @Override
            public void onSuccess(UserIndexUseCase.UserIndexResponse response) {
                if (view != null) {
                    view.showResult(response.userIndex);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.showError(error.getMessage());
                }
            }
        });
    }

    /**
     * Sends an SMS code to the phone through the common detail use case. Success and failure both go to
     * the generic showResult and showError.
     */
    public void sendSms(String phone, String countryCode) {
        // phone comes before countryCode here, while updatePhone takes countryCode last, after the
        // code. All are Strings, so the compiler will not catch a swap.
        executor.execute(commonDetailUseCase, new CommonDetailUseCase.CommonDetailParams(phone, countryCode), new UseCase.UseCaseCallback<CommonDetailUseCase.CommonDetailResult>() {
            @Override
            public void onSuccess(CommonDetailUseCase.CommonDetailResult response) {
                if (view != null) {
                    view.showResult(response.result);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.showError(error.getMessage());
                }
            }
        });
    }

    /**
     * Moves the account to the new phone through the update phone use case.
     */
    public void updatePhone(String phoneNum, String valiCode, String countryCode) {
        // Order is phoneNum, valiCode, countryCode, matching UpdatePhoneParams;
        // LoginPresenter.bindMobile instead puts countryCode first.
        executor.execute(updatePhoneUseCase, new UpdatePhoneUseCase.UpdatePhoneParams(phoneNum, valiCode, countryCode), new UseCase.UseCaseCallback<UpdatePhoneUseCase.UpdatePhoneResult>() {
            @Override
            public void onSuccess(UpdatePhoneUseCase.UpdatePhoneResult response) {
                if (view != null) {
                    view.showResult(response.result);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.showError(error.getMessage());
                }
            }
        });
    }

    public void detachView() {
        // Pending callbacks after this see null and return; nothing is cancelled on the executor.
        view = null;
    }
}
