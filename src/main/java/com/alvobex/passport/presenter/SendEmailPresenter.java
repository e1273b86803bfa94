/*
 * Turns the screen's four actions into use-case runs on a shared UseCaseHandler and hands each
 * outcome back to the SendEmailView. Each call builds its use case's params from its arguments,
 * passes an anonymous callback and returns at once. Later the callback forwards the response's
 * result field to one view method, or the exception message to onError. The view is the only field
 * that changes; each callback checks it for null before use.
 */
package com.alvobex.passport.presenter;

import base.domain.usecase.UseCase;
import base.domain.usecase.UseCaseHandler;
import com.alvobex.passport.mvp.contract.view.SendEmailView;
import com.alvobex.passport.usecase.StatusDetailUseCase;
import com.alvobex.passport.usecase.InfoDetailUseCase;
import com.alvobex.passport.usecase.SendCodeUseCase;
import com.alvobex.passport.usecase.PhoneNumUseCase;

/**
 * Runs the mail and login-password screen's requests: check a new password, verify the mail code,
 * set the login password and load the service phones. Results after destroy are dropped.
 */
public class SendEmailPresenter {
    private UseCaseHandler executor;
    private StatusDetailUseCase checkPasswordUseCase;
    private InfoDetailUseCase mailVerifyUseCase;
    private SendCodeUseCase setPasswordUseCase;
    private PhoneNumUseCase phoneNumUseCase;
    /**
     * Set in the constructor and cleared by destroy; null means there is no screen to report to.
     */
    private SendEmailView view;

    public SendEmailPresenter(SendEmailView view,
                              UseCaseHandler executor,
                              StatusDetailUseCase checkPasswordUseCase,
                              InfoDetailUseCase mailVerifyUseCase,
                              SendCodeUseCase setPasswordUseCase,
                              PhoneNumUseCase phoneNumUseCase) {
        this.view = view;
        this.executor = executor;
        this.checkPasswordUseCase = checkPasswordUseCase;
        this.mailVerifyUseCase = mailVerifyUseCase;
        this.setPasswordUseCase = setPasswordUseCase;
        this.phoneNumUseCase = phoneNumUseCase;
    }

    /**
     * Runs the status-detail use case with the password as its only param, and reports the
     * response's result through the view's onEmailSent.
     */
    public void checkPassword(String password) {
        executor.execute(checkPasswordUseCase, new StatusDetailUseCase.StatusDetailParams(password), new UseCase.UseCaseCallback<StatusDetailUseCase.StatusDetailResult>() {
            @Override
            public void onSuccess(StatusDetailUseCase.StatusDetailResult response) {
                if (view != null) {
                    view.onEmailSent(response.result);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    // getMessage can be null for an exception built without a message, and that
                    // null reaches the view as is.
                    view.onError(error.getMessage());
                }
            }
        });
    }

    /**
     * Sends the code through the info-detail use case; its result goes to onEmailVerified.
     */
    public void verifyEmailCode(String code) {
        executor.execute(mailVerifyUseCase, new InfoDetailUseCase.InfoDetailParams(code), new UseCase.UseCaseCallback<InfoDetailUseCase.InfoDetailResult>() {
            @Override
            public void onSuccess(InfoDetailUseCase.InfoDetailResult response) {
                if (view != null) {
                    view.onEmailVerified(response.result);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onError(error.getMessage());
                }
            }
        });
    }

    /**
     * The password becomes the send-code use case's param; the result goes to onSetupFinished.
     */
    public void setLoginPassword(String password) {
        executor.execute(setPasswordUseCase, new SendCodeUseCase.SendCodeParams(password), new UseCase.UseCaseCallback<SendCodeUseCase.SendCodeResult>() {
            @Override
            public void onSuccess(SendCodeUseCase.SendCodeResult response) {
                if (view != null) {
                    view.onSetupFinished(response.result);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onError(error.getMessage());
                }
            }
        });
    }

    /**
     * Takes no input: the params object is built with no arguments, and the phone list arrives in
     * onPhoneListLoaded.
     */
    public void loadPhoneNum() {
        executor.execute(phoneNumUseCase, new PhoneNumUseCase.PhoneNumParams(), new UseCase.UseCaseCallback<PhoneNumUseCase.PhoneNumResult>() {
            @Override
            public void onSuccess(PhoneNumUseCase.PhoneNumResult response) {
                if (view != null) {
                    view.onPhoneListLoaded(response.result);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onError(error.getMessage());
                }
            }
        });
    }

    /**
     * Only drops the view reference; requests already started still run, and their callbacks then
     * find view null and return.
     */
    public void destroy() {
        view = null;
    }
}
