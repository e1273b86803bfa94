package framework.arch.usecase;

/**
 * The use case base under this package's name; base.domain.usecase.UseCase does the work.
 */
public abstract class UseCase<Q extends base.domain.usecase.UseCase.RequestValues, P extends base.domain.usecase.UseCase.ResponseValue>
        extends base.domain.usecase.UseCase<Q, P> {
}
