/*
 * Timer task that slows a wheel fling. Each run moves the wheel's total scroll by a hundredth of
 * the current velocity, reduces the speed by 20, and posts message 1000 to the wheel's handler.
 * Once the speed is 20 or less, it calls a() and posts message 2000 instead.
 */
package pass.uniform.custom.widget.picker.wheel.scroll;

import java.util.TimerTask;

import pass.uniform.custom.widget.pickview.contrarywind.view.WheelView;

public final class FlingTask extends TimerTask {

    private final float initialVelocity;
    private final WheelView wheelView;
    private float velocity;

    public FlingTask(WheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.initialVelocity = velocityY;
        // Integer.MAX_VALUE marks that the first run has not yet set the velocity.
        this.velocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (velocity == Integer.MAX_VALUE) {
            // The starting speed is clamped to 2000. At 2000 a step moves 20, and the fling stops
            // on about the hundredth run.
            if (Math.abs(initialVelocity) > 2000) {
                velocity = initialVelocity > 0 ? 2000 : -2000;
            } else {
                velocity = initialVelocity;
            }
        }

        if (Math.abs(velocity) >= 0 && Math.abs(velocity) <= 20) {
            this.wheelView.a();
            this.wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }

        int offset = (int) (velocity / 100f);
        WheelView wv = this.wheelView;

        wv.setTotalScrollY(wv.getTotalScrollY() - offset);

        // With item height 40, init position 2 and 10 items, top is -80 and bottom is 280. Within
        // a quarter item of an edge, the edge moves to the position before this step, pinning the
        // wheel there. Velocity becomes ±40, which moves nothing (40/100 truncates to 0), and the
        // fling ends on the next run.
        if (!this.wheelView.b()) {

            float itemHeight = this.wheelView.getItemHeight();
            float top = (-this.wheelView.getInitPosition()) * itemHeight;
            float bottom = (this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;

            if (this.wheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                top = this.wheelView.getTotalScrollY() + offset;
            } else if (this.wheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                bottom = this.wheelView.getTotalScrollY() + offset;
            }

            if (this.wheelView.getTotalScrollY() <= top) {
                this.velocity = 40;
                this.wheelView.setTotalScrollY((int) top);
            } else if (this.wheelView.getTotalScrollY() >= bottom) {
                this.wheelView.setTotalScrollY((int) bottom);
                this.velocity = -40;
            }

        }

        if (velocity < 0) {
            velocity += 20;
        } else {
            velocity -= 20;
        }

        this.wheelView.getHandler().sendEmptyMessage(1000);
    }
}
