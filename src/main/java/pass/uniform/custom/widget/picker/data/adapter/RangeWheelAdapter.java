/*
 * Presents the integers from minValue to maxValue, inclusive, as wheel items computed on demand.
 * An index out of range yields 0.
 */
package pass.uniform.custom.widget.picker.data.adapter;

import pass.uniform.custom.widget.picker.wheel.adapter.WheelAdapter;

public class RangeWheelAdapter implements WheelAdapter {

    private int maxValue;
    private int minValue;

    public RangeWheelAdapter(int minValue, int maxValue) {
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    /**
     * The count is inclusive: min 1 and max 12 give 12 items, where getItem(0) is 1 and
     * getItem(11) is 12.
     */
    @Override
    public int getItemCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemCount()) {
            return minValue + index;
        }
        return 0;
    }

    /**
     * A null or non-Integer argument fails the unboxing cast and returns -1. An Integer outside
     * the range is not rejected: 20 with min 1 gives 19.
     */
    @Override
    public int indexOf(Object o) {
        try {
            return (int) o - minValue;
        } catch (Exception e) {
            return -1;
        }
    }
}
