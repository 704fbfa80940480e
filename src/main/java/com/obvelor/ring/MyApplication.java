/*
 * Application subclass that keeps itself in a static field and, at process start, sets up shared
 * helpers: the Bluetooth context, RxTool, the server host, then the database helper.
 */
package com.obvelor.ring;

import android.app.Application;

import com.peldelia.mtcommon.config.InterfaceConfig;
import com.vondear.rxtools.RxTool;
import com.obvelor.ring.base.db.DBHelper;
import com.obvelor.ring.util.BluetoothContext;

public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        BluetoothContext.set(this);
        // HttpRequestFactory reads RxTool.getContext() in its static initializer, so this must run
        // before that class is first loaded.
        RxTool.init(this);
        InterfaceConfig.setHOST(BuildConfig.MAIN_URL);
        DBHelper.setInstance(getApplicationContext());
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Application getInstance(){
        return instance;
    }

}
