/*
 * Inflates a network error message into itself and colors the retry hint inside that message. Each
 * constructor calls initView, which inflates view_network_error, finds its text view and then
 * builds the colored text.
 */
package uniform.custom.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uniform.custom.R;

public class NetworkErrorView extends RelativeLayout {

    private Context context;

    private TextView errorTextView;

    public NetworkErrorView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflateLayout();
        setupErrorText();
    }

    private void setupErrorText() {
        if (context == null) {
            return;
        }
        String errorText = context.getString(R.string.uniform_network_error);
        String tipText = context.getString(R.string.uniform_click_retest);

        // The span is added only when the hint occurs after the first character: a result of -1
        // (not found) or 0 leaves the text plain. For example, with the hint starting at 12 and 4
        // characters long, characters 12 to 15 get the color.
        int index = errorText.indexOf(tipText);
        SpannableString errorSpan = new SpannableString(errorText);
        if (index > 0) {
            int color = context.getResources().getColor(R.color.color_1296db);
            errorSpan.setSpan(new ForegroundColorSpan(color), index, index + tipText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        errorTextView.setText(errorSpan);
    }


    /**
     * Passing this as the root attaches the inflated views as children, so findViewById searches
     * them.
     */
    private void inflateLayout() {
        RelativeLayout.inflate(context, R.layout.view_network_error, this);
        errorTextView = (TextView) findViewById(R.id.tv_network_error);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
