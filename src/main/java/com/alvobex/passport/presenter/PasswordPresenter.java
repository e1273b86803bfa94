/*
 * Runs a single logout request for a PasswordView through the default detail use case and a
 * UseCaseHandler. It reports the outcome to the view unless detachView has already cleared it.
 */
package com.alvobex.passport.presenter;

import base.domain.usecase.UseCase;
import base.domain.usecase.UseCaseHandler;
import com.alvobex.passport.ui.contract.view.PasswordView;
import com.alvobex.passport.usecase.DefaultDetailUseCase;

public class PasswordPresenter {
    private UseCaseHandler executor;
    private DefaultDetailUseCase defaultDetailUseCase;
    private PasswordView view;

    public PasswordPresenter(PasswordView view,
                             UseCaseHandler executor,
                             DefaultDetailUseCase defaultDetailUseCase) {
        this.view = view;
        this.executor = executor;
        this.defaultDetailUseCase = defaultDetailUseCase;
    }


    public void logout() {
        // DefaultDetailParams carries no fields, so logout needs nothing from the caller.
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
                    // Failures go to showSubmitError rather than showError, so the view can handle
                    // a failed logout apart from other errors.
                    view.showSubmitError(error.getMessage());
                }
            }
        });
    }

    public void detachView() {
        // Callbacks arriving after this see null and do nothing; the request itself is not
        // stopped.
        view = null;
    }
}
