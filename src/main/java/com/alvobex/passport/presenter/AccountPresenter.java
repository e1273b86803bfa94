/*
 * Drives an AccountView from five use cases that all run through one UseCaseHandler. Each public
 * method builds the params for its use case and passes them to executor.execute with an anonymous
 * callback. That callback hands the response field or the exception message to a view method. The
 * view field is the only state that changes: detachView sets it to null and every callback checks
 * it first, so results that arrive after detaching are dropped. Success is split across
 * showResult, showSubmitResult and showKeyResult, which is how the view tells the token flows
 * apart from the other results.
 */
package com.alvobex.passport.presenter;

import base.domain.usecase.UseCase;
import base.domain.usecase.UseCaseHandler;
import com.alvobex.passport.ui.contract.view.AccountView;
import com.alvobex.passport.usecase.CommonDetailUseCase;
import com.alvobex.passport.usecase.CountryListUseCase;
import com.alvobex.passport.usecase.PhoneNumUseCase;
import com.alvobex.passport.usecase.ShortTokenUseCase;
import com.alvobex.passport.usecase.ShortTokenWithCredentialsUseCase;

public class AccountPresenter {
    private ShortTokenWithCredentialsUseCase shortTokenWithCredentialsUseCase;
    private CommonDetailUseCase commonDetailUseCase;
    private CountryListUseCase countryListUseCase;
    private ShortTokenUseCase shortTokenUseCase;
    /**
     * Shared by every call in this class; the presenter only submits work to it and never cancels
     * anything.
     */
    private UseCaseHandler executor;
    private PhoneNumUseCase phoneNumUseCase;
    /**
     * Set in the constructor and cleared by detachView. Each callback reads this field when it
     * fires rather than capturing it at submit time, so a late result sees the cleared value.
     */
    private AccountView view;


    public AccountPresenter(AccountView view,
                            UseCaseHandler executor,
                            CountryListUseCase countryListUseCase,
                            CommonDetailUseCase commonDetailUseCase,
                            ShortTokenWithCredentialsUseCase shortTokenWithCredentialsUseCase,
                            ShortTokenUseCase shortTokenUseCase,
                            PhoneNumUseCase phoneNumUseCase) {
        this.view = view;
        this.shortTokenWithCredentialsUseCase = shortTokenWithCredentialsUseCase;
        this.countryListUseCase = countryListUseCase;
        this.commonDetailUseCase = commonDetailUseCase;
        this.executor = executor;
        this.shortTokenUseCase = shortTokenUseCase;
        this.phoneNumUseCase = phoneNumUseCase;
    }

    public void loadCountries() {
        // CountryListParams takes no arguments, so each call makes the same request; success hands
        // response.result to showResult.
        executor.execute(countryListUseCase, new CountryListUseCase.CountryListParams(), new UseCase.UseCaseCallback<CountryListUseCase.CountryListResult>() {
            @Override
            public void onSuccess(CountryListUseCase.CountryListResult response) {
                if (view != null) {
                    view.showResult(response.result);
                }
            }

            // The body is empty, so a failed country load reaches no view method at all.
            @Override
            public void onError(Exception error) {

            }
        });
    }

    /**
     * Runs the service phone number use case with empty params.
     */
    public void loadServicePhones() {
        // As in loadCountries and sendSms, success goes to showResult, so the view receives all
        // three results through one method and must tell them apart by what it is given.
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
                    // getMessage can return null for an exception built without a message, so
                    // showError may receive null.
                    view.showError(error.getMessage());
                }
            }
        });
    }

    /**
     * Sends an SMS code to the phone through the common detail use case. The result goes to showResult.
     */
    public void sendSms(String phone, String countryCode) {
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

    public void verifySms(String phone, String smsCode, String countryCode) {
        // The three Strings go in as phone, smsCode, countryCode. Because they share a type, a
        // call that swaps them still compiles, so callers must keep the request constructor's
        // order.
        executor.execute(shortTokenWithCredentialsUseCase, new ShortTokenWithCredentialsUseCase.ShortTokenWithCredentialsRequest(phone, smsCode, countryCode), new UseCase.UseCaseCallback<ShortTokenWithCredentialsUseCase.ShortTokenWithCredentialsResponse>() {
            @Override
            public void onSuccess(ShortTokenWithCredentialsUseCase.ShortTokenWithCredentialsResponse response) {
                if (view != null) {
                    // Only response.token reaches the view, and no other method in this class
                    // calls showSubmitResult.
                    view.showSubmitResult(response.token);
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
     * Sends a mail code through the short token use case. Success is routed to showKeyResult, so the view
     * can tell this result apart from the others.
     */
    public void sendMail(String email) {
        // The email is the sole request field; no format or empty check happens in this class.
        executor.execute(shortTokenUseCase, new ShortTokenUseCase.ShortTokenParams(email), new UseCase.UseCaseCallback<ShortTokenUseCase.ShortTokenResult>() {
            @Override
            public void onSuccess(ShortTokenUseCase.ShortTokenResult response) {
                if (view != null) {
                    view.showKeyResult(response.result);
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
     * Nothing is cancelled: use cases already running still complete, but their callbacks find
     * view null and return without effect.
     */
    public void detachView() {
        view = null;
    }


}
