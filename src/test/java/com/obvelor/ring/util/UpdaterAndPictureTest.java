/*
 * Runs AutoUpdater and Base64Util inside a resumed Robolectric Activity, with a local
 * MockWebServer serving the APK bytes. The download test clicks the update dialog's positive
 * button. It then drives the main looper until an install activity starts, and checks the
 * progress, the request path and the saved file. The permission test shows that, when package
 * installs are not allowed, the install step opens the unknown-sources settings screen for a
 * result, and that the storage check asks for read access. The picture test round-trips a PNG
 * through base64 and then saves it to the gallery.
 */
package com.obvelor.ring.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvelor.ring.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

/** The APK updater against a server on this machine, and base64 pictures. */
@RunWith(RobolectricTestRunner.class)
public class UpdaterAndPictureTest {
    private final MockWebServer server = new MockWebServer();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The finished download reaches the main thread asynchronously, so this alternates draining
     * queued main-looper work with 20 ms sleeps until some activity start is recorded. After 10
     * seconds it fails with an AssertionError; peekNextStartedActivity leaves the intent queued.
     */
    private Intent waitForStartedActivity() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).peekNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started");
    }

    @Test
    public void updateDialogDownloadsTheApkAndStartsItsInstall() throws Exception {
        // 3000 bytes all set to 7, compared byte for byte with the saved file at the end.
        byte[] apk = new byte[3000];
        Arrays.fill(apk, (byte) 7);
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        // With installs allowed the updater goes straight to installing; the next test covers the
        // refused case.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Marks external storage as mounted so the Downloads directory read at the end is
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        AutoUpdater updater = new AutoUpdater(activity);
        updater.apkUrl = server.url("/app/app-release.apk").toString();
        // Shows the confirmation dialog; clicking its positive button starts the download.
        updater.ShowUpdateDialog();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's main-thread work run so the progress dialog becomes the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog progress = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.version_update), shadowOf(progress).getTitle().toString());
        // Progress is read only after the install start, when all 3000 bytes have arrived, so both
        // the label and the bar must show 100.
        Intent install = waitForStartedActivity();
        assertEquals("/app/app-release.apk", server.takeRequest().getPath());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.txtStatus)).getText().toString());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress)).getProgress());

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The APK is handed over as a content URI from the app's file provider, with a read grant,
        // rather than as a file path.
        assertEquals("com.obvelor.ring.fileprovider", uri.getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI's last segment names the saved file inside the app's external Downloads
        // directory.
        File saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), uri.getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void installWaitsForUnknownSourcesAndStorageIsAskedFirst() {
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        AutoUpdater updater = new AutoUpdater(activity);
        updater.checkInstallPermissionAndInstall();
        // getNextStartedActivityForResult consumes the recorded start; request code 691 is pinned
        // here.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(691, settings.requestCode);

        // A separate call asks for READ_EXTERNAL_STORAGE under request code 690.
        updater.checkSdCardPermission();
        assertEquals(690, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void base64DecodesWithOrWithoutPrefixAndSavesToTheAlbum() throws Exception {
        // Width 3 and height 2 differ, so a decode that swapped them would fail the size checks.
        Bitmap source = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the text on one line so it can also be prefixed with a data URI header.
        String base64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        for (String text : new String[]{base64, "data:image/png;base64," + base64}) {
            Bitmap picture = Base64Util.base64ToPicture(text);
            assertNotNull(picture);
            assertEquals(3, picture.getWidth());
            assertEquals(2, picture.getHeight());
        }

        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // A null picture must send no broadcast, so the broadcast list is checked empty before the
        // real save.
        Base64Util.savePictureToAlbum(activity, null);
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
        // A real save inserts a row under the external images URI and then broadcasts a media
        // scanner request.
        Base64Util.savePictureToAlbum(activity, source);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
