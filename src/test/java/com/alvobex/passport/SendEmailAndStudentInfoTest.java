/*
 * Covers SendEmailOrSetLoginPwdActivity and StudentInformationActiviy against the test server: a
 * mail code leading to a new password, a new account's password followed by its student, editing a
 * student, the city picker's starting position, and the redirects the account state causes.
 * openStudentOf logs in through Logins, stores the token and k, and starts the student page
 * through its static start from a plain Activity. The pickers are reached by walking child indexes
 * under ll_stuinfo_picker, and the picker is the last child there. The state changes are then
 * checked on the server's account and in user_info.
 */
package com.alvobex.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvobex.passport.api.user.AccountApi;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.mvp.provider.DataSourceFactory;
import com.alvobex.passport.presentation.view.activity.SendEmailOrSetLoginPwdActivity;
import com.alvobex.passport.presentation.view.activity.SetNewPwdActivity;
import com.alvobex.passport.presentation.view.activity.StudentInformationActiviy;

import component.event.EventDispatcher;
import component.event.EventListener;
import component.toolkit.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import pass.uniform.custom.widget.pickview.contrarywind.view.WheelView;

import stubs.server.Passport;

import testutil.MainLooper;
import testutil.TapGuard;
import testutil.WithStandInServer;

/**
 * The mail-code and password page and the student information page against the stand-in: a
 * forgotten password by mail, and a new account's password, student and registration.
 */
@RunWith(RobolectricTestRunner.class)
public class SendEmailAndStudentInfoTest extends WithStandInServer {

    /**
     * type_set_pwd picks the page's mode; the tests use 1 for a mail code and 0 for setting a
     * first password, and user_num is the mail or number it acts on.
     */
    private static SendEmailOrSetLoginPwdActivity openSendEmail(int mode, String userNum) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendEmailOrSetLoginPwdActivity.class)
                .putExtra("type_set_pwd", mode).putExtra("user_num", userNum);
        return Robolectric.buildActivity(SendEmailOrSetLoginPwdActivity.class, intent).setup().get();
    }

    private static void next(SendEmailOrSetLoginPwdActivity activity, String text) throws InterruptedException {
        TapGuard.waitOut();
        ((EditText) activity.findViewById(R.id.et_num_input)).setText(text);
        activity.findViewById(R.id.tv_next).performClick();
    }

    /** Confirms the picker that the page shows over its form. */
    private static void submitPicker(StudentInformationActiviy activity) {
        ViewGroup decor = activity.findViewById(R.id.ll_stuinfo_picker);
        // The picker is the last child of ll_stuinfo_picker; its first child holds the button bar
        // at index 0, whose third child is clicked to confirm.
        ViewGroup picker = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        ViewGroup bar = (ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0);
        bar.getChildAt(2).performClick();
    }

    private static WheelView firstWheel(StudentInformationActiviy activity) {
        ViewGroup decor = activity.findViewById(R.id.ll_stuinfo_picker);
        ViewGroup picker = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        // The wheels sit at index 1 under the picker's first child, and index 0 among them is the
        // first wheel.
        return (WheelView) ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(1)).getChildAt(0);
    }

    /** A slow drag, so the wheel settles on the next item rather than flinging. */
    private static void dragUpOneItem(WheelView wheel) {
        // Moves 0.6 of an item height over a second of event time; with 40-pixel items the finger
        // goes from y 500 to 476.
        float step = wheel.getItemHeight();
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 0, 500 - step * 0.6f, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 0, 500 - step * 0.6f, 0));
    }

    @Test
    public void mailCodeOpensTheNewPasswordPage() throws Exception {
        Passport.Account account = server.passport.addAccount("13800000051", "old123");
        account.mail = "kid@example.com";
        List<String> key = new ArrayList<>();
        // The mail send is called through the repository to get a k for the page, which the test
        // then stores in user_info as the page expects.
        DataSourceFactory.provideRepository().sendMail("kid@example.com", new AccountApi.RegisterCallback() {
            @Override
            public void onSuccess(ShortTimeTokenBean result) {
                key.add(result.getK());
            }

            @Override
            public void onError(Exception e) {
            }
        });
        MainLooper.idleUntil(() -> !key.isEmpty());
        SPUtils.getInstance("user_info").putStringRes("k", key.get(0));

        SendEmailOrSetLoginPwdActivity activity = openSendEmail(1, "kid@example.com");
        // Picks a code that is sure to differ from the mail code: if the mail code is "000000" it
        // types "111111", and otherwise it types "000000".
        next(activity, "000000".equals(account.mailCode) ? "111111" : "000000");
        MainLooper.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        next(activity, account.mailCode);
        MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetNewPwdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("type_new_pwd_or_old_pwd", 0));
    }

    @Test
    public void newAccountSetsPasswordThenRegistersItsStudent() throws Exception {
        Passport.Account account = server.passport.addAccount("13800000052", "first1");
        account.state = 0;
        UserDetailBean login = (UserDetailBean) Logins.login(account.username, account.password);
        // A state-0 account logs in with account_state 0, and its k is stored for the set-password
        // page.
        assertEquals(0, login.getAccount_state());
        SPUtils.getInstance("user_info").putStringRes("k", login.getK());

        SendEmailOrSetLoginPwdActivity setPassword = openSendEmail(0, "13800000052");
        ((EditText) setPassword.findViewById(R.id.et_num_input)).setText("abcdef");
        // The rule needs more than letters: "abcdef" leaves next unclickable, while "abc456" below
        // is accepted.
        assertFalse("letters alone break the rule", setPassword.findViewById(R.id.tv_next).isClickable());
        next(setPassword, "abc456");
        MainLooper.idleUntil(() -> shadowOf(setPassword).peekNextStartedActivity() != null);
        Intent toStudent = shadowOf(setPassword).getNextStartedActivity();
        assertEquals(StudentInformationActiviy.class.getName(), toStudent.getComponent().getClassName());

        List<Integer> events = new ArrayList<>();
        EventListener listener = message -> events.add(message.getType());
        // Registered before the page is built, so no dispatch from the save is missed.
        EventDispatcher.getInstance().register(1118481, listener);
        StudentInformationActiviy student = Robolectric.buildActivity(StudentInformationActiviy.class, toStudent).setup().get();
        // Waits until both the city list and the grade list have been requested, at least two
        // matching requests, and then drains the looper so their answers are applied before the
        // pickers open.
        MainLooper.idleUntil(() -> server.received().stream().filter(r -> r.path.endsWith("city/list")
                || r.path.endsWith("course/grades")).count() >= 2);
        TapGuard.waitOut();
        shadowOf(Looper.getMainLooper()).idle();
        student.findViewById(R.id.tv_save).performClick();
        // Saving before a name is typed shows the toast checked here instead of saving.
        assertEquals("请输入学生姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) student.findViewById(R.id.et_name)).setText("小红");
        student.findViewById(R.id.tv_select_grade).performClick();
        submitPicker(student);
        // Confirming without moving the wheel picks the first grade and the first city.
        assertEquals("一年级", ((TextView) student.findViewById(R.id.tv_select_grade)).getText().toString());
        student.findViewById(R.id.tv_select_city).performClick();
        submitPicker(student);
        assertEquals("北京", ((TextView) student.findViewById(R.id.tv_select_city)).getText().toString());
        student.findViewById(R.id.tv_select_city).performClick();
        // One slow drag on the first wheel moves it to the next region, whose first city is then
        // confirmed.
        dragUpOneItem(firstWheel(student));
        submitPicker(student);
        assertEquals("the next region's first city", "上海", ((TextView) student.findViewById(R.id.tv_select_city)).getText().toString());

        TapGuard.waitOut();
        student.findViewById(R.id.tv_save).performClick();
        MainLooper.idleUntil(() -> events.contains(1118481));
        EventDispatcher.getInstance().unregister(1118481, listener);
        // The save also commits the password set on the earlier page; the token, name, city and
        // grade id 1 all arrive together.
        assertEquals("abc456", account.password);
        assertEquals(account.token, SPUtils.getInstance("user_info").getString("token"));
        assertEquals("小红", SPUtils.getInstance("user_info").getString("student_name"));
        assertEquals("上海", account.student.getString("city"));
        assertEquals("1", account.student.getString("grade_id"));
        assertTrue(student.isFinishing());
    }

    /** Logs the account in, then opens its student in the given flow (2 complete, 3 edit). */
    private static StudentInformationActiviy openStudentOf(Passport.Account account, int flow) throws Exception {
        return openStudentOf(account, flow, "北京");
    }

    private static StudentInformationActiviy openStudentOf(Passport.Account account, int flow, String city) throws Exception {
        UserDetailBean login = (UserDetailBean) Logins.login(account.username, account.password);
        SPUtils.getInstance("user_info").putStringRes("token", login.getToken());
        SPUtils.getInstance("user_info").putStringRes("k", login.getK());
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        StudentInformationActiviy.start(settings, account.username, "", flow, "9", "二年级", city, "旧名", "2");
        Intent edit = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(StudentInformationActiviy.class, edit).setup().get();
    }

    private static void saveName(StudentInformationActiviy student, String name) throws InterruptedException {
        ((EditText) student.findViewById(R.id.et_name)).setText(name);
        TapGuard.waitOut();
        student.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void editingAStudentSavesItAndLogsInAgainWithTheKey() throws Exception {
        Passport.Account account = server.passport.addAccount("13800000053", "pass12");
        account.student.put("id", "9");
        List<Integer> events = new ArrayList<>();
        EventListener listener = message -> events.add(message.getType());
        EventDispatcher.getInstance().register(1118484, listener);
        StudentInformationActiviy student = openStudentOf(account, 3);
        // The edit flow fills the name field from the start arguments.
        assertEquals("旧名", ((EditText) student.findViewById(R.id.et_name)).getText().toString());
        saveName(student, "新名");
        MainLooper.idleUntil(() -> events.contains(1118484));
        EventDispatcher.getInstance().unregister(1118484, listener);
        assertTrue(ShadowToast.showedToast("保存成功"));
        assertEquals("新名", account.student.getString("name"));
        // No grade is chosen, so the grade id passed to start, "2", is what is saved.
        assertEquals("2", account.student.getString("grade_id"));
        assertEquals("新名", SPUtils.getInstance("user_info").getString("student_name"));
    }

    @Test
    public void theCityPickerOpensOnTheStudentsCityPastEmptyRegionsAndProvinces() throws Exception {
        Passport.Account account = server.passport.addAccount("13800000056", "pass12");
        for (String city : new String[]{"保定", "上海"}) {
            StudentInformationActiviy student = openStudentOf(account, 3, city);
            MainLooper.idleUntil(() -> server.received().stream().filter(r -> r.path.endsWith("city/list")).count() > 0);
            shadowOf(Looper.getMainLooper()).idle();
            student.findViewById(R.id.tv_select_city).performClick();
            submitPicker(student);
            assertEquals(city, ((TextView) student.findViewById(R.id.tv_select_city)).getText().toString());
        }
    }

    @Test
    public void anAccountWithoutPasswordIsSentToSetOneWithItsNumber() throws Exception {
        Passport.Account account = server.passport.addAccount("13800000054", "pass12");
        StudentInformationActiviy student = openStudentOf(account, 3);
        // The state changes only after openStudentOf's own login, so it is the save that meets
        // state 0.
        account.state = 0;
        saveName(student, "新名");
        MainLooper.idleUntil(() -> shadowOf(student).peekNextStartedActivity() != null);
        Intent setPassword = shadowOf(student).getNextStartedActivity();
        assertEquals(SendEmailOrSetLoginPwdActivity.class.getName(), setPassword.getComponent().getClassName());
        // The redirect opens the set-password mode (type_set_pwd 0) for the account's number.
        assertEquals(0, setPassword.getIntExtra("type_set_pwd", -1));
        assertEquals("13800000054", setPassword.getStringExtra("user_num"));
    }

    @Test
    public void completingTheStudentStoresItAndLogsIn() throws Exception {
        Passport.Account account = server.passport.addAccount("13800000055", "pass12");
        account.state = 1;
        List<Integer> events = new ArrayList<>();
        EventListener listener = message -> events.add(message.getType());
        EventDispatcher.getInstance().register(1118481, listener);
        StudentInformationActiviy student = openStudentOf(account, 2);
        saveName(student, "小刚");
        MainLooper.idleUntil(() -> events.contains(1118481));
        EventDispatcher.getInstance().unregister(1118481, listener);
        assertEquals("小刚", account.student.getString("name"));
        // The city saved is "北京", the one openStudentOf passed to start.
        assertEquals("北京", account.student.getString("city"));
        assertEquals("小刚", SPUtils.getInstance("user_info").getString("student_name"));
        assertTrue(student.isFinishing());
        // After completing, the next login reports account state 3.
        assertEquals("complete at the next login", 3, ((UserDetailBean) Logins.login(account.username, account.password)).getAccount_state());
    }
}
