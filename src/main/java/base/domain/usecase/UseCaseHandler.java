/*
 * Runs a use case as a background task and delivers its result to the caller on the UI thread.
 * execute stores the request on the use case and wraps the caller's callback so that onSuccess and
 * onError are both reposted through MainHandlerHelper. It then schedules useCase.run() on a
 * ContextInitializer chain marked onBackground.
 */
package base.domain.usecase;

import component.toolkit.helper.MainHandlerHelper;

import executor.core.ContextInitializer;

/**
 * Runs use cases off the main thread and hands their results to the caller's callback on the main
 * thread.
 */
public class UseCaseHandler {
    private static final UseCaseHandler INSTANCE = new UseCaseHandler();

    /**
     * Protected so that app.base.usecase.UseCaseHandler can extend it; that subclass keeps a
     * separate instance of its own.
     */
    protected UseCaseHandler() {
    }

    public static UseCaseHandler getInstance() {
        return INSTANCE;
    }

    public <Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> void execute(
            final UseCase<Q, P> useCase, Q values, final UseCase.UseCaseCallback<P> callback) {
        // The request and the wrapped callback live on the use case object, so a second execute on
        // the same instance replaces those of the first.
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new UseCase.UseCaseCallback<P>() {
            @Override
            public void onSuccess(final P response) {
                MainHandlerHelper.runTaskOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);
                    }
                });
            }

            @Override
            public void onError(final Exception e) {
                MainHandlerHelper.runTaskOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }
        });
        ContextInitializer.create().task(new Runnable() {
            @Override
            public void run() {
                useCase.run();
            }
        }).onBackground().execute();
    }
}
