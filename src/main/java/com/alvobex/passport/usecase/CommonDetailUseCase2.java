package com.alvobex.passport.usecase;

import base.domain.usecase.UseCase;
import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CommonDetailBean;

/**
 * Wraps one loadDetailFour call. The request fields go to the repository, and the bean it returns
 * comes back to the caller inside a CommonDetailResponse.
 */
public class CommonDetailUseCase2 extends UseCase<CommonDetailUseCase2.CommonDetailRequest, CommonDetailUseCase2.CommonDetailResponse> {


    private final PassportApiDelegate repository;

    public CommonDetailUseCase2(PassportApiDelegate repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(CommonDetailRequest request) {
        // the API takes the code before the sign and the password
        repository.loadDetailFour(request.phone, request.code, request.sign, request.password, new AccountApi.CutStudentCallback() {
            @Override
            public void onSuccess(CommonDetailBean detail) {
                CommonDetailResponse detailResponse = new CommonDetailResponse(detail);
                getUseCaseCallback().onSuccess(detailResponse);
            }

            // The exception is forwarded unchanged, so the handler's caller sees the original
            // error and not a wrapped one.
            @Override
            public void onError(Exception error) {
                getUseCaseCallback().onError(error);
            }
        });
    }

    /**
     * The constructor takes phone, password, sign, code, which is not the order the repository
     * receives them in. Match arguments by name, not position.
     */
    public static final class CommonDetailRequest implements UseCase.IRequest {
        private String password;
        private String phone;
        private String sign;
        private String code;

        public CommonDetailRequest(String phone, String password, String sign, String code) {
            this.phone = phone;
            this.password = password;
            this.sign = sign;
            this.code = code;
        }
    }

    public static final class CommonDetailResponse implements UseCase.IResponse {
        public CommonDetailBean detail;

        public CommonDetailResponse(CommonDetailBean detail) {
            this.detail = detail;
        }
    }
}
