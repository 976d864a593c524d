/*
 * Makes sure this install has a stored random user id, registers it with the server, and then
 * sends the device's Firebase instance token along with that id. The steps are chained
 * asynchronously: the token is requested only after postUser reports a true status, and the
 * first_start analytics event is logged only after putUsersImuutable also reports true. The steps
 * share state through the default SharedPreferences, which hold the id, its creation timestamp and
 * the token, while the "Started" flag decides whether anything runs at all. Network calls run on
 * the io scheduler, and their results arrive on the main thread.
 */
package me.mivalix.palao_android.generator

import android.content.Context
import android.os.Bundle

import androidx.preference.PreferenceManager

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.data.request.PostUser
import me.mivalix.palao_android.data.request.PutUsersImuutable
import me.mivalix.palao_android.service.PalaoApiService

import org.apache.commons.lang.RandomStringUtils

import java.security.SecureRandom

class ForFirstTimeGenerationHandle {

    companion object {

        /**
         * Does nothing when the "Started" preference is true. Otherwise it reuses the stored id or
         * creates one, starts the request chain and returns at once, before any network result
         * arrives.
         */
        fun createUserIdAndPostUser(context: Context) {
            if (!isStarted(context)) {
                val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                var myUserId = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!

                // "NullUser" means no id has been stored yet
                if (Constants.TEMPORARY_USER_IF_NULL == myUserId) {
                    // An existing id is kept, and its timestamp is not refreshed; only a newly
                    // created id gets a new timestamp.
                    myUserId = generateUserId()
                    // commit() writes synchronously, so the id is stored before postUser is sent
                    // with it.
                    prefs.edit().putString(Constants.KEY_FOR_MY_USER_ID, myUserId).commit()
                    prefs.edit()
                        .putLong(Constants.KEY_FOR_UPDATE_USER_INFO_TIME_STAMP, System.currentTimeMillis())
                        .commit()
                }

                // The same service instance is captured and reused for the nested second request.
                val api = PalaoApiService.createService()
                api.postUser(PostUser(myUserId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { status ->
                            if (status.status) {
                                // Runs only when the server returns status true; a false status or
                                // an error ends the chain, and the token is neither fetched nor
                                // stored.
                                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener { task ->
                                    if (!task.isSuccessful) {
                                        // On failure, no token is saved and the second request is
                                        // skipped.
                                        return@addOnCompleteListener
                                    } else {
                                        prefs.edit().putString(Constants.KEY_FOR_MY_FCM_TOKEN, task.result?.token)
                                            .commit()
                                    }
                                    // Sends the id captured from the outer scope, null for the
                                    // middle field, and the token just stored.
                                    api.putUsersImuutable(
                                        PutUsersImuutable(
                                            myUserId,
                                            null,
                                            task.result?.token
                                        )
                                    )
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                            { status ->
                                                if (status.status) {
                                                    val firebaseAnalytics =
                                                        FirebaseAnalytics.getInstance(context)
                                                    val bundle = Bundle()
                                                    // Reads the id back from preferences instead of
                                                    // using myUserId; the placeholder is used if the key
                                                    // is missing.
                                                    bundle.putString(
                                                        "user_id",
                                                        PreferenceManager.getDefaultSharedPreferences(
                                                            context
                                                        )
                                                            .getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
                                                    )
                                                    firebaseAnalytics.logEvent(
                                                        "first_start",
                                                        bundle
                                                    )
                                                }
                                            },
                                            { },
                                            { }
                                        )
                                }
                            }
                        },
                        { throwable -> },
                        { }
                    )
            }
        }

        /**
         * A missing key reads as false, so a fresh install goes ahead with registration.
         */
        private fun isStarted(context: Context): Boolean {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            return prefs.getBoolean("Started", false)
        }

        private fun generateUserId(): String {
            // Gives 32 characters; start and end of 0 with letters and numbers both true select
            // ASCII letters and digits, drawn from SecureRandom.
            return RandomStringUtils.random(32, 0, 0, true, true, null, SecureRandom())
        }
    }
}
