/*
 * Stand-in for the Efun SDK (entrance.entity.EfunBindEntity with Builder and EfunBindingType: a bind request), written from the calls of this project's Efun extension.
 */
package com.efun.sdk.entrance.entity;

import com.efun.sdk.callback.EfunBindResultCallback;

public class EfunBindEntity {
    public enum EfunBindingType {
        CHECK_ACCOUNT_BINDING_STATE,
        BIND_ACCOUNT,
        BIND_PHONE,
        BIND_EMAIL
    }

    public EfunBindingType bindType;
    public String userId;
    public String roleId;
    public String serverCode;
    public EfunBindResultCallback callback;

    public static class Builder {
        private final EfunBindEntity entity = new EfunBindEntity();

        public Builder bindType(EfunBindingType bindType) {
            entity.bindType = bindType;
            return this;
        }

        public Builder userId(String userId) {
            entity.userId = userId;
            return this;
        }

        public Builder roleInfo(String roleId, String serverCode) {
            entity.roleId = roleId;
            entity.serverCode = serverCode;
            return this;
        }

        public Builder bindCallback(EfunBindResultCallback callback) {
            entity.callback = callback;
            return this;
        }

        public EfunBindEntity build() {
            return entity;
        }
    }
}
