// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth is not served): an account of
// the stand-in FirebaseAuth. Its ID token is "stub-id-token:<uid>", which the replacement server
// maps to the account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String mUid;
    private final String mEmail;

    FirebaseUser(String uid, String email) {
        mUid = uid;
        mEmail = email;
    }

    public String getUid() {
        return mUid;
    }

    public String getEmail() {
        return mEmail;
    }

    /** The token never expires here, so forcing a refresh gives the same token. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("stub-id-token:" + mUid));
    }
}
