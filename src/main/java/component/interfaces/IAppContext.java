/*
 * Supplies a shared Context to code that has no Activity available.
 */
package component.interfaces;

import android.content.Context;

import java.io.Serializable;

/**
 * 提供公共的context来源接口
 */
public interface IAppContext extends Serializable {
    Context AppContext();
}
