/*
 * Holds one unit of domain work together with its pending request and callback.
 * UseCaseHandler.execute stores both through the setters, then calls run on a background thread,
 * and run passes the stored request to executeUseCase.
 */
package base.domain.usecase;

/**
 * One piece of domain work: UseCaseHandler hands it its request and callback, then runs
 * executeUseCase, which answers through getUseCaseCallback().
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {
    private Q requestValues;
    private UseCaseCallback<P> useCaseCallback;

    public void setRequestValues(Q requestValues) {
        this.requestValues = requestValues;
    }

    public void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) {
        this.useCaseCallback = useCaseCallback;
    }

    public UseCaseCallback<P> getUseCaseCallback() {
        return useCaseCallback;
    }

    /**
     * Package-private, so only code in this package, such as UseCaseHandler, can start it; if
     * setRequestValues was never called, executeUseCase receives null.
     */
    void run() {
        executeUseCase(requestValues);
    }

    protected abstract void executeUseCase(Q requestValues);

    public interface RequestValues {
    }

    public interface ResponseValue {
    }

    public interface IRequest extends RequestValues {
    }

    public interface IResponse extends ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError(Exception e);
    }
}
