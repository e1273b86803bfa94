/*
 * Static factories that build the popup use cases around one shared PopupGatewayDelegate. The
 * delegate is held only weakly, so both use cases reuse it while something still references it. A
 * new delegate, with a new adapter and API, is built after it is collected.
 */
package com.solnezo.app.injection;

import com.solnezo.app.popup.api.CommonPopupApiImpl;
import com.solnezo.app.popup.gateway.PopupGatewayDelegate;
import com.solnezo.app.popup.gateway.adapter.PopupGatewayAdapter;
import com.solnezo.app.usecase.GetDialogUseCase;
import com.solnezo.app.usecase.GetResultUseCase;

import core.domain.usecase.UseCaseHandler;

import java.lang.ref.WeakReference;

public class Injection2 {

    /**
     * Being weak, this reference keeps no repository alive by itself; the use cases that receive
     * the repository hold it strongly.
     */
    public static WeakReference<PopupGatewayDelegate> repositoryRef;

    public static GetDialogUseCase provideDialogUseCase() {
        return new GetDialogUseCase(provideRepository());
    }

    public static GetResultUseCase provideResultUseCase() {
        return new GetResultUseCase(provideRepository());
    }

    public static PopupGatewayDelegate provideRepository() {
        // A new repository is built when none exists or the previous one was collected; the local
        // keeps it reachable until it is returned.
        PopupGatewayDelegate repository = repositoryRef == null ? null : repositoryRef.get();
        if (repository == null) {
            repository = new PopupGatewayDelegate(new PopupGatewayAdapter(new CommonPopupApiImpl()));
            repositoryRef = new WeakReference<PopupGatewayDelegate>(repository);
        }
        return repository;
    }

    public static UseCaseHandler provideUseCaseHandler() {
        // Returns the UseCaseHandler singleton instead of creating a new handler.
        return UseCaseHandler.getInstance();
    }

}
