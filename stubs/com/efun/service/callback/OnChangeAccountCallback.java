/*
 * Stand-in for the Efun SDK (callback.OnChangeAccountCallback), written from the calls of this project's Efun extension.
 */
package com.efun.service.callback;

import com.efun.service.login.entity.ChangeAccountResultEntity;

public interface OnChangeAccountCallback {
    void onSuccess(ChangeAccountResultEntity loginResultEntity);

    void onBackPressed();
}
