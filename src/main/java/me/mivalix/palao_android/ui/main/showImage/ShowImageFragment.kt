/*
 * Shows one image full-screen from a URI string passed in the fragment arguments. newInstance
 * stores the string, onCreate parses it into imageUri, and onCreateView loads it with Glide. It
 * also sets up the toolbar, adds the image_menu options menu, and logs a screen-view analytics
 * event.
 */
package me.mivalix.palao_android.ui.main.showImage

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * A simple [Fragment] subclass.
 * Use the [ShowImageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ShowImageFragment : Fragment() {

    /**
     * Set together with imageUri in onCreate, and only when the argument key is present.
     */
    lateinit var imageUrl: String
    lateinit var imageUri: Uri

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // If the key is missing, imageUri stays uninitialized and onCreateView throws when it
            // reads it, so the fragment must be built through newInstance.
            bundle.getString(Constants.KEY_FOR_IMAGE_URI_STRING)?.let {
                imageUrl = it
                imageUri = Uri.parse(imageUrl)
            }
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_image, container, false)
        val context  = ApplicationController.applicationContext()

        val imageView = view.findViewById<ImageView>(R.id.imageView)
        // Glide.with(this) ties the load to the fragment's lifecycle, so the request is dropped
        // when the fragment is destroyed.
        Glide.with(this).load(imageUri).into(imageView)


        // メニューを有効にする
        setHasOptionsMenu(true)

        // ActionBar(ツールバー)を設定する
        val activity = getActivity()
        // The toolbar is configured only while an activity is attached; the title text is empty
        // here.
        if (activity != null) {
            SettingMainActivityLayout(activity, true, false, true,
                    ContextCompat.getColor(context, R.color.palaoBlack),
                    View.VISIBLE, View.GONE, "", ContextCompat.getColor(context, R.color.palaoTextBlack),
                    View.GONE, View.GONE, "",
                    R.drawable.selector_toolbar_save_button_no,
                    View.GONE, View.GONE
            ).Switch()
        }

        /***************************************************************/
        /** Googleアナリティクスのviewを測定                               **/
        /****************************************************************/
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle2 = Bundle()
        val userId = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        bundle2.putString("user_id", userId)
        mFirebaseAnalytics.logEvent("display_view", bundle2)

        return view
    }

    /**
     * Called only because setHasOptionsMenu(true) was set in onCreateView; adds the image_menu
     * items to the host's menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater){
        inflater.inflate(R.menu.image_menu, menu);
    }

    companion object {
        @JvmStatic
        fun newInstance(uriString: String) : ShowImageFragment {
            // Passes the URI as a string in the arguments, so onCreate can parse it again when the
            // fragment is recreated.
            return ShowImageFragment().apply {
                arguments = Bundle().apply {
                    putString(Constants.KEY_FOR_IMAGE_URI_STRING, uriString)
                }
            }
        }
    }
}
