package me.mivalix.palao_android.ui.main.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import com.google.firebase.analytics.FirebaseAnalytics

import kotlin.jvm.JvmStatic

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * [WebViewFragment] 他の画面からURLを受け取り、開く
 * 画面上部にタイトルを表示する
 */
class WebViewFragment : Fragment() {

    // ArgKey
    private var mUrl: String? = null
    private var mTitle: String? = null
    /**
     * Defaults to false, so the page keeps the WebView's default text size unless the caller
     * passed true.
     */
    private var mIsSmallest: Boolean = false

    /**
     * Reads the arguments stored by newInstance, so these fields are filled before onCreateView
     * uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 引数をとる
        arguments?.apply {
            mUrl = getString(Constants.KEY_FOR_ADMIN_URL)
            mTitle = getString(Constants.KEY_FOR_TITLE)
            // getBoolean returns false when the key is absent, for example if the fragment was
            // created without newInstance.
            mIsSmallest = getBoolean(Constants.KEY_FOR_IS_SMALLEST)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_web_view, container, false)
        val context = ApplicationController.applicationContext()
        // The toolbar is set up only when both the hosting activity and a title exist; with a null
        // title this fragment does not touch the activity's layout.
        activity?.let { ac ->
            mTitle?.let {
                val activityLayout = SettingMainActivityLayout(
                    ac, true, false, true,
                    ContextCompat.getColor(context, R.color.palaoBackWhite),
                    0, 8, it,
                    ContextCompat.getColor(context, R.color.palaoTextBlack),
                    8, 8, "",
                    R.drawable.selector_toolbar_save_button_no, 8, 8
                )
                // Applies the toolbar configuration built just above to the hosting activity.
                activityLayout.Switch()
            }
        }

        val myWebView = v.findViewById<WebView>(R.id.adminNotificationWebView)
        val webSettings: WebSettings = myWebView.settings
        // JavaScript is enabled before loading so that scripts in the page can run.
        webSettings.javaScriptEnabled = true
        if (mIsSmallest) {
            webSettings.textSize = WebSettings.TextSize.SMALLEST
        }
        // The settings above must be applied before this call so they take effect for the page
        // given as the URL argument.
        myWebView.loadUrl(mUrl)

        //FireBaseへアクセスデータを送る
        //FirebaseAnalytics
        FirebaseAnalytics.getInstance(context).run {
            val bundle = Bundle()
            // Falls back to Constants.TEMPORARY_USER_IF_NULL when no user ID is saved in the
            // default preferences.
            val id = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.KEY_FOR_MY_USER_ID,Constants.TEMPORARY_USER_IF_NULL)!!
            bundle.putString("user_id", id)
            // Sends a "display_view" event tagged with that user ID each time this view is
            // created.
            logEvent("display_view", bundle)
        }

        return v

    }

    companion object {
        @JvmStatic
        fun newInstance(url: String, title: String, isSmallest: Boolean) = WebViewFragment().apply {
            // These keys must match the ones read back in onCreate, or the fields stay at their
            // defaults.
            arguments = Bundle().apply {
                putString(Constants.KEY_FOR_ADMIN_URL, url)
                putString(Constants.KEY_FOR_TITLE, title)
                putBoolean(Constants.KEY_FOR_IS_SMALLEST, isSmallest)
            }
        }
    }
}
