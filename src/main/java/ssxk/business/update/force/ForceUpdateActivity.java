/*
 * Shows the version held by ForceUpdateManager, and the update button opens that version's
 * app_url. When the manager has no entity yet, the page requests one and fills itself from the
 * callback. Back closes the page only when the manager says the update is not forced. isSlide
 * returns false so swipe-to-close cannot get round that.
 */
package ssxk.business.update.force;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solnezo.app.R;

import business.interfaces.IUpdateManager;

import ssxk.business.update.force.data.model.ForceUpdateEntity;
import ssxk.business.update.manager.ForceUpdateManager;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.constant.RouterPaths;

/**
 * The update page: the new version, its message and the link to get it; a forced update cannot be
 * left with back.
 */
@Route(path = RouterPaths.UpdatePaths.forceUpdate)
public class ForceUpdateActivity extends BaseAppCompatActivity {
    /**
     * Set by showVersion; the button's click reads app_url from it when tapped.
     */
    private ForceUpdateEntity entity;

    @Override
    protected Object getLayout() {
        return R.layout.activity_force_update;
    }

    @Override
    protected boolean isSlide() {
        return false;
    }

    @Override
    protected void initViews(Intent intent) {
        if (ForceUpdateManager.getInstance().getEntity() != null) {
            showVersion();
        } else {
            // Opened by the server's popup before the version answer: ask for it here.
            ForceUpdateManager.getInstance().requestUpdate(new IUpdateManager.UpdateManagerCallBack() {
                @Override
                public void updateCallBack(boolean hasUpdate) {
                    // hasUpdate is ignored: showVersion reads the manager again and leaves the
                    // page unfilled if there is still no entity.
                    showVersion();
                }
            });
        }
    }

    private void showVersion() {
        entity = ForceUpdateManager.getInstance().getEntity();
        if (entity == null) {
            return;
        }
        TextView title = findViewById(R.id.tv_update_title);
        title.setText(getString(R.string.update_title) + " " + entity.version);
        TextView message = findViewById(R.id.tv_update_msg);
        message.setText(entity.updateMsg);
        findViewById(R.id.btn_update_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the link to whichever installed app can view that URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.app_url)));
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!ForceUpdateManager.getInstance().isForceUpdate()) {
            super.onBackPressed();
        }
    }
}
