/*
 * Use case that runs the force-update contract and turns its callback into the use-case callback,
 * wrapping a fetched entity in ResponseValues.
 */
package ssxk.business.update.usecase;

import framework.arch.usecase.UseCase;

import ssxk.business.update.contract.ForceUpdateContract;
import ssxk.business.update.force.data.model.ForceUpdateEntity;

public class ForceUpdateUseCase extends UseCase<ForceUpdateUseCase.RequestValues,ForceUpdateUseCase.ResponseValues> {

    public ForceUpdateContract contract;
    public ForceUpdateUseCase(ForceUpdateContract contract){
        this.contract = contract;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // Results are passed on from whatever thread the contract calls back on.
        contract.requestUpdate(new ForceUpdateContract.UpdateCallback() {
            @Override
            public void onSuccess(ForceUpdateEntity entity) {
                final ResponseValues responseValues = new ResponseValues(entity);
                getUseCaseCallback().onSuccess(responseValues);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * Carries no fields, since the request takes no input.
     */
    public static final class RequestValues implements UseCase.RequestValues{

    }

    public static final class ResponseValues implements UseCase.ResponseValue{
        public ForceUpdateEntity entity;

        public ResponseValues(ForceUpdateEntity entity) {
            this.entity = entity;
        }

    }
}
