/*
 * Holds every setting of an options picker in public fields with defaults. Each setter assigns one
 * field and returns the builder so calls can chain. build passes the builder itself to
 * OptionsPicker. Texts, sizes and colours are read once in that constructor, so later changes to
 * them do not reach a built picker. outsideCancelable, listener and decorView are read later, at
 * tap and show time.
 */
package pass.uniform.custom.widget.picker.options.builder;

import android.content.Context;
import android.view.ViewGroup;

import pass.uniform.custom.widget.picker.options.view.OptionsPicker;
import pass.uniform.custom.widget.pickview.pickerview.listener.OnOptionsSelectListener;

/**
 * Collects an options picker's texts, sizes and colours; build() makes the picker.
 */
public class OptionsPickerBuilder {

    /**
     * Used to make every view of the picker and to look up the display densities.
     */
    public final Context context;
    /**
     * Called with the three chosen positions and the submit view when submit is tapped; it is
     * called without a null check, so it must be set.
     */
    public final OnOptionsSelectListener listener;
    public String submitText = "";
    public String cancelText = "";
    public String titleText = "";
    /**
     * Plain numbers that TextView.setTextSize treats as sp.
     */
    public int buttonTextSize = 14;
    public int titleSize = 16;
    /**
     * Each wheel's item height is its text size times this.
     */
    public float lineSpacingMultiplier = 1f;
    /**
     * An unset colour stays 0, which as an ARGB int is fully transparent.
     */
    public int titleColor;
    public int submitColor;
    public int cancelColor;
    public int titleBgColor;
    public int selectedTextColor;
    /**
     * Multiplied by scaledDensity before it reaches the wheels, so 15 means 15 sp.
     */
    public int contentTextSize = 15;
    public boolean cyclic;
    /**
     * When true, a tap on the backdrop around the panel dismisses the picker; the value is read at
     * tap time.
     */
    public boolean outsideCancelable = true;
    /**
     * The parent that showPicker adds the picker to; it must be set before showPicker.
     */
    public ViewGroup decorView;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public OptionsPickerBuilder setButtonTextSize(int buttonTextSize) {
        this.buttonTextSize = buttonTextSize;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    public OptionsPickerBuilder setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public OptionsPickerBuilder setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public OptionsPicker build() {
        return new OptionsPicker(this);
    }
}
