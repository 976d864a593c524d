// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth is not served, and its service
// cannot be reached here). Accounts live in memory: e-mail accounts are created and checked here,
// Facebook and Twitter sign-ins are accepted, and every account's ID token is
// "stub-id-token:<uid>", which the replacement server maps to the account.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {

    private static FirebaseAuth sInstance;

    /** E-mail (lower case) to password. */
    private final Map<String, String> mPasswords = new HashMap<>();
    /** uid to user, for every account signed in or created in this process. */
    private final Map<String, FirebaseUser> mUsers = new HashMap<>();
    private FirebaseUser mCurrentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    /** No provider sign-in is ever left pending here, so there is never a result to wait for. */
    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = emailKey(email);
        if (key == null) {
            return Tasks.forException(new Exception("The email address is badly formatted."));
        }
        if (mPasswords.containsKey(key)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new Exception("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        mPasswords.put(key, password);
        return signedIn(userFor("password", key, key));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = emailKey(email);
        if (key == null) {
            return Tasks.forException(new Exception("The email address is badly formatted."));
        }
        String stored = mPasswords.get(key);
        if (stored == null) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        if (!stored.equals(password)) {
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        }
        return signedIn(userFor("password", key, key));
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.getToken() == null || credential.getToken().isEmpty()) {
            return Tasks.forException(new Exception("The supplied auth credential is malformed or has expired."));
        }
        return signedIn(userFor(credential.getProvider(), credential.getToken(), null));
    }

    /**
     * The real one opens the provider's web sign-in page; here the provider's sign-in is accepted
     * at once, always as the same account for the same provider.
     */
    public synchronized Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return signedIn(userFor(provider.getProviderId(), provider.getProviderId(), null));
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        mCurrentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    /** The same provider and key always give the same uid, so the same account. */
    private FirebaseUser userFor(String provider, String key, String email) {
        String uid = uidOf(provider + ":" + key);
        FirebaseUser user = mUsers.get(uid);
        if (user == null) {
            user = new FirebaseUser(uid, email);
            mUsers.put(uid, user);
        }
        return user;
    }

    private static String emailKey(String email) {
        if (email == null) {
            return null;
        }
        String key = email.trim().toLowerCase(Locale.ROOT);
        int at = key.indexOf('@');
        if (at <= 0 || at != key.lastIndexOf('@') || at == key.length() - 1) {
            return null;
        }
        return key;
    }

    /** 28 letters and digits, the length of a Firebase uid. */
    private static String uidOf(String seed) {
        final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder uid = new StringBuilder(28);
            for (int i = 0; i < 28; i++) {
                uid.append(alphabet.charAt((hash[i] & 0xff) % alphabet.length()));
            }
            return uid.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
