/*
 * Builds a full-size backdrop holding a bottom panel with a button bar and three equal-width
 * wheels, all styled from the builder, and shows it by adding it to the builder's decor view. Data
 * is one list for the first wheel, a list of lists for the second indexed by the first choice, and
 * a list of lists of lists for the third indexed by both choices. A wheel with no items is hidden.
 * A settled turn of wheel 0 refills wheels 1 and 2, and a turn of wheel 1 refills wheel 2.
 */
package pass.uniform.custom.widget.picker.options.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pass.uniform.custom.widget.picker.data.adapter.ListWheelAdapter;
import pass.uniform.custom.widget.picker.options.builder.OptionsPickerBuilder;
import pass.uniform.custom.widget.pickview.contrarywind.view.WheelView;

/**
 * Up to three linked wheels of options in a panel at the bottom of the decor view, under a bar
 * with cancel, title and submit. Submit reports the three chosen positions; changing a wheel
 * refills the wheels after it.
 */
public class OptionsPicker {

    private final OptionsPickerBuilder builder;
    private final FrameLayout root;
    private final WheelView[] wheels = new WheelView[3];
    /**
     * Kept so later turns can look up the second and third levels; null when the picker has fewer
     * levels.
     */
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    public OptionsPicker(OptionsPickerBuilder builder) {
        this.builder = builder;
        root = new FrameLayout(builder.context);
        root.setBackgroundColor(0x80000000);
        // The backdrop takes clicks, so taps around the panel never reach the screen beneath.
        root.setClickable(true);
        root.setOnClickListener(v -> {
            if (builder.outsideCancelable) {
                dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(builder.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // The panel is clickable, so a tap inside it is consumed there and does not reach the
        // backdrop's dismiss.
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(builder.context);
        bar.setBackgroundColor(builder.titleBgColor);
        TextView cancelView = text(builder.cancelText, builder.buttonTextSize, builder.cancelColor);
        cancelView.setOnClickListener(v -> dismiss());
        TextView titleView = text(builder.titleText, builder.titleSize, builder.titleColor);
        TextView submitView = text(builder.submitText, builder.buttonTextSize, builder.submitColor);
        submitView.setOnClickListener(v -> {
            // All three positions are reported, even for hidden wheels, which hold an empty
            // adapter and so report 0.
            builder.listener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem(), v);
            dismiss();
        });
        bar.addView(cancelView);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submitView);
        panel.addView(bar);
        LinearLayout wheelRow = new LinearLayout(builder.context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(builder.context);
            wheels[i].setTextColorCenter(builder.selectedTextColor);
            // Converts sp to pixels: 15 sp at scaledDensity 3 gives 45 px.
            wheels[i].setTextSize(builder.contentTextSize * builder.context.getResources().getDisplayMetrics().scaledDensity);
            wheels[i].setLineSpacingMultiplier(builder.lineSpacingMultiplier);
            wheels[i].setCyclic(builder.cyclic);
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Only the first two wheels get listeners, because no wheel follows the third.
        wheels[0].setOnItemSelectedListener(index -> fillFrom(1));
        wheels[1].setOnItemSelectedListener(index -> fillFrom(2));
        panel.addView(wheelRow);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView text(String text, int size, int color) {
        TextView view = new TextView(builder.context);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // 12 dp in pixels: at density 2.0 this is 24.
        int padding = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setPickerData(List<?> options) {
        // One level: the second and third wheels get null lists and stay hidden.
        setLinkedPickerData(options, null, null);
    }

    public void setLinkedPickerData(List<?> options1, List<? extends List<?>> options2,
                                    List<? extends List<? extends List<?>>> options3) {
        this.options2 = options2;
        this.options3 = options3;
        fill(wheels[0], options1);
        // Runs after wheel 0 gets its adapter, which puts it at item 0, so wheels 1 and 2 show the
        // lists for the first option.
        fillFrom(1);
    }

    /** Refills the wheels from the given level on to match the choices before it. */
    private void fillFrom(int level) {
        int first = wheels[0].getCurrentItem();
        // Level 2 leaves wheel 1 alone, so turning wheel 1 keeps its list and only wheel 2
        // follows.
        if (level <= 1) {
            fill(wheels[1], options2 != null && first < options2.size() ? options2.get(first) : null);
        }
        int second = wheels[1].getCurrentItem();
        List<?> thirds = null;
        // Each index is checked, so a shorter outer or inner list gives an empty third wheel
        // instead of an exception. For example, a first choice of 2 with an options3 of size 2
        // leaves thirds null.
        if (options3 != null && first < options3.size() && second < options3.get(first).size()) {
            thirds = options3.get(first).get(second);
        }
        fill(wheels[2], thirds);
    }

    private void fill(WheelView wheel, List<?> items) {
        // A null list becomes an empty adapter so the wheel can still be read. setAdapter puts the
        // wheel back at item 0.
        wheel.setAdapter(new ListWheelAdapter<>(items == null ? new ArrayList<>() : items));
        wheel.setVisibility(items == null || items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setSelectedOption(int option1) {
        setSelectedOptions(option1, 0, 0);
    }

    public void setSelectedOptions(int option1, int option2, int option3) {
        // The order matters: each wheel is selected before the next is refilled. Refilling reads
        // the wheels before it and resets the refilled wheel to 0, so selecting all three first
        // would use the wrong lists and lose option2 and option3.
        select(wheels[0], option1);
        fillFrom(1);
        select(wheels[1], option2);
        fillFrom(2);
        select(wheels[2], option3);
    }

    private static void select(WheelView wheel, int position) {
        // Positions outside the wheel's items are ignored, and the wheel stays where it was.
        if (position >= 0 && position < wheel.getItemsCount()) {
            wheel.setCurrentItem(position);
        }
    }

    public void showPicker() {
        // The parent check makes a second showPicker do nothing. Without it, the view would be
        // added while it already has a parent, and Android would throw.
        if (root.getParent() == null) {
            builder.decorView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        // A dismiss while not shown does nothing.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }
}
