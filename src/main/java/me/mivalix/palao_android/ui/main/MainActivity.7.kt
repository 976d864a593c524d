package me.mivalix.palao_android.ui.main

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.cache.ObjectStorage
import me.mivalix.palao_android.service.PalaoApi
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.ui.main.adminNotification.AdminNotificationFragment
import me.mivalix.palao_android.ui.main.album.AlbumFragment
import me.mivalix.palao_android.ui.main.albumImage.AlbumImageFragment
import me.mivalix.palao_android.ui.main.broadcast.BroadcastFragment
import me.mivalix.palao_android.ui.main.chat.ChatFragment
import me.mivalix.palao_android.ui.main.comment.CommentFragment
import me.mivalix.palao_android.ui.main.community.CommunityFragment
import me.mivalix.palao_android.ui.main.confirmationChatImage.ConfirmationChatImageFragment
import me.mivalix.palao_android.ui.main.confirmationImage.ConfirmationImageFragment
import me.mivalix.palao_android.ui.main.imageComment.ImageCommentFragment
import me.mivalix.palao_android.ui.main.login.LoginFragment
import me.mivalix.palao_android.ui.main.notification.NotificationFragment
import me.mivalix.palao_android.ui.main.oauth.OauthFragment
import me.mivalix.palao_android.ui.main.onboard.OnboardFragment
import me.mivalix.palao_android.ui.main.postTopic.PostTopicFragment
import me.mivalix.palao_android.ui.main.putUser.PutUserFragment
import me.mivalix.palao_android.ui.main.putUserId.PutUserIdFragment
import me.mivalix.palao_android.ui.main.putUserIntroduction.PutUserIntroductionFragment
import me.mivalix.palao_android.ui.main.putUserName.PutUserNameFragment
import me.mivalix.palao_android.ui.main.registrationCommunity.RegistrationCommunityFragment
import me.mivalix.palao_android.ui.main.requestCommunity.RequestCommunityFragment
import me.mivalix.palao_android.ui.main.room.RoomFragment
import me.mivalix.palao_android.ui.main.searchCommunity.SearchCommunityFragment
import me.mivalix.palao_android.ui.main.searchCommunity2.SearchCommunity2Fragment
import me.mivalix.palao_android.ui.main.signUp.SignUpFragment
import me.mivalix.palao_android.ui.main.topic.TopicFragment
import me.mivalix.palao_android.ui.main.user.UserCommentedTopicsFragment
import me.mivalix.palao_android.ui.main.user.UserFragment
import me.mivalix.palao_android.ui.main.user.UserPostedTopicsFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowedFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowerFragment

class MainActivity : AppCompatActivity(), ImageCommentFragment.OnListFragmentInteractionListener,
        AlbumImageFragment.OnListFragmentInteractionListener,
        AlbumFragment.OnListFragmentInteractionListener,
        ConfirmationChatImageFragment.OnClickConfirmationChatImageListener,
        RoomFragment.OnListFragmentInteractionListener,
        ChatFragment.OnListFragmentInteractionListener,
        OnboardFragment.OnboardFragmentInteractionListener,
        SearchCommunityFragment.OnListFragmentInteractionListener,
        SearchCommunity2Fragment.OnListFragmentInteractionListener,
        RegistrationCommunityFragment.OnListFragmentInteractionListener,
        RequestCommunityFragment.EditTextEventListener,
        CommunityFragment.OnListFragmentInteractionListener,
        TopicFragment.OnListFragmentInteractionListener,
        PostTopicFragment.EditTextEventListener,
        CommentFragment.OnListFragmentInteractionListener,
        ConfirmationImageFragment.OnClickConfirmationImageListener,
        UserCommentedTopicsFragment.OnListFragmentInteractionListener,
        UserPostedTopicsFragment.OnListFragmentInteractionListener,
        PutUserFragment.PutUserFragmentListener,
        NotificationFragment.OnListFragmentInteractionListener,
        AdminNotificationFragment.OnListFragmentInteractionListener,
        BroadcastFragment.OnListFragmentInteractionListener,
        UserFragment.OnListFragmentInteractionListener,
        PutUserIntroductionFragment.PutUserIntroductionFragmentListener,
        PutUserIdFragment.PutUserIdFragmentListener,
        PutUserNameFragment.PutUserNameFragmentListener,
        LoginFragment.LoginFragmentInteractionListener,
        SignUpFragment.SignUpFragmentInteractionListener,
        OauthFragment.OauthFragmentInteractionListener,
        UserFollowedFragment.OnListFragmentInteractionListener,
        UserFollowerFragment.OnListFragmentInteractionListener, View.OnClickListener {

    // Set just before the bottom navigation is changed in code, so the selection can be told apart
    // from a user tap.
    private var bttomNavigationSelected = false

    private var handler: FragmentHandler = FragmentHandler()

    private fun callMailerContactUs() {
        // "NullUser" is used when no user id has been stored yet, so the mail body is always
        // filled.
        val contactText = PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        val androidVersion = Build.VERSION.SDK_INT.toString()
        val appVersion = getVersionCode().toString()
        val phoneModel = Build.MODEL
        val afterText = "お問い合わせ内容を以下に記載してください\n\n" +
                "===以下は変更しないでください===\n" +
                "ユーザID：" + contactText + "\n" +
                "AndroidAPIレベル：" + androidVersion + "\n" +
                "アプリバージョン：" + appVersion + "\n" +
                "ハードウェア：" + phoneModel + "\n\n\n" +
                "Androidから送信"

        // ACTION_SENDTO with a bare mailto: URI limits the chooser to mail apps. Recipient,
        // subject and body come from the extras.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "お問い合わせ")
        intent.putExtra(Intent.EXTRA_TEXT, afterText)
        // With no mail app installed, nothing happens and the user gets no feedback.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    // Returns 0 when the package info cannot be read, so callers never see an exception.
    internal fun getVersionCode(): Int {
        val manager = packageManager
        var code = 0
        try {
            val info = manager.getPackageInfo(packageName, 0)
            code = info.versionCode
        } catch (e: Exception) {
        }
        return code
    }

    // Returns an empty string only when the package name is not found. Other exceptions propagate.
    private fun getVersionName(): String {
        val manager = packageManager
        var name = ""
        try {
            val info = manager.getPackageInfo(packageName, 0)
            name = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return name
    }

    override fun onBackPressed() {
        // The fragment back stack is popped first, so the tag read below belongs to the fragment
        // now showing, not the one being left.
        super.onBackPressed()
        val topFragment = supportFragmentManager.findFragmentById(R.id.mainFrameLayout)
        // These tags match because replaceFragment tags every fragment with its simple class name.
        val tag: String? = topFragment?.tag
        val navigation: BottomNavigationView = findViewById(R.id.bottomNavigation)

        if (tag != null) {
            when (tag) {
                "CommunityFragment" -> {
                    // The flag is raised before selectedItemId is changed, because that assignment
                    // fires the item-selected listener right away.
                    bttomNavigationSelected = true
                    navigation.selectedItemId = R.id.navigation_home
                }
                "RequestCommunityFragment" -> {
                    bttomNavigationSelected = true
                    navigation.selectedItemId = R.id.navigation_search
                }
                "UserFragment" -> {
                    bttomNavigationSelected = true
                    navigation.selectedItemId = R.id.navigation_user
                }
            }
        }
        // Every fragment is added with addToBackStack, so leaving the first one pops it and leaves
        // an empty container. A count of zero then ends the whole task instead of showing a blank
        // frame.
        val totalCount = supportFragmentManager.backStackEntryCount

        if (totalCount == 0) {
            finishAndRemoveTask()
        }
    }

    private fun returnFragment() {
        onBackPressed()
    }

    // Every screen change replaces the single container and is pushed to the back stack, so Back
    // always returns to the previous screen.
    private fun replaceFragment(fragment: Fragment) {
        resetRequestValue()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The simple class name becomes the tag that onBackPressed matches to keep the bottom
        // navigation in step.
        fragmentTransaction.replace(R.id.mainFrameLayout, fragment, fragment.javaClass.simpleName)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    private fun setTopicTheme() {
        // The theme has to be set before setContentView so the layout is inflated with it.
        setTheme(R.style.AppTheme)
        setContentView(R.layout.activity_main_content)

        val toolbar: Toolbar = findViewById(R.id.palaoToolbar)
        toolbar.title = ""
        setSupportActionBar(toolbar)

        val navigation: BottomNavigationView = findViewById(R.id.bottomNavigation)
        // Item selections are routed through one listener. Back navigation also triggers it,
        // guarded by bttomNavigationSelected.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
    }

    private fun isStarted(context: Context): Boolean {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        return sharedPreferences.getBoolean("Started", false)
    }

    private fun displayFragment() {
        // Onboarding is shown until the "Started" preference is true.
        if (!isStarted(this)) {
            replaceFragment(OnboardFragment())
        } else {
            val objectStorage = ObjectStorage()
            if (objectStorage.contains("USING_COMMUNITY_KEY")) {
                replaceFragment(CommunityFragment())
            } else {
                replaceFragment(CommunityFragment())
            }
        }
    }

    // The bundle travels as the message data and is handled on the handler's own thread.
    private fun sendMessage(what: Int, bundle: Bundle) {
        val msg: Message = handler.obtainMessage(what)
        msg.data = bundle
        handler.sendMessage(msg)
    }

    // The request runs on the IO scheduler and its result is delivered on the main thread, where
    // the fragment transaction must happen.
    private fun getCommunitiesInfoRequest(communityId: Int) {
        val palaoApiService: PalaoApi = PalaoApiService.createService()
        val userId: String = PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        palaoApiService.getCommunitiesInfo(userId, communityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Navigation happens before the analytics event is logged, so a logging
                    // failure cannot block the screen change.
                    if (it.community.is_follow()) {
                        replaceFragment(TopicFragment.newInstance(it.community))
                    }else {
                        replaceFragment(TopicFragment.newInstance(it.community))
                    }

                    // The application context is used for analytics, so the activity is not held
                    // beyond the callback.
                    val context = ApplicationController.applicationContext()
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                    val bundle = Bundle()
                    val userId = PreferenceManager.getDefaultSharedPreferences(context).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
                    bundle.putString("user_id", userId)
                    bundle.putInt("community_id", it.community.id)
                    firebaseAnalytics.logEvent("community_select", bundle)
                },
                        { it.printStackTrace() },
                        { }

                )
    }

    // Same threading as the community request. On error the comment screen is never opened.
    private fun getTopicsInfoRequest(topicId: Int) {
        val palaoApiService: PalaoApi = PalaoApiService.createService()
        val userId: String = PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        palaoApiService.getTopicsInfo(userId, topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    replaceFragment(CommentFragment.newInstance(it))

                },
                        { it.printStackTrace() },
                        { }

                )
    }
}
