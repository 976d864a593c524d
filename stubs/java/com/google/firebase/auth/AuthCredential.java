// Stand-in for com.google.firebase.auth.AuthCredential (firebase-auth is not served): a provider
// id and the provider's token, as made by FacebookAuthProvider.getCredential.
package com.google.firebase.auth;

public class AuthCredential {

    private final String mProvider;
    private final String mToken;

    AuthCredential(String provider, String token) {
        mProvider = provider;
        mToken = token;
    }

    String getProvider() {
        return mProvider;
    }

    String getToken() {
        return mToken;
    }
}
