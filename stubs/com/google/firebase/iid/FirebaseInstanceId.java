// Stand-in for Firebase's instance id (Firebase is not served here), under the member names that
// MainActivity uses. Its token is made once for this app and kept for the life of the process.
package com.google.firebase.iid;

import c.c.c.g.y0;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    /** The instance. */
    public static synchronized FirebaseInstanceId m() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The instance id and its token. */
    public Task<y0> b() {
        return Tasks.forResult(new y0(token));
    }
}
