/*
 * Static factory for the passport screens. Every use case provider builds a new use case around
 * one shared PassportApiDelegate, and all handler providers return the single base UseCaseHandler.
 * A fresh use case per call matters because a use case keeps its request and callback on itself.
 * Several providers build the same class under screen-specific names, so two screens never share
 * one use case object.
 */
package com.alvobex.passport.mvp.provider;

import com.alvobex.passport.api.PassportApiDelegate;
import com.alvobex.passport.api.adapter.PassportApiAdapter;
import com.alvobex.passport.api.user.PassportApiImpl;
import com.alvobex.passport.usecase.AgreementUseCase;
import com.alvobex.passport.usecase.CityListUseCase;
import com.alvobex.passport.usecase.CommonDetailUseCase2;
import com.alvobex.passport.usecase.CommonDetailUseCase;
import com.alvobex.passport.usecase.CountryListUseCase;
import com.alvobex.passport.usecase.DefaultDetailUseCase;
import com.alvobex.passport.usecase.DetailByKeyUseCase;
import com.alvobex.passport.usecase.GradeListUseCase;
import com.alvobex.passport.usecase.InfoDetailUseCase;
import com.alvobex.passport.usecase.LoginUseCase;
import com.alvobex.passport.usecase.PhoneNumUseCase;
import com.alvobex.passport.usecase.SendCodeUseCase;
import com.alvobex.passport.usecase.ShortTokenUseCase2;
import com.alvobex.passport.usecase.ShortTokenUseCase;
import com.alvobex.passport.usecase.ShortTokenWithCredentialsUseCase;
import com.alvobex.passport.usecase.StatusDetailUseCase;
import com.alvobex.passport.usecase.UserDetailUseCase;
import com.alvobex.passport.usecase.UserIndexUseCase;
import com.alvobex.passport.usecase.VerifyTokenUseCase;

import java.lang.ref.WeakReference;

import base.domain.usecase.UseCaseHandler;

/**
 * Builds the passport's use cases on one repository and hands out the use case handler.
 */
public class DataSourceFactory {

    /**
     * Weak, so the repository can be collected once no use case holds it; provideRepository then
     * builds a new one.
     */
    private static WeakReference<PassportApiDelegate> repositoryRef;

    /**
     * Returns the live repository if the weak reference still yields one; otherwise it builds the
     * delegate, adapter and implementation chain anew and remembers it weakly. Example: two
     * providers called one after the other while the first use case is alive share one delegate,
     * but after both are gone and collected, the next call makes a fresh chain.
     */
    public static PassportApiDelegate provideRepository() {
        // Covers both the first call, when no reference exists yet, and a reference that has been
        // cleared.
        PassportApiDelegate repository = repositoryRef == null ? null : repositoryRef.get();
        if (repository == null) {
            // The local variable holds the new delegate strongly until it is returned, so it
            // cannot be collected between creation and use.
            repository = new PassportApiDelegate(new PassportApiAdapter(new PassportApiImpl()));
            repositoryRef = new WeakReference<>(repository);
        }
        return repository;
    }

    /**
     * Every handler provider in this class ends here and returns the same base handler instance,
     * not the instance of the app.base.usecase subclass.
     */
    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

    /**
     * The handler that runs the user's use cases.
     */
    public static UseCaseHandler provideUserRepository() {
        return provideUseCaseHandler();
    }

    /**
     * Same use case class as provideLoginPwdSource; only the name differs, and each call gives a
     * separate instance.
     */
    public static SendCodeUseCase provideSetPwdUseCase() {
        return new SendCodeUseCase(provideRepository());
    }

    public static ShortTokenUseCase2 provideVerifyPwdUseCase() {
        return new ShortTokenUseCase2(provideRepository());
    }

    /**
     * Builds the same class as provideDefaultDetailUseCase.
     */
    public static DefaultDetailUseCase providePwdStatusUseCase() {
        return new DefaultDetailUseCase(provideRepository());
    }

    /**
     * The handler, as the code-verifying screens name it.
     */
    public static UseCaseHandler provideCommonSource() {
        return provideUseCaseHandler();
    }

    public static CommonDetailUseCase provideVerifyCodeSource() {
        return new CommonDetailUseCase(provideRepository());
    }

    public static AgreementUseCase provideCheckCodeSource() {
        return new AgreementUseCase(provideRepository());
    }

    public static VerifyTokenUseCase provideVoiceCodeSource() {
        return new VerifyTokenUseCase(provideRepository());
    }

    /**
     * Same class as provideServicePhoneSource, with a new instance on each call.
     */
    public static PhoneNumUseCase providePhoneNumSource() {
        return new PhoneNumUseCase(provideRepository());
    }

    public static CountryListUseCase provideCountrySource() {
        return new CountryListUseCase(provideRepository());
    }

    public static PhoneNumUseCase provideServicePhoneSource() {
        return new PhoneNumUseCase(provideRepository());
    }

    public static CommonDetailUseCase provideSmsCodeSource() {
        return new CommonDetailUseCase(provideRepository());
    }

    public static ShortTokenWithCredentialsUseCase provideVerifySource() {
        return new ShortTokenWithCredentialsUseCase(provideRepository());
    }

    public static ShortTokenUseCase provideEmailSource() {
        return new ShortTokenUseCase(provideRepository());
    }

    public static DefaultDetailUseCase provideDefaultDetailUseCase() {
        return new DefaultDetailUseCase(provideRepository());
    }

    public static UserIndexUseCase provideUserIndexUseCase() {
        return new UserIndexUseCase(provideRepository());
    }

    public static LoginUseCase provideRegisterUseCase() {
        return new LoginUseCase(provideRepository());
    }

    public static GradeListUseCase provideGradeUseCase() {
        return new GradeListUseCase(provideRepository());
    }

    public static CityListUseCase provideCityUseCase() {
        return new CityListUseCase(provideRepository());
    }

    public static DetailByKeyUseCase provideSwitchProvinceUseCase() {
        return new DetailByKeyUseCase(provideRepository());
    }

    /**
     * Builds CommonDetailUseCase2 here, unlike the CommonDetailUseCase built by
     * provideVerifyCodeSource and provideSmsCodeSource.
     */
    public static CommonDetailUseCase2 provideEditStudentUseCase() {
        return new CommonDetailUseCase2(provideRepository());
    }

    public static UserDetailUseCase provideAccountInfoUseCase() {
        return new UserDetailUseCase(provideRepository());
    }

    public static StatusDetailUseCase providePwdCheckSource() {
        return new StatusDetailUseCase(provideRepository());
    }

    public static InfoDetailUseCase provideEmailCheckSource() {
        return new InfoDetailUseCase(provideRepository());
    }

    public static SendCodeUseCase provideLoginPwdSource() {
        return new SendCodeUseCase(provideRepository());
    }
}
