/*
 * Stand-in for the Efun SDK (sign-in, share, binding, tracking, web pages), written from the
 * calls of this project's Efun extension. Plain: it keeps the tracking events it is given, the
 * binding state per user and role, and the SDK language; pages show as dialogs that answer when
 * closed; a change of account signs in an account it makes.
 */
package com.efun.sdk.entrance;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.efun.sdk.callback.EfunBindResultCallback;
import com.efun.sdk.entrance.constant.EfunLanguageEnum;
import com.efun.sdk.entrance.entity.EfunAccountExpandsEntity;
import com.efun.sdk.entrance.entity.EfunActivityPurEntity;
import com.efun.sdk.entrance.entity.EfunBindEntity;
import com.efun.sdk.entrance.entity.EfunChangeAccountEntity;
import com.efun.sdk.entrance.entity.EfunShareEntity;
import com.efun.sdk.entrance.entity.EfunTrackingEventEntity;
import com.efun.sdk.entrance.entity.EfunWebPageEntity;
import com.efun.service.login.entity.ChangeAccountResultEntity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class EfunSDK {
    private static final EfunSDK instance = new EfunSDK();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EfunTrackingEventEntity> trackedEvents = new ArrayList<>();
    private final Map<String, Set<EfunBindEntity.EfunBindingType>> bindings = new HashMap<>();
    private EfunLanguageEnum language = EfunLanguageEnum.en_US;
    private boolean platformUp = true;

    public static EfunSDK getInstance() {
        return instance;
    }

    /** The tracking events it was given, in order. */
    public List<EfunTrackingEventEntity> getTrackedEvents() {
        return trackedEvents;
    }

    public EfunLanguageEnum getLanguage() {
        return language;
    }

    public boolean isPlatformUp() {
        return platformUp;
    }

    /** The role's sign-out: the stand-in keeps nothing for it. */
    public void efunRoleLogout(Context context) {
    }

    public void efunDestoryPlatform(Context context) {
        platformUp = false;
    }

    public void efunTrackEvent(Context context, EfunTrackingEventEntity entity) {
        trackedEvents.add(entity);
    }

    public void efunShare(Context context, EfunShareEntity entity) {
        main.post(() -> {
            Bundle result = new Bundle();
            result.putString("platform", entity.platform);
            if (entity.images.length == 0 || entity.images[0] == null) {
                entity.callback.onShareFail(result);
            } else {
                entity.callback.onShareSuccess(result);
            }
        });
    }

    private void showPage(Context context, String title, Runnable onClose) {
        new AlertDialog.Builder(context).setTitle(title)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> onClose.run())
                .show();
    }

    public void efunOpenWebPage(Context context, EfunWebPageEntity entity) {
        showPage(context, entity.page, entity.callback::onFinish);
    }

    public void efunOpenActivityPur(Context context, EfunActivityPurEntity entity) {
        showPage(context, "activity purchase: " + entity.activityType, entity.callback::onFinish);
    }

    /** Binds (or only reads) the state of that user's role, then answers with it. */
    public void efunBind(Context context, EfunBindEntity entity) {
        Set<EfunBindEntity.EfunBindingType> state = bindings.computeIfAbsent(
                entity.userId + "/" + entity.serverCode + "/" + entity.roleId, key -> EnumSet.noneOf(EfunBindEntity.EfunBindingType.class));
        if (entity.bindType != EfunBindEntity.EfunBindingType.CHECK_ACCOUNT_BINDING_STATE) {
            state.add(entity.bindType);
        }
        List<EfunAccountExpandsEntity> expands = new ArrayList<>();
        if (state.contains(EfunBindEntity.EfunBindingType.BIND_ACCOUNT)) {
            expands.add(new EfunAccountExpandsEntity("efun", entity.userId));
        }
        EfunBindResultCallback.Result result = new EfunBindResultCallback.Result(1, "ok",
                state.contains(EfunBindEntity.EfunBindingType.BIND_ACCOUNT),
                state.contains(EfunBindEntity.EfunBindingType.BIND_PHONE),
                state.contains(EfunBindEntity.EfunBindingType.BIND_EMAIL), new ArrayList<>(), expands);
        main.post(() -> entity.callback.onResult(result));
    }

    /** The account switch page: OK signs in an account it makes, cancel is a back press. */
    public void efunChangeAccount(Context context, EfunChangeAccountEntity entity) {
        new AlertDialog.Builder(context).setTitle("Change account")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> entity.callback.onSuccess(
                        new ChangeAccountResultEntity(UUID.randomUUID().toString(), "", "efun")))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> entity.callback.onBackPressed())
                .show();
    }

    public void efunSetLanguage(Context context, EfunLanguageEnum language) {
        this.language = language;
    }
}
