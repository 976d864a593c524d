// Stand-in for com.google.firebase.auth.AuthResult (firebase-auth is not served): the result of a
// sign-in made by the stand-in FirebaseAuth.
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser mUser;

    AuthResult(FirebaseUser user) {
        mUser = user;
    }

    public FirebaseUser getUser() {
        return mUser;
    }
}
