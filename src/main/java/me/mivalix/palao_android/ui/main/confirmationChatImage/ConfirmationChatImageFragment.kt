/*
 * Previews an image given by URI and, when the confirm button is pressed, hands the URI and the
 * Chat back to the host activity. The fragment is meant to be built through newInstance, whose
 * arguments onCreate unpacks into the lateinit fields before onCreateView loads the image with
 * Glide. onAttach binds the host as the listener and onDetach clears it, so clicks while detached
 * do nothing. Each view creation also logs a display_view analytics event carrying the stored user
 * id.
 */
package me.mivalix.palao_android.ui.main.confirmationChatImage

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics

import kotlin.jvm.JvmStatic

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Chat
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

class ConfirmationChatImageFragment : Fragment() ,View.OnClickListener{

    private lateinit var chat: Chat
    private lateinit var imageUri: Uri

    private var onClickConfirmationImageListener: OnClickConfirmationChatImageListener? = null

    override fun onClick(v: View?) {

        // Other view ids fall through the when with no effect, and the ?. skips forwarding while
        // no listener is attached.
        when(v?.id) {
            R.id.confirmationImageButton ->{

                onClickConfirmationImageListener?.onClickConfirmationChatImageListener(imageUri = imageUri, chat = chat)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments are null, chat and imageUri stay uninitialized, and the first read of
        // imageUri in onCreateView throws.
        arguments?.let {
            chat = it.getSerializable(Constants.KEY_FOR_CONFIRMATION_IMAGE_CHAT) as Chat
            imageUri = Uri.parse(it.getString(Constants.KEY_FOR_CONFIRMATION_IMAGE_URI_STRING))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_confirmation_image, container, false)
        val context = ApplicationController.applicationContext()


        val imageView = view.findViewById<ImageView>(R.id.confirmationImage)

        Glide.with(this)
            .load(imageUri).into(imageView)

        view.findViewById<ImageButton>(R.id.confirmationImageButton)
            .setOnClickListener(this)

        setHasOptionsMenu(true)

        // The layout settings are applied only while an activity is present; with no activity this
        // block is skipped.
        activity?.let {

            SettingMainActivityLayout(it,
                true,
                false,
                true,//Toolbarの設定
                ContextCompat.getColor(context,R.color.palaoBlack),
                View.VISIBLE,
                View.GONE,
                "",
                ContextCompat.getColor(context,R.color.palaoTextBlack),
                View.GONE,
                View.GONE,
                "",
                R.drawable.selector_toolbar_save_button_no,
                View.GONE,
                View.GONE).Switch()

        }


        //FirebaseAnalyticsの設定（CommonParameter）
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // The stored id is used when present and the constant otherwise; the !! throws if
        // getString still yields null.
        val myUserId = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(Constants.KEY_FOR_MY_USER_ID,Constants.TEMPORARY_USER_IF_NULL)!!

        val bundleForDisplayView = Bundle()
        bundleForDisplayView.putString("user_id",myUserId)
        mFirebaseAnalytics.logEvent("display_view",bundleForDisplayView)

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails here at attach time rather than on
        // the first click.
        if (context is OnClickConfirmationChatImageListener) {
            onClickConfirmationImageListener = context
        } else {
            throw RuntimeException(
                "$context must implement OnClickConfirmationChatImageListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        onClickConfirmationImageListener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnClickConfirmationChatImageListener {

        fun onClickConfirmationChatImageListener(imageUri: Uri,chat: Chat)

    }

    companion object {


        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment ConfirmationChatImageFragment.
         */
        @JvmStatic
        fun newInstance(uriString: String,chat: Chat) =
            ConfirmationChatImageFragment().apply {
                // Stores the URI as a string and the Chat as a Serializable, the forms onCreate
                // reads back under the same keys.
                arguments = Bundle().apply {

                    putSerializable(Constants.KEY_FOR_CONFIRMATION_IMAGE_CHAT, chat)
                    putString(Constants.KEY_FOR_CONFIRMATION_IMAGE_URI_STRING, uriString)
                }
            }
    }
}
