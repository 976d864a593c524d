/*
 * Shows the screen for linking a Twitter or Facebook account. The screen never performs a Twitter
 * sign-in itself. It forwards taps on the Twitter label and icon to the host activity, and it
 * passes the access token from a successful Facebook LoginButton flow to the same activity. The
 * host must implement OauthFragmentInteractionListener: onAttach enforces this and onDetach clears
 * the reference, so callbacks that arrive while detached are dropped. Facebook results come back
 * through onActivityResult into the CallbackManager that the button callback is registered on.
 * Each view creation also reconfigures the activity toolbar and logs a "display_view" analytics
 * event with the stored user id.
 */
package me.mivalix.palao_android.ui.main.oauth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.firebase.analytics.FirebaseAnalytics

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

class OauthFragment : Fragment() {

    /**
     * Contract for the host activity: Twitter is reported only as a tap, while Facebook reports
     * the token obtained from the completed login.
     */
    interface OauthFragmentInteractionListener {
        fun onClickTwitterOfOauthFragment()
        fun onClickFacebookOfOauthFragment(token: AccessToken)
    }

    /**
     * Set in onAttach and nulled in onDetach; every call goes through ?., so events while detached
     * are silently ignored.
     */
    private var listener: OauthFragmentInteractionListener? = null
    // Create callback Manager to handle login responses
    private val callbackManager = CallbackManager.Factory.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The Facebook login result is delivered here because the button is bound to this fragment;
     * without forwarding it to callbackManager, none of the registered callbacks below would run.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_oauth, container, false)


        // Colors, analytics and preferences below are resolved against the application-wide
        // context rather than the host activity.
        val context = ApplicationController.applicationContext()

        // ------------------------------------------------------------------------------ //
        //                Setting tool bar and OnClickListener for back
        // ------------------------------------------------------------------------------ //

        activity?.let {
            // Toolbar setup runs only while the fragment has an activity; if activity is null it
            // is skipped without error.
            SettingMainActivityLayout(it, true, false,
                    true, ContextCompat.getColor(context, R.color.colorTransparent), View.VISIBLE,
                    View.GONE, "SNSの連携", ContextCompat.getColor(context, R.color.palaoTextBlack), View.GONE,
                    View.GONE, "",
                    R.drawable.selector_toolbar_save_button_no, View.GONE, View.GONE)
                    .Switch()
        }


        // ------------------------------------------------------------------------------ //
        //                    Setting : Twitter login buttons
        // ------------------------------------------------------------------------------ //

        v.findViewById<TextView>(R.id.twitter_edit_text_oauth_fragment).run {
            // The label and the icon below both trigger the same callback, so either acts as the
            // Twitter tap target.
            setOnClickListener {
                listener?.onClickTwitterOfOauthFragment()
            }
        }

        v.findViewById<ImageView>(R.id.twitter_icon_oauth_fragment).run {
            setOnClickListener {
                listener?.onClickTwitterOfOauthFragment()
            }
        }


        // ------------------------------------------------------------------------------ //
        //                          Setting : Facebook Login button
        // ------------------------------------------------------------------------------ //

        v.findViewById<LoginButton>(R.id.facebookButtonOfOauthFragment).setReadPermissions("email", "public_profile")

        // Binding the button to this fragment routes the login activity's result to this
        // fragment's onActivityResult, which feeds callbackManager.
        v.findViewById<LoginButton>(R.id.facebookButtonOfOauthFragment).run {
            setFragment(this@OauthFragment)
        }


        // Register callback to handle login responses

        v.findViewById<LoginButton>(R.id.facebookButtonOfOauthFragment).run {
            // Registered on the same callbackManager that onActivityResult forwards to; the two
            // must stay the same instance.
            registerCallback(callbackManager, object: FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult?) {
                    // A null result is ignored, so the host is notified only when a token is
                    // present.
                    result?.let {
                        listener?.onClickFacebookOfOauthFragment(it.accessToken)
                    }

                }

                override fun onCancel() {
                    // Cancel shows a toast only; the host is not told, so no listener method
                    // covers this case.
                    CustomToast.toastShow("ログインをキャンセルしました。")

                }

                override fun onError(error: FacebookException) {
                    // Errors are likewise reported only by toast, and the exception details are
                    // not shown or passed on.
                    CustomToast.toastShow("ログインに失敗しました。")

                }
            })
        }


        // ------------------------------------------------------------------------------ //
        //                    Setting : Firebase analytics(dashboard)
        // ------------------------------------------------------------------------------ //

        // [START shared_app_measurement]
        // Obtain the FirebaseAnalytics instance.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // [END shared_app_measurement]

        // [START set_user_id]
        val bundle = Bundle()
        // When no id is stored under KEY_FOR_MY_USER_ID, the TEMPORARY_USER_IF_NULL default is
        // logged instead.
        bundle.putString("user_id", PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!)
        // Logged on every onCreateView, so returning to this screen from the back stack logs
        // another event.
        firebaseAnalytics.logEvent("display_view", bundle)
        // [END set_user_id]

        return v
    }

    /**
     * Throws at attach time if the host lacks the interface, so a wrong host fails immediately
     * rather than on the first tap.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OauthFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OauthFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }


}
