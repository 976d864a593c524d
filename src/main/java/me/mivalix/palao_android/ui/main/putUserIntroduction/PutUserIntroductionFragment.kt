/*
 * Lets the user edit a preset introduction and reports every change to the host activity.
 * newInstance puts the starting text into the arguments, onCreate reads it back, and onCreateView
 * writes it into the edit field, reconfigures the host activity's layout and watches typing to
 * keep a 60-character counter current. The host must implement
 * PutUserIntroductionFragmentListener. onAttach stores it and onDetach clears it, so changes reach
 * it only while the fragment is attached.
 */
package me.mivalix.palao_android.ui.main.putUserIntroduction

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import java.util.EventListener

import kotlin.jvm.JvmStatic

import android.widget.EditText
import android.widget.TextView

import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.User
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * Looks the view up by id on every read and caches nothing, so each use inside the watcher below
 * searches the inflated layout again.
 */
private val View.putUserIntroductionEditText: EditText get() = findViewById(R.id.putUserIntroductionEditText)
private val View.putUserIntroductionCharacterCounterText: TextView get() = findViewById(R.id.putUserIntroductionCharacterCounterText)

class PutUserIntroductionFragment : Fragment() {
    private var mListener : PutUserIntroductionFragmentListener? = null
    private var mUser : User? = null
    private var introduction = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            introduction = it.getString(KEY_FOR_MY_USER_INTRODUCTION, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_put_user_introduction, container, false)

        // Activity
        val context = ApplicationController.applicationContext()
        // Runs only while an activity is attached. The constructor arguments are positional, so
        // their order must match what SettingMainActivityLayout expects.
        activity?.let {activity ->
            SettingMainActivityLayout(
                activity,
                true,
                false,
                true,

                ContextCompat.getColor(context,R.color.palaoWhite),

                View.VISIBLE,
                View.GONE,
                "ひとこと",
                ContextCompat.getColor(context, R.color.palaoTextBlack),
                View.GONE,
                View.VISIBLE,

                "保存",
                R.drawable.selector_toolbar_save_button,
                View.GONE,
                View.GONE
            ).Switch()
        }

        // The text is set before the watcher is added, so this preset value does not pass through
        // onTextChanged or reach the listener.
        view.putUserIntroductionEditText.setText(introduction)
        view.putUserIntroductionEditText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val textLength = s?.length ?: 0

                // For example, 12 characters show 12/60 in gray, and 60 or more show red. The
                // count is only displayed and is not enforced here.
                view.putUserIntroductionCharacterCounterText.text = "${textLength}/60"
                val color = if (textLength >= 60) {
                    Color.RED
                }else {
                    Color.GRAY
                }
                view.putUserIntroductionCharacterCounterText.setTextColor(color)

                // Sends the whole current text on every edit, not just the changed part. Nothing
                // is sent once onDetach has cleared mListener.
                mListener?.onTextChangeEditUserIntroduction(s.toString())
            }
        })

        // Stores this fragment's class name on the activity's save button, keyed by the button's
        // own id, replacing whatever another fragment stored there.
        activity?.findViewById<Button>(R.id.toolbarSaveButton)?.let {
            it.setTag(it.id, this.javaClass.simpleName)
        }

        return view
    }


    companion object {
        private const val KEY_FOR_MY_USER_INTRODUCTION = "KEY_FOR_MY_USER_INTRODUCTION"

        @JvmStatic
        fun newInstance(introduction: String) =
            PutUserIntroductionFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_FOR_MY_USER_INTRODUCTION, introduction)
                }
            }
    }


    interface PutUserIntroductionFragmentListener: EventListener {
        fun onTextChangeEditUserIntroduction(introduction: String?)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host context that does not implement the listener makes attachment fail at once with a
        // RuntimeException.
        if (context is PutUserIntroductionFragmentListener) {
            mListener = context
        }else {
            throw RuntimeException("$context must implement EditTextEventListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }


}
