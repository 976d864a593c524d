// Stand-in for com.google.firebase.auth.OAuthProvider (firebase-auth is not served): names the
// provider ("twitter.com") that the stand-in FirebaseAuth signs in with.
package com.google.firebase.auth;

public class OAuthProvider {

    private final String mProviderId;

    private OAuthProvider(String providerId) {
        mProviderId = providerId;
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    String getProviderId() {
        return mProviderId;
    }

    public static class Builder {

        private final String mProviderId;

        Builder(String providerId) {
            mProviderId = providerId;
        }

        public OAuthProvider build() {
            return new OAuthProvider(mProviderId);
        }
    }
}
