/*
 * Collects helper operations the SDK exposes to its caller: downloading and installing an update
 * APK, reporting memory, USS, battery, carrier, network, OS version and root status, and opening
 * the app's permission settings. Everything reaches the platform through
 * FastMixSDK.getInstance().getContext(). That context must be available before getInstance is
 * first called, because the download directory is fixed at that moment. Most getters return plain
 * strings or JSON text. Battery data instead arrives later through FastSDKImpl.onResult with code
 * BATTERY_INFO_SUC. The settings path tries the generic app-details screen first, tries a
 * manufacturer-specific screen only if that throws, and uses the general settings screen as the
 * last fallback.
 */
package com.fast.mixsdk.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.dialog.ProgressDialog;
import com.fast.mixsdk.impl.FastSDKImpl;
import com.fast.mixsdk.request.DownloadCallback;
import com.fast.mixsdk.request.RequestUtilsKt;
import com.scottyab.rootbeer.RootBeer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FastTools {
    /**
     * Result code sent together with the battery JSON to FastSDKImpl.onResult, so the receiver of
     * results can tell battery data apart from other results.
     */
    public static int BATTERY_INFO_SUC = 800;

    /**
     * Volatile, so a thread that sees a non-null instance in the unlocked check of getInstance
     * also sees the download_dir written before publication.
     */
    private static volatile FastTools fastTools;
    private FastTools(){

    }
    /**
     * Base directory for update APKs. It is used both as the download target and as the boundary
     * checked in isInsideDownloadDir.
     */
    private String download_dir;
    /**
     * Last measured private dirty memory, in kilobytes as getTotalPrivateDirty reports it. It is
     * returned unchanged while the cache window is open.
     */
    private int uss = 0;
    /**
     * In milliseconds, compared against the time elapsed since lastTime.
     */
    private final int frequency = 1500;//uss缓存时间
    private long lastTime = 0;

    public static FastTools getInstance(){
        if(fastTools == null){
            synchronized (FastTools.class){
                if(fastTools == null){
                    // Published only once download_dir is set.
                    FastTools tools = new FastTools();
                    // On API 24+ the APK goes to internal storage, which installApk shares through
                    // FileProvider. Older versions hand the installer a raw file URI, so the file
                    // is placed in the app's external files directory instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tools.download_dir = FastMixSDK.getInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + "fast-force-update";
                    } else {
                        tools.download_dir = FastMixSDK.getInstance().getContext().getExternalFilesDir(null) + File.separator + "fast-force-update";
                    }
                    fastTools = tools;
                }
            }
        }
        return fastTools;
    }

    /**
     * 下载apk，并安装
     */
    public void downloadAndInstallApk(final String ver, final String url){
        // The work is posted to the UI thread because it creates and shows a ProgressDialog, which
        // the download callbacks then update.
        FastMixSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String fileName = ver + ".apk";
                // The file name is built from ver, so a ver that resolves outside download_dir is
                // rejected before any download starts. Example: "../x" gives "../x.apk", which
                // canonicalizes to the parent directory and fails the prefix check.
                if (!isInsideDownloadDir(fileName)) {
                    Logger.i("安装包路径无效==" + fileName);
                    return;
                }

                final ProgressDialog dialog = new ProgressDialog(FastMixSDK.getInstance().getContext());
                dialog.show();
                dialog.setTips("正在下载最新的软件包...");
                RequestUtilsKt.downloadFile(url, download_dir, fileName, new DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        dialog.hide();
                        //  安装apk
                        installApk(FastMixSDK.getInstance().getContext(), download_dir + File.separator + fileName);
                    }

                    @Override
                    public void onProgress(int progress, int total) {
                        // The product is computed in long. With progress 30,000,000, multiplying
                        // by 100 would exceed the int range. Example: 30,000,000 of 60,000,000
                        // gives 50.
                        dialog.setProgress((int) (progress * 100L / total));
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // On error the dialog is only hidden; there is no retry and no message to
                        // the user.
                        dialog.hide();
                    }
                });
            }
        });
    }

    private boolean isInsideDownloadDir(String fileName) {
        try {
            File base = new File(download_dir).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            // Adding the separator before the prefix test means the base directory itself, or a
            // sibling such as "fast-force-update2", does not count as inside.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void installApk(Context context, String apkFilePath){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(apkFilePath);
        Logger.i("安装路径==" + apkFilePath);
        // 调用系统的安装方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24+ the file is exposed as a content URI under the authority package name +
            // ".fileProvider". FLAG_GRANT_READ_URI_PERMISSION lets the installer open it.
            Uri uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }


    /**
     * 获取可用内存
     */
    public String getMemory() {
        JSONObject memory = new JSONObject();
        try {
            // Both values describe this process's Java heap in bytes, not device RAM.
            long free = Runtime.getRuntime().freeMemory();
            long max = Runtime.getRuntime().maxMemory();
            memory.put("freeMemory", free);
            memory.put("maxMemory", max);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return memory.toString();
    }

    private ActivityManager manager = null;
    /**
     * 获取USS
     * USS（Unique Set Size）：进程独占内存，是进程内独自占用的物理内存（不包括共享库占用的内存）。
     */
    public String getUSS(){
            try {
                // On API 29+, a call within 1500 ms of the previous one returns the cached uss.
                // Below API 29 every call measures again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (System.currentTimeMillis() - lastTime) <= frequency) {
                    return String.valueOf(uss);
                }
                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                if (manager == null) {
                    manager = (ActivityManager) FastMixSDK.getInstance().getContext().getApplication().getSystemService(Context.ACTIVITY_SERVICE);
                }
                manager.getMemoryInfo(outInfo);
                // Only the first entry is read, since the array holds just this process's pid.
                uss = manager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()})[0].getTotalPrivateDirty();
            } catch (Exception e){
                e.printStackTrace();
            }
            // lastTime is updated even after an exception. A failed measurement therefore returns
            // the previous uss, and on API 29+ that stale value also holds for the next window.
            lastTime = System.currentTimeMillis();
            return String.valueOf(uss);
    }


    /**
     * 获取电池信息
     */
    public void getBatteryInfo() {
        // One-shot receiver: it reports a single battery snapshot and then unregisters itself.
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                            status == BatteryManager.BATTERY_STATUS_FULL;
                    // level is relative to scale, so the percentage is level*100/scale; for
                    // example, level 45 with scale 100 is 45%. Missing extras default to 0 and
                    // 100.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

                    Logger.d("BatteryReceiver onReceive: " + level + " " + scale + " " + isCharging);

                    JSONObject data = new JSONObject();
                    try {
                        data.put("level", level);
                        data.put("scale", scale);
                        data.put("isCharging", isCharging ? 1 : 0);
                        FastSDKImpl.getInstance().onResult(BATTERY_INFO_SUC, data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Unregisters after the first delivery whatever its action, so each getBatteryInfo
                // call yields at most one result.
                context.unregisterReceiver(this);
            }
        };

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state right away and onReceive normally runs shortly after.
        FastMixSDK.getInstance().getContext().registerReceiver(br,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * 判断运营商
     */
    public String getCarrierType(){
        return DevicesUtils.getCarrierType(FastMixSDK.getInstance().getContext());
    }
    /**
     * 网络类型
     */
    public String getNetworkType(){
        return DevicesUtils.getNetworkType(FastMixSDK.getInstance().getContext());
    }

    /**
     * 获取系统版本
     */
    public String getOSVersion(){
        return Build.VERSION.RELEASE;
    }

    /**
     * Android权限弹窗
     */
    public void launchSettings() {
        goIntentSetting();
    }

    public void goIntentSetting() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The "package:" URI points the details screen at this app's own entry.
            intent.setData(Uri.parse("package:" + FastMixSDK.getInstance().getContext().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if (FastMixSDK.getInstance().getContext() != null) {
                FastMixSDK.getInstance().getContext().startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure to open the details screen leads to a manufacturer-specific screen.
            // Build.MANUFACTURER must match one of these spellings exactly, case included;
            // anything else opens general settings.
            e.printStackTrace();
            String manufacturer = Build.MANUFACTURER;
            //部分厂商手机异常处理
            switch (manufacturer) {

                case "HUAWEI":
                    goHuaWeiMainager();
                    break;
                case "vivo":
                    goVivoMainager();
                    break;
                case "Meizu":
                    goMeizuMainager();
                    break;
                case "Xiaomi":
                    goXiaoMiMainager();
                    break;
                case "OPPO":
                    goOppoMainager();
                    break;
                default:
                    systemConfig();
                    break;
            }
        }
    }



    private void goHuaWeiMainager() {
        try {
            // The intent is routed by its explicit component; the action string only carries the
            // package name.
            Intent intent = new Intent(FastMixSDK.getInstance().getContext().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            if (FastMixSDK.getInstance().getContext() != null)
            {
                FastMixSDK.getInstance().getContext().startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If the manufacturer's screen cannot be opened, the general settings screen is opened
            // instead.
            systemConfig();
        }
    }


    private void goXiaoMiMainager() {
        // getMiuiVersion returns null when getprop fails, and null, like any version other than V6
        // to V9, goes to general settings.
        String rom = getMiuiVersion();
        Intent localIntent = new Intent();
        if ("V6".equals(rom) || "V7".equals(rom)) {
            // V6 and V7 use AppPermissionsEditorActivity and V8 and V9 use
            // PermissionsEditorActivity. In both cases this app's package travels in the
            // "extra_pkgname" extra.
            localIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", FastMixSDK.getInstance().getContext().getPackageName());
            if (FastMixSDK.getInstance().getContext() != null)
            {
                FastMixSDK.getInstance().getContext().startActivity(localIntent);
            }

        } else if ("V8".equals(rom) || "V9".equals(rom)) {
            localIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", FastMixSDK.getInstance().getContext().getPackageName());
            if (FastMixSDK.getInstance().getContext() != null)
            {
                FastMixSDK.getInstance().getContext().startActivity(localIntent);
            }
        } else {
            systemConfig();
        }
    }

    private void goMeizuMainager() {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", FastMixSDK.getInstance().getContext().getPackageName());
            if (FastMixSDK.getInstance().getContext() != null)
            {
                FastMixSDK.getInstance().getContext().startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            systemConfig();
        }
    }

    /**
     * Opens the general settings screen, the last fallback for every manufacturer path.
     */
    private void systemConfig() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        if (FastMixSDK.getInstance().getContext() != null)
        {
            FastMixSDK.getInstance().getContext().startActivity(intent);
        }
    }

    private void goOppoMainager() {
        // Opens the launcher activity of that package rather than a specific permission screen.
        doStartApplicationWithPackageName("com.coloros.safecenter");

    }

    private void goVivoMainager() {
        doStartApplicationWithPackageName("com.bairenkeji.icaller");
    }

    /**
     * Returns silently when the package is not installed. Otherwise it opens the package's
     * launcher activity, and falls back to general settings if that start fails.
     */
    private void doStartApplicationWithPackageName(String packagename) {
        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        try {
            packageinfo = FastMixSDK.getInstance().getContext().getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = FastMixSDK.getInstance().getContext().getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // When several launcher activities match, the first one returned is used.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);

            intent.setComponent(cn);
            try {
                if (FastMixSDK.getInstance().getContext() != null) {
                    FastMixSDK.getInstance().getContext().startActivity(intent);
                }
            } catch (Exception e) {
                systemConfig();
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取miui的版本号
     */
    private static String getMiuiVersion() {
        String line;
        BufferedReader input = null;
        try {
            // Runs getprop in a child process and keeps only the first line of its output.
            Process p = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // readLine returns null when getprop prints nothing, so the method can return null
            // without any exception.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return line;
    }


    /**
     * 检测当前是否有root权限。
     *         true表示已经ROOT,false表示没有ROOT
     */
    public String isRoot() {
        // Returns the text "true" or "false" rather than a boolean, and "false" when no context is
        // available to check with.
        String isRoot = "false";
        if (FastMixSDK.getInstance().getContext() != null) {
            RootBeer rootBeer = new RootBeer(FastMixSDK.getInstance().getContext());
            isRoot = rootBeer.isRooted() + "";
        }
        return isRoot;
    }
}
