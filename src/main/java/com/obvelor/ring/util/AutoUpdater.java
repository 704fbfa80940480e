/*
 * Checks a remote metadata file for a newer build, downloads the APK and hands it to the system
 * installer. CheckUpdate fetches and compares versions on its own thread, then posts SHOWDOWN to
 * mHandler, which shows the prompt on the handler's thread. Accepting the prompt opens a progress
 * dialog and starts DownApkWork. That worker shares progress and intercept with the UI and reports
 * through DOWN_UPDATE and DOWN_OVER. DOWN_OVER leads to checkInstallPermissionAndInstall and then
 * installAPK, which uses the static apkFile set by the worker.
 */
package com.obvelor.ring.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.obvelor.ring.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoUpdater {
    private static final int SHOWDOWN = 3;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    /**
     * These are static, so the last download's file is shared by every AutoUpdater instance;
     * apkFile stays null until a download has started.
     */
    private static String saveFileName;
    private static File apkFile;
    protected String apkUrl = "https://updates.example/app/apk/app-release.apk";
    /**
     * This is built once from apkUrl's initial value during construction, so later changes to
     * apkUrl in CheckUpdate do not alter it.
     */
    protected String checkUrl = apkUrl + "output-metadata.json";
    private final String strPath = Environment.getExternalStorageDirectory().toString();
    private ProgressBar mProgress;
    private TextView txtStatus;
    private Context mContext;
    private int progress;
    private boolean isNew = false;
    /**
     * The negative button of the progress dialog sets this; the loop checks it before each read
     * and then stops without sending DOWN_OVER.
     */
    private boolean intercept = false;
    // 下载线程
    private final Runnable DownApkWork = new Runnable() {

        @Override
        public void run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(apkUrl);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                /*
                                 * 连接并等待服务器响应
                                 */
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    // A millisecond timestamp prefix gives each download a new file name inside
                    // the app-specific Downloads directory.
                    saveFileName = System.currentTimeMillis() + "_ARKUpdate.apk";
                    apkFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), saveFileName);

                    FileOutputStream fos = new FileOutputStream(apkFile);

                    int count = 0;

                    byte[] buffer = new byte[1024];
                    while (!intercept) {
                        int numread = is.read(buffer);
                        count += Math.max(numread, 0);
                        // 更新进度条显示进度
                        progress = (int) (((float) count / length) * 100);
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        // At end of stream the last DOWN_UPDATE has already gone out, and
                        // DOWN_OVER then starts the install flow on the handler thread.
                        if (numread <= 0) {
                            mHandler.sendEmptyMessage(DOWN_OVER);
                            // 下载完毕，提示安装
                            break;
                        }

                        fos.write(buffer, 0, numread);
                    }
                            /*
                             * 释放资源
                             */
                    fos.close();
                    is.close();
                }

            } catch (Exception e) {
                // Any network or file error ends the download here without DOWN_OVER, so no
                // installation starts.
                e.printStackTrace();
            }

        }
    };
    /**
     * The no-argument constructor binds this handler to the Looper of the thread that builds
     * AutoUpdater. Build it on the main thread so these dialog and view updates run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE: // 进度
                    txtStatus.setText(progress + "%");
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    checkInstallPermissionAndInstall();
                    break;
                case SHOWDOWN:
                    ShowUpdateDialog();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dialogs, package queries and activity starts all use this context.
     * checkInstallPermissionAndInstall and checkSdCardPermission cast it to Activity, so those
     * paths need an Activity.
     */
    public AutoUpdater(Context context) {
        mContext = context;

    }

    /**
     * 显示确认更新的Dialog
     */
    public void ShowUpdateDialog() {
        // The prompt cannot be cancelled; only the positive button moves on to ShowDownloadDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle("软件版本更新");
        builder.setMessage("有最新的软件包，请下载并安装!");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        ShowDownloadDialog();
                    }
                }
        );

        builder.setNegativeButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * 显示下载进度的Dialog
     */
    public void ShowDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(mContext.getString(R.string.version_update));

        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress, null);
        mProgress = v.findViewById(R.id.progress);
        txtStatus = v.findViewById(R.id.txtStatus);
        builder.setView(v);

        // Cancelling only raises the flag. The worker sees it on its next pass, closes both
        // streams and leaves the partial file on disk.
        builder.setNegativeButton(mContext.getString(R.string.cancel), (dialog, which) -> intercept = true);

        builder.show();

        DownloadApk();
    }

    /**
     * The check runs on a new thread because doGet does blocking network I/O, which Android
     * forbids on the main thread.
     */
    public void CheckUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 获取当前版本
                String versionName1 = "1";
                try {
                    PackageManager packageManager = mContext.getPackageManager();
                    // getPackageName():你包名，0代表是获取版本信息
                    PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
                    versionName1 = packInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // doGet returns null on any failure or non-200 reply, and then both parsed values
                // keep their defaults.
                String output = doGet(checkUrl);
                String apkName = "";
                String versionName2 = "1";

                if (output != null && output.length() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Pattern pattern;
                    Matcher matcher;
                    String patternStr;

                    // This captures the text between the quotes after "outputFile": and allows
                    // whitespace after the colon; the lazy [^"]*? stops at the first closing
                    // quote.
                    patternStr = "\"outputFile\":\\s*\"(?<m>[^\"]*?)\"";
                    pattern = Pattern.compile(patternStr);
                    matcher = pattern.matcher(output);
                    apkName = matcher.find() ? matcher.group("") : "";

                    patternStr = "\"versionName\":\\s*\"(?<m>[^\"]*?)\"";
                    pattern = Pattern.compile(patternStr);
                    matcher = pattern.matcher(output);


                    if (matcher.find()) {
                        versionName2 = matcher.group("").replace("", "");
                        versionName2 = matcher.group("").replace("", "");
                    }

                }

                // Both version names are parsed as whole numbers, so they must look like 7 or 12.
                // For example, installed 7 and remote 8 give 7 < 8 and post SHOWDOWN, while equal
                // values do nothing.
                if (Long.parseLong(versionName1) < Long.parseLong(versionName2)) {
                    // 比较版本
                    apkUrl = apkUrl + apkName;

                    mHandler.sendEmptyMessage(SHOWDOWN);

                }

            }
        }).start();
    }

    public void DownloadApk() {
        new Thread(DownApkWork).start();
    }

    /**
     * 安装APK 内容
     *
     */

    public void installAPK() {
        try {
            // A missing file returns early. If no download has run, apkFile is null and the
            // resulting exception is caught below.
            if (!apkFile.exists()) {
                return;
            }

            // 通过Intent安装APK文件
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(mContext, mContext.getApplicationInfo().packageName + ".fileprovider", apkFile) : Uri.fromFile(apkFile);
            Log.e("installAPK", uri.toString());

            // ACTION_VIEW with the package-archive MIME type opens the installer. On API 24+ the
            // URI comes from FileProvider, whose authority packageName + ".fileprovider" must
            // match a provider declared in the manifest.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // This lets the installer read the content URI; NEW_TASK lets startActivity work when
            // mContext is not an Activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(
                    uri,
                    "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 26+ the app must be allowed to install unknown apps. If it is not, the settings page
     * for this package opens and the Activity receives the result under request code 691.
     */
    public void checkInstallPermissionAndInstall() {

        Log.e("checkInstall1", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            boolean canInstall = mContext.getPackageManager().canRequestPackageInstalls();
            Log.e("checkInstall2", ":" + canInstall);
            if (canInstall) {
                installAPK();
            } else {
                Log.e("checkInstall3", ":");
                //请求安装未知应用来源的权限
                Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                ((Activity) mContext).startActivityForResult(intent, 691);
            }
        } else {
            installAPK();
        }

    }

    public void checkSdCardPermission() {
        // If READ_EXTERNAL_STORAGE is granted, the app installs directly; otherwise it requests
        // the permission with code 690, and the answer arrives in the Activity's permission
        // callback.
        if (mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //已经拥有该权限,可以进行相关操作。
            Log.e("checkSdCardPermission", "");
            installAPK();
        } else {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    690);
        }
    }

    /**
     * Returns the body of a successful GET as text, or null when the URL is malformed, the request
     * fails or the status is not 200.
     */
    public static String doGet(String httpUrl) {
        HttpURLConnection connection = null;
        InputStream is = null;
        BufferedReader br = null;
        String result = null;
        try {
            URL url = new URL(httpUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.connect();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();

                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer sbf = new StringBuffer();
                String temp;
                // Each line gets CR LF appended, so the result always ends with a line break.
                while ((temp = br.readLine()) != null) {
                    sbf.append(temp);
                    sbf.append("\r\n");
                }
                result = sbf.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != connection) {
                connection.disconnect();
            }
        }
        return result;
    }
}
