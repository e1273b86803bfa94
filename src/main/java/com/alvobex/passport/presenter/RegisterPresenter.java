package com.alvobex.passport.presenter;

import base.domain.usecase.UseCase;
import base.domain.usecase.UseCaseHandler;
import com.alvobex.passport.ui.contract.view.ReviseVerifyView;
import com.alvobex.passport.usecase.AgreementUseCase;
import com.alvobex.passport.usecase.CommonDetailUseCase;
import com.alvobex.passport.usecase.PhoneNumUseCase;
import com.alvobex.passport.usecase.VerifyTokenUseCase;

/**
 * Binds a ReviseVerifyView to its use cases. The null check in every callback drops results that
 * arrive after detachView.
 */
public class RegisterPresenter {

    private UseCaseHandler executor;
    private CommonDetailUseCase commonDetailUseCase;
    private AgreementUseCase agreementUseCase;
    private VerifyTokenUseCase verifyTokenUseCase;
    private PhoneNumUseCase phoneNumUseCase;
    private ReviseVerifyView view;

    public RegisterPresenter(ReviseVerifyView view,
                             UseCaseHandler executor,
                             CommonDetailUseCase commonDetailUseCase,
                             AgreementUseCase agreementUseCase,
                             VerifyTokenUseCase verifyTokenUseCase,
                             PhoneNumUseCase phoneNumUseCase) {
        this.view = view;
        this.executor = executor;
        this.commonDetailUseCase = commonDetailUseCase;
        this.agreementUseCase = agreementUseCase;
        this.verifyTokenUseCase = verifyTokenUseCase;
        this.phoneNumUseCase = phoneNumUseCase;
    }

    /**
     * Runs the service phone number use case with empty params. The result goes to showResult.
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

    /**
     * Sends the settings SMS code through the agreement use case. Success is routed to showExtraResult.
     */
    public void sendSettingSms() {
        executor.execute(agreementUseCase, new AgreementUseCase.AgreementParams(), new UseCase.UseCaseCallback<AgreementUseCase.AgreementResult>() {
            @Override
            public void onSuccess(AgreementUseCase.AgreementResult response) {
                if (view != null) {
                    view.showExtraResult(response.result);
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
     * Sends an SMS code to the phone through the common detail use case. Success and failure go to the
     * same view methods as the other calls.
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


    /**
     * Passes the settings SMS code to the verify token use case. The result shares showResult with the other
     * calls, so the view must tell them apart by type.
     */
    public void verifySettingSms(String code) {
        executor.execute(verifyTokenUseCase, new VerifyTokenUseCase.VerifyTokenParams(code), new UseCase.UseCaseCallback<VerifyTokenUseCase.VerifyTokenResult>() {
            @Override
            public void onSuccess(VerifyTokenUseCase.VerifyTokenResult response) {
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
     * Clears only the view. Pending callbacks become no-ops.
     */
    public void detachView() {
        view = null;
    }
}
