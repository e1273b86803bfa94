/*
 * Callback contract that mirrors the Activity lifecycle stages and activity results, handing each
 * one the Activity it concerns, plus a getter for whatever activity the implementation chooses to
 * treat as current.
 */
package component.interfaces;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/**
 * Activity的生命周期接口,封装Activity的生命周期
 */
public interface IActivityLifeCycle extends Serializable {

    void onCreate(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    Activity getCurrentActivity();

}
