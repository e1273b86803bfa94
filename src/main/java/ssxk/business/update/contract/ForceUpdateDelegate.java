/*
 * Forwards requestUpdate unchanged to the wrapped contract, passing the same callback through; it
 * adds no behaviour of its own.
 */
package ssxk.business.update.contract;

public class ForceUpdateDelegate implements ForceUpdateContract {
    private final ForceUpdateContract delegate;
    public ForceUpdateDelegate(ForceUpdateContract superDelegate){
        delegate = superDelegate;
    }

    @Override
    public void requestUpdate(UpdateCallback callback) {
        delegate.requestUpdate(callback);
    }
}
