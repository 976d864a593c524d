/*
 * First step of a sign-in chain: after Firebase authentication succeeds, it asks for a
 * force-refreshed ID token and passes itself to FacebookOauthTokenListener; on failure it shows a
 * toast.
 */
package me.mivalix.palao_android.ui.main

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import me.mivalix.palao_android.CustomToast

class FacebookOauthAuthListener(val activity: MainActivity, private val firebaseAuth: FirebaseAuth): OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            // If currentUser is null, the safe calls skip the token request and show no toast.
            firebaseAuth.currentUser?.getIdToken(true)?.addOnCompleteListener(FacebookOauthTokenListener(this))
        } else {
            CustomToast.toastShow("ログインに失敗しました")
        }
    }
}
