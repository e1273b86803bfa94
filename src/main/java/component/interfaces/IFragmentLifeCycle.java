/*
 * Receives fragment attach and detach notifications, each identified by its context and a tag
 * string.
 */
package component.interfaces;

import android.content.Context;

import java.io.Serializable;

/**
 * Fragment的生命周期接口,封装Fragment的生命周期
 */
public interface IFragmentLifeCycle extends Serializable {
    void onAttach(Context context, String tag);
    void onDetach(Context context, String tag);
}
