package uniform.custom.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uniform.custom.R;

/**
 * The page header: back (left) and close images, a centred title, a share image on the right and
 * a bottom line. The web screens know its parts under several names.
 */
public class CustomHeaderView extends RelativeLayout {
    public ImageView backImage;
    public View backView;
    public View leftView;
    public ImageView closeImage;
    public TextView titleView;
    public ImageView shareImage;
    public View rightView;
    public View lineView;

    public CustomHeaderView(Context context) {
        // Code construction also goes through the inflating constructor.
        this(context, null);
    }

    public CustomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_custom_header, this);
        setBackgroundColor(Color.WHITE);
        backImage = findViewById(R.id.iv_left);
        // backView and leftView are the same object as backImage; changing one changes all three.
        backView = backImage;
        leftView = backImage;
        closeImage = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        shareImage = findViewById(R.id.iv_share);
        // rightView is the same object as shareImage.
        rightView = shareImage;
        lineView = findViewById(R.id.v_header_line);
    }
}
