/*
 * Stand-in for the Efun SDK (callback.EfunBindResultCallback: the binding state of a user's role), written from the calls of this project's Efun extension.
 */
package com.efun.sdk.callback;

import com.efun.sdk.entrance.entity.EfunAccountExpandsEntity;

import java.util.List;

public interface EfunBindResultCallback {
    void onResult(Result entity);

    class Result {
        private final int code;
        private final String msg;
        private final boolean bindAccount;
        private final boolean bindPhone;
        private final boolean bindEmail;
        private final List<String> thirdPlatform;
        private final List<EfunAccountExpandsEntity> accountExpands;

        public Result(int code, String msg, boolean bindAccount, boolean bindPhone, boolean bindEmail,
                      List<String> thirdPlatform, List<EfunAccountExpandsEntity> accountExpands) {
            this.code = code;
            this.msg = msg;
            this.bindAccount = bindAccount;
            this.bindPhone = bindPhone;
            this.bindEmail = bindEmail;
            this.thirdPlatform = thirdPlatform;
            this.accountExpands = accountExpands;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isBindAccount() {
            return bindAccount;
        }

        public boolean isBindPhone() {
            return bindPhone;
        }

        public boolean isBindEmail() {
            return bindEmail;
        }

        public boolean isBindThirdPlatform() {
            return !thirdPlatform.isEmpty();
        }

        public List<String> getThirdPlatform() {
            return thirdPlatform;
        }

        public List<EfunAccountExpandsEntity> getAccountExpands() {
            return accountExpands;
        }
    }
}
