/*
 * Shows a non-cancelable dialog after a denial: the intent's message, or a default string, then
 * one explanation line per permission group, with a button that opens this app's settings page and
 * one that closes.
 */
package com.obvelor.ring.base.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.obvelor.ring.R;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 权限被拒绝后的提示界面：说明每个权限，可前往应用设置
 */
public class PermissionDeniedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are optional; a missing permission list leaves only the message.
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        String message = getIntent().getStringExtra("denied_message_extra");

        StringBuilder text = new StringBuilder(message != null ? message : getString(R.string.permission_reject));
        // Permissions of one group share one explanation, shown once.
        Set<String> explains = new LinkedHashSet<>();
        if (permissions != null) {
            for (String permission : permissions) {
                // An unknown permission contributes its own name; the LinkedHashSet keeps
                // first-seen order, e.g. CAMERA followed by both location permissions gives two
                // lines.
                explains.add(PermissionHelper.getPermissionExplain(permission));
            }
        }
        for (String explain : explains) {
            text.append("\n").append(explain);
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(text.toString())
                .setCancelable(false)
                .setPositiveButton(R.string.goto_settings, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    // Both buttons finish this activity, since setCancelable(false) leaves no
                    // other way out of the dialog.
                    finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> finish())
                .show();
    }
}
