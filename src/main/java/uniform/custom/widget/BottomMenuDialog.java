/*
 * Shows a list of menu strings in a dialog pinned to the bottom of the screen at full width. The
 * constructor inflates bottom_dialog_layout and keeps its ListView; setItems fills that list from
 * a string-array resource or a list and attaches the item click listener, and show displays the
 * dialog, sets the inflated layout as its content and then applies the bottom, full-width window
 * layout. Nothing here closes the dialog on item click, so the listener must call dismiss or hide
 * itself.
 */
package uniform.custom.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import uniform.custom.R;

public class BottomMenuDialog {
    private Activity activity;
    private Context context;
    private Dialog dialog;
    private View contentView;
    private ListView listView;

    public BottomMenuDialog(@NonNull Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.dialog = new Dialog(this.context, R.style.DialogActivityTheme);
        this.dialog.setOwnerActivity(activity);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        this.contentView = activity.getLayoutInflater().inflate(R.layout.bottom_dialog_layout, null);
        this.listView = (ListView) this.contentView.findViewById(R.id.alert_list);
        this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Runs after dialog.show in show, so the gravity and width are applied to the window as it is
     * displayed; width is forced to MATCH_PARENT while height keeps its existing value.
     */
    private void setupWindowLayout() {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * 设置底部弹出窗的菜单项及点击监听
     */
    public void setItems(int textArrayId, final AdapterView.OnItemClickListener listener) {
        ArrayList<String> menus = new ArrayList<String>();
        // Each array entry is cast to String, so the resource must hold plain strings.
        CharSequence[] menu = context.getResources().getTextArray(textArrayId);

        for (int i = 0; i < menu.length; i++) {
            menus.add((String) menu[i]);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.bottom_menu_list_item,
                R.id.bottom_item, menus);
        Exception ret = null;
        try {
            this.listView.setAdapter(adapter);
            this.listView.setOnItemClickListener(listener);
        } catch (Exception e) {
            ret = e;
        }

        if (null != ret) {
            ret.printStackTrace();
        }
    }

    /**
     * Hides the window but keeps the dialog, unlike dismiss, so a later show can reuse it.
     */
    public void hide() {
        this.dialog.hide();
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    public void show() {
        try {
            this.dialog.show();
            this.dialog.setContentView(contentView);
            setupWindowLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the resource overload, adapter errors here are not caught.
     */
    public void setItems(ArrayList<String> menus, AdapterView.OnItemClickListener listener) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.bottom_menu_list_item, R.id.bottom_item, menus);

        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(listener);
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dialog.setOnDismissListener(listener);
    }
}
