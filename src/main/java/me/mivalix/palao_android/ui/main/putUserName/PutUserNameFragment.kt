/*
 * Lets the user edit a preset name and forwards each change to the host activity, which must
 * implement PutUserNameFragmentListener. The name travels from newInstance through the arguments
 * Bundle to onCreate and then into the edit field in onCreateView. onCreateView also reconfigures
 * the host layout, tags its save button and watches typing to keep a 15-character counter current.
 * The listener is held only between onAttach and onDetach.
 */
package me.mivalix.palao_android.ui.main.putUserName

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

private val View.putUserNameEditText: EditText get() = findViewById(R.id.putUserNameEditText)
private val View.putUserNameCharacterCounterText: TextView get() = findViewById(R.id.putUserNameCharacterCounterText)

class PutUserNameFragment : Fragment() {
    private var mListener: PutUserNameFragmentListener? = null
    private var mUser: User? = null
    // Stays empty when there are no arguments or the key is missing, because onCreate falls back
    // to an empty string.
    private var name = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            name = it.getString(KEY_FOR_MY_USER_NAME, "")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_put_user_name, container, false)

        // Activity
        val context = ApplicationController.applicationContext()
        // Skipped when no activity is attached. Apart from the title text, the settings are the
        // same as on the introduction screen.
        activity?.let {
            SettingMainActivityLayout(
                it,
                true,
                false,
                true,

                ContextCompat.getColor(context,R.color.palaoWhite),

                View.VISIBLE,
                View.GONE,
                "名前",
                ContextCompat.getColor(context, R.color.palaoTextBlack),
                View.GONE,
                View.VISIBLE,

                "保存",
                R.drawable.selector_toolbar_save_button,
                View.GONE,
                View.GONE
            ).Switch()
        }

        // The watcher is added afterwards, so loading the name does not trigger a change callback.
        view.putUserNameEditText.setText(name)
        view.putUserNameEditText.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val textLength = s?.length ?: 0

                // With 14 characters the counter reads 14/15 in gray, and at 15 it reads 15/15 in
                // red. Only the colour changes; typing is not blocked here.
                view.putUserNameCharacterCounterText.text = "${textLength}/15"
                val color = if (textLength >= 15) {
                    Color.RED
                }else {
                    Color.GRAY
                }
                view.putUserNameCharacterCounterText.setTextColor(color)

                mListener?.onTextChangeEditUserName(s.toString())
            }
        })

        // Replaces any value another fragment stored on the save button under the button's id with
        // this fragment's class name.
        activity?.findViewById<Button>(R.id.toolbarSaveButton)?.let {
            it.setTag(it.id, this.javaClass.simpleName)
        }

        return view
    }


    companion object {
        private const val KEY_FOR_MY_USER_NAME = "KEY_FOR_MY_USER_NAME"

        /**
         * Creating the fragment this way puts the name in the arguments, which Android restores
         * when it recreates the fragment, so onCreate can read it again.
         */
        @JvmStatic
        fun newInstance(name: String) =
                PutUserNameFragment().apply {
                    arguments = Bundle().apply {
                        putString(KEY_FOR_MY_USER_NAME, name)
                    }
                }
    }



    interface PutUserNameFragmentListener: EventListener {
        fun onTextChangeEditUserName(name: String?)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PutUserNameFragmentListener) {
            mListener = context
        }else {
            throw RuntimeException("$context must implement EditTextEventListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so a detached fragment holds no reference to its old activity and sends it no
        // further changes.
        mListener = null
    }

}
