package me.mivalix.palao_android.ui.main

import android.os.Bundle
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Album
import me.mivalix.palao_android.data.Broadcast
import me.mivalix.palao_android.data.Chat
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.Topic
import me.mivalix.palao_android.service.PalaoSocket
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
import me.mivalix.palao_android.ui.main.serchYoutubeVideo.SerchYoutubeVideoFragment
import me.mivalix.palao_android.ui.main.signUp.SignUpFragment
import me.mivalix.palao_android.ui.main.topic.TopicFragment
import me.mivalix.palao_android.ui.main.user.UserCommentedTopicsFragment
import me.mivalix.palao_android.ui.main.user.UserFragment
import me.mivalix.palao_android.ui.main.user.UserPostedTopicsFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowedFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowerFragment
import me.mivalix.palao_android.ui.main.webview.WebViewFragment

/**
 * Hosts every screen as a fragment and receives their callbacks through the listener interfaces.
 * Fragments are looked up by their simple class name used as the tag, so a lookup finds nothing
 * unless the fragment was added under that tag.
 */
class MainActivity : AppCompatActivity(),
    ImageCommentFragment.OnListFragmentInteractionListener,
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
    UserFollowerFragment.OnListFragmentInteractionListener,
    View.OnClickListener {

    private var mHandler: FragmentHandler = FragmentHandler()

    // Starts at 0, so the first send tap passes the one-second check once the device has been up
    // for more than a second.
    private var mLastClickTime: Long = 0
    private var mRequestUserName: String? = null
    private var mRequestUserId: String? = null
    private var mRequestUserIntroduction: String? = null
    // Shared by the community request, topic post and user edit screens. Whichever screen set it
    // last supplies the image for the next send.
    private var mRequestIconBase64: String? = null
    private var mRequestCoverBase64: String? = null
    // While true, the next home or user tab selection only clears this flag and keeps the current
    // fragment. The search tab ignores it.
    private var mBttomNavigationSelected: Boolean = false
    private var mRequestCommunityName: String? = null
    private var mPostTopicTitle: String? = null
    private var mCommunityId: Int? = null
    private var mPostTopic: Topic? = null
    private var mPostChat: Chat? = null
    private var mPostAlbum: Album? = null
    private var mUCropRequestCode: Int = 0
    private var mExtension : String? = null
    private var mDownloadImageUrl : String? = null

    override fun onClick(view: View?) {

        // A null view matches no branch and does nothing.
        when (view?.id) {
            // リクエストコミュニティ画面
            R.id.pickImageFileRequestCommunityIconButton -> {
                selectImageFile(1001)
            }
            R.id.pickImageFileUserIconButton -> {
                selectImageFile(1003)
            }
            R.id.albumLayoutAddImageButton -> {
                val fragment = supportFragmentManager.findFragmentByTag(AlbumFragment().javaClass.simpleName)
                if (fragment != null && fragment is AlbumFragment) {
                    // Remembers which album the picked image belongs to before the picker opens.
                    mPostAlbum = fragment.getAlbum()
                    selectImageFile(1007)
                    FirebaseAnalytics.getInstance(ApplicationController.applicationContext()).logEvent("album_image_send",Bundle().apply {
                        putInt("album_id",fragment.getAlbum().id)
                    })
                }
            }

            R.id.noUserPostedTopicsButton -> {
                val bottomNavigation = findViewById<View>(R.id.bottomNavigation) as BottomNavigationView
                bottomNavigation.selectedItemId = R.id.navigation_home
            }
            R.id.noUserCommentedTopicsButton -> {
                val bottomNavigation = findViewById<View>(R.id.bottomNavigation) as BottomNavigationView
                bottomNavigation.selectedItemId = R.id.navigation_home
            }
            R.id.putUserAddButton -> {
                replaceFragment(PutUserFragment())
            }
            // コメント画面
            R.id.commentReactionGrayOutTop -> {
                val fragment = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                if (fragment != null && fragment is CommentFragment) {
                    // Tapping the gray-out area dismisses the whole reaction overlay. The
                    // fragment's view must exist here, or the non-null assertion throws.
                    fragment.view!!.findViewById<View>(R.id.commentReactionOnClickBlock).visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.commentReactionGrayOutTop).visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.commentReactionGrayOutBottom).visibility = View.GONE
                    fragment.view!!.findViewById<LinearLayout>(R.id.commentReactionClickLayout).visibility = View.GONE
                }
            }
            // チャット画面
            R.id.chatCommentReactionGrayOutTop -> {
                val fragment = supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
                if (fragment != null && fragment is ChatFragment) {
                    fragment.view!!.findViewById<View>(R.id.chatCommentReactionOnClickBlock).visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.chatCommentReactionGrayOutTop).visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.chatCommentReactionGrayOutBottom).visibility = View.GONE
                    fragment.view!!.findViewById<LinearLayout>(R.id.chatCommentReactionClickLayout).visibility = View.GONE
                }
            }
            R.id.requestCommunitySendButton -> {
                // 連打防止
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()
                // TODO　かならずくる？
                val viewTag = view!!.getTag(view.id) as String
                if (viewTag == RequestCommunityFragment().javaClass.simpleName) {
                    // Both an icon and a non-empty name are required. Otherwise the toast is
                    // shown, nothing is sent and the screen stays open.
                    if (mRequestIconBase64 == null || (mRequestCommunityName == null || mRequestCommunityName == "")) {
                        CustomToast.toastShow("アイコンと名前の両方を設定してください")
                        return
                    }
                    postCommunitiesRequest(mRequestCommunityName!!, mRequestIconBase64!!)
                    returnFragment()
                } else if (viewTag == PostTopicFragment().javaClass.simpleName) {

                    // A community id, a non-empty title, an image and its extension are all
                    // required before posting.
                    if (mCommunityId == null || mPostTopicTitle == null || ("" == mPostTopicTitle) ||mRequestIconBase64 == null || mExtension == null) {
                        CustomToast.toastShow("画像とタイトルの両方を設定してください")
                        return
                    }

                    // Unlike the community request, this branch does not return from the screen
                    // after sending.
                    postTopicRequest(mCommunityId!!, mPostTopicTitle!!, mRequestIconBase64!!, mExtension!!)
                } else if (viewTag == SerchYoutubeVideoFragment().javaClass.simpleName) {

                    val fragment = supportFragmentManager.findFragmentByTag(SerchYoutubeVideoFragment().javaClass.simpleName)

                    if (fragment is SerchYoutubeVideoFragment) {
                        // Falls back to "NullUser" when no user id has been saved.
                        val userId = PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
                        val youTubeUrl = fragment.getYouTubeUrl()
                        val broadcastId = fragment.getBloadcastId()
                        PalaoSocket.videoRequestEvent(userId, youTubeUrl, broadcastId)
                        FirebaseAnalytics.getInstance(ApplicationController.applicationContext()).logEvent("video_request",Bundle().apply {
                            putString("user_id", userId)
                            putInt("broadcast_id", broadcastId)
                        })
                        returnFragment()
                    }

                } else if (viewTag == PutUserIntroductionFragment().javaClass.simpleName) {
                    // All three profile edit screens store the update time and send the full set
                    // of pending fields, nulls included. One request carries whatever has been
                    // collected so far.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("KEY_FOR_UPDATE_USER_INFO_TIME_STANP", System.currentTimeMillis()).apply()
                    putUserRequest(mRequestUserName, mRequestUserId, mRequestUserIntroduction, mRequestCoverBase64, mRequestIconBase64)
                    returnFragment()
                } else if (viewTag == PutUserIdFragment().javaClass.simpleName) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("KEY_FOR_UPDATE_USER_INFO_TIME_STANP", System.currentTimeMillis()).apply()
                    putUserRequest(mRequestUserName, mRequestUserId, mRequestUserIntroduction, mRequestCoverBase64, mRequestIconBase64)
                    returnFragment()
                } else if (viewTag == PutUserNameFragment().javaClass.simpleName) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("KEY_FOR_UPDATE_USER_INFO_TIME_STANP", System.currentTimeMillis()).apply()
                    putUserRequest(mRequestUserName, mRequestUserId, mRequestUserIntroduction, mRequestCoverBase64, mRequestIconBase64)
                    returnFragment()
                }
            }
            // 利用規約
            R.id.onboardTermButton -> {
            }
        }
    }

    private fun createCommunityOgpLink(community: Community): String {
        // For community id 42 this appends "ogp/community/42/" to the endpoint, keeping the
        // trailing slash.
        return Constants.END_POINT + "ogp/community/" + community.id.toString() + "/"
    }

    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigation_home -> {
                    // A selection made while the flag is set only consumes the flag, so the tab
                    // highlight can change without reloading the fragment. Selecting from the
                    // empty-topics buttons does not set it, so those do replace the fragment.
                    if (mBttomNavigationSelected) {
                        mBttomNavigationSelected = false
                    } else {
                        replaceFragment(CommunityFragment())
                        val application = ApplicationController.applicationContext()
                        FirebaseAnalytics.getInstance(application).logEvent("tab_change", Bundle().apply {
                            putString("user_id", PreferenceManager.getDefaultSharedPreferences(application).getString("KEY_FOR_MY_USER_ID", "NullUser")!!)
                            putString("tab_name", "home")
                        })
                    }
                    // Returning true tells BottomNavigationView to show the item as selected.
                    return true
                }
                R.id.navigation_user -> {
                    if (mBttomNavigationSelected) {
                        mBttomNavigationSelected = false
                    } else {
                        // A new UserFragment is built on each selection for the stored user id,
                        // with "NullUser" when none is saved.
                        val user_id=PreferenceManager.getDefaultSharedPreferences(this@MainActivity).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
                        replaceFragment(UserFragment.newInstance(user_id))
                        FirebaseAnalytics.getInstance(ApplicationController.applicationContext()).logEvent("tab_change", Bundle().apply {
                            putString("user_id",user_id)
                            putString("tab_name", "mypage")
                        })
                    }

                    return true
                }
                R.id.navigation_search -> {
                    replaceFragment(SearchCommunity2Fragment.newInstance())
                    return true
                }
            }
            // Returning false leaves an unknown item unselected.
            return false
        }
    }

    override fun onClickYoutubeInteraction(broadcast: Broadcast?) {
        // A null broadcast is ignored and no screen opens.
        if (broadcast != null) {
            replaceFragment(SerchYoutubeVideoFragment.newInstance("", broadcast))
        }
    }

    override fun onboardFragmentClickTerms() {
        replaceFragment(WebViewFragment.newInstance(Constants.TERMS_URL, "利用規約", false))
    }

    override fun onboardFragmentClickStart() {
        replaceFragment(LoginFragment())
    }

    override fun onTextChangedRequestCommunity(text: String?) {
        mRequestCommunityName = text
        // Each text change re-evaluates whether the send button may be tapped.
        requestPostCommunityButtonClickPermit()
    }

    override fun onTextChangedPostTopic(text: String?) {
        mPostTopicTitle = text
        requestPostTopicButtonClickPermit()
    }

    override fun onClickChangeEditUserName(name: String?) {
        if (name != null) {
            replaceFragment(PutUserNameFragment.newInstance(name))
        }
    }

    override fun onClickChangeEditUserId(uid: String?) {
        if (uid != null) {
            replaceFragment(PutUserIdFragment.newInstance(uid))
        }
    }

    override fun onClickChangeEditUserIntroduction(introduction: String?) {
        // Unlike name and id, a null introduction still opens the editor, starting with empty
        // text.
        if (introduction != null) {
            replaceFragment(PutUserIntroductionFragment.newInstance(introduction))
        } else {
            replaceFragment(PutUserIntroductionFragment.newInstance(""))
        }
    }
}
