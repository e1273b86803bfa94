/*
 * Turns a CommonDetailRequest into one repository call and reports back through the callback that
 * the UseCase base class supplies via getUseCaseCallback. The request fields are private, so only
 * this class reads them, and the response exposes the bean as a public field.
 */
package com.alvobex.passport.usecase;

import base.domain.usecase.UseCase;
import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.CommonDetailBean;

/**
 * Wraps one updateStudent call. The request fields go to the repository, and the bean it returns
 * comes back to the caller inside a CommonDetailResponse.
 */
public class CommonDetailUseCase2 extends UseCase<CommonDetailUseCase2.CommonDetailRequest, CommonDetailUseCase2.CommonDetailResponse> {


    private final PassportApiDelegate repository;

    public CommonDetailUseCase2(PassportApiDelegate repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(CommonDetailRequest request) {
        // The repository takes id, name, gradeId, city, not the request constructor's id, city,
        // gradeId, name. Reading the fields by name here keeps the two orders aligned.
        repository.updateStudent(request.id, request.name, request.gradeId, request.city, new AccountApi.CutStudentCallback() {
            @Override
            public void onSuccess(CommonDetailBean detail) {
                CommonDetailResponse detailResponse = new CommonDetailResponse(detail);
                getUseCaseCallback().onSuccess(detailResponse);
            }

            @Override
            public void onError(Exception error) {
                getUseCaseCallback().onError(error);
            }
        });
    }

    public static final class CommonDetailRequest implements UseCase.IRequest {
        private String id;
        private String city;
        private String gradeId;
        private String name;

        /**
         * City comes second and name last. All four are Strings, so a caller who follows the
         * repository's order would swap city and name without a compile error.
         */
        public CommonDetailRequest(String id, String city, String gradeId, String name) {
            this.id = id;
            this.city = city;
            this.gradeId = gradeId;
            this.name = name;
        }
    }

    public static final class CommonDetailResponse implements UseCase.IResponse {
        public CommonDetailBean detail;

        public CommonDetailResponse(CommonDetailBean detail) {
            this.detail = detail;
        }
    }
}
