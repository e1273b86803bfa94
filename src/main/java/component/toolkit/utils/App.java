/*
 * Lazily created singleton whose public app field shares one Application reference.
 */
package component.toolkit.utils;

import android.app.Application;

public class App {
    public Application app;

    public static App getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static App instance = new App();
    }

    private App() {
    }
}
