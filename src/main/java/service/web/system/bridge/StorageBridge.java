/*
 * Exposes key-value, file and image storage actions to web page script through one reflective
 * entry point. handle looks an action name up in action2Method, resolves the public static method
 * of the same name with the six-argument bridge signature, caches it in a SoftReference and
 * invokes it. Key-value actions use SPUtils under one preferences name and can answer either
 * through their return value (sync) or through view.onJsCallback. File and image actions confine
 * every path to a JSBridge folder under the app files directory via bridgeFilePath, do the disk
 * work in a background task, then report a status JSON object on the main thread.
 */
package service.web.system.bridge;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import component.imageload.api.ImageLoader;
import component.toolkit.utils.App;
import component.toolkit.utils.FileUtils;
import component.toolkit.utils.SPUtils;

import executor.flow.ContextInitializer;
import executor.flow.task.Task;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import service.web.panel.BasisView;

/**
 * 存储Bridge
 */
@SuppressWarnings({"rawtypes", "Convert2Lambda"})
public class StorageBridge {
    public final static String HANDLE_NAME = "Storage";
    // Resolved once in the static block below; stays null if the lookup fails, because the
    // exception is only printed.
    public final static Method HANDLE_METHOD;

    static {
        Method handleMethod = null;
        try {
            // The parameter list must match handle exactly, or getMethod throws and HANDLE_METHOD
            // ends up null.
            handleMethod = StorageBridge.class.getMethod("handle", new Class[]{String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        HANDLE_METHOD = handleMethod;
    }

    // Each key equals the name of the static method it runs, so adding an action needs both an
    // entry here and a method with the same six parameters. The null second argument means no
    // Method has been resolved yet; handle fills it on first use.
    private static final Map<String, HandlerMethod> action2Method = new HashMap<String, HandlerMethod>() {
        {
            put("getValueByKey", new HandlerMethod("getValueByKey", null));
            put("setValueByKey", new HandlerMethod("setValueByKey", null));
            put("deleteValueByKey", new HandlerMethod("deleteValueByKey", null));
            put("setFileByPath", new HandlerMethod("setFileByPath", null));
            put("getFileByPath", new HandlerMethod("getFileByPath", null));
            put("deleteFileByPath", new HandlerMethod("deleteFileByPath", null));
            put("getImageByPath", new HandlerMethod("getImageByPath", null));
            put("setImageByPath", new HandlerMethod("setImageByPath", null));
            put("deleteImageByPath", new HandlerMethod("deleteImageByPath", null));
        }
    };

    // Unknown actions return null without throwing. Lookup or invocation errors propagate to the
    // caller, with exceptions thrown inside an action wrapped by Method.invoke.
    public static String handle(final String action, boolean sync, final String callbackId, final String callbackFunction,
                                final JSONObject params, final BasisView view) throws Exception {
        HandlerMethod h = action2Method.get(action);
        if (h != null) {
            // The cached reference can be cleared by the garbage collector, in which case the
            // method is looked up again and re-cached.
            Method method = h.method == null ? null : h.method.get();
            if (method == null) {
                method = StorageBridge.class.getMethod(h.name, new Class[]{String.class, boolean.class, String.class, String.class, JSONObject.class, BasisView.class});
                h.method = new SoftReference<>(method);
            }
            // Actions declared void make invoke return null, so only getValueByKey and
            // setValueByKey can hand a non-null string back here.
            return (String) method.invoke(null, action, sync, callbackId, callbackFunction, params, view);
        } else {
            return null;
        }
    }

    // Preferences file name shared by getValueByKey, setValueByKey and deleteValueByKey, so all
    // pages using the bridge see the same keys.
    public static final String WEB_STORAGE_BRIDGE_PREFERENCES = "WEB_STORAGE_BRIDGE_PREFERENCES";

    // Builds base + path + name with no separator added, so path must carry its own slashes: path
    // "/docs/" and name "a.txt" give <filesDir>/JSBridge/docs/a.txt. The canonical form must lie
    // strictly inside the base, so "/../x" or a path resolving to the base itself returns null. A
    // null path becomes the text "null": ".../JSBridgenulla.txt" lacks the "JSBridge/" prefix and
    // is rejected. On success the uncanonicalized target string is returned.
    private static String bridgeFilePath(BasisView view, String path, String name) {
        String base = view.getWebView().getContext().getFilesDir().getAbsolutePath() + File.separator + "JSBridge";
        String target = base + path + name;
        try {
            String baseCanonical = new File(base).getCanonicalPath();
            String targetCanonical = new File(target).getCanonicalPath();
            if (targetCanonical.startsWith(baseCanonical + File.separator)) {
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Loads src through ImageLoader, re-encodes it as JPEG at quality 100 and stores the Base64
    // text of those bytes. A missing "overwrite" reads as false through getBooleanValue. The sync
    // flag is ignored; the reply always arrives through the callback.
    public static void setImageByPath(String action, boolean sync, String callbackId, final String callbackFunction, final JSONObject params, final BasisView view) {
        String name = params.getString("name");
        String path = params.getString("path");
        String src = params.getString("src");
        boolean overwrite = params.getBooleanValue("overwrite");

        ImageLoader.with(App.getInstance().app).load(src).asBitmap().into(new SimpleTarget<Bitmap>() {
            @TargetApi(Build.VERSION_CODES.FROYO)
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                resource.compress(Bitmap.CompressFormat.JPEG, 100, output);
                byte[] imgBytes = output.toByteArray();
                String filePath = bridgeFilePath(view, path, name);
                // A rejected path short-circuits to false, so nothing is written and the page gets
                // "fail".
                boolean res = filePath != null && FileUtils.writeFile(filePath, Base64.encodeToString(imgBytes, Base64.DEFAULT), !overwrite);
                if (callbackId != null) {
                    final JSONObject obj = new JSONObject();
                    obj.put("status", res ? "success" : "fail");
                    // The success reply is posted to the main thread through ContextInitializer.
                    ContextInitializer.create().task(new Runnable() {
                        @Override
                        public void run() {
                            view.onJsCallback(callbackId, callbackFunction, obj.toJSONString());
                        }
                    }).onMainThread().execute();
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callbackId != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("status", "fail");
                    view.onJsCallback(callbackId, callbackFunction, obj.toJSONString());
                }
            }
        });
    }

    // Returns the stored text unchanged, which for images written by setImageByPath is the Base64
    // JPEG string, not decoded bytes. The read runs on a background task. Its result becomes the
    // parameter of the main-thread task, where null (rejected path or nothing read) is reported as
    // "fail".
    public static void getImageByPath(String action, boolean sync, final String callbackId, final String callbackFunction, final JSONObject params, final BasisView view) {
        ContextInitializer.create().then(new Task() {
            @Override
            public Object run(Object param) {
                String name = params.getString("name");
                String path = params.getString("path");
                String filePath = bridgeFilePath(view, path, name);
                return filePath == null ? null : FileUtils.readFile(filePath, "UTF-8");
            }
        }).onBackground().then(new Task<StringBuilder, Object>() {
            @Override
            public Object run(StringBuilder param) {
                if (callbackId != null) {
                    JSONObject obj = new JSONObject();

                    if (param != null) {
                        obj.put("status", "success");
                        obj.put("value", param.toString());
                    } else {
                        obj.put("status", "fail");
                    }
                    view.onJsCallback(callbackId, callbackFunction, obj.toJSONString());
                }
                return null;
            }
        }).onMainThread().execute();
    }

    // Same two-step flow as deleteFileByPath: a background delete returning a boolean that is
    // never null, then a main-thread status reply.
    public static void deleteImageByPath(String action, boolean sync, final String callbackId, final String callbackFunction, final JSONObject params, final BasisView view) {
        ContextInitializer.create().then(new Task() {
            @Override
            public Object run(Object param) {
                String name = params.getString("name");
                String path = params.getString("path");
                String filePath = bridgeFilePath(view, path, name);
                return filePath != null && FileUtils.deleteFile(filePath);
            }
        }).onBackground().then(new Task<Boolean, Object>() {
            @Override
            public Object run(Boolean param) {
                if (callbackId != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("status", param ? "success" : "fail");
                    view.onJsCallback(callbackId, callbackFunction, obj.toJSONString());
                }
                return null;
            }
        }).onMainThread().execute();
    }

    // A key with no stored value, or a null name lookup, yields status "fail". In sync mode the
    // JSON is returned to handle; otherwise it goes through onJsCallback and null is returned.
    public static String getValueByKey(String action, boolean sync, String callbackId, final String callbackFunction, final JSONObject params, final BasisView view) {
        String name = params.getString("name");
        String value = SPUtils.getInstance(WEB_STORAGE_BRIDGE_PREFERENCES).getString(name, null);
        JSONObject obj = new JSONObject();
        if (value != null) {
            obj.put("status", "success");
            obj.put("value", value);
        } else {
            obj.put("status", "fail");
        }
        if (!sync) {
            view.onJsCallback(callbackId, callbackFunction, obj.toJSONString());
            return null;
        } else {
            return obj.toJSONString();
        }
    }

    // Always reports "success" once put returns, whatever value was given.
    public static String setValueByKey(String action, boolean sync, String callbackId, final String callbackFunction, final JSONObject params, final BasisView view) {
        String name = params.getString("name");
        String value = params.getString("value");
        SPUtils.getInstance(WEB_STORAGE_BRIDGE_PREFERENCES).put(name, value);
        JSONObject obj = new JSONObject();
        obj.put("status", "success");
        if (!sync) {
            if (callbackId != null) {
                view.onJsCallback(callbackId, callbackFunction, obj.toJSONString());
            }
            return null;
        } else {
            return obj.toJSONString();
        }

    }

    // Reports "success" whether or not the key existed. The method is void, so even a sync call
    // returns null through handle.
    public static void deleteValueByKey(String action, boolean sync, String callbackId, final String callbackFunction, final JSONObject params, final BasisView view) {
        String name = params.getString("name");
        SPUtils.getInstance(WEB_STORAGE_BRIDGE_PREFERENCES).remove(name);
        if (callbackId != null) {
            JSONObject obj = new JSONObject();
            obj.put("status", "success");
            view.onJsCallback(callbackId, callbackFunction, obj.toJSONString());
        }
    }

    // Reads the file as UTF-8 text in the background and sends it as "value" from the main-thread
    // step. A rejected path or a null read gives "fail".
    public static void getFileByPath(String action, boolean sync, final String callbackId, final String callbackFunction, final JSONObject params, final BasisView view) {
        ContextInitializer.create().then(new Task() {
            @Override
            public Object run(Object param) {
                String name = params.getString("name");
                String path = params.getString("path");
                String filePath = bridgeFilePath(view, path, name);
                return filePath == null ? null : FileUtils.readFile(filePath, "UTF-8");
            }
        }).onBackground().then(new Task<StringBuilder, Object>() {
            @Override
            public Object run(StringBuilder param) {
                if (callbackId != null) {
                    JSONObject obj = new JSONObject();

                    if (param != null) {
                        obj.put("status", "success");
                        obj.put("value", param.toString());
                    } else {
                        obj.put("status", "fail");
                    }
                    view.onJsCallback(callbackId, callbackFunction, obj.toJSONString());
                }
                return null;
            }
        }).onMainThread().execute();
    }

    // The "value" string is written as-is, so script can store any text; the write runs off the
    // main thread and the boolean result drives the status.
    public static void setFileByPath(String action, boolean sync, final String callbackId, final String callbackFunction, final JSONObject params, final BasisView view) {
        ContextInitializer.create().then(new Task() {
            @Override
            public Object run(Object param) {
                String name = params.getString("name");
                String value = params.getString("value");
                String path = params.getString("path");
                boolean overwrite = params.getBooleanValue("overwrite");
                String filePath = bridgeFilePath(view, path, name);
                return filePath != null && FileUtils.writeFile(filePath, value, !overwrite);
            }
        }).onBackground().then(new Task<Boolean, Object>() {
            @Override
            public Object run(Boolean param) {
                if (callbackId != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("status", param ? "success" : "fail");
                    view.onJsCallback(callbackId, callbackFunction, obj.toJSONString());
                }
                return null;
            }
        }).onMainThread().execute();
    }

    // The Boolean handed to the second task is never null, because the first returns a primitive
    // && result, so unboxing it is safe.
    public static void deleteFileByPath(String action, boolean sync, final String callbackId, final String callbackFunction, final JSONObject params, final BasisView view) {
        ContextInitializer.create().then(new Task() {
            @Override
            public Object run(Object param) {
                String name = params.getString("name");
                String path = params.getString("path");
                String filePath = bridgeFilePath(view, path, name);
                return filePath != null && FileUtils.deleteFile(filePath);
            }
        }).onBackground().then(new Task<Boolean, Object>() {
            @Override
            public Object run(Boolean param) {
                if (callbackId != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("status", param ? "success" : "fail");
                    view.onJsCallback(callbackId, callbackFunction, obj.toJSONString());
                }
                return null;
            }
        }).onMainThread().execute();
    }
}
