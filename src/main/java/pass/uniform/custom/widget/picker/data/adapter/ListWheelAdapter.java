/*
 * Exposes a list as wheel items by position. An index outside the list yields an empty string
 * rather than an exception, and indexOf matches by equals and returns -1 when the item is absent.
 */
package pass.uniform.custom.widget.picker.data.adapter;

import java.util.List;

import pass.uniform.custom.widget.picker.wheel.adapter.WheelAdapter;

public class ListWheelAdapter<T> implements WheelAdapter {

    private List<T> items;

    /**
     * Constructor
     *
     * @param items the list of items
     */
    public ListWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
