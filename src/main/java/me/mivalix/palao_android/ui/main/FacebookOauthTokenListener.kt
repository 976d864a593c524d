/*
 * Second step of the chain: on a successful token fetch, it calls putUsersLoginFirebaseRequest on
 * the auth listener's activity with the token and true; otherwise it shows a toast.
 */
package me.mivalix.palao_android.ui.main

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.GetTokenResult
import me.mivalix.palao_android.CustomToast

class FacebookOauthTokenListener(private val outer: FacebookOauthAuthListener): OnCompleteListener<GetTokenResult> {
    override fun onComplete(task: Task<GetTokenResult>) {
        if (task.isSuccessful) {
            // A null result or null token skips the request and shows no toast.
            task.result?.token?.let {
                outer.activity.putUsersLoginFirebaseRequest(it, true)
            }
        } else {
            CustomToast.toastShow("トークンの取得に失敗しました")
        }
    }
}
