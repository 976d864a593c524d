/*
 * Collects a mail address and a password, shows whether they are acceptable and, on a tap of the
 * sign-up button, hands both to the host activity through SignUpFragmentInteractionListener. Each
 * edit in either field stores the text in mailAddress or password and then recolors the button
 * through possibleToSignUpIsDrawing. The click handler repeats the two checks, so an invalid pair
 * is not passed on whatever color the button shows. The listener is held from onAttach to
 * onDetach, and each view creation also logs a display_view analytics event with the stored user
 * id.
 */
package me.mivalix.palao_android.ui.main.signUp

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout
import java.util.regex.Pattern

/**
 * メールアドレスとパスワードで新規登録する画面
 */
class SignUpFragment : Fragment() {

    private var listener: SignUpFragmentInteractionListener? = null
    /**
     * Both start empty, so a tap before any typing fails both checks and sends nothing.
     */
    private var mailAddress: String = ""
    private var password: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sign_up, container, false)

        val mContext = ApplicationController.applicationContext()

        // Skipped if the fragment has no activity; otherwise builds SettingMainActivityLayout for
        // the host with these arguments and calls its Switch.
        activity?.let { activity ->
            SettingMainActivityLayout(activity, true, false, false,
                    ContextCompat.getColor(mContext, R.color.colorTransparent), 0, 8, "",
                    ContextCompat.getColor(mContext, R.color.palaoTextBlack), 8, 8, "",
                    R.drawable.selector_toolbar_save_button_no, 8, 8)
                    .Switch()
        }

        view.findViewById<EditText>(R.id.mail_edit_text_sign_up_fragment).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // onTextChanged fires after each edit with the field's whole current text, so
                // mailAddress mirrors the field.
                mailAddress = s.toString()
                possibleToSignUpIsDrawing(view)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        view.findViewById<EditText>(R.id.password_edit_text_sign_up_fragment).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                password = s.toString()
                possibleToSignUpIsDrawing(view)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        view.findViewById<Button>(R.id.sign_up_sign_up_fragment).setOnClickListener {
            //条件を満たし、かつ登録ボタンが押されたとき
            if (checkMailAddress(mailAddress) && isEightOrMoreCharacters(password)) {
                // listener is null after onDetach, and the ?. call then drops the tap.
                listener?.onClickSignUpOfSignUpFragment(mailAddress, password)
            }
        }

        val firebaseAnalytics = FirebaseAnalytics.getInstance(mContext)
        val bundle = Bundle()
        // Falls back to Constants.TEMPORARY_USER_IF_NULL when no user id is stored yet; the !!
        // throws if the lookup still yields null.
        val userId = PreferenceManager.getDefaultSharedPreferences(mContext).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        bundle.putString("user_id", userId)
        firebaseAnalytics.logEvent("display_view", bundle)

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the interface; any other host makes attaching throw.
        if (context is SignUpFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement SignUpFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface SignUpFragmentInteractionListener {
        fun onClickSignUpOfSignUpFragment(mailAddress: String, password: String)
    }

    private fun possibleToSignUpIsDrawing(view: View) {
        // Same rule as the click check, as in LoginFragment.
        if (checkMailAddress(mailAddress) && isEightOrMoreCharacters(password)) {
            // Red when both checks pass, e.g. a matching address with "password1" (9 characters);
            // "seven77" (7 characters) gives gray.
            view.findViewById<Button>(R.id.sign_up_sign_up_fragment).background = ResourcesCompat.getDrawable(resources, R.drawable.selector_round_corner_red, null)
        } else {
            view.findViewById<Button>(R.id.sign_up_sign_up_fragment).background = ResourcesCompat.getDrawable(resources, R.drawable.selector_round_corner_gray, null)
        }
    }

    private fun checkMailAddress(mailAddress: String): Boolean {
        // The same pattern as LoginFragment.
        val pattern = Pattern.compile("^[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+(\\.[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+)*+(.*)@[a-zA-Z0-9][a-zA-Z0-9\\-]*(\\.[a-zA-Z0-9\\-]+)+$")
        return pattern.matcher(mailAddress).matches()
    }

    private fun isEightOrMoreCharacters(password: String): Boolean {
        // Counts UTF-16 chars, so exactly 8 passes and 7 fails.
        return password.length >= 8
    }
}
