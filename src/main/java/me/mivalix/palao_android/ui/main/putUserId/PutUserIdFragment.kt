/*
 * Edits a user ID in a text field, seeded from the "KEY_FOR_MY_USER_ID" argument that newInstance
 * stores and onCreate reads back. Two input filters limit the text to an allowed character set and
 * 15 characters. On each change a counter shows length/15 and turns red at the limit, and the text
 * is forwarded to the host through PutUserIdFragmentListener. onAttach requires the host to
 * implement that listener and onDetach clears it. The view setup also configures the toolbar with
 * a visible "保存" label and tags the save button with the fragment's class name.
 */
package me.mivalix.palao_android.ui.main.putUserId

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import java.util.EventListener
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.User
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

class PutUserIdFragment : Fragment() {
    /**
     * Stays empty unless the argument is present, as when the fragment is created without
     * newInstance.
     */
    private var uid: String = ""
    private var mListener: PutUserIdFragmentListener? = null
    private var mUser: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            uid = it.getString("KEY_FOR_MY_USER_ID","")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_put_user_id, container, false)
        val applicationContext = ApplicationController.applicationContext()

        val activity = activity
        if (activity != null) {
            SettingMainActivityLayout(
                activity,
                true,
                false,
                true,
                ContextCompat.getColor(
                    applicationContext,
                    R.color.palaoWhite
                ),
                0,
                View.GONE,
                "ユーザ名",
                ContextCompat.getColor(applicationContext, R.color.palaoTextBlack),

                View.GONE,
                View.VISIBLE,
                "保存",
                R.drawable.selector_toolbar_save_button,
                View.GONE,
                View.GONE
            ).Switch()
        }

        val editText = view.findViewById<TextInputEditText>(R.id.putUserIdEditText)
        // The ID is set before the filters and watcher are installed, so it is neither filtered
        // nor counted, and the host is not notified of it.
        editText.setText(uid)

        //フィルタとリスナーの設定
        editText.filters = arrayOf(
            InputFilter { source, _, _, _, _, _ ->
                //利用可能な文字のみ入力可能
                val str = source.toString()
                // Only the inserted chunk is checked, and any disallowed character rejects the
                // whole chunk: typing "a" keeps it, while pasting "a b" inserts nothing. A
                // deletion has an empty source, which fails the `+` pattern, but returning ""
                // still deletes. The length filter runs after this one.
                if (str.matches(Regex("^[0-9a-zA-Z@._-]+$"))) {
                    source
                } else {
                    ""
                }
            },
            InputFilter.LengthFilter(15)
        )
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence counts as length 0.
                val textSize = s?.length ?: 0
                //カウンタのサイズ変更
                view.findViewById<TextView>(R.id.putUserIdCharacterCounterText).text =
                    "$textSize/15"
                //カウンタの色変更
                view.findViewById<TextView>(R.id.putUserIdCharacterCounterText).setTextColor(
                    if (textSize >= 15) {
                        // The counter turns red only at 15, the most the length filter allows:
                        // "15/15" is red, "14/15" gray.
                        Color.RED
                    } else {
                        Color.GRAY
                    }
                )
                // Sends the full current text on every change; a null sequence would arrive as the
                // string "null".
                mListener?.onTextChangeEditUserId(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        //ボタンにIDとClass名を設定
        val button = activity?.findViewById<Button>(R.id.toolbarSaveButton)
        if (button != null) {
            val buttonId = button.id
            val buttonClassName = this.javaClass.simpleName
            button.setTag(buttonId, buttonClassName)
        }

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws unless the host implements the listener, so every text change has a receiver.
        if (context is PutUserIdFragment.PutUserIdFragmentListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement EditTextEventListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    interface PutUserIdFragmentListener : EventListener {
        fun onTextChangeEditUserId(uid: String?)
    }

    companion object {
        /**
         * Puts the uid into the arguments bundle under the key that onCreate reads, so the field
         * is prefilled with it.
         */
        @JvmStatic
        fun newInstance(uid: String) =
            PutUserIdFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_FOR_MY_USER_ID", uid)
                }
            }
    }
}
