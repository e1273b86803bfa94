/*
 * Serves a SetNewPwdView with three requests run through one UseCaseHandler: checking a password
 * for a short-time token, setting a password, and logging out. Each method wraps its argument in
 * the use case's request type and submits it with an anonymous callback. The callback forwards the
 * response or the exception message to the view while the view field is non-null. Token success
 * goes to showExtraResult, setPassword and logout both land on showSubmitResult, and all failures
 * share showError.
 */
package com.alvobex.passport.presenter;

import base.domain.usecase.UseCase;
import base.domain.usecase.UseCaseHandler;
import com.alvobex.passport.ui.contract.view.SetNewPwdView;
import com.alvobex.passport.usecase.DefaultDetailUseCase;
import com.alvobex.passport.usecase.SendCodeUseCase;
import com.alvobex.passport.usecase.ShortTokenUseCase2;

public class ResetPresenter {

    private UseCaseHandler executor;
    private SendCodeUseCase sendCodeUseCase;
    private ShortTokenUseCase2 shortTokenUseCase2;
    private DefaultDetailUseCase defaultDetailUseCase;
    private SetNewPwdView view;

    public ResetPresenter(SetNewPwdView view,
                          UseCaseHandler executor,
                          SendCodeUseCase sendCodeUseCase,
                          ShortTokenUseCase2 shortTokenUseCase2,
                          DefaultDetailUseCase defaultDetailUseCase) {
        this.view = view;
        this.shortTokenUseCase2 = shortTokenUseCase2;
        this.defaultDetailUseCase = defaultDetailUseCase;
        this.executor = executor;
        this.sendCodeUseCase = sendCodeUseCase;
    }

    /**
     * Verifies the password for a short-time token. Success goes to showExtraResult, not
     * showSubmitResult.
     */
    public void verifyPassword(String password) {
        // The password is the only request field, and response.token, not a result field, is what
        // the view receives.
        executor.execute(shortTokenUseCase2, new ShortTokenUseCase2.ShortTokenRequest(password), new UseCase.UseCaseCallback<ShortTokenUseCase2.ShortTokenResponse>() {
            @Override
            public void onSuccess(ShortTokenUseCase2.ShortTokenResponse response) {
                if (view != null) {
                    view.showExtraResult(response.token);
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
     * Sets the password through the send code use case. Its result shares showSubmitResult with
     * logout, so the view must handle both result types there.
     */
    public void setPassword(String password) {
        // SendCodeParams gets the password as its only field; no validation happens in this class.
        executor.execute(sendCodeUseCase, new SendCodeUseCase.SendCodeParams(password), new UseCase.UseCaseCallback<SendCodeUseCase.SendCodeResult>() {
            @Override
            public void onSuccess(SendCodeUseCase.SendCodeResult response) {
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
     * Logs out through the default detail use case. Failures go to showError.
     */
    public void logout() {
        // Unlike PasswordPresenter.logout, which reports failures through showSubmitError, this
        // one uses the same showError as the other two methods.
        executor.execute(defaultDetailUseCase, new DefaultDetailUseCase.DefaultDetailParams(), new UseCase.UseCaseCallback<DefaultDetailUseCase.DefaultDetailResult>() {
            @Override
            public void onSuccess(DefaultDetailUseCase.DefaultDetailResult response) {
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

    public void detachView() {
        // Clearing the view makes any later callback a no-op; running use cases are not stopped.
        view = null;
    }
}
