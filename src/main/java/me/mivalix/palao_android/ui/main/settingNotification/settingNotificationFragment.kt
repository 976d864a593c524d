/*
 * Shows four notification switches, each starting from a saved preference and sending its new
 * state to the server whenever the user toggles it. onCreateView reads the stored flags, sets up
 * the toolbar and switches, and logs a screen-view analytics event. Each toggle calls
 * postEnableNotificationRequest with the switch number (1 to 4) and the checked state. The
 * matching preference is written only after the server answers with a true status, so the stored
 * value follows the server rather than the widget.
 */
package me.mivalix.palao_android.ui.main.settingNotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.request.PutNotificationsType
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * A simple [Fragment] subclass.
 * Use the [settingNotificationFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class settingNotificationFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_setting_notification, container, false)
        // The application-wide context is used for colours, preferences and analytics, so none of
        // these depend on this fragment's own context.
        val context  = ApplicationController.applicationContext()

        // メニューを有効にする
        setHasOptionsMenu(true)

        // ActionBar(ツールバー)を設定する
        val activity = getActivity()
        // getActivity returns null while the fragment is detached; the toolbar setup is skipped in
        // that case rather than failing.
        if (activity != null) {
            SettingMainActivityLayout(activity, true, false, true,
                    ContextCompat.getColor(context, R.color.palaoBackWhite),
                    View.VISIBLE, View.GONE, "通知", ContextCompat.getColor(context, R.color.palaoTextBlack),
                    View.GONE, View.GONE, "", R.drawable.selector_toolbar_save_button_no,
                    View.GONE, View.GONE
            ).Switch()
        }

        // A switch whose key was never stored reads as true, so every notification type starts
        // enabled on first launch.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        val notificationSwitch:Switch = view.findViewById(R.id.notificationSwitch1)
        notificationSwitch.isChecked = sharedPreferences.getBoolean(Constants.KEY_FOR_MY_NOTIFICATION_1, true)
        // The listener is attached only after isChecked is set from preferences, so the initial
        // state does not send a request; only user toggles do.
        notificationSwitch.setOnCheckedChangeListener{_, isChecked ->
            postEnableNotificationRequest(1, isChecked)
        }

        val notificationSwitch2:Switch = view.findViewById(R.id.notificationSwitch2)
        notificationSwitch2.isChecked = sharedPreferences.getBoolean(Constants.KEY_FOR_MY_NOTIFICATION_2, true)
        notificationSwitch2.setOnCheckedChangeListener{_, isChecked ->
            postEnableNotificationRequest(2, isChecked)
        }

        val notificationSwitch3:Switch = view.findViewById(R.id.notificationSwitch3)
        notificationSwitch3.isChecked = sharedPreferences.getBoolean(Constants.KEY_FOR_MY_NOTIFICATION_3, true)
        notificationSwitch3.setOnCheckedChangeListener{_ , isChecked ->
            postEnableNotificationRequest(3, isChecked)
        }

        val notificationSwitch4:Switch = view.findViewById(R.id.notificationSwitch4)
        notificationSwitch4.isChecked = sharedPreferences.getBoolean(Constants.KEY_FOR_MY_NOTIFICATION_4, true)
        notificationSwitch4.setOnCheckedChangeListener{_ , isChecked ->
            postEnableNotificationRequest(4, isChecked)
        }

        /***************************************************************/
        /** Googleアナリティクスのviewを測定                               **/
        /****************************************************************/
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        // The default means a user with no stored id is still reported, under
        // Constants.TEMPORARY_USER_IF_NULL.
        val userId = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        bundle.putString("user_id", userId)
        // Logged once on each view creation, so returning to this screen logs it again.
        mFirebaseAnalytics.logEvent("display_view", bundle)

        return view
    }

    /**
     * Builds the request from the stored user id, the switch number as type and the new checked
     * state as status. Example: unchecking the third switch sends type 3 with status false.
     */
    private fun postEnableNotificationRequest(type: Int, status: Boolean) {
        // requireContext throws if the fragment is no longer attached when a toggle arrives.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())

        /** RXJAVA **/
        val api = PalaoApiService.createService()
        val userId = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!

        // The call runs on the IO scheduler and its result is delivered on the main thread, where
        // the preference write happens.
        api.putNotificationsType(PutNotificationsType(userId, type, status))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                               // 成功時のみ設定を保存する
                               if(it.status){
                                   // Each type maps to its own preference key; a type outside 0 to
                                   // 4 writes nothing. commit writes the value synchronously
                                   // before the callback returns.
                                   when (type) {
                                       0 -> sharedPreferences.edit().putBoolean(Constants.KEY_FOR_MY_NOTIFICATION_0, status).commit()
                                       1 -> sharedPreferences.edit().putBoolean(Constants.KEY_FOR_MY_NOTIFICATION_1, status).commit()
                                       2 -> sharedPreferences.edit().putBoolean(Constants.KEY_FOR_MY_NOTIFICATION_2, status).commit()
                                       3 -> sharedPreferences.edit().putBoolean(Constants.KEY_FOR_MY_NOTIFICATION_3, status).commit()
                                       4 -> sharedPreferences.edit().putBoolean(Constants.KEY_FOR_MY_NOTIFICATION_4, status).commit()
                                   }
                               }
                           }, {
                               //失敗
                           }, {
                               //終了
                           })
    }

    companion object {
        @JvmStatic
        fun newInstance() : settingNotificationFragment {
            // No options are passed, so the Bundle is empty; the fragment reads nothing from it.
            return settingNotificationFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
