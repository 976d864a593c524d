/*
 * Shows a text input for requesting a community, keeps a live character count against a limit of
 * 15, and forwards every text change to the hosting activity through EditTextEventListener. The
 * host must implement that interface, because onAttach throws otherwise. The reference is cleared
 * in onDetach, so a text change arriving after detach reaches nobody. onCreateView also sets up
 * the activity's toolbar and tags the activity's save button with this fragment's class name. It
 * then logs a display_view analytics event that carries the stored user id.
 */
package me.mivalix.palao_android.ui.main.requestCommunity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.EventListener

import kotlin.jvm.JvmStatic

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * A simple [Fragment] subclass.
 * Use the [RequestCommunityFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RequestCommunityFragment : Fragment() {

    /**
     * Host activity captured in onAttach; it is null between onDetach and the next attach, which
     * the safe call in the text watcher tolerates.
     */
    private var mListener: EditTextEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        val view = inflater.inflate(R.layout.fragment_request_community, container, false)
        val appContext = ApplicationController.applicationContext()

        //ToolBar関連記載
        setHasOptionsMenu(true)

        // Toolbar setup is skipped when no activity is attached at view creation.
        activity?.let {
            val toolbar = SettingMainActivityLayout(
                it,
                true,
                false,
                true,
                ContextCompat.getColor(appContext, R.color.palaoBackWhite),
                0,
                8,
                "コミュニティを作成する",
                ContextCompat.getColor(appContext, R.color.palaoTextBlack),
                8,
                0,
                "送信",
                R.drawable.selector_toolbar_save_button_no,
                8,
                8
            )

            toolbar.Switch()

        }

        val editText = view.findViewById<TextInputEditText>(R.id.requestInputEditText)

        //character confirm
        val characterCounterText = view.findViewById<TextView>(R.id.characterCounterText)
        // The counter is recomputed on each change: 12 characters shows "12/15" in gray, while 15
        // or more, such as 17, shows "17/15" in red.
        editText.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence counts as length 0, so the counter reads "0/15".
                val textLength = s?.length ?: 0
                characterCounterText.text = "$textLength/15"
                characterCounterText.setTextColor(
                    when(textLength >= 15){
                        true -> Color.RED
                        else -> Color.GRAY
                    }
                )
                // Kotlin's toString on a null CharSequence? yields the text "null", so the
                // listener always receives a non-null String from here.
                mListener?.onTextChangedRequestCommunity(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })

        //送信ボタンにこのフラグメントのクラス名をタグとして設定
        val toolbarSaveButton = activity?.findViewById<Button>(R.id.toolbarSaveButton)

        // The tag is stored with the button's own id as key, so getTag(toolbarSaveButton.id)
        // returns "RequestCommunityFragment". The lookup searches the activity's views, so it only
        // succeeds when that button is already in the activity's layout.
        if (toolbarSaveButton !== null){
            toolbarSaveButton.setTag(toolbarSaveButton.id,this.javaClass.simpleName)
        }



        val firebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
        val bundle = Bundle()
        val prefManager = PreferenceManager.getDefaultSharedPreferences(appContext)

        // Falls back to Constants.TEMPORARY_USER_IF_NULL when no id is stored, so the !! only
        // fails if that fallback is itself null.
        val userId = prefManager.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        bundle.putString("user_id", userId)
        firebaseAnalytics.logEvent("display_view", bundle)

        return view
    }

    /**
     * Requires main_menu to contain menu_admin_notification: the result is typed as a non-null
     * MenuItem, so a missing item would throw here.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)

        val lastMenuItem: MenuItem = menu.findItem(R.id.menu_admin_notification)
        lastMenuItem.isVisible = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement the interface fails fast at attach time rather than
        // later when text is typed.
        if (context is EditTextEventListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement EditTextEventListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * Implemented by the host activity; it receives the full current text after every edit.
     */
    interface EditTextEventListener : EventListener {
        fun onTextChangedRequestCommunity(text:String?)
    }

    companion object {
        @JvmStatic
        fun newInstance(): RequestCommunityFragment {
            val fragment = RequestCommunityFragment()
            // The argument bundle is attached empty, so onCreate's arguments block has nothing to
            // read.
            fragment.arguments = Bundle().apply {
            }
            return fragment
        }
    }
}
