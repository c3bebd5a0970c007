/*
 * Stand-in for Firebase Cloud Messaging: getToken gives a real play-services Task that completes
 * with this device's token, made once.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Random token, made locally; Firebase gets its token from FCM.
     */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
