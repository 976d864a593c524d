/*
 * Fragment that shows YouTube in a JavaScript-enabled WebView and tracks the page being viewed. It
 * starts at the URL passed in, or at the default YouTube URL. It sets up the host activity's
 * toolbar. Each time history changes, it stores the new URL and shows the toolbar save button only
 * when that URL looks like a video. The host can read the chosen URL and the broadcast id through
 * getYouTubeUrl and getBroadcastId. Each time the view is created, a display event with the stored
 * user id is logged to Firebase Analytics.
 */
package me.mivalix.palao_android.ui.main.serchYoutubeVideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.regex.Pattern
import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Broadcast
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

class SerchYoutubeVideoFragment : Fragment() {

    private var mUrl: String? = null
    /**
     * This is set only when arguments exist. getBroadcastId therefore requires the fragment to be
     * created through newInstance.
     */
    private lateinit var mBroadcast: Broadcast

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mUrl = it.getString(Constants.KEY_FOR_YOUTUBE_URL)
            // newInstance always stores the broadcast; mUrl stays null when no url was given.
            mBroadcast = it.getSerializable(Constants.KEY_FOR_BROADCAST) as Broadcast
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_serch_youtube_video, container, false)
        // Inside this block, this is the application context. It is used for colors, analytics and
        // preferences. activity still refers to the fragment's host.
        with (ApplicationController.applicationContext()) {
            val fragmentActivity = activity
            fragmentActivity?.let {
                SettingMainActivityLayout(
                    it,
                    true,
                    true,
                    true,
                    ContextCompat.getColor(this, R.color.palaoLightPurple),
                    View.VISIBLE,
                    View.GONE,
                    "LIVE",
                    ContextCompat.getColor(this, R.color.palaoTextWhite),
                    View.GONE,
                    View.GONE,
                    "",
                    R.drawable.selector_toolbar_save_button,
                    View.GONE,
                    View.GONE
                ).Switch()
            }
            val toolbarSaveButton = activity?.findViewById<Button>(R.id.toolbarSaveButton)
            // The fragment's simple class name is stored on the toolbar button, under the button's
            // own id as the tag key.
            toolbarSaveButton?.setTag(toolbarSaveButton.id, this@SerchYoutubeVideoFragment.javaClass.simpleName)

            val serchYoutubeVideoWebView = view.findViewById<WebView>(R.id.serchYoutubeVideoWebView)
            serchYoutubeVideoWebView.webViewClient = object : WebViewClient() {
                override fun doUpdateVisitedHistory(view: WebView?, url: String, isReload: Boolean) {
                    // mUrl follows every history entry, so getYouTubeUrl returns whichever page
                    // the user is on now, not the starting URL.
                    mUrl = url
                    val serchYoutubeVideoButton = fragmentActivity?.findViewById<Button>(R.id.toolbarSaveButton)
                    if (view != null && serchYoutubeVideoButton != null) {
                        // The button is shown with a label only for video URLs. For any other page
                        // it is hidden and its text cleared.
                        if (isYoutubeVideoURL(url)) {
                            serchYoutubeVideoButton?.visibility = View.VISIBLE
                            serchYoutubeVideoButton?.text = "決定"

                        } else {
                            serchYoutubeVideoButton?.visibility = View.GONE
                            serchYoutubeVideoButton?.text = ""
                        }
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                    // Returning false keeps every link loading inside this WebView, so
                    // doUpdateVisitedHistory keeps seeing the new URLs.
                    return false
                }
            }
            serchYoutubeVideoWebView.settings.javaScriptEnabled = true
            // A null or blank URL, including one that was never passed in, opens the default
            // YouTube page.
            if(mUrl.isNullOrBlank()){
                serchYoutubeVideoWebView.loadUrl(Constants.YOUTUBE_URL)
            }else{
                serchYoutubeVideoWebView.loadUrl(mUrl)
            }
            //Firebase
            //Analyticsへデータを送信するクラスのインスタンス
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            // 画面表示をUserIDとともにログにして送る
            val bundle = Bundle()
            bundle.putString(
                "user_id",
                PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
            )
            mFirebaseAnalytics.logEvent(
                "display_view",
                bundle
            )

        }
        return view
    }

    private fun isYoutubeVideoURL(youtubeUrl: String): Boolean {
        return if(extractYoutubeId(youtubeUrl).length==11||youtubeUrl.contains("youtube.com/watch?v=")||youtubeUrl.contains("youtube.com/v/")){
            true
        }else false
    }

    private fun extractYoutubeId(youtubeUrl: String): String {
        var videoID: String? = null
        //URLからVideoIDだけ抜き出す
        val pattern = Pattern.compile("^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch?v=)([^#&?]*).*$", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(youtubeUrl)
        if(matcher.matches()) videoID = matcher.group(1)
        // A URL that does not match gives an empty string, so the length-11 check fails.
        return videoID?:""
    }


    fun getYouTubeUrl(): String {
        // Returns an empty string until a URL has been given or visited.
        return if(mUrl == null) return ""
        else mUrl!!
    }

    fun getBroadcastId(): Int {
        return mBroadcast.id
    }

    companion object {
        /**
         * The fragment must be created through this factory, so that onCreate can read the
         * broadcast from the arguments bundle.
         */
        @JvmStatic
        fun newInstance(url: String?, broadcast: Broadcast) =
            SerchYoutubeVideoFragment().apply {
                // The broadcast is always attached; the url only when there is one.
                arguments = Bundle().apply {
                    url?.let { putString(Constants.KEY_FOR_YOUTUBE_URL, it) }
                    putSerializable(Constants.KEY_FOR_BROADCAST, broadcast)
                }
            }
    }
}
