/*
 * Sets up process-wide libraries when the application starts, and passes activity lifecycle events
 * on to shared handlers. onCreate first sets the App singleton, the context and the debug tools.
 * Only in the main process does it then init the router, register itself for activity callbacks,
 * map service, business and component keys to class names, and set up analytics, logging and
 * passport. After that, in every process, it inits image loading and config, patches user-agent
 * fields by reflection and inits WebView helpers.
 */
package com.solnezo.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import business.interfaces.BusinessTransfer;

import common.context.ContextInitializer;

import component.imageload.api.ImageLoader;
import component.interfaces.ComponentManager;
import component.interfaces.StorageInfo;
import component.analytics.StatHelper;
import component.net.util.OkHttpUtil;
import component.route.AppRouter;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.debugtool.DebugToolManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import pass.uniform.custom.util.ProcessUtils;

import service.config.ConfigManager;
import service.extension.web.youzan.base.WebViewUtils;
import service.imageload.GlideManager;
import service.interfaces.ServiceTransfer;
import service.interfaces.zwwl.ZwwlServiceTransfer;
import service.net.receiver.NetworkReceiver;
import service.video.view.VideoViewLifecycle;
import service.web.constants.UAConstants;

import com.alvobex.passport.PassportSdk;

public class SsxkApp extends Application implements Application.ActivityLifecycleCallbacks {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files are installed here, before onCreate, so classes outside the primary
        // dex can be loaded by the startup code.
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Video views get only create and pause events from this class; start, stop and save-state
        // callbacks do nothing.
        VideoViewLifecycle.onCreate();
        // The lifecycle handler is looked up by key on every callback rather than cached, so
        // whatever StorageInfo holds at that moment receives the event.
        StorageInfo.getInstance().getActivityLifeCycle(StorageInfo.ACTIVITY_LIFE_CYCLE_KEY).onCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        StorageInfo.getInstance().getActivityLifeCycle(StorageInfo.ACTIVITY_LIFE_CYCLE_KEY).onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        VideoViewLifecycle.onPause();
        StorageInfo.getInstance().getActivityLifeCycle(StorageInfo.ACTIVITY_LIFE_CYCLE_KEY).onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        StorageInfo.getInstance().getActivityLifeCycle(StorageInfo.ACTIVITY_LIFE_CYCLE_KEY).onDestroy(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before initMainProcess, because initRouter reads App.getInstance().app.
        App.getInstance().app = this;
        ContextInitializer.init(this.getApplicationContext());
        DebugToolManager.initialize(this, false);
        // DEBUG is false in this build, so network debug mode is off.
        OkHttpUtil.IS_DEBUG = AppConfig.DEBUG;
        // The main-process block runs before ImageLoader, ConfigManager, the user-agent patch and
        // WebViewUtils, which run in every process.
        initMainProcess();
        ImageLoader.init(this);

        ConfigManager.getInstance().init(this);
        // The user-agent fields are overwritten after config init and before WebViewUtils.init
        // runs.
        patchUserAgent();
        WebViewUtils.init(this);
    }

    private void patchUserAgent() {
        // Any failure is swallowed and startup continues. If coreDesc fails, uaDesc is never
        // attempted, because the calls share one try.
        try {
            UAConstants uaConstants = UAConstants.getInstance();
            Class<? extends UAConstants> uaClass = uaConstants.getClass();
            String uaDesc = " ssxk_app_android";
            String coreDesc = " -LiveCore- ";

            doPatchDesc(uaClass, uaConstants, "coreDesc", coreDesc);
            doPatchDesc(uaClass, uaConstants, "uaDesc", uaDesc);
        } catch (Exception ignored) {
        }
    }

    private void doPatchDesc(Class<? extends UAConstants> uaClass, UAConstants uaConstants, String fieldName, String desc) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField searches only the exact runtime class, not its superclasses, so a field
        // declared in a parent class throws NoSuchFieldException.
        Field descField = uaClass.getDeclaredField(fieldName);
        descField.setAccessible(true);
        descField.set(uaConstants, desc);
    }

    /**
     * 内存紧张时清理图片加载缓存
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_MODERATE is 60, so only MODERATE (60) and COMPLETE (80) clear the cache.
        // BACKGROUND (40), UI_HIDDEN (20) and the RUNNING_* levels keep it.
        if (level >= TRIM_MEMORY_MODERATE) {
            GlideManager.getInstance().clearMemoryCache();
        }
    }

    /**
     * 找到 FinalizerWatchdogDaemon 线程，手动停止它。
     **/
    public void stopDaemon() {
        try {
            // The stop method is taken from the superclass, and it is invoked on the static
            // INSTANCE field (read with get(null)). Any Throwable, including a class that is
            // absent on the device's runtime, is printed and ignored.
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void initRouter() {
        AppRouter.initWithExtras(App.getInstance().app, false, "pass_port",
                "com.alvobex.passport",
                null);
    }

    private void initAnalytics() {
        StatHelper.setAppKey("YOUR_MTJ_APP_KEY");
        StatHelper.enableAutoTrace(this);
        // The analytics channel comes from MarketChannelHelper, and this call runs after the app
        // key and auto-trace are set.
        StatHelper.setChannel(this, MarketChannelHelper.getInstance(this).getChannelID());
    }

    /**
     * 添加service实现类
     **/
    private void registerServiceImpls() {
        // Each key maps to a fully qualified class name string, so moving or renaming an
        // implementation class requires updating the string here.
        ServiceTransfer transfer = ServiceTransfer.$();
        transfer.setImplClassName("baseApi", "com.solnezo.app.base.serviceimpl.BaseApiImpl");
        transfer.setImplClassName("router", "com.solnezo.app.base.serviceimpl.RouterImpl");
        transfer.setImplClassName("passport", "com.solnezo.app.base.serviceimpl.PassportImpl");

        ZwwlServiceTransfer zwwlTransfer = ZwwlServiceTransfer.$();
        zwwlTransfer.setImplClassName("netservice", "com.solnezo.app.base.serviceimpl.NetImpl");
        zwwlTransfer.setImplClassName("shareservice", "com.solnezo.app.base.serviceimpl.ShareImpl");
        zwwlTransfer.setImplClassName("configservice", "com.solnezo.app.base.serviceimpl.ConfigImpl");
        // getiNetService is called only after the netservice class name is set two lines above, so
        // that order must stay.
        zwwlTransfer.getiNetService().registerReceiver(new NetworkReceiver());
    }


    /**
     * 添加业务实现类
     **/
    private void registerBusinessImpls() {
        BusinessTransfer transfer = BusinessTransfer.$();
        transfer.setImpl("updateManager", "com.solnezo.app.base.businessimpl.UpdateManagerImpl");
        transfer.setImpl("mine", "com.solnezo.app.base.businessimpl.MineImpl");
    }

    /**
     * 添加组件实现类
     **/
    private void registerComponentImpls() {
        ComponentManager manager = ComponentManager.getInstance();
        manager.register("activityLifeCycle", "com.solnezo.app.base.componentimpl.ActivityLifeCycleImpl");
        manager.register("fragmentLifeCycle", "com.solnezo.app.base.componentimpl.FragmentLifeCycleImpl");
        manager.register("appContext", "com.solnezo.app.base.componentimpl.AppContextImpl");
        manager.register("activityTouch", "com.solnezo.app.base.componentimpl.ActivityTouchImpl");
    }

    private void configureLogging() {
        // 日志
        LogUtils.FILEABLE = true;
        // With DEBUG false, only ERROR (6) and ASSERT (7) pass, while VERBOSE (2) would pass
        // everything.
        LogUtils.LEVEL = AppConfig.DEBUG ? Log.VERBOSE : Log.ERROR;
    }


    private void initMainProcess() {
        // Only the process whose name equals the package name runs this block. A secondary process
        // such as "com.solnezo.app:remote" skips it.
        if (getPackageName().equals(ProcessUtils.getProcessName(this))) {
            initRouter();
            // Because this is registered only in the main process, activities in other processes
            // never forward lifecycle events.
            registerActivityLifecycleCallbacks(this);

            registerComponentImpls();
            registerServiceImpls();
            registerBusinessImpls();

            initSlotOne();

            initAnalytics();
            initSlotTwo();
            // The watchdog stop runs after analytics setup and before the log level is set.
            stopDaemon();
            configureLogging();

            initSlotThree();

            initPassport();
        }
    }

    private void initSlotOne() {

    }

    private void initSlotTwo() {

    }

    private void initSlotThree() {

    }

    private void initPassport() {
        // passport
        PassportSdk.init(this, AppConfig.DEBUG, "2");
    }
}
