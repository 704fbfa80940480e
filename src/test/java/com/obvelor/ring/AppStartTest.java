/*
 * Boots the application Robolectric builds from the manifest and checks that start-up set the tool
 * context, the server URL and an open database. It then launches whatever activity the manifest
 * marks as launcher and checks the ring panel's labels, dumping the window's visible text to
 * standard output along the way.
 */
package com.obvelor.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvelor.ring.base.db.DBHelper;
import com.peldelia.mtcommon.config.InterfaceConfig;
import com.vondear.rxtools.RxTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its manifest. README's start command runs this test and prints the panel. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsFromManifestAndShowsRingPanel() throws Exception {
        // The cast fails unless the manifest names MyApplication as the application class.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, RxTool.getContext());
        assertEquals(BuildConfig.MAIN_URL, InterfaceConfig.getMainUrl());
        assertTrue(((SQLiteDatabase) DBHelper.getDaoSession().getDatabase().getRawDatabase()).isOpen());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the resolved intent rather than named, so a manifest
        // pointing at another activity fails the instanceof check below.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the activity visible, so the layout is
        // inflated and attached before any view is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(activity instanceof MainActivity);

        StringBuilder screen = new StringBuilder(activity.getTitle() + "\n");
        print(activity.getWindow().getDecorView(), screen);
        System.out.print(screen);
        assertEquals(app.getString(R.string.scan), ((TextView) activity.findViewById(R.id.bt_scan)).getText().toString());
        assertEquals(app.getString(R.string.bind), ((TextView) activity.findViewById(R.id.bt_connect_and_bind)).getText().toString());
        assertEquals(app.getString(R.string.read), ((TextView) activity.findViewById(R.id.bt_read)).getText().toString());
        assertTrue(screen.toString().contains(app.getString(R.string.synchronize_time)));
    }

    /**
     * Depth-first walk that appends the text of each visible TextView in brackets, one per line;
     * Buttons are included because they extend TextView. A hidden view returns before its children
     * are visited, so a hidden container hides its whole subtree.
     */
    private static void print(View view, StringBuilder screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            screen.append("[").append(((TextView) view).getText()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
