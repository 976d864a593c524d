/*
 * Shows an image for a topic and, when the user taps the confirm button, hands the image URI and
 * the topic back to the host activity. newInstance packs the URI string and topic into the
 * arguments bundle, and onCreate unpacks them into lateinit fields. onCreateView then loads the
 * image with Glide, sets up the toolbar and logs a display event. The host activity must implement
 * the listener interface, which is checked in onAttach and released in onDetach.
 */
package me.mivalix.palao_android.ui.main.confirmationImage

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
import me.mivalix.palao_android.data.Topic
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

class ConfirmationImageFragment
    : Fragment()
    , View.OnClickListener {

    // Define an interface (Callback)
    interface OnClickConfirmationImageListener {
        /**
         * Receives the URI parsed in onCreate and the topic read from the arguments.
         */
        fun onClickConfirmationImageListener(imageUri: Uri, topic: Topic)
    }

    // InterfaceのObjectを用意しておく
    private var onClickConfirmationImageListener: OnClickConfirmationImageListener? = null

    private lateinit var topic: Topic
    // Both fields are set only when arguments exist, so a fragment built without newInstance
    // throws on first access, at the latest in the Glide load.
    private lateinit var imageUri: Uri

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirmationImageButton -> {
                // The listener is null after onDetach, so a click arriving then is dropped.
                onClickConfirmationImageListener?.onClickConfirmationImageListener(imageUri, topic)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Argumentsで値を受け取る
        arguments?.let {
            // A missing topic makes getSerializable return null, and the cast to non-null Topic
            // throws.
            topic = it.getSerializable(Constants.KEY_FOR_CONFIRMATION_IMAGE_TOPIC) as Topic
            val imageUriString = it.getString(Constants.KEY_FOR_CONFIRMATION_IMAGE_URI_STRING)
            imageUri = Uri.parse(imageUriString)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_confirmation_image, container, false)

        val context = ApplicationController.applicationContext()

        // Glideを利用して画像をProfImageViewに指定する
        val profImageView = root.findViewById<ImageView>(R.id.confirmationImage)
        // Passing the fragment ties the load to its lifecycle, so Glide stops the request when the
        // fragment is torn down.
        Glide.with(this).load(imageUri).into(profImageView)

        root.findViewById<ImageButton>(R.id.confirmationImageButton).setOnClickListener(this)

        // Menu, ToolbarのSetting
        setHasOptionsMenu(true)
        val activity = activity
        activity?.let {
            SettingMainActivityLayout(it, true, false, true,
                    ContextCompat.getColor(context, R.color.palaoBlack), 0, View.GONE, "",
                    ContextCompat.getColor(context, R.color.palaoTextBlack), View.GONE, View.GONE, "",
                    R.drawable.selector_toolbar_save_button_no, View.GONE, View.GONE).Switch()
        }

        // This is FireBase event trigger.
        FirebaseAnalytics.getInstance(context).logEvent("display_view", Bundle().also {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            // If no user ID is stored, the default constant is logged instead.
            it.putString("user_id", sharedPreferences.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!)
        })

        return root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 親のActivityがInterfaceとして紐付けられているかチェック
        if (context is OnClickConfirmationImageListener) {
            onClickConfirmationImageListener = context
        } else {
            // Failing at attach means onClick never has to deal with a host that lacks the
            // interface.
            throw RuntimeException("$context must implement OnClickConfirmationImageListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Listenerを解除する
        onClickConfirmationImageListener = null
    }
    companion object {
        @JvmStatic
        fun newInstance(uriString: String, topic: Topic) =
            ConfirmationImageFragment().apply {

                // Passes values to the fragment through Arguments.
                val args = Bundle()
                args.putSerializable(Constants.KEY_FOR_CONFIRMATION_IMAGE_TOPIC, topic)
                args.putString(Constants.KEY_FOR_CONFIRMATION_IMAGE_URI_STRING, uriString)
                // Arguments are kept across fragment recreation, so onCreate can rebuild topic and
                // imageUri from them.
                arguments = args
            }
    }
}
