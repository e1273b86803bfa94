/*
 * Backs a LoginView with seven use cases run through one UseCaseHandler. They load countries,
 * service phones and the user index, send an SMS code, bind a phone, and log in by account and
 * password or by phone and code. Each method builds params from its arguments, calls
 * executor.execute with an anonymous callback, and forwards the response field to the view. On
 * failure it forwards the exception message, except in loadCountries. The view field is the only
 * state that changes; detachView sets it to null and each callback checks it when it fires. Only
 * quickLogin reports success through showSubmitResult; every other success goes to showResult.
 */
package com.alvobex.passport.presenter;

import base.domain.usecase.UseCase;
import base.domain.usecase.UseCaseHandler;
import com.alvobex.passport.ui.contract.view.LoginView;
import com.alvobex.passport.usecase.CommonDetailUseCase;
import com.alvobex.passport.usecase.CountryListUseCase;
import com.alvobex.passport.usecase.PhoneNumUseCase;
import com.alvobex.passport.usecase.ResetPasswordUseCase;
import com.alvobex.passport.usecase.UserDetailByTokenUseCase;
import com.alvobex.passport.usecase.UserDetailUseCase;
import com.alvobex.passport.usecase.UserIndexUseCase;

public class LoginPresenter {
    private UserDetailByTokenUseCase userDetailByTokenUseCase;
    private UserDetailUseCase userDetailUseCase;
    private ResetPasswordUseCase resetPasswordUseCase;
    private CommonDetailUseCase commonDetailUseCase;
    private CountryListUseCase countryListUseCase;
    private UserIndexUseCase userIndexUseCase;
    private PhoneNumUseCase phoneNumUseCase;
    /**
     * One handler serves all seven use cases; the presenter never cancels what it submits.
     */
    private UseCaseHandler executor;
    /**
     * Read afresh inside each callback, so clearing it in detachView also silences results that
     * are still in flight.
     */
    private LoginView view;

    public LoginPresenter(LoginView view,
                          UseCaseHandler executor,
                          CountryListUseCase countryListUseCase,
                          CommonDetailUseCase commonDetailUseCase,
                          UserDetailByTokenUseCase userDetailByTokenUseCase,
                          UserDetailUseCase userDetailUseCase,
                          ResetPasswordUseCase resetPasswordUseCase,
                          UserIndexUseCase userIndexUseCase,
                          PhoneNumUseCase phoneNumUseCase) {
        this.view = view;
        this.countryListUseCase = countryListUseCase;
        this.commonDetailUseCase = commonDetailUseCase;
        this.executor = executor;
        this.userDetailByTokenUseCase = userDetailByTokenUseCase;
        this.userDetailUseCase = userDetailUseCase;
        this.resetPasswordUseCase = resetPasswordUseCase;
        this.userIndexUseCase = userIndexUseCase;
        this.phoneNumUseCase = phoneNumUseCase;
    }

    public void loadCountries() {
        // No arguments go into CountryListParams; the response's result field is handed to
        // showResult.
        executor.execute(countryListUseCase, new CountryListUseCase.CountryListParams(), new UseCase.UseCaseCallback<CountryListUseCase.CountryListResult>() {
            @Override
            public void onSuccess(CountryListUseCase.CountryListResult response) {
                if (view != null) {
                    view.showResult(response.result);
                }
            }

            // Empty body: a failed country load calls nothing on the view, while every other
            // method here reports failure through showError.
            @Override
            public void onError(Exception error) {

            }
        });
    }

    /**
     * Runs the service phone number use case; the user index one is reached through loadUserInfo.
     */
    public void loadServicePhones() {
        executor.execute(phoneNumUseCase, new PhoneNumUseCase.PhoneNumParams(), new UseCase.UseCaseCallback<PhoneNumUseCase.PhoneNumResult>() {
            @Override
            public void onSuccess(PhoneNumUseCase.PhoneNumResult response) {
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

    public void loadUserInfo() {
        // UserIndexRequest has no fields. The response exposes userIndex rather than result, and
        // that bean goes to the same showResult as the other calls, so the view must separate them
        // by argument.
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
     * Sends an SMS code to the phone through the common detail use case.
     */
    public void sendSms(String phone, String countryCode) {
        // Takes phone before countryCode. bindMobile puts countryCode first and quickLogin puts it
        // last, and since all are Strings the compiler cannot catch a swap.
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
     * Binds the phone through the reset password use case.
     */
    public void bindMobile(String countryCode, String phoneNum, String valiCode) {
        // Argument order differs from sendSms: countryCode comes first here, then phoneNum and
        // valiCode, matching ResetPasswordParams.
        executor.execute(resetPasswordUseCase, new ResetPasswordUseCase.ResetPasswordParams(countryCode, phoneNum, valiCode), new UseCase.UseCaseCallback<ResetPasswordUseCase.ResetPasswordResult>() {
            @Override
            public void onSuccess(ResetPasswordUseCase.ResetPasswordResult response) {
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
     * Passes account and password, in that order, to the user detail use case. The result goes to the
     * generic showResult.
     */
    public void accountLogin(String account, String password) {
        // account and password go straight into UserDetailParams with no null or empty check in
        // this class.
        executor.execute(userDetailUseCase, new UserDetailUseCase.UserDetailParams(account, password), new UseCase.UseCaseCallback<UserDetailUseCase.UserDetailResult>() {
            @Override
            public void onSuccess(UserDetailUseCase.UserDetailResult response) {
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
     * Sends phone, SMS code and country code to the quick login use case. Success is routed to
     * showSubmitResult rather than showResult, so the view handles it separately.
     */
    public void quickLogin(String mobile, String code, String countryCode) {
        // The parameter names mobile and code differ from the use case's, but the order phone,
        // code, country code is kept unchanged into UserDetailByTokenParams.
        executor.execute(userDetailByTokenUseCase, new UserDetailByTokenUseCase.UserDetailByTokenParams(mobile, code, countryCode), new UseCase.UseCaseCallback<UserDetailByTokenUseCase.UserDetailByTokenResult>() {
            @Override
            public void onSuccess(UserDetailByTokenUseCase.UserDetailByTokenResult response) {
                if (view != null) {
                    view.showSubmitResult(response.result);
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
     * After this, pending callbacks find view null and return, so results that complete later are
     * never delivered to the old view.
     */
    public void detachView() {
        view = null;
    }
}
