/*
 * Turns message codes into calls on the wheel, running on the looper of the thread that created
 * the handler. 1000 redraws the wheel, 2000 calls a(FLING), 3000 calls c(), and other codes are
 * ignored. FlingTask posts 1000 and 2000 from its timer.
 */
package pass.uniform.custom.widget.picker.wheel.scroll;

import android.os.Handler;
import android.os.Message;

import pass.uniform.custom.widget.pickview.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {

    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_FLING = 2000;
    public static final int MSG_CHECK = 3000;
    private final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INVALIDATE:
                wheelView.invalidate();
                break;

            case MSG_FLING:
                wheelView.a(WheelView.ACTION.FLING);
                break;

            case MSG_CHECK:
                wheelView.c();
                break;
        }
    }
}
