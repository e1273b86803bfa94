/*
 * Adapts the repository's loadUserIndex call to the UseCase contract. The request carries nothing,
 * and the UserIndexBean from the repository callback comes back wrapped in a UserIndexResponse;
 * otherwise the error is forwarded unchanged.
 */
package com.alvobex.passport.usecase;

import base.domain.usecase.UseCase;
import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.UserIndexBean;

public class UserIndexUseCase extends UseCase<UserIndexUseCase.UserIndexRequest, UserIndexUseCase.UserIndexResponse> {
    private final PassportApiDelegate repository;

    public UserIndexUseCase(PassportApiDelegate repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(UserIndexRequest request) {
        repository.loadUserIndex(new AccountApi.UserInfoCallback() {
            @Override
            public void onSuccess(UserIndexBean userInfo) {
                UserIndexResponse response = new UserIndexResponse(userInfo);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception error) {
                getUseCaseCallback().onError(error);
            }
        });
    }

    /**
     * Empty because loadUserIndex takes no arguments; the presenters create a new one for each
     * call.
     */
    public static final class UserIndexRequest implements UseCase.IRequest {

    }

    public static final class UserIndexResponse implements UseCase.IResponse {
        /**
         * Public and named userIndex rather than result; presenters read it under this name.
         */
        public UserIndexBean userIndex;

        public UserIndexResponse(UserIndexBean userIndex) {
            this.userIndex = userIndex;
        }
    }
}
