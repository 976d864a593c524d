/*
 * Runs the login screen, reading the mail address and password from two edit texts and turning the
 * login button red or gray as the pair becomes valid or invalid. Taps on login, sign up, Twitter
 * and skip, along with a successful Facebook token, go to the host activity through
 * LoginFragmentInteractionListener. That listener is set in onAttach and cleared in onDetach.
 * Facebook results reach their callback only because onActivityResult passes them to
 * callbackManager. Each time the view is created, a display_view analytics event is logged with
 * the stored user id.
 */
package me.mivalix.palao_android.ui.main.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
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
import java.util.regex.Pattern

class LoginFragment : Fragment() {

    private var listener: LoginFragmentInteractionListener? = null
    /**
     * These fields always hold the latest text of the two edit texts and are read by both the
     * button coloring and the login click handler.
     */
    private var mailAddress: String = ""
    private var password: String = ""
    /**
     * Created once per fragment and registered with the Facebook button, it only sees results that
     * onActivityResult hands to it.
     */
    private val callbackManager = CallbackManager.Factory.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Without this forwarding, the Facebook callbacks registered below would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_login, container, false)

        val mContext = ApplicationController.applicationContext()

        // Sets up the host's toolbar, and is skipped when the fragment has no activity.
        activity?.let { activity ->
            SettingMainActivityLayout(activity, false, false, false,
                    ContextCompat.getColor(mContext, R.color.colorTransparent), 0, 8, "",
                    ContextCompat.getColor(mContext, R.color.palaoTextBlack), 8, 8, "",
                    /*カスタム画像*/R.drawable.selector_toolbar_save_button_no, 8, 8)
                    .Switch()
        }

        view.findViewById<EditText>(R.id.mail_edit_text_login_fragment).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Each keystroke stores the text and recomputes the button color.
                mailAddress = s.toString()
                possibleToLogInIsDrawing(view)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        view.findViewById<EditText>(R.id.password_edit_text_login_fragment).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                password = s.toString()
                possibleToLogInIsDrawing(view)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        view.findViewById<Button>(R.id.login_login_fragment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //条件を満たし、かつログインボタンが押されたとき
                if (checkMailAddress(mailAddress) && isEightOrMoreCharacters(password)) {

                    listener?.onClickLoginOfLoginFragment(mailAddress, password)
                }
            }
        })

        view.findViewById<Button>(R.id.sign_up_login_fragment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                listener?.onClickSignUpOfLoginFragment()
            }
        })

        view.findViewById<ImageView>(R.id.oauth_twitter_login_fragment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                listener?.onClickTwitterOfLoginFragment()
            }
        })

        // 予め許可を求めるパーミッションの設定
        view.findViewById<LoginButton>(R.id.facebookButton).setReadPermissions("email", "public_profile")

        // Makes the Facebook button start its login from this fragment, so the result comes back
        // to this fragment's onActivityResult.
        view.findViewById<LoginButton>(R.id.facebookButton).setFragment(this)
        view.findViewById<LoginButton>(R.id.facebookButton).registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult?) {
                // A null result is dropped without a message, while cancel and error each show a
                // toast.
                if (loginResult != null) {

                    listener?.onClickFacebookOfLoginFragment(loginResult.accessToken)

                }
            }

            override fun onCancel() {
                CustomToast.toastShow("ログインをキャンセルしました。")
            }

            override fun onError(exception: FacebookException) {
                CustomToast.toastShow("ログインに失敗しました。")
            }
        })

        view.findViewById<TextView>(R.id.skip_login_fragment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                listener?.onClickSkipOfLoginFragment()


            }
        })

        //ここからFirebaseAnalyticsの設定

        val firebaseAnalytics = FirebaseAnalytics.getInstance(mContext)

        val bundle = Bundle()
        // Falls back to Constants.TEMPORARY_USER_IF_NULL when no id is saved, and the !! assumes
        // that fallback is non-null.
        val userId = PreferenceManager.getDefaultSharedPreferences(mContext).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        bundle.putString("user_id", userId)
        firebaseAnalytics.logEvent("display_view", bundle)

        return view
    }

    //フラグメントでアクティビティにデータを渡す。
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails at attach time rather than silently
        // ignoring button taps.
        if (context is LoginFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement LoginFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, every listener?. call in the click handlers does nothing.
        listener = null
    }

    /**
     * The host activity implements this to do the actual login, sign up or skip. This fragment
     * only gathers input and passes each action on.
     */
    interface LoginFragmentInteractionListener {

        fun onClickLoginOfLoginFragment(mailAddress: String, password: String)
        fun onClickSignUpOfLoginFragment()
        fun onClickTwitterOfLoginFragment()
        fun onClickFacebookOfLoginFragment(token: AccessToken)
        fun onClickSkipOfLoginFragment()

    }

    /**
     * Only the background drawable is swapped, and the button's enabled state is left as it is.
     */
    private fun possibleToLogInIsDrawing(view: View) {

        if (checkMailAddress(mailAddress) && isEightOrMoreCharacters(password)) {

            //メールアドレスが正しく入力されている。
            view.findViewById<Button>(R.id.login_login_fragment).background = ResourcesCompat.getDrawable(resources, R.drawable.selector_round_corner_red, null)

        } else {

            view.findViewById<Button>(R.id.login_login_fragment).background = ResourcesCompat.getDrawable(resources, R.drawable.selector_round_corner_gray, null)

        }
    }

    private fun checkMailAddress(mailAddress: String): Boolean {

        val pattern = Pattern.compile("^[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+(\\.[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+)*+(.*)@[a-zA-Z0-9][a-zA-Z0-9\\-]*(\\.[a-zA-Z0-9\\-]+)+$")
        val matcher = pattern.matcher(mailAddress)

        return matcher.matches()

    }

    private fun isEightOrMoreCharacters(password: String): Boolean {
        // Counts UTF-16 chars, so "abcdefgh" (8) passes and "abcdefg" (7) fails.
        return password.length >= 8
    }
}
