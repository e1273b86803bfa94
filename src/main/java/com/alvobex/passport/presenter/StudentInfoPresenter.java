/*
 * Connects the student information screen to seven use cases run through one UseCaseHandler. Each
 * public method packs its arguments into that use case's params, starts it and returns. The
 * anonymous callback later passes the response field to one StudentInfoView method, or the
 * exception's message to onShowError, which all seven share. The only state that changes after
 * construction is the view, and every callback checks it for null first. Calls are independent of
 * each other; nothing here orders them or cancels one in flight.
 */
package com.alvobex.passport.presenter;

import base.domain.usecase.UseCase;
import base.domain.usecase.UseCaseHandler;
import com.alvobex.passport.mvp.provider.contract.StudentInfoView;
import com.alvobex.passport.usecase.LoginUseCase;
import com.alvobex.passport.usecase.GradeListUseCase;
import com.alvobex.passport.usecase.CityListUseCase;
import com.alvobex.passport.usecase.DetailByKeyUseCase;
import com.alvobex.passport.usecase.CommonDetailUseCase2;
import com.alvobex.passport.usecase.UserDetailUseCase;
import com.alvobex.passport.usecase.UserIndexUseCase;

/**
 * Runs the student information screen's requests: register, complete or edit the student, and
 * load grades, cities, the account and the user info. Results after detachView are dropped.
 */
public class StudentInfoPresenter {
    private UseCaseHandler executor;
    private LoginUseCase registerUseCase;
    private GradeListUseCase gradeListUseCase;
    private CityListUseCase cityListUseCase;
    private DetailByKeyUseCase detailByKeyUseCase;
    private CommonDetailUseCase2 commonDetailUseCase2;
    private UserDetailUseCase userDetailUseCase;
    private UserIndexUseCase userIndexUseCase;
    /**
     * The only field changed after construction; it is null once detachView has run.
     */
    private StudentInfoView view;

    public StudentInfoPresenter(StudentInfoView view,
                                UseCaseHandler executor,
                                LoginUseCase registerUseCase,
                                GradeListUseCase gradeListUseCase,
                                CityListUseCase cityListUseCase,
                                DetailByKeyUseCase detailByKeyUseCase,
                                CommonDetailUseCase2 commonDetailUseCase2,
                                UserDetailUseCase userDetailUseCase,
                                UserIndexUseCase userIndexUseCase) {
        this.view = view;
        this.executor = executor;
        this.registerUseCase = registerUseCase;
        this.gradeListUseCase = gradeListUseCase;
        this.cityListUseCase = cityListUseCase;
        this.detailByKeyUseCase = detailByKeyUseCase;
        this.commonDetailUseCase2 = commonDetailUseCase2;
        this.userDetailUseCase = userDetailUseCase;
        this.userIndexUseCase = userIndexUseCase;
    }

    /**
     * Sends all five fields through LoginUseCase in the order userNum, password, city, gradeId,
     * name; the returned result goes to onTokenReceived.
     */
    public void register(String userNum, String password, String city, String gradeId, String name) {
        executor.execute(registerUseCase, new LoginUseCase.LoginParams(userNum, password, city, gradeId, name), new UseCase.UseCaseCallback<LoginUseCase.LoginResult>() {
            @Override
            public void onSuccess(LoginUseCase.LoginResult response) {
                if (view != null) {
                    view.onTokenReceived(response.result);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    // There is one error channel for every request, so from this call alone the
                    // screen can't tell which request failed.
                    view.onShowError(error.getMessage());
                }
            }
        });
    }

    /**
     * Passes city, gradeId and name to DetailByKeyUseCase in that order; success goes to
     * onSubmitDone.
     */
    public void perfectStudent(String city, String gradeId, String name) {
        executor.execute(detailByKeyUseCase, new DetailByKeyUseCase.DetailByKeyParams(city, gradeId, name), new UseCase.UseCaseCallback<DetailByKeyUseCase.DetailByKeyResult>() {
            @Override
            public void onSuccess(DetailByKeyUseCase.DetailByKeyResult response) {
                if (view != null) {
                    view.onSubmitDone(response.result);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onShowError(error.getMessage());
                }
            }
        });
    }

    /**
     * The parameters arrive as studentId, name, gradeId, city, but the request is built as
     * studentId, city, gradeId, name, so callers must follow this method's order, not the
     * request's. The response's detail field goes to onSaveSuccess.
     */
    public void editStudent(String studentId, String name, String gradeId, String city) {
        executor.execute(commonDetailUseCase2, new CommonDetailUseCase2.CommonDetailRequest(studentId, city, gradeId, name), new UseCase.UseCaseCallback<CommonDetailUseCase2.CommonDetailResponse>() {
            @Override
            public void onSuccess(CommonDetailUseCase2.CommonDetailResponse response) {
                if (view != null) {
                    view.onSaveSuccess(response.detail);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onShowError(error.getMessage());
                }
            }
        });
    }

    /**
     * The grade list needs no input; the params are built with no arguments, and the result goes
     * to onGradesLoaded.
     */
    public void loadGrades() {
        executor.execute(gradeListUseCase, new GradeListUseCase.GradeListParams(), new UseCase.UseCaseCallback<GradeListUseCase.GradeListResult>() {
            @Override
            public void onSuccess(GradeListUseCase.GradeListResult response) {
                if (view != null) {
                    view.onGradesLoaded(response.result);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onShowError(error.getMessage());
                }
            }
        });
    }

    /**
     * type and sign go unchanged into CityListParams; the result goes to onCitiesLoaded.
     */
    public void loadCities(String type, String sign) {
        executor.execute(cityListUseCase, new CityListUseCase.CityListParams(type, sign), new UseCase.UseCaseCallback<CityListUseCase.CityListResult>() {
            @Override
            public void onSuccess(CityListUseCase.CityListResult response) {
                if (view != null) {
                    view.onCitiesLoaded(response.result);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onShowError(error.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the account's user index with a request that takes no arguments; the response's
     * userIndex field goes to onUserIndexLoaded.
     */
    public void loadUserIndex() {
        executor.execute(userIndexUseCase, new UserIndexUseCase.UserIndexRequest(), new UseCase.UseCaseCallback<UserIndexUseCase.UserIndexResponse>() {
            @Override
            public void onSuccess(UserIndexUseCase.UserIndexResponse response) {
                if (view != null) {
                    view.onUserIndexLoaded(response.userIndex);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onShowError(error.getMessage());
                }
            }
        });
    }

    /**
     * Runs UserDetailUseCase with the account and password, and reports its result through
     * onUserDetail.
     */
    public void accountLogin(String account, String password) {
        executor.execute(userDetailUseCase, new UserDetailUseCase.UserDetailParams(account, password), new UseCase.UseCaseCallback<UserDetailUseCase.UserDetailResult>() {
            @Override
            public void onSuccess(UserDetailUseCase.UserDetailResult response) {
                if (view != null) {
                    view.onUserDetail(response.result);
                }
            }

            @Override
            public void onError(Exception error) {
                if (view != null) {
                    view.onShowError(error.getMessage());
                }
            }
        });
    }

    /**
     * Only drops the view; started requests keep running, and their callbacks then do nothing.
     */
    public void detachView() {
        view = null;
    }
}
