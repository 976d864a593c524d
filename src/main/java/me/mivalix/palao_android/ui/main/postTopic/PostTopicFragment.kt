/*
 * Builds the topic-creation screen for a Community passed through fragment arguments: newInstance
 * stores it, onCreate reads it back and onCreateView binds it into the layout. User actions go to
 * the host activity through EditTextEventListener. A tap on the image frame passes the community,
 * and each title edit passes the current text while a counter shows the length against 50 and
 * turns red at the limit. The view also reconfigures the toolbar, tags the shared save button with
 * this fragment's class name and logs an analytics event. onAttach requires the host to implement
 * the listener, and onDetach clears it.
 */
package me.mivalix.palao_android.ui.main.postTopic

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import com.jcminarro.roundkornerlayout.RoundKornerFrameLayout

import java.util.EventListener

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.databinding.FragmentPostTopicBinding
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

class PostTopicFragment : Fragment() {

    /**
     * Assigned in onAttach and cleared in onDetach; calls use ?., so input while detached reaches
     * no one.
     */
    private var mListener: EditTextEventListener? = null

    // Community object passed in the fragment arguments
    private lateinit var mCommunity: Community

    /**
     * EditText listener
     */
    interface EditTextEventListener : EventListener {
        /**
         * Called on every change with the whole current title, not just the edited part.
         */
        fun onTextChangedPostTopic(text: String?)
        /**
         * Receives the community read from this fragment's arguments.
         */
        fun onClickPostTopicImage(community: Community)
    }


    /**
     * Use the {@link PostTopicFragment#newInstance} factory method to
     * create an instance of this fragment.
     */
    companion object {
        /**
         * The community is stored as a Serializable under KEY_FOR_COMMUNITY; for null the key is
         * left out, but an (empty) arguments bundle is still attached.
         */
        fun newInstance(community: Community?): PostTopicFragment {
            val pFragment = PostTopicFragment()
            val args = Bundle()
            if (community != null) {
                args.putSerializable(Constants.KEY_FOR_COMMUNITY, community)
            }
            pFragment.arguments = args
            return pFragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Community data from the fragment arguments
        arguments?.let {
            // Read from arguments on every creation, including after the system recreates the
            // fragment, so the community needs no other saved state.
            mCommunity = it.getSerializable(Constants.KEY_FOR_COMMUNITY) as Community
        }

    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {


        // ------------------------------------------------------------------------------//
        // - Setting [Binding, Community data ]
        // ------------------------------------------------------------------------------//

        // Binding community and fragment layout
        val binding = FragmentPostTopicBinding.inflate(inflater, container, false)
        val root = binding.root
        // Exposes the community to the layout's binding expressions; this relies on onCreate
        // having set mCommunity, since lateinit throws if read unset.
        binding.postTopicCommunity = mCommunity

        val context = ApplicationController.applicationContext()
        // ------------------------------------------------------------------------------//
        // - Set option menu
        // ------------------------------------------------------------------------------//

        setHasOptionsMenu(true)

        // ------------------------------------------------------------------------------//
        // - Setting Toolbar
        // ------------------------------------------------------------------------------//

        activity?.let {
            // Like the other screens, this configures the shared activity toolbar, here with the
            // save-button text "公開" and its view made visible.
            SettingMainActivityLayout(it, true, false,
                    true, ContextCompat.getColor(context, R.color.palaoBackWhite), View.VISIBLE,
                    View.GONE, "トピックを作成する", ContextCompat.getColor(context, R.color.palaoTextBlack), View.GONE,
                    View.VISIBLE, "公開",
                    R.drawable.selector_toolbar_save_button_no, View.GONE, View.GONE)
                    .Switch()
        }


        // ------------------------------------------------------------------------------//
        // - Setting image selection View and OnClickListener
        // ------------------------------------------------------------------------------//

        root.findViewById<RoundKornerFrameLayout>(R.id.postTopicRoundKornerFrameLayout).run {
            setOnClickListener {
                // Passes the same community so the host knows which community the chosen image
                // belongs to.
                mListener?.onClickPostTopicImage(mCommunity)
            }
        }

        // ------------------------------------------------------------------------------//
        // - Topic の入力欄の指定の文字数変化したら文字数はへらす
        // ------------------------------------------------------------------------------//

        val characterCounterText = root.findViewById<TextView>(R.id.postTopicTitleCharacterCounterText)

        root.findViewById<TextInputEditText>(R.id.postTopicTitle).run {
            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A null sequence counts as length 0, so the counter reads "0/50".
                    val length = s?.length ?: 0
                    // For example, 12 typed characters show "12/50".
                    characterCounterText.text = "${length}/50"
                    // Lengths 0 to 49 show gray, and 50 or more show red; the watcher only signals
                    // the limit and does not cut the text.
                    if (length >= 50){
                        characterCounterText.setTextColor(Color.RED)
                    }else {
                        characterCounterText.setTextColor(Color.GRAY)
                    }
                    mListener?.onTextChangedPostTopic(s.toString())
                }
                // Left empty: only onTextChanged is needed, but TextWatcher requires all three
                // methods.
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            })
        }

        // ------------------------------------------------------------------------------//
        // - Tag the toolbar save button with this fragment's class name
        // ------------------------------------------------------------------------------//

        val button: Button? = activity?.findViewById(R.id.toolbarSaveButton)
        // Stores the simple class name under the button's id as tag key, so any code reading that
        // key gets "PostTopicFragment"; nothing happens if the activity or button is absent.
        button?.setTag(button.id, javaClass.simpleName)

        // ------------------------------------------------------------------------------//
        // - Setting analytics(dashboard)
        // ------------------------------------------------------------------------------//

        // [START shared_app_measurement]
        // Obtain the FirebaseAnalytics instance.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // [END shared_app_measurement]

        // [START set_user_id]
        val bundle = Bundle()
        // Falls back to TEMPORARY_USER_IF_NULL when no user id is saved in the default
        // preferences.
        bundle.putString("user_id", PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!)
        // Logged on every onCreateView, so re-showing the view logs again.
        firebaseAnalytics.logEvent("display_view", bundle)
        // [END set_user_id]

        return root
    }

    /**
     * Fails at attach time if the host does not implement EditTextEventListener, rather than
     * dropping events later.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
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

}
