/*
 * Stand-in for the Game8U channel SDK (sign-in and billing), written from the calls of this
 * project's game8u channel adapter. Plain: login signs in a user it makes, pay answers unpaid
 * unless a test's own call sets it paid, role data is kept, and exit asks in a dialog as a
 * channel's exit does. Answers arrive on the main thread.
 */
package com.junyu.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.junyu.sdk.beans.OrderInfo;
import com.junyu.sdk.beans.RoleInfo;
import com.junyu.sdk.beans.UserInfo;
import com.junyu.sdk.interfaces.ISdkResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Game8USDK {
    /** How the stand-in answers a payment. */
    public enum PayOutcome { PAID, CANCELLED, FAILED }

    private static final Game8USDK instance = new Game8USDK();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Integer> roleInfoCodes = new ArrayList<>();
    private ISdkResultListener listener;
    private String appId;
    private UserInfo user;
    private PayOutcome payOutcome = PayOutcome.FAILED;

    public static Game8USDK getInstance() {
        return instance;
    }

    /** Test hook: how the next payments end; unpaid (FAILED) by default. */
    public void setPayOutcome(PayOutcome outcome) {
        payOutcome = outcome;
    }

    /** The role report codes the channel got, in order. */
    public List<Integer> getRoleInfoCodes() {
        return roleInfoCodes;
    }

    public void onCreate(Activity activity) {
    }

    public void init(String appId, Activity activity) {
        this.appId = appId;
    }

    public void setSDKListener(ISdkResultListener listener) {
        this.listener = listener;
    }

    public void showFloatWindow(Activity activity) {
        Log.i("Game8U", "float window shown for " + user.getUid());
    }

    public void login(Activity activity) {
        main.post(() -> {
            user = new UserInfo("g8u" + Math.abs(UUID.randomUUID().getLeastSignificantBits() % 100000000L),
                    UUID.randomUUID().toString());
            listener.onLoginSuccess(user);
        });
    }

    public void logout(Activity activity) {
        main.post(() -> {
            user = null;
            listener.onLogoutSuccess();
        });
    }

    public void setRoleInfo(RoleInfo roleInfo, int code, Activity activity) {
        roleInfoCodes.add(code);
        main.post(() -> listener.onSetRoleInfoSuccess());
    }

    /** Shows the pay page, then answers as set. */
    public void pay(OrderInfo order, Activity activity) {
        activity.startActivity(new Intent(activity, PayActivity.class));
        String jUno = "J" + System.currentTimeMillis();
        main.post(() -> {
            if (user == null) {
                listener.onPayFailed("not logged in", jUno);
            } else if (payOutcome == PayOutcome.PAID) {
                listener.onPaySuccess(jUno, "JY" + jUno, order.getCpOrderId());
            } else if (payOutcome == PayOutcome.CANCELLED) {
                listener.onPayCancel(jUno);
            } else {
                listener.onPayFailed("unpaid", jUno);
            }
        });
    }

    /** The channel's exit dialog: leaving answers onExitSuccess, staying onExitFailed. */
    public void exit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onExitSuccess())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onExitFailed("cancel"))
                .show();
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
