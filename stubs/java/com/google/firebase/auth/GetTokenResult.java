// Stand-in for com.google.firebase.auth.GetTokenResult (firebase-auth is not served): carries the
// ID token of a stand-in FirebaseUser.
package com.google.firebase.auth;

public class GetTokenResult {

    private final String mToken;

    GetTokenResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
