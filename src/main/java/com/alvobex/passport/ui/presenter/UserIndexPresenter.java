/*
 * Runs UserIndexUseCase through the given UseCaseHandler when loadUserIndex is called. It passes
 * the response's userIndex to showResult, or the exception message to showError. The view field is
 * the only state that changes, and each callback checks it for null before using it.
 */
package com.alvobex.passport.ui.presenter;

import base.domain.usecase.UseCase;
import base.domain.usecase.UseCaseHandler;
import com.alvobex.passport.ui.contract.view.UserIndexView;
import com.alvobex.passport.usecase.UserIndexUseCase;

/**
 * Loads the account's user info (parent and students) for a UserIndexView; results after
 * detachView are dropped.
 */
public class UserIndexPresenter {
    private UseCaseHandler executor;
    private UserIndexUseCase userIndexUseCase;
    private UserIndexView view;

    public UserIndexPresenter(UserIndexView view,
                              UseCaseHandler executor,
                              UserIndexUseCase userIndexUseCase) {
        this.view = view;
        this.executor = executor;
        this.userIndexUseCase = userIndexUseCase;
    }

    public void loadUserIndex() {
        // The request takes no arguments, and this method returns at once; the answer comes back
        // later through the callback below.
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
     * Does not stop a request in flight; it only makes that request's callback find no view.
     */
    public void detachView() {
        view = null;
    }
}
