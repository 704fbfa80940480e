/*
 * Covers two flows. PageJumpManage turns a URL into a started activity: http links open
 * H5BaseActivity's WebView, the app's own scheme resolves through the manifest to MainActivity,
 * and other input starts nothing. PermissionHelper.requestPermissions calls back at once when
 * every permission is granted. Otherwise it starts PermissionHelperActivity with the permissions
 * and request code as extras, and that screen's result decides which callback runs or which
 * explanation or settings screen opens. Each test builds the started intents with Robolectric and
 * feeds the results in by hand.
 */
package com.obvelor.ring.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvelor.ring.MainActivity;
import com.obvelor.ring.R;
import com.obvelor.ring.base.business.PageJumpManage;
import com.obvelor.ring.base.permission.AbsPermissionResultCallBack;
import com.obvelor.ring.base.permission.BasePermissionResultCallBack;
import com.obvelor.ring.base.permission.PermissionDeniedActivity;
import com.obvelor.ring.base.permission.PermissionHelper;
import com.obvelor.ring.base.permission.PermissionHelperActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/** Opening a page, and the runtime permission flow. */
@RunWith(RobolectricTestRunner.class)
public class PageAndPermissionTest {
    /**
     * The one application instance that every request and every checked start queue in a test goes
     * through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The callback keeps the application context of its class's first load, once a process in the
     * app; Robolectric makes a new application for each test in one process.
     */
    @Before
    public void setUp() throws Exception {
        // The field is static, so set takes null as its target.
        Field context = AbsPermissionResultCallBack.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    @Test
    public void httpUrlOpensTheWebScreenAndRingUrlOpensTheApp() {
        // A plain Activity is enough as the source, because only its queue of started intents is
        // read.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageJumpManage.getInstance().jumpPage(from, "https://pages.test/ring?id=1");
        Intent page = shadowOf(from).getNextStartedActivity();
        // An http URL opens the in-app web screen, with the URL carried on the intent to the
        // WebView.
        assertEquals(H5BaseActivity.class.getName(), page.getComponent().getClassName());
        H5BaseActivity h5 = Robolectric.buildActivity(H5BaseActivity.class, page).setup().get();
        WebView webView = h5.findViewById(R.id.mu_webview);
        assertEquals("https://pages.test/ring?id=1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        PageJumpManage.getInstance().jumpPage(from, "ring://home/panel");
        Intent ring = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ring.getAction());
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(ring, 0).activityInfo.name);

        PageJumpManage.getInstance().jumpPage(from, "ring:/panel");
        PageJumpManage.getInstance().jumpPage(from, null);
        // getNextStartedActivity removes what it returns, so one null after both calls means
        // neither the single-slash URL nor null started anything.
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the helper screen the request asked for and answers it. */
    private PermissionHelperActivity helperFor(Intent request) {
        assertEquals(PermissionHelperActivity.class.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionHelperActivity.class, request).setup().get();
    }

    @Test
    public void panelScanAsksItsPermissionsFirst() {
        // No permissions are granted in this test, so the scan click starts the helper instead of
        // scanning.
        MainActivity panel = Robolectric.buildActivity(MainActivity.class).setup().get();
        panel.findViewById(R.id.bt_scan).performClick();
        Intent request = shadowOf(panel).getNextStartedActivity();
        String[] permissions = request.getStringArrayExtra("permissions");
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, permissions);
        PermissionHelperActivity helper = helperFor(request);
        // The request code is taken from the intent's extras, so the answer matches the request
        // the helper holds.
        helper.onRequestPermissionsResult(request.getIntExtra("requestCode", -1), permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(helper.isFinishing());
        // After a full grant the helper finishes and the pending scan runs, which prints
        // "scanning".
        assertTrue(((TextView) panel.findViewById(R.id.content)).getText().toString().contains("scanning"));
    }

    /**
     * Records grants only; denials keep the base behaviour, which opens the explanation screen.
     */
    static class Recorder extends AbsPermissionResultCallBack {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onPermissionGranted() {
            calls.add("granted");
        }
    }

    /** Records denials instead of opening the explanation screen. */
    static class DenialRecorder extends Recorder {
        @Override
        public void onPermissionDenied(String... permissions) {
            calls.add("denied " + String.join(",", permissions));
        }
    }

    @Test
    public void grantedAtOnceAndDeniedOpensTheExplanation() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Recorder granted = new Recorder();
        // CAMERA is already granted, so the callback runs synchronously and no screen is started.
        PermissionHelper.requestPermissions(app, 7, new String[]{Manifest.permission.CAMERA}, granted);
        assertEquals("[granted]", granted.calls.toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        String[] asked = {Manifest.permission.READ_CONTACTS};
        PermissionHelper.requestPermissions(app, 8, asked, new Recorder());
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(8, request.getIntExtra("requestCode", -1));
        // A refusal with no rationale flag set before or after the request leads to the
        // explanation screen.
        helperFor(request).onRequestPermissionsResult(8, asked, new int[]{PackageManager.PERMISSION_DENIED});

        Intent denied = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionDeniedActivity.class.getName(), denied.getComponent().getClassName());
        assertArrayEquals(asked, denied.getStringArrayExtra("permissions"));
        PermissionDeniedActivity explain = Robolectric.buildActivity(PermissionDeniedActivity.class, denied).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ShadowAlertDialog shadowDialog = shadowOf(dialog);
        assertEquals(app.getString(R.string.tip), shadowDialog.getTitle().toString());
        assertEquals(app.getString(R.string.permission_reject) + "\n" + app.getString(R.string.contact),
                shadowDialog.getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click queued before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(explain).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opens on this app's own details page through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(explain.isFinishing());
    }

    @Test
    public void refusedAfterARationaleIsNeverAskAgainAndSaved() {
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE};
        PackageManager packageManager = app.getPackageManager();
        // The rationale flag is true before the request and false after the denial, and the helper
        // reads that as never ask again. No callback runs, as the empty call list shows, and a
        // flag keyed by the storage label string is saved as true in the NEVER_ASK_PERMISSIONS
        // preferences.
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(asked[0], true);
        Recorder recorder = new DenialRecorder();
        PermissionHelper.requestPermissions(app, 9, asked, recorder);
        PermissionHelperActivity helper = helperFor(shadowOf(app).getNextStartedActivity());
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(asked[0], false);
        helper.onRequestPermissionsResult(9, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(recorder.calls.isEmpty());
        assertTrue(app.getSharedPreferences(BasePermissionResultCallBack.NEVER_ASK_PERMISSIONS, 0)
                .getBoolean(app.getString(R.string.storage_space), false));
    }

    @Test
    public void specialPermissionsAreDecidedOnTheirSettingsScreens() {
        String[] asked = {Manifest.permission.WRITE_SETTINGS, Manifest.permission.SYSTEM_ALERT_WINDOW};
        Recorder recorder = new DenialRecorder();
        PermissionHelper.requestPermissions(app, 10, asked, recorder);
        PermissionHelperActivity helper = helperFor(shadowOf(app).getNextStartedActivity());
        // The runtime result does not settle these two permissions. The helper opens a settings
        // screen for each with startActivityForResult, the overlay screen first and the
        // write-settings screen next.
        helper.onRequestPermissionsResult(10, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        Intent overlay = shadowOf(helper).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(helper).receiveResult(overlay, Activity.RESULT_CANCELED, null);

        Intent write = shadowOf(helper).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", write.getAction());
        // Robolectric's Settings.System.canWrite allows.
        shadowOf(helper).receiveResult(write, Activity.RESULT_OK, null);
        // The overlay screen came back canceled with overlays off, while the write screen returned
        // OK with writing allowed, so only SYSTEM_ALERT_WINDOW is reported denied.
        assertEquals("[denied " + Manifest.permission.SYSTEM_ALERT_WINDOW + "]", recorder.calls.toString());
    }

    @Test
    public void resultAfterTheHelperWasRecreatedIsStillDecided() {
        String[] asked = {Manifest.permission.READ_CONTACTS, Manifest.permission.SYSTEM_ALERT_WINDOW};
        Recorder recorder = new DenialRecorder();
        PermissionHelper.requestPermissions(app, 11, asked, recorder);
        ActivityController<PermissionHelperActivity> controller = Robolectric.buildActivity(
                PermissionHelperActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // recreate destroys the helper and builds a new one, and the pending request must still be
        // answered afterwards.
        PermissionHelperActivity helper = controller.recreate().get();
        helper.onRequestPermissionsResult(11, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent overlay = shadowOf(helper).getNextStartedActivityForResult().intent;
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(helper).receiveResult(overlay, Activity.RESULT_OK, null);
        // READ_CONTACTS is denied by the runtime answer while the overlay is allowed on its
        // screen, so only contacts is reported.
        assertEquals("[denied " + Manifest.permission.READ_CONTACTS + "]", recorder.calls.toString());
    }

    @Test
    public void aSecondRequestDeliveredToTheHelperIsAnsweredOnItsOwn() {
        String[] contacts = {Manifest.permission.READ_CONTACTS};
        PermissionHelper.requestPermissions(app, 12, contacts, new Recorder());
        ActivityController<PermissionHelperActivity> controller = Robolectric.buildActivity(
                PermissionHelperActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        controller.get().onRequestPermissionsResult(12, contacts, new int[]{PackageManager.PERMISSION_DENIED});
        // Consumes the explanation screen started by the first denial, so the next read returns
        // the second request.
        shadowOf(app).getNextStartedActivity();

        String[] camera = {Manifest.permission.CAMERA};
        Recorder second = new Recorder();
        PermissionHelper.requestPermissions(app, 13, camera, second);
        // The second request reaches the already running helper through a new intent, and it must
        // be answered with its own code and callback.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        controller.get().onRequestPermissionsResult(13, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[granted]", second.calls.toString());
    }
}
