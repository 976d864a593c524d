/*
 * Handles Firebase Cloud Messaging callbacks: each incoming message leads to a call to
 * Utility.setIconBadge with 1. A refreshed token is saved in default shared preferences. For a
 * stored non-temporary user, the code then fetches that user's info and afterwards sends the user
 * id, device id and token with putUsersImuutable. Both requests run on the io scheduler and are
 * observed on the main thread.
 */
package me.mivalix.palao_android.service

import android.os.Build

import androidx.preference.PreferenceManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.Utility
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.request.PutUsersImuutable

class ReceiveFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val context = ApplicationController.applicationContext()
        val data = remoteMessage.data
        if (data.isEmpty()) {
        }
        // The badge call runs for every message, whether or not the data map is empty or holds a
        // topic_id.
        Utility.setIconBadge(context, 1)
        if (remoteMessage.data.containsKey("topic_id")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            }
        }
        val notification = remoteMessage.notification
    }

    override fun onNewToken(token: String) {
        val context = ApplicationController.applicationContext()
        // commit writes synchronously, so the new token is stored before any request starts and is
        // kept even when no user is signed in.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Constants.KEY_FOR_MY_FCM_TOKEN, token).commit()
        val myUserId = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        // Only a signed-in user gets the new token registered on the server
        if (Constants.TEMPORARY_USER_IF_NULL != myUserId) {
            val api = PalaoApiService.createService()
            val deviceId = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.KEY_FOR_MY_DEVICE_ID, null)
            api.getUserInfo(myUserId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The PUT starts inside the success callback, so it is sent only after
                        // getUserInfo emits; the fetched user info itself is not used.
                        api.putUsersImuutable(PutUsersImuutable(myUserId, deviceId, token))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({}, {}, {})
                    }, {

                    },
                            {}
                    )


        }
    }
}
