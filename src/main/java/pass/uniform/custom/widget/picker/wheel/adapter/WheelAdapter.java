/*
 * Contract for wheel data: item count, item at an index, and index of an item.
 */
package pass.uniform.custom.widget.picker.wheel.adapter;

public interface WheelAdapter<T> {

    int getItemCount();

    T getItem(int index);

    int indexOf(T item);
}
