package com.solnezo.app;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.parser.ParserConfig;

import component.net.NetHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import stubs.server.StandInServer;

/**
 * Robolectric's part of what a phone does before SsxkApp starts. A phone's ARouter finds its route
 * tables by scanning the app's dex files; here the same classes are found on the class path and
 * handed to ARouter's cache, which it reads instead of scanning. And fastjson binds without ASM,
 * as it does on Android (it detects Dalvik). With a stand-in server running, the app's hosts
 * point at it from the start.
 */
public class RobolectricHostApp extends SsxkApp {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Override
    public void onCreate() {
        // Turning off ASM before super.onCreate means fastjson never generates classes, just as on
        // a phone.
        ParserConfig.getGlobalInstance().setAsmEnable(false);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The version name and code match the installed package, so ARouter treats ROUTER_MAP
            // as current and skips its scan. commit() writes the cache before init reads it.
            SharedPreferences cache = getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE);
            cache.edit().putStringSet("ROUTER_MAP", routeClasses())
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode).commit();
            // Robolectric keeps static state from test to test: ARouter starts again on this app
            // and its main looper.
            Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            // Without this reset, ARouter would keep the previous test's application and looper.
            hasInit.set(null, false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (StandInServer.current != null) {
            // The proxy is set before super.onCreate, so the app's first requests already reach
            // the server.
            NetHelper.getInstance().setProxy(StandInServer.current.proxy());
        }
        super.onCreate();
    }

    private Set<String> routeClasses() throws Exception {
        Set<String> names = new HashSet<>();
        // The routes package can appear in several jars and directories. All of them are merged,
        // and repeated names collapse in the set.
        Enumeration<URL> places = getClass().getClassLoader().getResources(ROUTES);
        while (places.hasMoreElements()) {
            URL place = places.nextElement();
            if ("jar".equals(place.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) place.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        add(names, e.nextElement().getName());
                    }
                }
            } else {
                // list() returns null when the location cannot be read as a directory, which is
                // treated as empty.
                String[] files = new File(place.toURI()).list();
                for (String file : files == null ? new String[0] : files) {
                    add(names, ROUTES + "/" + file);
                }
            }
        }
        return names;
    }

    private static void add(Set<String> names, String path) {
        // Only .class files directly under routes count. For example, "…/routes/X.class" becomes
        // "….routes.X", while deeper paths and the directory entry itself are skipped.
        if (path.startsWith(ROUTES + "/") && path.endsWith(".class") && path.indexOf('/', ROUTES.length() + 1) < 0) {
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }
}
