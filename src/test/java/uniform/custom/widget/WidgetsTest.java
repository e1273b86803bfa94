/*
 * Builds the shared dialogs and popups on a bare activity and clicks their views as a user would.
 * Each callback is recorded in the pressed list, so a test can check the order of calls at its
 * end. Dialogs are found through the dialog object itself or as Robolectric's latest dialog. The
 * night veil is driven through the is_night_mode preference.
 */
package uniform.custom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import component.toolkit.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uniform.custom.R;
import uniform.custom.utils.NightModeUtil;

/**
 * The uniform dialogs, popup and night veil as a page uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity page;
    /**
     * JUnit builds a fresh instance for each test, so every test starts with an empty list.
     */
    private final List<String> pressed = new ArrayList<>();

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void messageDialogShowsItsTextAndReportsEitherButton() {
        MessageDialog2 dialog = new MessageDialog2(page);
        dialog.setContent("确定要退出登录吗？", null, "再想想", "退出");
        dialog.setListener(new MessageDialog2.NegativeClickListener() {
            @Override
            public void onNegativeClick() {
                pressed.add("left");
            }

            @Override
            public void onPositiveClick() {
                pressed.add("right");
            }
        });
        dialog.show();
        assertEquals("确定要退出登录吗？", text(dialog, R.id.message_text));
        assertEquals("退出", text(dialog, R.id.right_text));
        // A click on the right button reports right and dismisses the dialog. The dialog is then
        // shown again so the left button can be pressed too.
        dialog.findViewById(R.id.layout_right_text).performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.layout_left_text).performClick();
        assertEquals(Arrays.asList("right", "left"), pressed);
    }

    @Test
    public void bottomMenuReportsTheItemChosen() {
        BottomMenuDialog menu = new BottomMenuDialog(page);
        // The listener receives the list position, so choosing the second item records item 1.
        menu.setItems(new ArrayList<>(Arrays.asList("拍照", "从相册选择")), (parent, view, position, id) -> pressed.add("item " + position));
        menu.show();
        assertTrue(menu.isShowing());
        ListView shown = ShadowDialog.getLatestDialog().findViewById(R.id.alert_list);
        assertEquals("从相册选择", shown.getAdapter().getItem(1));
        // performItemClick with a null view and position 1 calls the listener as a tap on the
        // second row would.
        shown.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("item 1"), pressed);
    }

    @Test
    public void builtDialogsBindTheirTextAndCloseOnTheirButton() {
        ContentDialog<ContentDialog> content = CommonDialogBuilder.createCustomDialog(page);
        // The positive button's listener reads the title through findView, so the recorded text
        // shows the bound title. The same click also closes the dialog.
        content.setText(R.id.title, "提示").setClickListener(R.id.positive, v -> pressed.add("content " + ((TextView) content.findView(R.id.title)).getText()));
        content.show();
        assertEquals("提示", text(content, R.id.title));
        content.findViewById(R.id.positive).performClick();
        assertFalse(content.isShowing());

        pass.uniform.custom.widget.dialog.CustomWarnDialog warn = CommonDialogBuilder.createWarnDialog(page);
        warn.putText(R.id.msg_view, "网络不可用").putClickListener(R.id.positive, v -> pressed.add("warn"));
        // The dialog is made non-cancelable before show, which the shadow then reports as
        // isCancelable false.
        warn.setCancelableFlag(false);
        warn.show();
        assertFalse("back does not close it", shadowOf(warn).isCancelable());
        assertEquals("网络不可用", text(warn, R.id.msg_view));
        warn.findViewById(R.id.positive).performClick();
        assertFalse(warn.isShowing());
        assertEquals(Arrays.asList("content 提示", "warn"), pressed);
    }

    @Test
    public void popupShowsItsViewAndReportsItsClick() {
        TextView tip = new TextView(page);
        tip.setText("新消息");
        tip.setLayoutParams(new ViewGroup.LayoutParams(200, 80));
        View anchor = new View(page);
        page.setContentView(anchor);
        // The view passed to setAnchorView is the one whose click reaches the builder's listener.
        // showAsDropDown takes the page's view that the popup drops from.
        PopupHelper popup = new PopupHelper.PopupBuilder(page).setAnchorView(tip)
                .setOnClickListener(v -> pressed.add("popup")).showAsDropDown(anchor);
        assertTrue(popup.isShowing());
        tip.performClick();
        assertEquals(Arrays.asList("popup"), pressed);
    }

    @Test
    public void anAnimatedPopupClosesFromAWrappedContextAndShowsAgainInPlace() {
        View anchor = new View(page);
        page.setContentView(anchor);
        // The popup is built on a ContextThemeWrapper around the page rather than on the activity
        // itself.
        AnimatedPopupWindow popup = new AnimatedPopupWindow(new android.view.ContextThemeWrapper(page, 0));
        TextView tip = new TextView(page);
        popup.setContentView(tip);
        popup.setHeight(80);
        popup.showAsDropDown(anchor);
        shadowOf(Looper.getMainLooper()).idle();
        popup.dismiss();
        // One second of looper time lets the dismissal finish before the popup is shown again. The
        // content must then sit at translation 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(popup.isShowing());
        popup.showAsDropDown(anchor);
        assertEquals(0f, tip.getTranslationY(), 0f);
    }

    @Test
    public void aBadgeFromTwoDigitsToOneLosesItsSidePaddingAndAnEmptyShareRowLaysOut() {
        uniform.custom.widget.tablayout.widget.MsgView badge = new uniform.custom.widget.tablayout.widget.MsgView(page, null);
        badge.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-2, -2));
        uniform.custom.widget.tablayout.helper.MsgViewHelper.setBadgeCount(badge, 12);
        // Going from 12 to 3 must remove the left padding the two-digit badge had.
        uniform.custom.widget.tablayout.helper.MsgViewHelper.setBadgeCount(badge, 3);
        assertEquals(0, badge.getPaddingLeft());

        // The share row has no items, and idling only needs to lay it out without an exception.
        page.setContentView(new ShareLayout(page, null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nightVeilFollowsTheNightModeSetting() {
        // The flag is set before addNightView, which adds the veil to the content frame and shows
        // it. refreshNightMode hides it once the flag is false.
        SPUtils.getInstance("ssxk_sp_common_config").putBoolean("is_night_mode", true);
        DayNightView veil = NightModeUtil.addNightView(page);
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout content = page.findViewById(android.R.id.content);
        assertEquals(content, veil.getParent());
        assertEquals(View.VISIBLE, veil.getVisibility());

        SPUtils.getInstance("ssxk_sp_common_config").putBoolean("is_night_mode", false);
        NightModeUtil.refreshNightMode(page);
        assertEquals(View.GONE, veil.getVisibility());
    }
}
