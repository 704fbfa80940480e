/*
 * Stand-in for RxTools (com.vondear.rxtools), which no registry serves: a small working
 * replacement with only the members this app calls. RxTool keeps the application context.
 */
package com.vondear.rxtools;

import android.content.Context;

public class RxTool {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
