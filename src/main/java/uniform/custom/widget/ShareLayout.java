/*
 * Lays out its non-GONE children in one row, each given the width and height of the widest such
 * child, with equal gaps before, between and after them, centered vertically. onMeasure measures
 * the children so their measured sizes are ready when onLayout runs.
 */
package uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 等分分享布局
 */

public class ShareLayout extends ViewGroup {

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //获得宽高
        int layoutWidth = getMeasuredWidth();
        int layoutHeight = getMeasuredHeight();

        //获得可见子View的个数
        int visibleChildCount = 0;
        // visibleChildCount is incremented for GONE children, so childCount below is the number of
        // children that are laid out.
        int amount = getChildCount();
        for (int i = 0; i < amount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                visibleChildCount++;
            }
        }
        int childCount = amount - visibleChildCount;
        if (amount == 0) {
            return;
        }

        //找出ChildView中占地最大的View来作为布局依据
        View view = getChildAt(0); //作为依据的view，初始取第一个
        for (int i = 0; i < amount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                if (view.getMeasuredWidth() < child.getMeasuredWidth()) {
                    view = child;
                }
            }
        }


        //得到最大的宽高
        int maxW = view.getMeasuredWidth();
        // Height comes from the widest child, not the tallest.
        int maxH = view.getMeasuredHeight();

        int top = (layoutHeight - maxH) / 2;
        int bottom = top + maxH;

        // Leftover width is split into childCount + 1 equal gaps. Example: width 1000, three
        // children, widest 200: emW = 400, margin = 100, so lefts are 100, 400 and 700.
        int emW = layoutWidth - maxW * childCount;
        int margin = emW / (childCount + 1);

        int k = 0;
        for (int i = 0; i < amount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                View curView = child;
                int left = k * maxW + (k + 1) * margin;
                int right = left + maxW;
                curView.layout(left, top, right, bottom);
                k++;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }
}
