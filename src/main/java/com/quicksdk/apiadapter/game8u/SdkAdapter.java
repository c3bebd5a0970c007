/*
 * Adapts the Game8USDK channel to QuickSDK's ISdkAdapter contract for init and exit, and reports
 * results to the init and exit notifiers held by QuickSDK. init reports success at once without
 * calling the channel. exit hands off to Game8USDK and, if that throws, still reports exit
 * success. Failure helpers log the full stack trace through printThrowableInfo before notifying,
 * and each notifier call is skipped when no notifier is registered.
 */
package com.quicksdk.apiadapter.game8u;

import android.app.Activity;
import android.util.Log;

import com.junyu.sdk.Game8USDK;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {
    /**
     * Copied from ActivityAdapter.tag when this class is initialised, so this class logs under the
     * same tag.
     */
    private static String TAG = ActivityAdapter.tag;
    /**
     * Never changed in this class, so isShowExitDialog always returns true.
     */
    private boolean channelHasExitDialog=true;
    @Override
    public void init(Activity activity) {
        Log.d(TAG, "init");
        try {
            // The only work that can throw here is the init notifier's onSuccess callback; if it
            // throws, the error is reported and the same notifier then gets onFailed.
            initSuccessed();
        }
        catch (Exception ex) {
            ExCollector.reportError(ex, ExNode.INIT);
            initFailed(ex);
        }
    }

    @Override
    public void checkUpdate(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        try {
            Game8USDK.getInstance().exit(activity);
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            Log.e(TAG, "ex "+e.toString());
            // Success is reported even when the channel exit throws, so the game is not left
            // waiting; on the normal path this method calls no notifier itself.
            exitSuccessed();
        }
    }

    @Override
    public boolean isShowExitDialog() {
        return channelHasExitDialog;
    }

    /**
     * if the channel has a function of "CheckUpdate" , you MUST override this method
     * the version should be string like :"1.0.0", "2.1.3" and so on
     *
     * @return the channel sdk version name ,null if the channel has not "CheckUpdate" function
     */
    @Override
    public String getChannelSdkVersion()
    {
        return "2.0.0";
    }
    @Override
    public String getSdkSubVersion(){
        return "6";
    }
    /********************************************************************************************/
    /*                                   内部实现代码                                             */
    /********************************************************************************************/

    public void initSuccessed() {
        Log.d(TAG, "init successed");
        if (QuickSDK.getInstance().getInitNotifier()!=null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    public void initFailed(Throwable ex) {
        Log.e(TAG, "init failed");
        printThrowableInfo(ex);
        if (QuickSDK.getInstance().getInitNotifier()!=null) {
            // getMessage may be null and is passed on as is, unlike the String overload, which
            // turns null into an empty string; the second argument is always empty.
            QuickSDK.getInstance().getInitNotifier().onFailed(ex.getMessage(), "");
        }
    }

    public void initFailed(String message) {
        Log.e(TAG, "init failed:" + message);
        if (QuickSDK.getInstance().getInitNotifier()!=null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(message==null ? "" : message, "");
        }
    }

    public void exitSuccessed() {
        Log.d(TAG, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier()!=null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    public void exitFailed(Throwable ex) {
        Log.e(TAG, "exit failed");
        printThrowableInfo(ex);
        if (QuickSDK.getInstance().getExitNotifier()!=null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(ex.getMessage(), "");
        }
    }

    public void exitFailed(String message) {
        Log.e(TAG, "exit failed :" + message);
        if (QuickSDK.getInstance().getExitNotifier()!=null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(message==null ? "" : message, "");
        }
    }

    public static void printThrowableInfo(Throwable tr) {
        Log.e(TAG,"====printThrowableInfo begin====");
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // The stack trace is rendered into a string first so it reaches Log.e as one entry between
        // the begin and end markers; a null throwable makes this throw.
        tr.printStackTrace(printWriter);
        Log.e(TAG, stringWriter.toString());
        Log.e(TAG,"====printThrowableInfo end====");
    }
    /**
     * Holder idiom: the shared instance is built on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class AdapterHolder{
        private static SdkAdapter adapter=new SdkAdapter();
    }
    public static SdkAdapter getInstance(){
        return AdapterHolder.adapter;
    }
}
