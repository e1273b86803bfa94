/*
 * Drives RootActivity against the server inherited from WithStandInServer and checks the tab bar,
 * the start-up popup, the version check and the remote config fetch. Each test sets fields of
 * server.config before calling open(), which builds the activity and keeps its controller.
 * tearDown then destroys that controller and puts the shared config back to version 1.0.0, popup
 * type 0 and empty popup info. Screens started from background answers are caught with
 * nextStarted, which idles the main looper until an activity of the wanted class has been started.
 */
package com.solnezo.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnezo.app.R;
import com.solnezo.app.base.webview.NormalWebActivity;

import component.event.EventDispatcher;
import component.event.EventMessage;
import component.toolkit.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import service.config.ConfigManager;
import service.interfaces.zwwl.ZwwlServiceTransfer;

import ssxk.business.update.force.ForceUpdateActivity;
import ssxk.business.update.manager.ForceUpdateManager;

import testutil.MainLooper;
import testutil.WithStandInServer;

/**
 * The main page against the stand-in: its tabs, the start-up popup, the update check and the
 * remote config.
 */
@RunWith(RobolectricTestRunner.class)
public class RootPageTest extends WithStandInServer {
    private ActivityController<RootActivity> controller;

    @After
    public void tearDown() {
        // Tests that never call open(), such as the config fetch, leave the controller null.
        if (controller != null) {
            controller.destroy();
        }
        // The server config is shared across tests, so the values tests change are put back here;
        // isForce is not reset here, so the tests that set it clear it themselves.
        server.config.appVersion = "1.0.0";
        server.config.popupType = 0;
        server.config.popupInfo.clear();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private RootActivity open() {
        controller = Robolectric.buildActivity(RootActivity.class).setup();
        return controller.get();
    }

    /** The next screen started, once the answers have arrived. */
    private static Intent nextStarted(String className) throws Exception {
        // The list lets the lambda record the match, since a local Intent could not be assigned
        // from inside it. Each poll pops one started intent, so intents of other classes are
        // drained and dropped while waiting.
        List<Intent> seen = new ArrayList<>();
        MainLooper.idleUntil(() -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(className)) {
                seen.add(next);
            }
            return !seen.isEmpty();
        });
        return seen.get(0);
    }

    @Test
    public void opensWithBothTabsAndSwitchesBetweenThem() {
        RootActivity root = open();
        ViewGroup tabs = root.findViewById(R.id.ll_root_tabs);
        assertEquals(2, tabs.getChildCount());
        // Each tab is a ViewGroup whose first child is its label TextView; only the first tab's
        // label is checked.
        assertEquals("选课", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
        List<androidx.fragment.app.Fragment> pages = root.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        // Both pages exist from the start; the selected one is the only one not hidden.
        assertFalse(pages.get(0).isHidden());
        assertTrue(pages.get(1).isHidden());

        tabs.getChildAt(1).performClick();
        // The fragment change from the click is queued, so the looper is idled before the hidden
        // states are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pages.get(0).isHidden());
        assertFalse(pages.get(1).isHidden());
    }

    @Test
    public void eachPopupTypeLeadsWhereTheCodeSays() throws Exception {
        // Type 3 shows a dialog from title and content. The popup request must carry the token
        // saved under user_info as a Bearer Authorization header.
        server.config.popupType = 3;
        server.config.popupInfo.put("title", "新学期");
        server.config.popupInfo.put("content", "新课程已上线");
        SPUtils.getInstance("user_info").putStringRes("token", "t9");
        open();
        MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.received().stream().anyMatch(r -> r.path.endsWith("popup/common/app")
                && "Bearer t9".equals(r.header("Authorization"))));
        // Destroyed by hand so the next open() builds a fresh activity; popupInfo is not cleared,
        // so later types still carry the earlier keys.
        controller.destroy();

        // Type 4 starts NormalWebActivity with the url from popupInfo as its url extra.
        server.config.popupType = 4;
        server.config.popupInfo.put("url", "https://site.example/notice");
        open();
        Intent page = nextStarted(NormalWebActivity.class.getName());
        assertEquals("https://site.example/notice", page.getStringExtra("url"));
        controller.destroy();

        // Type 5 with need_show 1 starts ForceUpdateActivity.
        server.config.popupType = 5;
        server.config.popupInfo.put("need_show", 1);
        open();
        assertNotNull(nextStarted(ForceUpdateActivity.class.getName()));
        controller.destroy();

        // For type 0, the test only waits until an event of type 25 is dispatched.
        server.config.popupType = 0;
        List<EventMessage> none = new ArrayList<>();
        EventDispatcher.getInstance().register(25, none::add);
        open();
        MainLooper.idleUntil(() -> !none.isEmpty());
    }

    @Test
    public void aNewerVersionOpensTheUpdatePageWithItsTextAndAnEqualOneDoesNot() throws Exception {
        // With the server version equal to the app's own 1.0.0, the test waits for the version
        // request. It then drains every started activity to show that none is ForceUpdateActivity.
        server.config.appVersion = "1.0.0";
        open();
        MainLooper.idleUntil(() -> server.received().stream().anyMatch(r -> r.path.equals("/app/version/info")));
        // The extra idle lets callbacks queued by the version answer run before the started
        // activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent().getClassName().equals(ForceUpdateActivity.class.getName()));
        }
        controller.destroy();

        // A higher version starts the update page. Building the page from that intent shows
        // updateMsg, and its update button starts a view of appUrl.
        server.config.appVersion = "2.0.0";
        server.config.updateMsg = "修复了课程播放问题";
        server.config.appUrl = "https://download.example/ssxk.apk";
        open();
        Intent update = nextStarted(ForceUpdateActivity.class.getName());
        ForceUpdateActivity page = Robolectric.buildActivity(ForceUpdateActivity.class, update).setup().get();
        assertEquals("修复了课程播放问题", ((TextView) page.findViewById(R.id.tv_update_msg)).getText().toString());
        page.findViewById(R.id.btn_update_now).performClick();
        assertEquals("https://download.example/ssxk.apk", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void versionsCompareSegmentBySegmentAndAForcedUpdateKeepsItsPage() throws Exception {
        // The installed version is set to 1.10.0 and a forced 2.0.0 is offered, so the update page
        // must open.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.10.0";
        server.config.appVersion = "2.0.0";
        server.config.isForce = 1;
        open();
        Intent update = nextStarted(ForceUpdateActivity.class.getName());
        // isForce is cleared on the server before the page is built, yet back must still leave the
        // page unfinished. So the page acts on the forced answer already received.
        server.config.isForce = 0;
        ForceUpdateActivity page = Robolectric.buildActivity(ForceUpdateActivity.class, update).setup().get();
        page.onBackPressed();
        assertFalse("a forced update keeps its page", page.isFinishing());
    }

    @Test
    public void theUpdatePageOpenedBeforeTheVersionAnswerShowsItWhenItArrives() throws Exception {
        // The update check is started first and the page is built with no intent. Once the version
        // answer arrives, the page must fill in its message, a title ending in 2.1.0, and the url
        // its button opens.
        ForceUpdateManager.getInstance().checkUpdate(null, null);
        server.config.appVersion = "2.1.0";
        server.config.updateMsg = "新增课程缓存";
        server.config.appUrl = "https://download.example/ssxk-2.1.apk";
        ForceUpdateActivity page = Robolectric.buildActivity(ForceUpdateActivity.class).setup().get();
        TextView message = page.findViewById(R.id.tv_update_msg);
        MainLooper.idleUntil(() -> "新增课程缓存".equals(message.getText().toString()));
        assertTrue(((TextView) page.findViewById(R.id.tv_update_title)).getText().toString().endsWith("2.1.0"));
        page.findViewById(R.id.btn_update_now).performClick();
        assertEquals("https://download.example/ssxk-2.1.apk", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void theConfigFetchStoresItsValuesAndSendsEvent18() throws Exception {
        // The test waits for event 18, then reads back the app version and is_force through the
        // config service, and app_url and is_force through SpConfigUtil.
        server.config.appVersion = "3.1.0";
        server.config.isForce = 1;
        List<EventMessage> fetched = new ArrayList<>();
        EventDispatcher.getInstance().register(18, fetched::add);
        ConfigManager.getInstance().fetchRemoteConfig(app());
        MainLooper.idleUntil(() -> !fetched.isEmpty());
        assertEquals("3.1.0", ZwwlServiceTransfer.$().getiConfig().getApp_ver(app()));
        assertEquals(1, ZwwlServiceTransfer.$().getiConfig().getIs_force(app()));
        java.util.Map<String, Object> props = service.config.SpConfigUtil.loadAllProps(app());
        assertEquals(server.config.appUrl, props.get("app_url"));
        assertEquals(1, props.get("is_force"));
        // Put back by hand, since tearDown does not reset isForce.
        server.config.isForce = 0;
    }
}
