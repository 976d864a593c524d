// Stand-in for com.google.firebase.iid.InstanceIdResult (its token service cannot be reached here):
// the token made on the device by the stand-in FirebaseInstanceId.
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String mToken;

    InstanceIdResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
