/*
 * Builds a two-tab main page in code. Each tab item is a title view plus a hidden badge, added to
 * the tab bar in order, and a TabFragmentSwitcher swaps the matching fragment into the content
 * frame. Clicks go to onTabSelect or onTabReselect, depending on whether the tapped position
 * matches the switcher's current one. At start the page registers for bus event 18, asks the
 * presenter for the start-up popup, and starts the server update check. Both update paths hand
 * this activity in as the callback, and the presenter answers through showInfoDialog, openInfoPage
 * and showError.
 */
package com.solnezo.app.main;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solnezo.app.R;
import com.solnezo.app.injection.Injection2;
import com.solnezo.app.injection.view.CommonView;
import com.solnezo.app.main.data.model.CommonDialogEntity;
import com.solnezo.app.presenter.CommonPresenter;

import business.interfaces.BusinessTransfer;
import business.interfaces.IUpdateManager;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.event.EventMessage;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.AppUtils;
import component.toolkit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import service.interfaces.ServiceTransfer;

import ssxk.business.update.manager.ForceUpdateManager;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.constant.RouterPaths;
import uniform.custom.widget.MessageDialog;
import uniform.custom.widget.tablayout.helper.TabFragmentSwitcher;
import uniform.custom.widget.tablayout.listener.OnTabSelectListener;
import uniform.custom.widget.tablayout.listener.TabEntity;
import uniform.custom.widget.tablayout.widget.MsgView;

/**
 * The main page: the course-selection and study tabs, the server's start-up popup and the update
 * check (from the server at start, and from the remote config when it arrives, event 18).
 */
@Route(path = RouterPaths.RootPaths.rootPage)
public class RootActivity extends BaseAppCompatActivity
        implements CommonView, OnTabSelectListener, EventListener, IUpdateManager.UpdateManagerCallBack {
    /**
     * Fixed address loaded by the study tab; the course tab's address is built at start instead.
     */
    static final String STUDY_URL = "https://h5.youzan.com/v2/ump/paidcontent?page=mypay&kdt_id=YOUR_KDT_ID";

    /**
     * Tab order here must match the fragment order given to the switcher in initViews: position 0
     * is courses, 1 is study.
     */
    private final List<TabEntity> tabs = Arrays.asList(
            tab(R.string.tab_course, R.drawable.tab_course_selected, R.drawable.tab_course_unselected),
            tab(R.string.tab_study, R.drawable.tab_study_selected, R.drawable.tab_study_unselected));
    /**
     * Title views in tab order, filled by tabView; showSelected indexes them with the same
     * positions as tabs.
     */
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * Kept as a field so onTabSelect can stop its player when the user leaves the course tab.
     */
    private ssxk.business.courseselection.study.web.StudyWebFragment coursePage;
    private TabFragmentSwitcher switcher;
    private CommonPresenter presenter;

    /**
     * The title is looked up with getString only when asked, so this can run during field
     * initialization, before the activity has its resources.
     */
    private TabEntity tab(final int title, final int selectedIcon, final int unselectedIcon) {
        return new TabEntity() {
            @Override
            public String getTitle() {
                return getString(title);
            }

            @Override
            public int getSelectedIcon() {
                return selectedIcon;
            }

            @Override
            public int getUnselectedIcon() {
                return unselectedIcon;
            }
        };
    }

    @Override
    protected Object getLayout() {
        return R.layout.activity_root;
    }

    @Override
    protected boolean isSlide() {
        return false;
    }

    @Override
    protected void initViews(Intent intent) {
        coursePage = new ssxk.business.courseselection.study.web.StudyWebFragment();
        // The course page's address comes from the base API with an empty path; the study page
        // below also gets LOGIN set to true.
        coursePage.setArg("url", ServiceTransfer.$().getBaseApi().buildH5Url(""));
        ssxk.business.study.fragment.StudyWebFragment studyPage = new ssxk.business.study.fragment.StudyWebFragment();
        studyPage.setArg("url", STUDY_URL).setArg("LOGIN", true);
        switcher = new TabFragmentSwitcher(getSupportFragmentManager(), R.id.fl_root_content,
                new ArrayList<Fragment>(Arrays.asList(coursePage, studyPage)));
        LinearLayout bar = findViewById(R.id.ll_root_tabs);
        for (int i = 0; i < tabs.size(); i++) {
            // Width 0 with weight 1 gives each tab an equal share of the bar, so the two tabs get
            // half each.
            bar.addView(tabView(i), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Must come after the loop, because tabViews is complete only once every tab view is
        // built; it starts the highlight on tab 0.
        showSelected(0);

        // Event 18 calls onEvent; the app-wide dispatcher keeps a reference to this activity until
        // onDestroy unregisters it.
        EventDispatcher.getInstance().register(18, this);
        presenter = new CommonPresenter(this, Injection2.provideUseCaseHandler(),
                Injection2.provideDialogUseCase(), Injection2.provideResultUseCase());
        // Requests the start-up popup for this version name and market channel; the presenter
        // replies through the CommonView methods below.
        presenter.handleDialog(AppUtils.getAppVersionName(), MarketChannelHelper.getInstance(this).getChannelID());
        checkServerUpdate();
    }

    /** A tab: its title over its icon, and a badge for later counts. */
    private View tabView(final int position) {
        RelativeLayout item = new RelativeLayout(this);
        TextView title = new TextView(this);
        title.setText(tabs.get(position).getTitle());
        title.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        item.addView(title, titleParams);
        MsgView badge = new MsgView(this, null);
        badge.setVisibility(View.GONE);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(-2, -2);
        // -2 is WRAP_CONTENT, so the badge keeps its own size and sits at the item's end edge over
        // the full-size title.
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        item.addView(badge, badgeParams);
        // Only the title is kept; its index equals position because tabView is called once per
        // tab, in order.
        tabViews.add(title);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == switcher.getCurrentPosition()) {
                    onTabReselect(position);
                } else {
                    onTabSelect(position);
                }
            }
        });
        return item;
    }

    /**
     * Repaints every tab. The selected one gets its selected icon and the first colour, and the
     * others get the unselected icon and the grey.
     */
    private void showSelected(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            TabEntity entity = tabs.get(i);
            // The icon goes in the top slot (left, top, right, bottom), so it is drawn above the
            // title text.
            tabViews.get(i).setCompoundDrawablesWithIntrinsicBounds(0,
                    i == position ? entity.getSelectedIcon() : entity.getUnselectedIcon(), 0, 0);
            tabViews.get(i).setTextColor(i == position ? 0xFF1296DB : 0xFF999999);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Leaving the course tab stops the video its page may be playing.
        if (switcher.getCurrentPosition() == 0) {
            coursePage.stopPlayer();
        }
        // Fragments switch before the repaint, and both use the new position. For example, tapping
        // study from courses stops the player, shows fragment 1 and highlights tab 1.
        switcher.selectTab(position);
        showSelected(position);
    }

    /**
     * Tapping the open tab again leaves it as it is.
     */
    @Override
    public void onTabReselect(int position) {
    }

    /** The update check against the server's version/info. */
    private void checkServerUpdate() {
        ForceUpdateManager.getInstance().requestUpdate(this);
    }

    /** The remote config arrived: the update check on what it stored. */
    @Override
    public void onEvent(EventMessage eventMessage) {
        ((IUpdateManager) BusinessTransfer.$().getImplClass("updateManager")).checkUpdate(this);
    }

    @Override
    public void updateCallBack(boolean hasUpdate) {
        // Results go to the presenter as ints: a forced update gives (1, 1), and no update gives
        // (0, x), with x still read from ForceUpdateManager.
        presenter.checkForceUpdate(hasUpdate ? 1 : 0, ForceUpdateManager.getInstance().isForceUpdate() ? 1 : 0);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showInfoDialog(CommonDialogEntity.InfoBean infoBean) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle(infoBean.getTitle());
        dialog.setMessage(infoBean.getContent());
        // Only the positive button remains, and it just closes the dialog.
        dialog.hideNegative();
        dialog.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void openInfoPage(CommonDialogEntity.InfoBean infoBean) {
        // Opens the common web page with the popup's url and title.
        ARouter.getInstance().build(RouterPaths.WebviewPaths.normal)
                .withString("url", infoBean.getUrl()).withString("title", infoBean.getTitle()).navigation(this);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes first because the dispatcher is app-wide; without it, the destroyed
        // activity would still be held and called on event 18.
        EventDispatcher.getInstance().unregister(18, this);
        presenter.detach();
        super.onDestroy();
    }
}
