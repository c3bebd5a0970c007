/*
 * Stand-in for the Efun SDK (entrance.entity.EfunChangeAccountEntity), written from the calls of this project's Efun extension.
 */
package com.efun.sdk.entrance.entity;

import com.efun.service.callback.OnChangeAccountCallback;

public class EfunChangeAccountEntity {
    public final OnChangeAccountCallback callback;

    public EfunChangeAccountEntity(OnChangeAccountCallback callback) {
        this.callback = callback;
    }
}
