/*
 * Keeps a static reference to the running application object, set in onCreate, so other code can
 * reach it through getInstance.
 */
package com.example.backend.backend;

import androidx.multidex.MultiDexApplication;

public class BackendApplication extends MultiDexApplication {
    private static BackendApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static synchronized BackendApplication getInstance() {
        return sInstance;
    }
}
