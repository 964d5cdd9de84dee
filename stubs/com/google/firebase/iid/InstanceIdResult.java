// Stand-in for Firebase's instance id result (Firebase is not served here).
package com.google.firebase.iid;

public class InstanceIdResult {
    /** The push token. */
    public final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }
}
