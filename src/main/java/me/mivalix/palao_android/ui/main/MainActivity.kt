/*
 * Hosts every screen of the app in one frame and swaps fragments through replaceFragment, which
 * clears the pending form state, tags each fragment with its class's simple name and pushes it on
 * the back stack. The activity is the callback target for its fragments: list taps, text edits and
 * button presses arrive here and become navigation, dialogs, RxJava calls to the REST API (run on
 * the IO scheduler, observed on the main thread) or socket events. Image posting runs the picker,
 * an optional permission request, onActivityResult, an optional UCrop step and Base64 encoding,
 * with the originating request code and target carried in fields between these callbacks. Results
 * that must open a new screen are queued through FragmentHandler, which keeps messages while the
 * activity is paused and replays them after onResume. Socket listeners registered in onCreate post
 * UI updates to the main looper, and the back handler keeps the bottom navigation highlight in
 * step with the screen on top.
 */
package me.mivalix.palao_android.ui.main

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Base64
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.facebook.AccessToken
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.Gson
import com.jcminarro.roundkornerlayout.RoundKornerLinearLayout
import com.yalantis.ucrop.UCrop
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.CustomToast.Companion.toastShow
import me.mivalix.palao_android.PauseHandler
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.cache.ObjectStorage
import me.mivalix.palao_android.data.AdminNotification
import me.mivalix.palao_android.data.Album
import me.mivalix.palao_android.data.Broadcast
import me.mivalix.palao_android.data.Chat
import me.mivalix.palao_android.data.ChatComment
import me.mivalix.palao_android.data.Comment
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.Image
import me.mivalix.palao_android.data.Notification
import me.mivalix.palao_android.data.Topic
import me.mivalix.palao_android.data.User
import me.mivalix.palao_android.data.request.PostAlbumsImages
import me.mivalix.palao_android.data.request.PostAlbumsImagesFavorite
import me.mivalix.palao_android.data.request.PostChatsCommentsBlock
import me.mivalix.palao_android.data.request.PostCommentsBlock
import me.mivalix.palao_android.data.request.PostCommentsImage
import me.mivalix.palao_android.data.request.PostCommunities
import me.mivalix.palao_android.data.request.PostCommunitiesFollow
import me.mivalix.palao_android.data.request.PostCommunitiesNotification
import me.mivalix.palao_android.data.request.PostNotificationsOpen
import me.mivalix.palao_android.data.request.PostTopics
import me.mivalix.palao_android.data.request.PostTopicsBlock
import me.mivalix.palao_android.data.request.PostUserBlock
import me.mivalix.palao_android.data.request.PutUsers
import me.mivalix.palao_android.data.request.PutUsersCreateFirebase
import me.mivalix.palao_android.data.request.RequestImage
import me.mivalix.palao_android.data.response.BroadcastCommentsResponse
import me.mivalix.palao_android.data.response.BroadcastResponse
import me.mivalix.palao_android.data.response.ChatCommentResponse
import me.mivalix.palao_android.data.response.GetCommunitiesInfo
import me.mivalix.palao_android.data.response.GetUserInfo
import me.mivalix.palao_android.data.response.PostTopicsResponse
import me.mivalix.palao_android.data.response.Status
import me.mivalix.palao_android.databinding.TopicHeaderDialogBinding
import me.mivalix.palao_android.generator.ForFirstTimeGenerationHandle
import me.mivalix.palao_android.service.DownloadFileApiService
import me.mivalix.palao_android.service.PalaoApi
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.service.PalaoSocket
import me.mivalix.palao_android.ui.main.adminNotification.AdminNotificationFragment
import me.mivalix.palao_android.ui.main.album.AlbumFragment
import me.mivalix.palao_android.ui.main.albumImage.AlbumImageFragment
import me.mivalix.palao_android.ui.main.broadcast.BroadcastCommentRecyclerViewAdapter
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
import me.mivalix.palao_android.ui.main.settingNotification.settingNotificationFragment
import me.mivalix.palao_android.ui.main.showImage.ShowImageFragment
import me.mivalix.palao_android.ui.main.signUp.SignUpFragment
import me.mivalix.palao_android.ui.main.topic.TopicFragment
import me.mivalix.palao_android.ui.main.user.UserCommentedTopicsFragment
import me.mivalix.palao_android.ui.main.user.UserFragment
import me.mivalix.palao_android.ui.main.user.UserPostedTopicsFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowedFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowerFragment
import me.mivalix.palao_android.ui.main.webview.WebViewFragment
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each implemented listener interface is how one fragment reaches this activity. onCreate also
 * attaches the activity as click listener to the floating button and the toolbar title button, and
 * onClick tells click sources apart by view id.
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

    // Created with the activity. onResume binds it to this instance and resumes it, and onPause
    // pauses it, so fragment changes requested from onActivityResult are committed only while the
    // activity is resumed.
    private var mHandler: FragmentHandler = FragmentHandler()

    // Uptime in milliseconds of the last accepted toolbar save click; a second click within
    // Constants.BLOCK_CLICK_TIME of it is dropped. SystemClock.elapsedRealtime is used, so
    // changing the wall clock does not affect the check.
    private var mLastClickTime: Long = 0
    // ユーザ投稿リクエスト部分
    // These hold the last non-blank text typed into each edit screen until a request is sent.
    private var mRequestUserName: String? = null // ユーザ名のリクエスト内容
    private var mRequestUserId: String? = null //   ユーザIDのリクエスト内容
    private var mRequestUserIntroduction: String? = null // 紹介文のリクエスト内容
    // Form state gathered through fragment callbacks; null means the value has not been supplied
    // yet.
    // Shared by the community request, topic post and user edit screens. Whichever screen set it
    // last supplies the image for the next send.
    private var mRequestIconBase64: String? = null
    // Base64 of the cropped cover image. Only the user-cover crop sets it, and every
    // putUserRequest call in this activity passes it as the cover image.
    private var mRequestCoverBase64: String? = null
    // While true, the next home or user tab selection only clears this flag and keeps the current
    // fragment. The search tab ignores it.
    // Set just before the bottom navigation is changed in code, so the selection can be told apart
    // from a user tap.
    private var mBottomNavigationSelected: Boolean = false
    // Community name typed on the request-community screen; the save button's look and the onClick
    // check both require it to be non-null and non-empty.
    private var mRequestCommunityName: String? = null
    // Title typed on the post-topic screen; it is checked together with mCommunityId,
    // mRequestIconBase64 and mExtension before a topic is posted.
    private var mPostTopicTitle: String? = null
    // Set by onClickPostTopicImage before the picker opens. The topic crop is only started while
    // it is set, and postTopicRequest reads it again for the create_topic analytics event.
    private var mCommunityId: Int? = null
    // 返信投稿リクエスト部分
    private var mPostTopic: Topic? = null
    //　チャット投稿リクエスト部分
    // init param
    private var mPostChat: Chat? = null
    // アルバム投稿リクエスト部分
    private var mPostAlbum: Album? = null
    // Request code of the pick that led to the current crop. UCrop reports every crop under its
    // own UCrop.REQUEST_CROP, so this field is how onActivityResult knows whether the cropped
    // image is a community icon, a user icon, a topic image or a cover.
    private var mUCropRequestCode: Int = 0
    // File extension sent with a topic image. Each topic crop sets it to png first and then
    // replaces it with the part after the last slash of the cropped file's MIME type, so
    // image/jpeg gives jpeg.
    private var mExtension : String? = null
    // ダウンロード用URL部分
    // ダウンロードしたい画像のURL
    // Kept across the permission request so the download can resume after it is granted.
    private var mDownloadImageUrl : String? = null //   イメージ画像ダウンロード用のリクエスト内容

    // Dispatches clicks by view id. A null view, or an id with no branch, does nothing.
    override fun onClick(view: View?) {

        when (view?.id) {
            // リクエストコミュニティ画面
            R.id.pickImageFileRequestCommunityIconButton -> {
                // Opens the picker, or asks for storage permission first. The chosen image comes
                // back in onActivityResult, is cropped square and is stored as the community icon.
                selectImageFile(Constants.RESULT_PICK_IMAGE_FILE_REQUEST_COMMUNITY_ICON)
            }
            R.id.pickImageFileUserIconButton -> {
                // Picks a new profile icon. After the circular crop, onActivityResult sends the
                // profile update at once instead of waiting for the save button.
                selectImageFile(Constants.RESULT_PICK_IMAGE_FILE_USER_ICON)
            }
            R.id.albumLayoutAddImageButton -> {
                // replaceFragment tags fragments with their class's simple name, so this tag
                // lookup finds the album screen if one has been added.
                val fragment = supportFragmentManager.findFragmentByTag(AlbumFragment().javaClass.simpleName)
                if (fragment != null && fragment is AlbumFragment) {
                    // Kept for onActivityResult, which posts the picked images to this album's id.
                    // A replaceFragment before the pick returns would clear it.
                    mPostAlbum = fragment.album
                    selectImageFile(Constants.RESULT_PICK_IMAGE_FILE_ALBUM)
                    FirebaseAnalytics.getInstance(ApplicationController.applicationContext()).logEvent("album_image_send",Bundle().apply {
                        putInt("album_id",fragment.album.id)
                    })
                }
            }

            // The empty-state buttons of the user's topic lists send the user to the home tab.
            // Setting selectedItemId runs the navigation listener, which opens CommunityFragment
            // because mBottomNavigationSelected is not set here.
            R.id.noUserPostedTopicsButton -> {
                val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottomNavigation)
                bottomNavigation.selectedItemId = R.id.navigation_home
            }
            R.id.noUserCommentedTopicsButton -> {
                val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottomNavigation)
                bottomNavigation.selectedItemId = R.id.navigation_home
            }
            // Opens profile editing; its fields report back through the PutUser fragment listeners
            // implemented below.
            R.id.userEditProfileButton -> {
                replaceFragment(PutUserFragment())
            }
            // コメント画面
            R.id.commentReactionGrayOutTop -> {
                // Tapping the dimmed area above the reaction bar hides the four overlay views that
                // onClickListCommentContent made visible.
                val fragment = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                if (fragment != null && fragment is CommentFragment) {
                    fragment.view!!.findViewById<View>(R.id.commentReactionOnClickBlock).visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.commentReactionGrayOutTop).visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.commentReactionGrayOutBottom).visibility = View.GONE
                    fragment.view!!.findViewById<LinearLayout>(R.id.commentReactionClickLayout).visibility = View.GONE
                }
            }
            // チャット画面
            R.id.chatCommentReactionGrayOutTop -> {
                // Same dismissal for the chat screen's reaction overlay, shown by
                // onClickListChatCommentContent.
                val fragment = supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
                if (fragment != null && fragment is ChatFragment) {
                    fragment.view!!.findViewById<View>(R.id.chatCommentReactionOnClickBlock).visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.chatCommentReactionGrayOutTop).visibility = View.GONE
                    fragment.view!!.findViewById<View>(R.id.chatCommentReactionGrayOutBottom).visibility = View.GONE
                    fragment.view!!.findViewById<LinearLayout>(R.id.chatCommentReactionClickLayout).visibility = View.GONE
                }
            }
            R.id.toolbarSaveButton -> {
                // 連打防止
                if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.BLOCK_CLICK_TIME) {
                    return
                }
                // The time is recorded before any validation, so a click rejected for missing
                // input also starts a new blocking window.
                mLastClickTime = SystemClock.elapsedRealtime()
                // TODO　かならずくる？
                val viewTag = view!!.getTag(view.id) as String
                // The save button's tag, stored under the key of its own id, names the screen
                // currently showing the button. The cast requires that tag to be a String, and
                // each branch below matches one fragment's simple name.
                if (viewTag == RequestCommunityFragment().javaClass.simpleName) {
                    // The same test requestPostCommunityButtonClickPermit uses to grey the button,
                    // repeated here because the button stays clickable.
                    if (mRequestIconBase64 == null || (mRequestCommunityName == null || mRequestCommunityName == "")) {
                        CustomToast.toastShow("アイコンと名前の両方を設定してください")
                        return
                    }
                    // The request runs asynchronously. The screen is popped right away, and on
                    // success the response opens the new community's room on top.
                    postCommunitiesRequest(mRequestCommunityName!!, mRequestIconBase64!!)
                    returnFragment()
                } else if (viewTag == PostTopicFragment().javaClass.simpleName) {

                    // Any missing part keeps the user on the screen with a toast. Unlike the other
                    // branches this one does not go back here; postTopicRequest goes back only
                    // after the server accepts the topic.
                    if (mCommunityId == null || mPostTopicTitle == null || ("" == mPostTopicTitle) ||mRequestIconBase64 == null || mExtension == null) {
                        CustomToast.toastShow("画像とタイトルの両方を設定してください")
                        return
                    }

                    postTopicRequest(mCommunityId!!, mPostTopicTitle!!, mRequestIconBase64!!, mExtension!!)
                } else if (viewTag == SerchYoutubeVideoFragment().javaClass.simpleName) {

                    // The video request goes over the socket, not the REST API. Its outcome
                    // arrives through the socket listeners set in onCreate, where video_response
                    // reloads the broadcast screen.
                    val fragment = supportFragmentManager.findFragmentByTag(SerchYoutubeVideoFragment().javaClass.simpleName)

                    if (fragment is SerchYoutubeVideoFragment) {
                        val userId = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
                        val youTubeUrl = fragment.getYouTubeUrl()
                        val broadcastId = fragment.getBroadcastId()
                        PalaoSocket.videoRequestEvent(userId, youTubeUrl, broadcastId)
                        FirebaseAnalytics.getInstance(ApplicationController.applicationContext()).logEvent("video_request",Bundle().apply {
                            putString("user_id", userId)
                            putInt("broadcast_id", broadcastId)
                        })
                        returnFragment()
                    }

                } else if (viewTag == PutUserIntroductionFragment().javaClass.simpleName) {
                    // The three profile text screens share one path: stamp the update time, send
                    // every stored field and go back. Opening the screen through replaceFragment
                    // cleared all request fields, so usually only the field edited there is
                    // non-null in the request.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(Constants.KEY_FOR_UPDATE_USER_INFO_TIME_STAMP, System.currentTimeMillis()).apply()
                    putUserRequest(mRequestUserName, mRequestUserId, mRequestUserIntroduction, mRequestCoverBase64, mRequestIconBase64)
                    returnFragment()
                } else if (viewTag == PutUserIdFragment().javaClass.simpleName) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(Constants.KEY_FOR_UPDATE_USER_INFO_TIME_STAMP, System.currentTimeMillis()).apply()
                    putUserRequest(mRequestUserName, mRequestUserId, mRequestUserIntroduction, mRequestCoverBase64, mRequestIconBase64)
                    returnFragment()
                } else if (viewTag == PutUserNameFragment().javaClass.simpleName) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(Constants.KEY_FOR_UPDATE_USER_INFO_TIME_STAMP, System.currentTimeMillis()).apply()
                    putUserRequest(mRequestUserName, mRequestUserId, mRequestUserIntroduction, mRequestCoverBase64, mRequestIconBase64)
                    returnFragment()
                }
            }
            // 利用規約
            R.id.onboardTermButton -> {
            }
            // トピック一覧のFABからそのコミュニティのトピック作成画面へ、アルバムのFABから画像追加へ
            R.id.bottomFab -> {
                // Acts on whichever fragment is in the main frame: a topic list opens the
                // post-topic screen for its community, and an album passes its add-image button
                // back into onClick so both buttons share one path. If that button is missing the
                // id is null and nothing happens. Other screens ignore the button.
                val fragment = supportFragmentManager.findFragmentById(R.id.mainFrameLayout)
                if (fragment is TopicFragment) {
                    replaceFragment(PostTopicFragment.newInstance(fragment.getCommunity()))
                } else if (fragment is AlbumFragment) {
                    // アルバムでは画像追加ボタンと同じく画像を追加する
                    onClick(fragment.view?.findViewById(R.id.albumLayoutAddImageButton))
                }
            }
            // トピック一覧のツールバーのボタンからコミュニティの詳細ダイアログへ
            R.id.toolbarTitleButton -> {
                val fragment = supportFragmentManager.findFragmentById(R.id.mainFrameLayout)
                if (fragment is TopicFragment) {
                    val community = fragment.getCommunity()
                    // The dialog layout uses data binding: the community and the current
                    // notification setting are bound, and the buttons are wired below.
                    val binding = DataBindingUtil.inflate<TopicHeaderDialogBinding>(LayoutInflater.from(this), R.layout.topic_header_dialog, null, false)
                    binding.topicHeaderDialog = community
                    binding.isAllow = fragment.getIsAllow()
                    val dialog = AlertDialog.Builder(this).setView(binding.root).create()
                    dialog.show()
                    // 通知の切り替え: 送った値を表示し、TopicFragmentの値を取り直す
                    binding.topicHeaderDialogCommentNotificationButton.setOnClickListener {
                        // Requests the opposite of the value shown. binding.isAllow changes only
                        // on a true status, so a failed request leaves the switch as it was;
                        // errors are ignored.
                        val isAllow = binding.isAllow != true
                        val myUserId = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
                        PalaoApiService.createService().postCommunitiesNotification(PostCommunitiesNotification(myUserId, community.id, isAllow))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ status ->
                                    if (status.status) {
                                        // After a confirmed change the topic screen reloads its
                                        // own copy of the setting, so the dialog and the screen
                                        // agree.
                                        binding.isAllow = isAllow
                                        fragment.loadIsAllow()
                                    }
                                }, { })
                    }
                    // Toggles following from the community's is_follow as it was when the dialog
                    // opened, and closes the dialog without waiting for the result.
                    binding.topicHeaderDialogFollowButton.setOnClickListener {
                        postCommunityRequest(community, !community.is_follow)
                        dialog.dismiss()
                    }
                    // Both share buttons send the community's OGP link; the first adds a hashtag
                    // line before it.
                    binding.topicHeaderDialogShareCommunityTwitter.setOnClickListener { shareSNS("com.twitter.android", "#Palao\n\n" + createCommunityOgpLink(community)) }
                    binding.topicHeaderDialogShareCommunityLine.setOnClickListener { shareSNS("jp.naver.line.android", createCommunityOgpLink(community)) }
                    binding.topicHeaderDialogClose.setOnClickListener { dialog.dismiss() }
                }
            }
        }
    }

    // Builds the share link from the API endpoint; community 12 gives END_POINT followed by
    // ogp/community/12/.
    private fun createCommunityOgpLink(community: Community): String {
        return Constants.END_POINT + "ogp/community/" + community.id.toString() + "/"
    }

    // Selecting a tab opens that tab's root screen on top of the back stack. When onBackPressed
    // sets mBottomNavigationSelected before changing the selection, the listener only clears the
    // flag, so moving the highlight does not push a second copy of the screen.
    private val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigation_home -> {
                    if (mBottomNavigationSelected) {
                        mBottomNavigationSelected = false
                    } else {
                        replaceFragment(CommunityFragment())
                        val application = ApplicationController.applicationContext()
                        FirebaseAnalytics.getInstance(application).logEvent("tab_change", Bundle().apply {
                            putString("user_id", PreferenceManager.getDefaultSharedPreferences(application).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!)
                            putString("tab_name", "home")
                        })
                    }
                    // Returning true lets the tab appear selected.
                    return true
                }
                R.id.navigation_user -> {
                    if (mBottomNavigationSelected) {
                        mBottomNavigationSelected = false
                    } else {
                        // Opens the user's own page, using the id stored in preferences or the
                        // temporary fallback id.
                        val user_id=PreferenceManager.getDefaultSharedPreferences(this@MainActivity).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
                        replaceFragment(UserFragment.newInstance(user_id))
                        FirebaseAnalytics.getInstance(ApplicationController.applicationContext()).logEvent("tab_change", Bundle().apply {
                            putString("user_id",user_id)
                            putString("tab_name", "mypage")
                        })
                    }

                    return true
                }
                R.id.navigation_search -> {
                    // Same flag handling as the home and user tabs: a selection made by
                    // onBackPressed only clears the flag and opens nothing.
                    if (mBottomNavigationSelected) {
                        mBottomNavigationSelected = false
                    } else {
                        replaceFragment(SearchCommunity2Fragment.newInstance())
                    }
                    return true
                }
            }
            // Unknown item ids are reported as unhandled, so the selection does not move.
            return false
        }
    }

    override fun onClickYoutubeInteraction(broadcast: Broadcast?) {
        if (broadcast != null) {
            // Opens the video search for this broadcast; a null broadcast opens nothing.
            replaceFragment(SerchYoutubeVideoFragment.newInstance("", broadcast))
        }
    }

    override fun onboardFragmentClickTerms() {
        replaceFragment(WebViewFragment.newInstance(Constants.TERMS_URL, "利用規約", false))
    }

    override fun onboardFragmentClickStart() {
        replaceFragment(LoginFragment())
    }

    // Each text change stores the current name and re-evaluates the save button's look.
    override fun onTextChangedRequestCommunity(text: String?) {
        mRequestCommunityName = text
        requestPostCommunityButtonClickPermit()
    }

    override fun onTextChangedPostTopic(text: String?) {
        mPostTopicTitle = text
        requestPostTopicButtonClickPermit()
    }

    // The current value seeds the edit screen. A null name or id opens nothing, while a null
    // introduction opens its screen with an empty one.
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
        if (introduction != null) {
            replaceFragment(PutUserIntroductionFragment.newInstance(introduction))
        } else {
            replaceFragment(PutUserIntroductionFragment.newInstance(""))
        }
    }

    // リクエスト時に必要な各変数をリセットする
    private fun resetRequestValue() {
        // Called by every replaceFragment, so state gathered on one screen does not carry over to
        // the next. A flow that picks an image must finish before any navigation, or the field it
        // stored, such as mPostTopic or mPostAlbum, is null when the result arrives.
        mRequestIconBase64 = null
        mRequestCoverBase64 = null
        mRequestCommunityName = null
        mRequestUserName = null
        mRequestUserIntroduction = null
        mRequestUserId = null
        mPostTopicTitle = null
        mCommunityId = null
        mExtension = null
        mPostTopic = null
        mPostChat = null
        mPostAlbum = null
        mDownloadImageUrl = null
    }

    // 権限リクエスト結果のコールバック
    // requestCodeに応じた処理を呼び出す
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 許可された場合の処理
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result is read, since each request here asks for one permission. A
            // grant repeats the action that needed it: the picker reopens with the same request
            // code, or the pending download starts. A denial does nothing.
            when (requestCode) {
                Constants.RESULT_PICK_IMAGE_FILE_REQUEST_COMMUNITY_ICON -> selectImageFile(requestCode)
                Constants.RESULT_PICK_IMAGE_FILE_COMMENT -> selectImageFile(requestCode)
                Constants.RESULT_PICK_IMAGE_FILE_USER_ICON -> selectImageFile(requestCode)
                Constants.RESULT_PICK_IMAGE_FILE_POST_TOPIC_ICON -> selectImageFile(requestCode)
                // Downloads the URL stored in mDownloadImageUrl before the permission request.
                WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE -> downloadImageFromUrl()
                Constants.RESULT_PICK_IMAGE_FILE_CHAT_COMMENT -> selectImageFile(requestCode)
                Constants.RESULT_PICK_IMAGE_FILE_ALBUM -> selectImageFile(requestCode)
                Constants.RESULT_PICK_IMAGE_FILE_USER_COVER -> selectImageFile(requestCode)
            }
        }
    }

    // 投稿画像がクリックされた場合のコールバック
    override fun onClickPostTopicImage(community: Community) {
        // onActivityResult()で使う
        mCommunityId = community.id
        // 投稿画像の選択を開始する
        selectImageFile(Constants.RESULT_PICK_IMAGE_FILE_POST_TOPIC_ICON)
    }

    // 画像選択と切り抜きの結果を受け取る
    public override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        // Each block below is guarded by its own request code and RESULT_OK, so at most one picker
        // block runs per call; the crop block handles the second round trip that the UCrop
        // launches start.
        super.onActivityResult(requestCode, resultCode, resultData)
        // コメント投稿用メソッド
        if (requestCode == Constants.RESULT_PICK_IMAGE_FILE_COMMENT && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK pick is expected to carry an Intent; a null one throws
            // NullPointerException here, and the same holds in the blocks below.
            if (resultData == null) {
                throw NullPointerException()
            }
            if (resultData.data != null) {
                try {
                    val uri = resultData.data
                    // The Uri is not read yet. It and the topic go to FragmentHandler, which opens
                    // the confirmation screen once the activity is resumed. Without mPostTopic,
                    // set by onClickPostCommentImageListener, the pick is dropped.
                    if (uri != null && mPostTopic != null){
                        val bundle = Bundle()
                        bundle.putString(BUNDLE_URI, uri.toString())
                        bundle.putSerializable(BUNDLE_POST_TOPIC, mPostTopic)
                        sendMessage(POST_TOPIC_WHAT_CODE, bundle)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // チャット投稿用メソッド
        if (requestCode == Constants.RESULT_PICK_IMAGE_FILE_CHAT_COMMENT && resultCode == Activity.RESULT_OK) {
            if (resultData == null) {
                throw NullPointerException()
            }
            if (resultData.data != null) {
                try {
                    val uri = resultData.data
                    // Chat picks follow the comment path, keyed by POST_CHAT_WHAT_CODE and
                    // carrying the chat set by onClickPostChatCommentImageListener.
                    if (uri != null && mPostChat != null) {
                        val bundle = Bundle()
                        bundle.putString(BUNDLE_URI, uri.toString())
                        bundle.putSerializable(BUNDLE_POST_CHAT, mPostChat)
                        sendMessage(POST_CHAT_WHAT_CODE, bundle)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // アルバム画像のマルチ選択の場合
        if (requestCode == Constants.RESULT_PICK_IMAGE_FILE_ALBUM && resultCode == Activity.RESULT_OK) {
            // With EXTRA_ALLOW_MULTIPLE the picker may return the selection in clipData; when
            // clipData is absent, the single-image branch reads data instead.
            val count = resultData?.clipData?.itemCount
            val images = arrayListOf<RequestImage>()
            if (count != null && resultData?.clipData != null && mPostAlbum != null) {
                // マルチ選択
                (0 until count).forEach  {
                    // Each item becomes one RequestImage, so three picked files give one request
                    // with three entries; items without a Uri are skipped.
                    val uri = resultData.clipData!!.getItemAt(it)?.uri
                    // nullでない場合のみ追加
                    if (uri != null) {
                        // Every file is read and Base64-encoded on the main thread before the
                        // request is built.
                        images.add(RequestImage(convertingUriToBase64(uri), convertingUriToExtension(uri)))
                    }

                }
                toastShow("複数の画像を投稿します")
                postAlbumsImagesRequest(mPostAlbum!!.id, images)
            } else {
                if (resultData == null) {
                    throw NullPointerException()
                }
                if (resultData.data != null) {
                    // 1枚選択
                    val uri = resultData.data
                    if (uri != null) {
                        // A single image still goes through the list form of the album request.
                        images.add(RequestImage(convertingUriToBase64(uri), convertingUriToExtension(uri)))
                    }
                    toastShow("画像を投稿します")
                    postAlbumsImagesRequest(mPostAlbum!!.id, images)
                }
            }
        }
        // トピック投稿画像選択用メソッド
        if (requestCode == Constants.RESULT_PICK_IMAGE_FILE_POST_TOPIC_ICON && resultCode == Activity.RESULT_OK) {
            if (resultData == null) {
                throw NullPointerException()
            }
            if (resultData.data != null) {
                try {
                    val sourceUri = resultData.data
                    // Every crop overwrites the same file in cacheDir, so the destination Uri
                    // never changes; setImageToImageView's time-based signature keeps Glide from
                    // showing the previous crop.
                    val destUri = Uri.fromFile(File(cacheDir, SAMPLE_CROPPED_IMAGE_NAME))
                    if (sourceUri != null && destUri != null && mCommunityId != null) {
                        mUCropRequestCode = requestCode
                        // Topic images are cropped to 29:16 and at most 727 by 400 pixels; 727
                        // divided by 400 is about 1.82, close to 29/16 = 1.8125. The crop starts
                        // only while mCommunityId is set.
                        UCrop.of(sourceUri, destUri).withAspectRatio(29F, 16F).withMaxResultSize(727, 400).start(this)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // アイコン画像選択用メソッド
        if (requestCode == Constants.RESULT_PICK_IMAGE_FILE_REQUEST_COMMUNITY_ICON && resultCode == Activity.RESULT_OK) {
            if (resultData == null) {
                throw NullPointerException()
            }
            if (resultData.data != null) {
                try {
                    val sourceUri = resultData.data
                    val destUri = Uri.fromFile(File(cacheDir, SAMPLE_CROPPED_IMAGE_NAME))
                    if (sourceUri != null && destUri != null) {
                        mUCropRequestCode = requestCode
                        // Community icons are cropped square and at most 400 by 400 pixels.
                        UCrop.of(sourceUri, destUri).withAspectRatio(16F, 16F).withMaxResultSize(400, 400).start(this)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // プロフィール画像選択用メソッド
        if (requestCode == Constants.RESULT_PICK_IMAGE_FILE_USER_ICON && resultCode == Activity.RESULT_OK) {
            if (resultData == null) {
                throw NullPointerException()
            }
            if (resultData.data != null) {
                try {
                    val sourceUri = resultData.data
                    val destUri = Uri.fromFile(File(cacheDir, SAMPLE_CROPPED_IMAGE_NAME))
                    val uOptions = UCrop.Options()
                    // The circular dim layer shapes the crop preview; the result is still a square
                    // image, which Glide later draws as a circle.
                    uOptions.setCircleDimmedLayer(true)
                    if (sourceUri != null && destUri != null) {
                        mUCropRequestCode = requestCode
                        UCrop.of(sourceUri, destUri).withAspectRatio(16F, 16F).withMaxResultSize(400, 400).withOptions(uOptions).start(this)
                    }
                } catch (e: Exception) {
                }
            }
        }

        // 表紙画像選択用メソッド
        if (requestCode == Constants.RESULT_PICK_IMAGE_FILE_USER_COVER && resultCode == Activity.RESULT_OK) {
            if (resultData == null) {
                throw NullPointerException()
            }
            if (resultData.data != null) {
                try {
                    val sourceUri = resultData.data
                    val destUri = Uri.fromFile(File(cacheDir, SAMPLE_CROPPED_IMAGE_NAME))
                    val uOptions = UCrop.Options()
                    if (sourceUri != null && destUri != null) {
                        mUCropRequestCode = requestCode
                        // Covers are cropped to 15:7 and at most 375 by 175 pixels, which is the
                        // same ratio, since 375/175 = 15/7.
                        UCrop.of(sourceUri, destUri).withAspectRatio(15F, 7F).withMaxResultSize(375, 175).withOptions(uOptions).start(this)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // 画像の切り抜き結果の処理

        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {
                // Uri of the cropped file written to SAMPLE_CROPPED_IMAGE_NAME.
                val resultUri = UCrop.getOutput(resultData)
                if (resultUri != null) {
                    // mUCropRequestCode selects what the crop was for; a code with no branch
                    // leaves the result unused.
                    when (mUCropRequestCode) {
                        Constants.RESULT_PICK_IMAGE_FILE_REQUEST_COMMUNITY_ICON -> {
                            val iconFragment =
                                supportFragmentManager.findFragmentByTag(RequestCommunityFragment().javaClass.simpleName)
                            if (iconFragment != null) {
                                // The preview is updated only if the request screen is still added
                                // and its image view exists; the Base64 value is stored either
                                // way.
                                if (iconFragment is RequestCommunityFragment && iconFragment.view!!
                                        .findViewById<ImageView>(R.id.selectedCommunityIcon) != null
                                ) {
                                    setImageToImageView(iconFragment.view!!.findViewById(R.id.selectedCommunityIcon), resultUri, false, false)
                                }
                            }
                            mRequestIconBase64 = convertingUriToBase64(resultUri)
                            // Repaints the save button, since the icon may have been the last
                            // missing piece.
                            requestPostCommunityButtonClickPermit()
                        }
                        Constants.RESULT_PICK_IMAGE_FILE_USER_ICON -> {
                            val iconFragment =
                                supportFragmentManager.findFragmentByTag(PutUserFragment().javaClass.simpleName)
                            if (iconFragment != null) {
                                if (iconFragment is PutUserFragment && iconFragment.view!!
                                        .findViewById<ImageView>(R.id.editUserIcon) != null
                                ) {
                                    setImageToImageView(iconFragment.view!!.findViewById(R.id.editUserIcon), resultUri, true, false)
                                }
                            }
                            // Same field as the community icon; the update sends it as the user icon.
                            mRequestIconBase64 = convertingUriToBase64(resultUri)
                            // The user update goes out right after the crop, with the other stored
                            // fields as they are; then PUT_USER_WHAT_CODE opens the user's own
                            // page through FragmentHandler once the activity is resumed.
                            putUserRequest(mRequestUserName, mRequestUserId, mRequestUserIntroduction, mRequestCoverBase64, mRequestIconBase64)
                            sendMessage(PUT_USER_WHAT_CODE, Bundle())
                        }
                        Constants.RESULT_PICK_IMAGE_FILE_POST_TOPIC_ICON -> {
                            val topicIconFragment = supportFragmentManager.findFragmentByTag(PostTopicFragment().javaClass.simpleName)
                            if (topicIconFragment != null) {
                                if (topicIconFragment is PostTopicFragment && topicIconFragment.view!!
                                        .findViewById<ImageView>(R.id.postTopicImage) != null
                                ) {
                                    setImageToImageView(topicIconFragment.view!!.findViewById(R.id.postTopicImage), resultUri, false, false)
                                }
                            }
                            mRequestIconBase64 = convertingUriToBase64(resultUri)
                            mExtension = "png"
                            // MIMEタイプから拡張子を取得する

                            resultUri.getMimeType()?.let {
                                val extension = it.substring(it.lastIndexOf("/") + 1)
                                mExtension = extension
                            }
                            // Refreshes the save button, which needs the community id, title,
                            // image and extension.
                            requestPostTopicButtonClickPermit()
                        }
                        Constants.RESULT_PICK_IMAGE_FILE_USER_COVER -> {
                            // The update sends the stored name, id, introduction and both images.
                            mRequestCoverBase64 = convertingUriToBase64(resultUri)
                            // ユーザ情報更新リクエスト
                            putUserRequest(mRequestUserName, mRequestUserId, mRequestUserIntroduction, mRequestCoverBase64, mRequestIconBase64)
                            // Opens the user's own page after the update is sent, as the icon
                            // branch does.
                            sendMessage(PUT_USER_WHAT_CODE, Bundle())
                        }
                    }
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // This else pairs with the whole crop condition, so RESULT_ERROR is handled for any
            // request code, and a null Intent there throws.
            if (resultData == null) {
                throw NullPointerException()
            }
            if (UCrop.getError(resultData) != null) {
                // Only an error that UCrop put in the Intent produces the toast.
                toastShow(R.string.crop_error)
            }
        }
    }

    // 画像ファイルの選択画面を開く
    // 読み取り権限がない場合は権限をリクエストする
    private fun selectImageFile(requestCode: Int) {
        // Uses the document picker with every type allowed, then narrows the choice with
        // EXTRA_MIME_TYPES.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        // 選択画像のMIMEタイプの指定 GIFを許可するかはrequestCodeによる
        if (requestCode == Constants.RESULT_PICK_IMAGE_FILE_COMMENT || requestCode == Constants.RESULT_PICK_IMAGE_FILE_POST_TOPIC_ICON || requestCode == Constants.RESULT_PICK_IMAGE_FILE_CHAT_COMMENT || requestCode == Constants.RESULT_PICK_IMAGE_FILE_ALBUM) {
            // GIF is offered only for comment, topic, chat and album images; community and user
            // icons and covers are limited to JPEG and PNG.
            val mimeTypes = arrayOf(MIME_TYPE_JPEG, MIME_TYPE_PNG, MIME_TYPE_GIF)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        } else {
            val mimeTypes = arrayOf(MIME_TYPE_JPEG, MIME_TYPE_PNG)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
        // マルチ選択ができるかどうか
        if (requestCode == Constants.RESULT_PICK_IMAGE_FILE_ALBUM) {
            // Only the album pick allows several files, which onActivityResult reads from
            // clipData.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        // 権限チェック
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // With the read permission missing, the picker is not opened now;
            // onRequestPermissionsResult calls this method again with the same code after a grant.
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, requestCode)
        } else {
            startActivityForResult(intent, requestCode)
        }
    }

    // Glideで選択された画像URIを表示させる
    private fun setImageToImageView(imageView: ImageView, uri: Uri, isCircleCrop: Boolean, isFitCenter: Boolean) {
        // Loads a local Uri into the view, showing a quarter-size thumbnail first, a placeholder
        // while loading and the round user drawable on failure.
        val options = RequestOptions()
            // 読み込み失敗時の画像
            .error(R.drawable.ic_user_round)
            // ダミー画像
            .placeholder(R.drawable.loading)
            // キャッシュ方法
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .signature(ObjectKey(System.currentTimeMillis()))

        // isCircleCrop wins over isFitCenter. Every call in this activity passes false for
        // isFitCenter, so the result is a circle for the user icon and a center crop otherwise.
        if (isCircleCrop) {
            options.transform(CircleCrop())
        } else if (isFitCenter) {
            options.transform(FitCenter())
        } else {
            options.transform(CenterCrop())
        }

        Glide.with(this)
            .load(uri)
            .thumbnail(0.25f)
            .apply(options)
            .into(imageView)

    }

    // URL渡しバージョン
    private fun setImageToImageView(imageView: ImageView, url: String) {
        // Loads a remote icon as a circle, center-cropping first so a non-square image fills the
        // circle. Skipping both memory and disk cache makes every call fetch the image again.
        val options = RequestOptions()
            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
            // 読み込み失敗時の画像
            .error(R.drawable.ic_user_round)
            // ダミー画像
            .placeholder(R.drawable.loading)
            .skipMemoryCache(true)
            // キャッシュしない
            .diskCacheStrategy(DiskCacheStrategy.NONE)

        Glide.with(this)
            .load(url)
            .thumbnail(0.25f)
            .apply(options)
            .into(imageView)
    }

    companion object {
        /**
         * Private, so only the picker filters in selectImageFile use these MIME types.
         */
        private const val MIME_TYPE_JPEG = "image/jpeg"
        private const val MIME_TYPE_PNG = "image/png"
        private const val MIME_TYPE_GIF = "image/gif"
        /**
         * Fixed file name in cacheDir that each of the four crop launches writes to, so only one
         * crop result exists at a time.
         */
        private const val SAMPLE_CROPPED_IMAGE_NAME = "SAMPLE_CROPPED_IMAGE_NAME"
        /**
         * Bundle keys shared by onActivityResult, which fills the messages, and FragmentHandler,
         * which reads them.
         */
        const val BUNDLE_URI = "BUNDLE_URI"
        const val BUNDLE_POST_TOPIC = "BUNDLE_POST_TOPIC"
        const val BUNDLE_POST_CHAT = "BUNDLE_POST_CHAT"

        // sendMessage()のwhatで処理を分類する
        const val POST_TOPIC_WHAT_CODE = 2000
        /**
         * Each what code maps to one branch of FragmentHandler.processMessage; a new code needs a
         * matching branch there.
         */
        const val POST_CHAT_WHAT_CODE = 2001
        const val PUT_USER_WHAT_CODE = 2002

        // Identifies the WRITE_EXTERNAL_STORAGE request when its result comes back; it must not clash
        // with other request codes used in this activity.
        // 権限「EXTERNAL_STORAGE」リクエスト定数
        private const val WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 1005
    }

    // Asks for one permission under the given request code, so onRequestPermissionsResult can
    // resume the action. The rationale text is chosen by request code: the album reuses the
    // comment text, and codes with no case, such as the chat and cover picks, show the title
    // string as the message.
    private fun requestPermission(permission: String, requestCode: Int) {
        val message = when (requestCode) {
            Constants.RESULT_PICK_IMAGE_FILE_REQUEST_COMMUNITY_ICON -> R.string.permission_read_storage_post_community_image
            Constants.RESULT_PICK_IMAGE_FILE_COMMENT -> R.string.permission_read_storage_post_comment_image
            Constants.RESULT_PICK_IMAGE_FILE_USER_ICON -> R.string.permission_read_storage_post_user_icon
            Constants.RESULT_PICK_IMAGE_FILE_POST_TOPIC_ICON -> R.string.permission_read_storage_post_topic_image
            WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE -> R.string.permission_write_storage_save_file
            Constants.RESULT_PICK_IMAGE_FILE_ALBUM -> R.string.permission_read_storage_post_comment_image
            else -> R.string.permission_title_rationale
        }
        ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
        // When the system reports that a rationale should be shown, a dialog explains the need and
        // its OK button asks again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            AlertDialog.Builder(this)
                    .setTitle(getString(R.string.permission_title_rationale))
                    .setMessage(getString(message))
                    .setPositiveButton(android.R.string.ok) { di, i ->
                        ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
                    }
                    .create()
                    .show()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
        }
    }

    private fun convertingUriToBase64(uri: Uri): String {
        // Reads the whole stream into memory on the calling thread; a null stream yields an empty
        // byte array. NO_WRAP keeps the Base64 output free of line breaks.
        val inputStream = contentResolver.openInputStream(uri)
        val bytes = inputStream.getBytes()
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /** Uriから拡張子を取り出す */
    private fun convertingUriToExtension(imageUri: Uri): String {
        // Takes the subtype of the MIME type, so image/gif gives gif, or png when the type cannot
        // be read.
        val imageType = imageUri.getMimeType()
        return imageType?.substring(imageType.lastIndexOf("/") + 1) ?: "png"
    }

    private fun InputStream?.getBytes(): ByteArray {
        // Copies the stream in 1024-byte chunks until read returns -1; the stream is not closed
        // here.
        val out = ByteArrayOutputStream()
        val buffSize = 1024
        val buff = ByteArray(buffSize)

        this?.let { inputStream ->
            var len = inputStream.read(buff)
            while (len != -1) {
                out.write(buff, 0, len)
                len = inputStream.read(buff)
            }
        }

        return out.toByteArray()
    }

    // Queries the MediaStore MIME_TYPE column for this Uri. The returns inside use leave
    // getMimeType itself, after use has closed the cursor; no row or a null cursor gives null.
    private fun Uri.getMimeType(): String? {
        return contentResolver.query(this, arrayOf(MediaStore.Images.Media.MIME_TYPE),
                null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToNext()) {
                        return cursor.getString(0)
                    }
                    return null
                }
    }

    private fun postAlbumsImagesRequest(
            albumId: Int,
            requestImages: ArrayList<RequestImage>) {
        // The REST helpers share this shape: a service from PalaoApiService, the user id from
        // default preferences (TEMPORARY_USER_IF_NULL when absent, hence the !!), the call on the
        // IO scheduler and the result on the main thread.
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val my_user_id = sharedPreferences.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        palaoApi
                .postAlbumsImages(PostAlbumsImages(my_user_id, albumId, requestImages))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Consumer<Status> {
                            override fun accept(status: Status) {
                                // On success the album screen, if still added, reloads its images;
                                // a false status only shows a toast.
                                if (status.status) {
                                    CustomToast.toastShow("画像を投稿しました")
                                    val albumFragment = supportFragmentManager.findFragmentByTag(AlbumFragment().javaClass.simpleName)
                                    if (albumFragment is AlbumFragment) {
                                        albumFragment.loadImages()
                                    }
                                } else {
                                    CustomToast.toastShow("画像の投稿に失敗しました")
                                }
                            }
                        },
                        PostAlbumsImagesErrorConsumer,
                        PostAlbumsImagesCompleteAction
                )
    }

    private fun postCommunitiesRequest(communityName: String, base64: String) {
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val my_user_id = sharedPreferences.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        palaoApi.postCommunities(PostCommunities(my_user_id, communityName, base64))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Consumer<GetCommunitiesInfo> {
                            override fun accept(t: GetCommunitiesInfo) {
                                // Opens the new community's room from the response; by then
                                // onClick has already gone back from the request screen.
                                replaceFragment(RoomFragment.newInstance(t.community))
                                CustomToast.toastShow("コミュニティを作成しました。")
                            }
                        },
                        PostCommunitiesErrorConsumer,
                        PostCommunitiesCompleteAction
                )
    }

    private fun postTopicRequest(communityId: Int, title: String, image: String, extension: String) {
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val my_user_id = sharedPreferences.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        // The single Base64 image is wrapped in a list for PostTopics.
        palaoApi
                .postTopics(PostTopics(my_user_id, title, communityId, arrayListOf(image), extension))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Consumer<PostTopicsResponse> {
                            override fun accept(t: PostTopicsResponse?) {
                                if (t is PostTopicsResponse) {
                                    CustomToast.toastShow("公開しました")
                                    // Leaves the post screen, then fetches the new topic by id so
                                    // its comment screen opens on top.
                                    returnFragment()
                                    getTopicRequest(t.topic_id)
                                }
                            }
                        },
                        PostTopicErrorConsumer,
                        PostTopicCompleteAction
                )

        // Logged when the request is sent, not when it succeeds; mCommunityId is still set because
        // nothing between onClick and here navigates.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
        val bundle = Bundle()
        bundle.putString("user_id", my_user_id)
        bundle.putInt("community_id", mCommunityId!!)
        firebaseAnalytics.logEvent("create_topic", bundle)
    }

    private fun postUserBlockRequest(
        targetUserId: String,
        targetUserName: String,
        isPostTopicUser: Boolean,
        commentFragment: Fragment) {
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val my_user_id = sharedPreferences.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        // Blocking oneself is refused locally, without a request.
        if (my_user_id == targetUserId) {
            CustomToast.toastShow("自分をブロックすることはできません")
            return
        }
        palaoApi.postUserBlock(PostUserBlock(my_user_id, targetUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Consumer<Status> {
                            override fun accept(status: Status) {
                                if (status.status) {
                                    // The refresh depends on where the block came from: blocking
                                    // the topic's author leaves the topic, a chat reloads its
                                    // comments, and a comment list reloads with one fewer than its
                                    // current size.
                                    if (isPostTopicUser) {
                                        CustomToast.toastShow("${targetUserName}をブロックしました")
                                        returnFragment()
                                    } else if (commentFragment is ChatFragment) {
                                        CustomToast.toastShow("${targetUserName}をブロックしました")
                                        commentFragment.loadChatsComments(false, commentFragment.chatCommentsSize())
                                    } else if (commentFragment is CommentFragment) {
                                        CustomToast.toastShow("${targetUserName}をブロックしました")
                                        val commentSize = commentFragment.commentsSize()
                                        // With 20 comments loaded, this calls loadComments(false,
                                        // 19).
                                        commentFragment.loadComments(false, commentSize - 1)
                                    }
                                } else {
                                    CustomToast.toastShow("ブロックに失敗しました")
                                }
                            }
                        },
                        PostUserBlockErrorConsumer,
                        PostUserBlockCompleteAction
                )
    }

    private fun postTopicBlockRequest(topicId: Int) {
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val my_user_id = sharedPreferences.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
            palaoApi.postTopicsBlock(PostTopicsBlock(my_user_id, topicId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    object : Consumer<Status> {
                        override fun accept(status: Status) {
                            if (status.status) {
                                    CustomToast.toastShow("ミュートにしました")
                                // Leaves the muted topic's comment screen.
                                returnFragment()
                            } else {
                                CustomToast.toastShow("ミュートに失敗しました")
                            }
                        }
                    },
                    PostTopicBlockErrorConsumer,
                    PostTopicBlockCompleteAction
            )
    }

    private fun postCommentsBlockRequest(commentId: Int, commentFragment: CommentFragment) {
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val my_user_id = sharedPreferences.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        // Success and error handling are in the consumer objects passed to subscribe.
        palaoApi
                .postCommentsBlock(PostCommentsBlock(my_user_id, commentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        PostCommentsBlockStatusConsumer(commentFragment),
                        PostCommentsBlockErrorConsumer,
                        PostCommentsBlockCompleteAction
                )
    }

    private fun postChatsCommentsBlockRequest(chatCommentId: Int, chatFragment: ChatFragment) {
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val my_user_id = sharedPreferences.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        palaoApi
            .postChatsCommentsBlock(PostChatsCommentsBlock(my_user_id, chatCommentId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                PostChatsCommentsBlockStatusConsumer(chatFragment),
                PostChatsCommentsBlockErrorConsumer,
                PostChatsCommentsBlockCompleteAction
            )
    }

    // Opens the topic's comment screen only if the response is non-null.
    private fun getTopicRequest(topicId: Int) {
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val my_user_id = sharedPreferences.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        palaoApi.getTopicsInfo(my_user_id, topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Consumer<Topic> {
                            override fun accept(topic: Topic?) {
                                topic?.let {
                                    replaceFragment(CommentFragment.newInstance(topic))
                                }
                            }
                        },
                        TopicRequestErrorConsumer,
                        TopicRequestCompleteAction
                )
    }

    private fun postCommentImageRequest(topicID: Int, imageBase64: String, extension: String) {
        val palaoApiService = PalaoApiService.createService()
        val myUserId = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        // Image comments are sent with an empty mention list.
        val mentionedUserIdList = arrayListOf<Int>()
        // A false status and a network error both show the failure toast.
        palaoApiService.postCommentsImage(PostCommentsImage(myUserId, topicID, imageBase64, mentionedUserIdList, extension))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { status ->
                            if(status.status) {
                                CustomToast.toastShow(R.string.post_comment_success)

                                val commentFragment = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                                if (commentFragment is CommentFragment) {
                                    // Reloads passing the current count plus one, so 10 loaded
                                    // comments give loadComments(true, 11).
                                    commentFragment.loadComments(true, commentFragment.commentsSize() + 1)
                                }
                            } else {
                                CustomToast.toastShow(R.string.post_comment_failure)
                            }
                        },
                        PostCommentImageErrorConsumer,
                        PostCommentImageCompleteAction
                )
    }

    // PutUsers takes the user id before the name, unlike this method's parameter order; null
    // fields are passed through as null.
    private fun putUserRequest(name: String?, uId: String?, introduction: String?, coverImage: String?, image: String?) {
        val palaoApiService = PalaoApiService.createService()
        val myUserId = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        // As with image comments, an error here shows the failure toast.
        palaoApiService.putUsers(PutUsers(myUserId, uId, name, introduction, coverImage, image))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { status ->
                            if(status.status) {
                                CustomToast.toastShow(R.string.put_user_success)

                                // A user page that is still added reloads to show the change.
                                val userFragment = supportFragmentManager.findFragmentByTag(UserFragment().javaClass.simpleName)
                                if (userFragment is UserFragment) {
                                    userFragment.loadUser()
                                }
                            } else {
                                CustomToast.toastShow(R.string.put_user_failure)
                            }
                        },
                        PutUserErrorConsumer,
                        { }
                )
    }

    private fun requestPostCommunityButtonClickPermit() {
        // Only swaps the background drawable; the button stays clickable, and onClick repeats the
        // same check.
        val toolbarSaveButton = findViewById<Button>(R.id.toolbarSaveButton)
        if ((mRequestIconBase64 == null) || (mRequestCommunityName == null || mRequestCommunityName == "")) {
            toolbarSaveButton.setBackgroundResource(R.drawable.selector_toolbar_save_button_no)
        } else {
            toolbarSaveButton.setBackgroundResource(R.drawable.selector_toolbar_save_button)
        }
    }

    private fun requestPostTopicButtonClickPermit() {
        val toolbarSaveButton = findViewById<Button>(R.id.toolbarSaveButton)
        // Matches the check in onClick's post-topic branch, so the button's look and its behaviour
        // agree.
        if ((mCommunityId == null) || (mPostTopicTitle == null || "" == mPostTopicTitle) || (mRequestIconBase64 == null || mExtension == null)) {
            toolbarSaveButton.setBackgroundResource(R.drawable.selector_toolbar_save_button_no)
        } else {
            toolbarSaveButton.setBackgroundResource(R.drawable.selector_toolbar_save_button)
        }
    }


    override fun onListSearchCommunityFragmentInteraction(community: Community?) {
        // Opens the community's room and logs community_select with the user and community ids.
        if (community != null) {
            replaceFragment(RoomFragment.newInstance(community))
            val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
            val params = Bundle()
            val myUserId = PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
            params.putString("user_id", myUserId)
            params.putInt("community_id", community.id)
            firebaseAnalytics.logEvent("community_select", params)
        }
    }

    override fun onListRegistrationCommunityFragmentInteraction(community: Community?) {
        // Confirms following a community from the registration list. The dialog's button follows
        // it; the cancel button and a tap on the dialog body use the dismiss listeners.
        val inflater = LayoutInflater.from(this)
        val dialogLayout = inflater.inflate(R.layout.registration_community_daialog, null)

        val dialogBuilder = AlertDialog.Builder(this)
                .setView(dialogLayout)

        val dialog = dialogBuilder.create()
        dialog.show()

        val postRegistrationCommunityButton = dialogLayout.findViewById<Button>(R.id.registrationCommunityDialogButton)
        postRegistrationCommunityButton.setOnClickListener {
            postCommunityRequest(community, true)
            dialog.dismiss()
        }
        val cancelRegistrationCommunityButton = dialogLayout.findViewById<ImageButton>(R.id.registrationCommunityCancelButton)
        cancelRegistrationCommunityButton.setOnClickListener(RegistrationCommunityCancelDismissListener(dialog))
        val registrationCommunityDialog = dialogLayout.findViewById<RoundKornerLinearLayout>(R.id.registrationCommunityDaialog)
        registrationCommunityDialog.setOnClickListener(RegistrationCommunityDialogDismissListener(dialog))
    }


    // Opens the broadcast screen; a null argument is passed on as null.
    override fun onClickTopicHeaderListener(broadcasts: Broadcast?) {
        if (broadcasts != null) {
            replaceFragment(BroadcastFragment.newInstance(broadcasts))
        } else {
            replaceFragment(BroadcastFragment.newInstance(null))
        }
    }

    // Follows (isFollowing true) or unfollows a community; a null community sends nothing.
    private fun postCommunityRequest(community: Community?, isFollowing: Boolean) {
        if (community != null) {
            val communityId = community.id
            val palaoApiService = PalaoApiService.createService()
            val myUserId = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
            palaoApiService.postCommunitiesFollow(PostCommunitiesFollow(myUserId, communityId, isFollowing))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { status ->
                                val action = if (isFollowing) "登録" else "解除"
                                if (status.status) {
                                    CustomToast.toastShow(action + "しました")

                                    // After following, a topic screen that is still added gets the
                                    // new state and the join is logged. After unfollowing, only
                                    // the screen on top is refreshed: the community list reloads,
                                    // the topic screen updates its flag.
                                    if (isFollowing) {
                                        val topicFragment = supportFragmentManager.findFragmentByTag(TopicFragment().javaClass.simpleName)
                                        if (topicFragment is TopicFragment) {
                                            topicFragment.setCommunityIsFollow(isFollowing)

                                            val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
                                            val params = Bundle()
                                            val myUserId = PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
                                            params.putString("user_id", myUserId)
                                            params.putInt("community_id", communityId)
                                            firebaseAnalytics.logEvent("community_join", params)
                                        }
                                    } else {
                                        val currentFragment = supportFragmentManager.findFragmentById(R.id.mainFrameLayout)
                                        if (currentFragment?.tag == CommunityFragment().javaClass.simpleName) {
                                            val communityFragment = supportFragmentManager.findFragmentByTag(CommunityFragment().javaClass.simpleName)
                                            if (communityFragment is CommunityFragment) {
                                                communityFragment.loadCommunity()
                                            }
                                        } else if (currentFragment?.tag == TopicFragment().javaClass.simpleName) {
                                            val topicFragment = supportFragmentManager.findFragmentByTag(TopicFragment().javaClass.simpleName)
                                            if (topicFragment is TopicFragment) {
                                                topicFragment.setCommunityIsFollow(isFollowing)
                                            }
                                        }
                                    }
                                } else {
                                    CustomToast.toastShow(action + "に失敗しました")
                                }
                            },
                            PostCommunityFollowErrorConsumer(if (isFollowing) "登録" else "解除"),
                            PostCommunityFollowCompleteAction
                    )
        }
    }

    override fun onClickListCommunity(community: Community?) {
        // item_type picks the entry kind. A null community or an unlisted type does nothing, and
        // type 1 has no action here.
        when (community?.item_type) {
            // search entry
            (2) -> {
                replaceFragment(SearchCommunityFragment.newInstance())
            }
            // registration entry
            (1) -> {

            }
            // community entry
            (0) -> {
                // The chosen community is saved under USING_COMMUNITY_KEY before its room opens.
                ObjectStorage().save(community, Constants.USING_COMMUNITY_KEY)
                replaceFragment(RoomFragment.newInstance(community))
                val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
                val params = Bundle()
                val myUserId = PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
                params.putString("user_id", myUserId)
                params.putInt("community_id", community.id)
                firebaseAnalytics.logEvent("community_select", params)
            }
        }
    }

    override fun onLongClickListCommunity(community: Community?) {
        // Only community entries react. A followed one offers unfollowing in a dialog; others open
        // the room exactly as a tap would.
        if (community?.item_type == 0) {
            if(community.is_follow) { // 登録済み
                val inflater = LayoutInflater.from(this)
                val dialogLayout = inflater.inflate(R.layout.remove_community_daialog, null)

                val dialogBuilder = AlertDialog.Builder(this)
                        .setView(dialogLayout)

                val dialog = dialogBuilder.create()
                dialog.show()

                val removeCommunityButton = dialogLayout.findViewById<Button>(R.id.removeCommunityButton)
                removeCommunityButton.setOnClickListener {
                    postCommunityRequest(community, false)
                    dialog.dismiss()
                }

                val removeCommunityCancelButton = dialogLayout.findViewById<ImageButton>(R.id.removeCommunityCancelButton)
                removeCommunityCancelButton.setOnClickListener(RemoveCommunityCancelDismissListener(dialog))

                val removeCommunityDialog = dialogLayout.findViewById<RoundKornerLinearLayout>(R.id.removeCommunityDaialog)
                removeCommunityDialog.setOnClickListener(RemoveCommunityDialogDismissListener(dialog))
            } else { // 未登録
                ObjectStorage().save(community, Constants.USING_COMMUNITY_KEY)
                replaceFragment(RoomFragment.newInstance(community))
                val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
                val params = Bundle()
                val myUserId = PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
                params.putString("user_id", myUserId)
                params.putInt("community_id", community.id)
                firebaseAnalytics.logEvent("community_select", params)
            }
        }
    }

    // Passes the topic on as given, null included.
    override fun onListTopicFragmentInteraction(topic: Topic?) {
        replaceFragment(CommentFragment.newInstance(topic))
    }

    override fun onClickListCommentedUserInteraction(commentedUser: User?) {
        val commentFragment = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
        if ((commentedUser != null) && (commentFragment is CommentFragment)) {
            // Tapping a commenter adds them as a mention on the comment screen; a tap in the
            // mention list removes them again.
            commentFragment.addMentionUser(commentedUser)
        }
    }

    override fun onClickListMentionUserInteraction(mentionUser: User?) {
        val commentFragment = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
        if ((mentionUser != null) && (commentFragment is CommentFragment)) {
            commentFragment.removeMentionUser(mentionUser)
        }
    }

    override fun onLongClickListCommentFragmentInteraction(comment: Comment?) {
        if (comment != null) {
            // The index of the tapped item picks the action: 0 mutes the comment, 1 blocks its
            // author, 2 opens a report mail with the comment id.
            val items = arrayOf("このコメントをミュート", "このユーザーをブロック", "このコメントを報告")
            AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_block_red_24dp)
                .setTitle("ブロック機能")
                .setItems(items) { di, i ->
                    when (i) {
                        0 -> {
                            val fragment =
                                supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                            if (fragment != null && fragment is CommentFragment) {
                                postCommentsBlockRequest(comment.id,fragment)
                            }
                        }
                        1 -> {
                            val fragment =
                                supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                            if (fragment != null && fragment is CommentFragment) {
                                postUserBlockRequest(comment.user.id, comment.user.name, false, fragment)
                            }
                        }
                        2 -> {
                            // 報告用のメーラーを呼ぶ
                            callMailerReport(comment.id, false)
                        }
                    }
                }
                .setNegativeButton("cancel", CommentLongClickMenuDismissListener)
                .show()
        }
    }



    // Same three actions as the long press, reached from the comment's menu button.
    override fun onClickListCommentMenu(comment: Comment?) {
        if (comment != null) {
            val items = arrayOf("このコメントをミュート", "このユーザーをブロック", "このコメントを報告")
            AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_block_red_24dp)
                .setTitle("ブロック機能")
                .setItems(items) { di, i ->
                    when (i) {
                        0 -> {
                            val fragment =
                                supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                            if (fragment != null && fragment is CommentFragment) {
                                postCommentsBlockRequest(comment.id,fragment)
                            }
                        }
                        1 -> {
                            val fragment =
                                supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                            if (fragment != null && fragment is CommentFragment) {
                                postUserBlockRequest(comment.user.id, comment.user.name, false, fragment)
                            }
                        }
                        2 -> {
                            // 報告用のメーラーを呼ぶ
                            callMailerReport(comment.id, false)
                        }
                    }
                }
                .setNegativeButton("cancel", CommentMenuDismissListener)
                .show()
        }
    }


    override fun onClickListCommentContent(comment: Comment?, commentView: View) {
        if (comment != null) {
            // Type 0 comments open the reaction overlay at the comment's position; type 1 comments
            // open their content in the image viewer.
            if (comment.type == 0) {
                // blockFragmentにclickした時のコメントを渡す為に、それぞれのImageViewのIDにtagとしてコメントを保持する
                val fragment = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                if (fragment != null && fragment is CommentFragment) {
                    // そのコメントに紐づく全てのImageReactionViewにコメントを保持
                    val commentReactionView0 = fragment.requireView().findViewById<ImageButton>(R.id.commentReactionClickImageView0)
                    // Each reaction button is tagged with the comment under its own id, so
                    // whichever one is pressed can tell which comment it reacts to.
                    commentReactionView0.setTag(commentReactionView0.id, comment)
                    val commentReactionView1 = fragment.requireView().findViewById<ImageView>(R.id.commentReactionClickImageView1)
                    commentReactionView1.setTag(commentReactionView1.id, comment)
                    val commentReactionView2 = fragment.requireView().findViewById<ImageButton>(R.id.commentReactionClickImageView2)
                    commentReactionView2.setTag(commentReactionView2.id, comment)
                    val commentReactionView3 = fragment.requireView().findViewById<ImageButton>(R.id.commentReactionClickImageView3)
                    commentReactionView3.setTag(commentReactionView3.id, comment)
                    val commentReactionView4 = fragment.requireView().findViewById<ImageButton>(R.id.commentReactionClickImageView4)
                    commentReactionView4.setTag(commentReactionView4.id, comment)
                    val commentReactionView5 = fragment.requireView().findViewById<ImageButton>(R.id.commentReactionClickImageView5)
                    commentReactionView5.setTag(commentReactionView5.id, comment)

                    // ImageReactionが表示領域からあふれる可能性を計算する為に、スマホの画面サイズを取得
                    val size = Point()
                    // The overlay must not run past the bottom of the screen, so the display size
                    // is read first.
                    windowManager.defaultDisplay.getSize(size); // 画面サイズのみを取得
                    val deviceHeight = size.y
                    val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
                    val rootView = root.rootView
                    // Height of the window's root view minus the content child, subtracted from
                    // the display height to get the usable area.
                    val virtualNavigationHeight = rootView.height - root.height
                    // 60 percent of the usable area is the threshold; a display of 2000 with a
                    // 100-pixel difference gives (2000 - 100) * 0.6 = 1140.
                    val underThreshold = ((deviceHeight -virtualNavigationHeight) * 0.6).toFloat()

                    // clickしたImageViewユーザーコメントの絶対座標を取得
                    val commentViewLocations = IntArray(2)
                    commentView.getLocationInWindow(commentViewLocations)
                    val commentViewTop = commentViewLocations[1].toFloat()
                    // Integer half of the height is added, so a 101-pixel comment at y 700 has its
                    // middle at 750.
                    val commentViewMiddle = commentViewLocations[1].toFloat() + (commentView.height/2)
                    val commentViewBottom = commentViewLocations[1].toFloat() + commentView.height

                    // Its height is subtracted from each window coordinate below.
                    val toolbar = findViewById<Toolbar>(R.id.palaoToolbar)
                    val toolbarHeight = toolbar.height

                    // リアクション用のViewを表示していく
                    val commentReactionOnClickBlock = fragment.requireView().findViewById<View>(R.id.commentReactionOnClickBlock)
                    // All four overlay views are made visible before positioning; the gray-out top
                    // click in onClick hides them again.
                    commentReactionOnClickBlock.visibility = View.VISIBLE
                    val commentReactionGrayOutTop = fragment.requireView().findViewById<View>(R.id.commentReactionGrayOutTop)
                    commentReactionGrayOutTop.visibility = View.VISIBLE
                    val commentReactionGrayOutBottom = fragment.requireView().findViewById<View>(R.id.commentReactionGrayOutBottom)
                    commentReactionGrayOutBottom.visibility = View.VISIBLE
                    val commentReactionClickLayout = fragment.requireView().findViewById<LinearLayout>(R.id.commentReactionClickLayout)
                    commentReactionClickLayout.visibility = View.VISIBLE


                    // 上部のGrayOutViewの処理
                    // Window coordinates lose the toolbar height and a further 56 before use, here
                    // as a height. For example, top 800 with a toolbar of 168 gives 800 - 168 - 56
                    // = 576. A negative result becomes a special LayoutParams value rather than a
                    // size.
                    commentReactionGrayOutTop.layoutParams = ConstraintLayout
                        .LayoutParams(commentReactionGrayOutTop.width, (commentViewTop - toolbarHeight - 56).toInt())
                    // 下部のGrayOutViewの処理
                    // Uses the same offset as the top gray-out, but shifts the view rather than
                    // resizing it.
                    commentReactionGrayOutBottom.translationY = commentViewBottom - toolbarHeight - 56

                    // imageReactionのclickBlockをどのくらい上にしようか計算
                    if (underThreshold > commentViewMiddle) {
                        // 画面下部にはあふれ無いなら下に表示
                        val commentReactionClickLayoutPushHeight = commentViewBottom - toolbarHeight - 56
                        // Above the threshold the bar sits right under the comment: bottom 900
                        // with a 168 toolbar gives 900 - 168 - 56 = 676.
                        commentReactionClickLayout.translationY = commentReactionClickLayoutPushHeight
                    } else {
                        // In this branch the layout must be measured first, so placement is left
                        // to CommentContentAfterMeasuredListener. It subtracts the margin 56, as
                        // the below branch does.
                        commentReactionClickLayout.viewTreeObserver!!.addOnGlobalLayoutListener(
                            CommentContentAfterMeasuredListener(commentReactionClickLayout, fragment, commentViewTop, toolbar, 56))
                    }
                }
            } else if(comment.type == 1) {
                // For image comments the content is passed to the viewer as the image's address.
                replaceFragment(ShowImageFragment.newInstance(comment.content))
            }
        }
    }

    override fun onClickListCommentUser(comment: Comment?) {
        if (comment != null) {
            // A comment whose user has no icon URL shows no dialog.
            if (comment.user.icon_url != null) {
                // custom dialogの用意
                val inflater = LayoutInflater.from(this)
                val layout = inflater.inflate(R.layout.comment_user_dialog, null)

                // dialogをcreate
                val dialogUserName: TextView = layout.findViewById(R.id.dialogUserName)
                dialogUserName.text = comment.user.name
                val dialogUserDescription: TextView = layout.findViewById(R.id.dialogUserDescription)
                dialogUserDescription.text = comment.user.introduction
                val dialogUserIcon: ImageView = layout.findViewById(R.id.dialogUserIcon)
                // The URL overload loads the icon uncached and circled.
                setImageToImageView(dialogUserIcon, comment.user.icon_url)

                val builder = AlertDialog.Builder(this)
                    .setView(layout)
                val dialog = builder.create()
                dialog.show()
            }
        }
    }


    // MainActivityでConfirmation周りの処理をする為の準備
    override fun onClickConfirmationImageListener(imageUri: Uri, topic: Topic) {
        // ConfirmationImageFragmentを閉じる
        onBackPressed()
        // とれたUriをbase64に変換
        val mimeType = imageUri.getMimeType()
        // Subtype of the MIME type, or png when unknown; jpeg is sent as it is, while the chat
        // path turns it into jpg.
        val extension: String = mimeType?.substring(mimeType.lastIndexOf("/") + 1) ?: "png"
        // The whole image is encoded on the main thread before the REST call.
        postCommentImageRequest(topic.id, convertingUriToBase64(imageUri), extension)

        // comment_send is logged when sending, not when the server answers.
        val context = ApplicationController.applicationContext()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        val userId: String = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        bundle.putString("user_id", userId)
        bundle.putInt("topic_id", topic.id)
        bundle.putInt("community_id", topic.community_id)
        firebaseAnalytics.logEvent("comment_send", bundle)
    }

    override fun onClickPostCommentImageListener(topic: Topic?) {
        if (topic != null) {
            // Stored for onActivityResult, which pairs it with the picked Uri.
            mPostTopic = topic
            // ローカルストレージから選択したImageをPost
            selectImageFile(Constants.RESULT_PICK_IMAGE_FILE_COMMENT)
        }
    }

    override fun onListUserPostedTopicsFragmentInteraction(topic: Topic?) {
        if (topic != null)
          replaceFragment(CommentFragment.newInstance(topic))
    }

    override fun onListUserCommentedTopicsFragmentInteraction(topic: Topic?) {
        if (topic != null)
            replaceFragment(CommentFragment.newInstance(topic))
    }

    override fun onClickListAdminNotificationFragmentInteraction(adminNotification: AdminNotification?) {
        if (adminNotification != null) {
            // Admin notices open in the in-app web view with their URL.
            replaceFragment(WebViewFragment.newInstance(adminNotification.url, "運営からのお知らせ", true))

            val context = ApplicationController.applicationContext()
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val bundle = Bundle()
            val userId: String = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
            bundle.putString("user_id", userId)
            bundle.putInt("notification_id", adminNotification.id)
            firebaseAnalytics.logEvent("notification_select", bundle)
        }
    }

    override fun onClickListNotificationInteraction(notification: Notification?) {
        if (notification != null) {
            // Types 1 to 3 open the related chat, 5 and 6 the album image; any other type, such as
            // 4, does nothing.
            when (notification.type) {
                1 -> {
                    replaceFragment(ChatFragment.newInstance(notification.chat))
                }
                2 -> {
                    replaceFragment(ChatFragment.newInstance(notification.chat))
                }
                3 -> {
                    replaceFragment(ChatFragment.newInstance(notification.chat))
                }
                5 -> {
                    replaceFragment(ImageCommentFragment.newInstance(notification.album_image))
                }
                6 -> {
                    replaceFragment(ImageCommentFragment.newInstance(notification.album_image))
                }
            }
        }
    }

    // 通知画面を開いたことをサーバーに送る
    private fun postNotificationOpenRequest(community: Community) {
        // The status, error and completion of this call are handled by the consumer objects passed
        // to subscribe.
        val api = PalaoApiService.createService()
        val myUserId = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        api.postNotificationsOpen(PostNotificationsOpen(myUserId, community.id))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PostNotificationOpenStatusConsumer, PostNotificationOpenErrorConsumer, PostNotificationOpenCompleteAction)
    }

    // Handles toolbar and menu items. Most branches return false after acting; the SNS cooperation
    // item and unknown ids return true.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            //ページ戻る
            android.R.id.home -> {
                // The up arrow behaves like back.
                returnFragment()
                return false
            }
            //シェアメニュー
            R.id.chat_comment_share -> {
                val fragment = supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
                // Shows the chat fragment's own share panel and its dimmed background; nothing is
                // sent from here.
                if (fragment is ChatFragment) {
                    //シェア画面呼び出し
                    val shareChat: LinearLayout = fragment.view!!.findViewById(R.id.shareChat)
                    shareChat.visibility = View.VISIBLE
                    //シェア画面表示したときの背景
                    val shareChatBackGround: View = fragment.view!!.findViewById(R.id.shareChatBackGround)
                    shareChatBackGround.visibility = View.VISIBLE
                }
                false
            }
            R.id.menu_topic_notification -> {
                val fragment = supportFragmentManager.findFragmentByTag(TopicFragment().javaClass.simpleName)
                if (fragment is TopicFragment) {
                    val community = fragment.getCommunity()
                    replaceFragment(NotificationFragment.newInstance(community))
                    // Opening the notification list also tells the server it was opened for this
                    // community.
                    postNotificationOpenRequest(community)
                }
                false
            }
            R.id.menu_room_notification -> {
                val fragment = supportFragmentManager.findFragmentByTag(RoomFragment().javaClass.simpleName)
                if (fragment is RoomFragment) {
                    val community = fragment.getCommunity()
                    replaceFragment(NotificationFragment.newInstance(community))
                    postNotificationOpenRequest(community)
                }
                false
            }
            R.id.menu_admin_notification -> {
                replaceFragment(AdminNotificationFragment())
                false
            }
            R.id.comment_menu -> {
                false
            }
            R.id.comment_report -> {
                val fragment = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                if (fragment is CommentFragment) {
                    // The report mail names the topic id, and isTopic true labels it as a topic.
                    val topicId = fragment.topicId
                    callMailerReport(topicId, true)
                }
                false
            }
            R.id.comment_topic_mute -> {
                val fragment = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                if (fragment is CommentFragment) {
                    val topicId = fragment.topicId
                    postTopicBlockRequest(topicId)
                }
                false
            }
            R.id.comment_share -> {
                val fragment = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                if (fragment is CommentFragment) {
                    //シェア画面呼び出し
                    val shareTopic: LinearLayout = fragment.view!!.findViewById(R.id.shareTopic)
                    shareTopic.visibility = View.VISIBLE
                    //シェア画面表示したときの背景
                    val shareTopicBackGround: View = fragment.view!!.findViewById(R.id.shareTopicBackGround)
                    shareTopicBackGround.visibility = View.VISIBLE
                }
                false
            }
            R.id.comment_cancel -> {
                false
            }
            R.id.comment_post_topic_user_block -> {
                val fragment = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                if (fragment is CommentFragment) {
                    val topic = fragment.topic
                    // Blocks the topic's creator; with isPostTopicUser true, success leaves the
                    // topic screen.
                    postUserBlockRequest(topic.created_user.id, topic.created_user.name, true, fragment)
                }
                false
            }


            R.id.menu_download -> {
                // The full-size view downloads its own image (replaceFragment cleared the URL when it opened).
                (supportFragmentManager.findFragmentById(R.id.mainFrameLayout) as? ShowImageFragment)?.let { mDownloadImageUrl = it.imageUrl }
                // permissionの確認
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED) {
                    // 許可されていないので許可ダイアログを表示する
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE)
                }
                else{
                    // With write permission already granted the download starts at once; otherwise
                    // onRequestPermissionsResult starts it after a grant.
                    downloadImageFromUrl()
                }
                false
            }
            R.id.settings_contact_us -> {
                callMailerContactUs()
                false
            }
            R.id.settings_license -> {
                // Opens the open-source license screen of the Play services library with a custom
                // title.
                val intent = Intent(this, OssLicensesMenuActivity::class.java)
                intent.putExtra("title", "OSSライセンス")
                startActivity(intent)
                false
            }
            R.id.settings_notification -> {
                replaceFragment(settingNotificationFragment())
                false
            }
            R.id.settings_privacy_policy -> {
                replaceFragment(WebViewFragment.newInstance(Constants.PRIVACY_URL, "プライバシーポリシー", false))
                false
            }
            R.id.settings_sns_cooperation -> {
                replaceFragment(OauthFragment())
                true
            }
            R.id.settings_terms_of_service -> {
                replaceFragment(WebViewFragment.newInstance(Constants.TERMS_URL, "利用規約", false))
                false
            }
            else -> {
                true
            }
        }
    }

    private fun downloadImageFromUrl(){
        // Nothing happens without a URL, which the download listeners or the image viewer set.
        if (mDownloadImageUrl == null) return
        val fileName:String
        try {
            // A service is built for this URL, and the file name is the text after its last slash,
            // so a URL ending in /img/a1.png saves a1.png.
            val api = mDownloadImageUrl?.let { DownloadFileApiService(it).createService() }
            val call = mDownloadImageUrl?.let { api?.downloadFile(it) }

            //ファイル名を作る
            val lastSlash = this.mDownloadImageUrl!!.lastIndexOf('/') + 1
            fileName = this.mDownloadImageUrl!!.substring(lastSlash)

            // 非同期実行
            call?.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // Retrofit delivers this callback on the main thread, so the body is saved
                    // there. A response with no body, such as an error status, shows no toast.
                    val body = response.body()
                    if (body != null) {
                        if(saveFile(body, fileName) == false){
                            CustomToast.toastShow("画像の保存に失敗しました")
                        } else{
                            // ローカルのファイルを作成
                            val downloadFile = File(getSavePath() + File.separator + fileName)
                            val ext = downloadFile.extension
                            //メディアライブラリに追加
                            registerMediaStore(downloadFile, ext)
                            CustomToast.toastShow("画像を保存しました")
                        }
                    }
                }
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    CustomToast.toastShow("画像の保存に失敗しました")
                }
            })

        }
        catch (e: Exception){
            // Covers errors thrown while building the call or the file name; transfer failures
            // arrive in onFailure.
            CustomToast.toastShow("画像の保存に失敗しました")
        }
    }

    // MediaStoreに追加する
    private fun registerMediaStore(file:File, ext:String){
        // Registers the saved file with MediaStore by path so it appears in the device's media
        // collection; the MIME type comes from the extension, so png gives image/png.
        val values = ContentValues()
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/$ext")
        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    // Streams the body to the public Downloads folder in 4096-byte chunks; true means the file was
    // written and flushed, and any failure returns false.
    private fun saveFile(body: ResponseBody?, fileName: String): Boolean {
        try {
            // ローカルのファイルを作成
            val downloadFile = File(getSavePath() + File.separator + fileName)

            var input: InputStream? = null
            var out: OutputStream? = null

            try {
                val buffer = ByteArray(4096)

                input = body!!.byteStream()
                out = FileOutputStream(downloadFile)

                while(true) {
                    val read = input!!.read(buffer)

                    if (read == -1) {
                        break
                    }

                    out.write(buffer, 0, read)
                }

                out.flush()

                return true
            } catch (e: IOException) {
                return false
            } finally {
                input!!.close()
                out!!.close()
            }
        } catch (e: Exception) {
            return false
        }

    }

    private fun getSavePath():String{
        // Public Downloads directory on shared external storage.
        val sdCardDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        return sdCardDir.path
    }

    private fun shareSNS(packageName:String, text:String){
        // Asks the package manager for every activity that can receive an image/png send, then
        // looks for the wanted package among them; a match means the app is installed.
        val share = Intent(Intent.ACTION_SEND).setType("image/png")
        // 外部アプリの取得（今回は絞り込まない）
        val resInfo = packageManager.queryIntentActivities(share, 0)
        var isInstalled = false

        for(resPackage in resInfo){
            if(resPackage.activityInfo.packageName == packageName){
                isInstalled = true
                //LINEはURLスキームで送る
                if("jp.naver.line.android" == packageName){
                    val lineIntent = Intent()
                    lineIntent.action = Intent.ACTION_VIEW
                    lineIntent.data = Uri.parse("line://msg/text/$text")
                    startActivity(lineIntent)
                    break
                }
                //LINE以外のアプリ
                else{
                    // Other apps get a plain-text send addressed to their package.
                    val otherShare = Intent(Intent.ACTION_SEND).setType("image/png")
                    // テキストの設定
                    otherShare.putExtra(Intent.EXTRA_TEXT, text)
                    //共有先のパッケージ名を設定
                    otherShare.setPackage(resPackage.activityInfo.packageName)
                    startActivity(otherShare)
                    break
                }
            }
        }
        // Shown only when no matching package was found.
        if (!isInstalled) {
            //インストールされてない場合ToastでInstallを促す
            CustomToast.toastShow(packageName + "がインストールされていません")
        }
    }

    // Opens a mail app with a prefilled report naming the reported id, the user id, API level,
    // version code and device model; isTopic only changes the label. If no app handles mailto,
    // nothing happens.
    private fun callMailerReport(objectId: Int, isTopic: Boolean){

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val myUserId = prefs.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        //Android API Level
        val apiLevel = android.os.Build.VERSION.SDK_INT
        //アプケーションのバージョン
        val appVersion = getVersionCode()
        //ハードウェア
        val hardWare = android.os.Build.MODEL

        val sb = StringBuilder()

        sb.append("不適切なコンテンツの報告")
        sb.append("\n")
        sb.append("\n")
        sb.append("===以下は変更しないでください===")
        sb.append("\n")
        if(isTopic){
            sb.append("トピック")
        }
        else{
            sb.append("コメント")
        }
        sb.append("ID")
        sb.append("：")
        sb.append(objectId.toString())
        sb.append("\n")
        sb.append("ユーザID")
        sb.append("：")
        sb.append(myUserId)
        sb.append("\n")
        sb.append("AndroidAPIレベル")
        sb.append("：")
        sb.append(apiLevel.toString())
        sb.append("\n")
        sb.append("アプリバージョン")
        sb.append("：")
        sb.append(appVersion.toString())
        sb.append("\n")
        sb.append("ハードウェア")
        sb.append("：")
        sb.append(hardWare)
        sb.append("\n")
        sb.append("\n")
        sb.append("\n")
        sb.append("Androidから送信")


        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@mail.example"))
            putExtra(Intent.EXTRA_SUBJECT, "通報")
            putExtra(Intent.EXTRA_TEXT, sb.toString())
        }
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    // Same device details as the report mail, under a contact heading; nothing happens if no mail
    // app resolves.
    private fun callMailerContactUs() {
        val myUserId = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        val androidVersion = Build.VERSION.SDK_INT.toString()
        val appVersion = getVersionCode().toString()
        val phoneModel = Build.MODEL
        val mailText = "お問い合わせ内容を以下に記載してください\n\n" +
                "===以下は変更しないでください===\n" +
                "ユーザID：" + myUserId + "\n" +
                "AndroidAPIレベル：" + androidVersion + "\n" +
                "アプリバージョン：" + appVersion + "\n" +
                "ハードウェア：" + phoneModel + "\n\n\n" +
                "Androidから送信"

        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "お問い合わせ")
        intent.putExtra(Intent.EXTRA_TEXT, mailText)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    // Returns versionCode from this package's info, or 0 when the lookup fails.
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

    // Returns versionName, or an empty string when the package is not found.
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

    // Pops the back stack first, then reads the new top fragment's tag to move the bottom
    // navigation highlight; the flag is set before each selection so the listener does not push
    // the screen again.
    override fun onBackPressed() {
        super.onBackPressed()
        val topFragment = supportFragmentManager.findFragmentById(R.id.mainFrameLayout)
        val tag: String? = topFragment?.tag
        val navigation: BottomNavigationView = findViewById(R.id.bottomNavigation)

        if (tag != null) {
            when (tag) {
                "CommunityFragment" -> {
                    mBottomNavigationSelected = true
                    navigation.selectedItemId = R.id.navigation_home
                }
                "RequestCommunityFragment", "SearchCommunity2Fragment" -> {
                    mBottomNavigationSelected = true
                    navigation.selectedItemId = R.id.navigation_search
                }
                "UserFragment" -> {
                    mBottomNavigationSelected = true
                    navigation.selectedItemId = R.id.navigation_user
                }
            }
        }
        // The first screen is also on the back stack, so popping it leaves the frame empty; with
        // no entries left the task is finished instead.
        val totalCount = supportFragmentManager.backStackEntryCount

        if (totalCount == 0) {
            finishAndRemoveTask()
        }
    }

    private fun returnFragment() {
        // Going back in code uses the same path as the back key, so the navigation highlight stays
        // in step.
        onBackPressed()
    }

    private fun replaceFragment(fragment: Fragment) {
        // Clears every pending request field before the swap.
        resetRequestValue()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The tag is the class's simple name, which the findFragmentByTag lookups and the tag
        // strings in onBackPressed rely on.
        fragmentTransaction.replace(R.id.mainFrameLayout, fragment, fragment.javaClass.simpleName)
        // Every screen, the first one included, is added to the back stack.
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    private fun setTopicTheme() {
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.AppTheme)
        setContentView(R.layout.activity_main_content)

        val toolbar: Toolbar = findViewById(R.id.palaoToolbar)
        // Clears the toolbar title before the toolbar becomes the action bar.
        toolbar.title = ""
        setSupportActionBar(toolbar)

        val navigation: BottomNavigationView = findViewById(R.id.bottomNavigation)
        // Item selections are routed through one listener. Back navigation also triggers it,
        // guarded by mBottomNavigationSelected.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
    }

    private fun isStarted(context: Context): Boolean {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // True once setStarted has run after login, sign-up or skip.
        return sharedPreferences.getBoolean("Started", false)
    }

    private fun displayFragment() {
        // A first launch shows onboarding; later launches open the community list.
        if (!isStarted(this)) {
            replaceFragment(OnboardFragment())
        } else {
            val objectStorage = ObjectStorage()
            if (objectStorage.contains(Constants.USING_COMMUNITY_KEY)) {
                replaceFragment(CommunityFragment())
            } else {
                replaceFragment(CommunityFragment())
            }
        }
    }

    private fun sendMessage(what: Int, bundle: Bundle) {
        // obtainMessage takes a pooled Message for mHandler; the bundle carries the Uri and the
        // topic or chat.
        val msg: Message = mHandler.obtainMessage(what)
        msg.data = bundle
        mHandler.sendMessage(msg)
    }

    // Used for community deep links.
    private fun getCommunitiesInfoRequest(communityId: Int) {
        val palaoApiService: PalaoApi = PalaoApiService.createService()
        val userId: String = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        palaoApiService.getCommunitiesInfo(userId, communityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Opens the community's topic list and logs community_select for it.
                    if (it.community.is_follow) {
                        replaceFragment(TopicFragment.newInstance(it.community))
                    }else {
                        replaceFragment(TopicFragment.newInstance(it.community))
                    }

                    val context = ApplicationController.applicationContext()
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                    val bundle = Bundle()
                    val userId = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
                    bundle.putString("user_id", userId)
                    bundle.putInt("community_id", it.community.id)
                    firebaseAnalytics.logEvent("community_select", bundle)
                },
                        CommunitiesInfoRequestErrorConsumer,
                        CommunitiesInfoRequestCompleteAction

                )
    }

    // Used for topic deep links; unlike getTopicRequest, the response is passed on without a null
    // check.
    private fun getTopicsInfoRequest(topicId: Int) {
        val palaoApiService: PalaoApi = PalaoApiService.createService()
        val userId: String = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        palaoApiService.getTopicsInfo(userId, topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    replaceFragment(CommentFragment.newInstance(it))

                },
                        TopicsInfoRequestErrorConsumer,
                        TopicsInfoRequestCompleteAction

                )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: the content view and toolbar must exist before displayFragment commits
        // into mainFrameLayout and before the click listeners are looked up.
        super.onCreate(savedInstanceState)
        //スプラッシュの表示
        try {
            // Holds the main thread for 500 ms before the content view is set.
            Thread.sleep(500)
        } catch (e: InterruptedException) {
        }
        // テーマカラーの変更
        setTopicTheme()

        // Androidバージョンチェック
        PalaoApiService
                .createService()
                .getAppVersion("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { },
                        { },
                        AppVersionCompleteAction)

        // レイアウトをセット
        displayFragment()

        // UserIdの作成からユーザーだけ作る
        ForFirstTimeGenerationHandle.createUserIdAndPostUser(this)

        // Set false by the dynamic-link listener when a link is present.
        var isNotPushNotification = true

        // These two views are the only ones attached to onClick in this method.
        findViewById<FloatingActionButton>(R.id.bottomFab).setOnClickListener(this)
        findViewById<ImageButton>(R.id.toolbarTitleButton).setOnClickListener(this)

        // メイン画面に入ったタイミングでsocket接続を開始する
        val mSocket = ApplicationController.mSocket
        // Listeners are attached to the application-wide socket before connect, so no early event
        // is missed. Socket callbacks run off the main thread, which is why the UI work below is
        // posted to the main looper.
        mSocket
                .on(Socket.EVENT_CONNECT, SocketConnectListener)
                ?.on(Socket.EVENT_DISCONNECT, SocketDisconnectListener)
                ?.on("community_join_response", CommunityJoinResponseListener)
                ?.on("community_leave_response", CommunityLeaveResponseListener)
                ?.on("broadcast_join_response", BroadcastJoinResponseListener)
                ?.on("broadcast_leave_response", BroadcastLeaveResponseListener)
                ?.on("topic_join_response", Emitter.Listener { })
                ?.on("topic_leave_response", Emitter.Listener { })
                ?.on("video_response", Emitter.Listener {
                    // The first argument is the payload; it is acted on only if it is a JSON
                    // object and the broadcast screen is added.
                    val json = it[0]
                    val fragment = supportFragmentManager.findFragmentByTag(BroadcastFragment().javaClass.simpleName)
                    if (json is JSONObject && fragment is BroadcastFragment) {
                        val handle = Handler(Looper.getMainLooper())
                        try {
                            // The video list and the player are refreshed from the broadcast info.
                            handle.post(Runnable { fragment.loadBroadCastInfo() })
                        } catch (e: Exception) {
                        }
                    }
                })
                ?.on("broadcast_response", Emitter.Listener {
                    val json = it[0]
                    val fragment = supportFragmentManager.findFragmentByTag(RoomFragment().javaClass.simpleName)
                    if (json is JSONObject && fragment is RoomFragment) {
                        // Parsed with Gson into BroadcastResponse before posting; the room's field
                        // and its binding get the same broadcast.
                        val response = Gson().fromJson(json.toString(), BroadcastResponse::class.java)
                        val handle = Handler(Looper.getMainLooper())
                        try {
                            handle.post(Runnable {
                                fragment.broadcast = response.broadcast
                                fragment.roomBinding.roomBroadcast = response.broadcast
                            })
                        } catch (e: Exception) {
                        }
                    }
                })
                ?.on("video_request_event_status", Emitter.Listener { })
                ?.on("broadcast_comments_response", Emitter.Listener {
                    val json = it[0]
                    val fragment = supportFragmentManager.findFragmentByTag(BroadcastFragment().javaClass.simpleName)
                    if (json is JSONObject && fragment is BroadcastFragment) {
                        // Each new broadcast comment is appended to the screen's adapter on the
                        // main thread.
                        val response = Gson().fromJson(json.toString(), BroadcastCommentsResponse::class.java)
                        val view = fragment.view!!.findViewById<RecyclerView>(R.id.broadCastCommentRecyclerView)
                        val adapter = view.adapter
                        if (adapter is BroadcastCommentRecyclerViewAdapter) {
                            val handle = Handler(Looper.getMainLooper())
                            try {
                                handle.post(Runnable { adapter.add(response.comment) })
                            } catch (e: Exception) {
                            }
                        }
                    }
                })
                ?.on("broadcast_comment_event_status", Emitter.Listener { })
                ?.on("comment_send_event_status", Emitter.Listener { })
                ?.on("reaction_send_event_status", Emitter.Listener { })
                ?.on("comment_send_response", Emitter.Listener { })
                ?.on("reaction_send_response", Emitter.Listener { })
                ?.on("chat_join_response", Emitter.Listener { })
                ?.on("chat_leave_response", ChatLeaveResponseListener)
                ?.on("chat_comment_send_response", Emitter.Listener {
                    val json = it[0]
                    val fragment = supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
                    if (json is JSONObject && fragment is ChatFragment) {
                        // Chat comments are parsed the same way and handed to
                        // AddChatCommentRunnable on the main thread.
                        val response = Gson().fromJson(json.toString(), ChatCommentResponse::class.java)
                        val handle = Handler(Looper.getMainLooper())
                        try {
                            handle.post(AddChatCommentRunnable(fragment, response))
                        } catch (e: Exception) {
                        }
                    }
                })
                ?.on("chat_comment_send_reaction_response", Emitter.Listener {
                    val json = it[0]
                    val fragment = supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
                    if (json is JSONObject && fragment is ChatFragment) {
                        val handle = Handler(Looper.getMainLooper())
                        try {
                            // A reaction event only posts ReloadChatCommentsRunnable for the chat
                            // screen; the payload is not parsed.
                            handle.post(ReloadChatCommentsRunnable(fragment))
                        } catch (e: Exception) {
                        }
                    }
                })
                ?.on("chat_comment_send_event_status", ChatCommentSendEventStatusListener)
                ?.on("chat_comment_send_reaction_event_status", ChatCommentSendReactionEventStatusListener)

        // Connects once every listener is attached.
        mSocket.connect()

        // ダイナミックリンクの取得(プッシュ通知から遷移したかどうかのリクエストをくれる)
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(this) { pendingDynamicLinkData ->
                    if (pendingDynamicLinkData != null) {
                        // A link marks a launch from a notification link, and the launch is logged
                        // with is_push_notification true.
                        isNotPushNotification = false
                        val application = ApplicationController.applicationContext()
                        val analytics = FirebaseAnalytics.getInstance(application)
                        val param = Bundle()
                        val sharedPref = PreferenceManager.getDefaultSharedPreferences(application)
                        val userId = sharedPref.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
                        param.putString("user_id", userId)
                        param.putString("is_push_notification", true.toString())
                        analytics.logEvent("launch_app", param)

                        val deepLink = pendingDynamicLinkData.link

                        if (deepLink != null) {
                            // topic_id is checked first, so a link carrying both ids opens the
                            // topic. The value must parse as an Int: a query of topic_id=42
                            // requests topic 42.
                            if (deepLink.query != null && deepLink.query!!.contains("topic_id")) {
                                // リンク先のtopicをリクエスト
                                val topicId = deepLink.getQueryParameter("topic_id")!!.toInt()
                                getTopicsInfoRequest(topicId)
                            } else if (deepLink.query != null && deepLink.query!!.contains("community_id")) {
                                // リンク先のcommunityをリクエスト
                                val communityId = deepLink.getQueryParameter("community_id")!!.toInt()
                                getCommunitiesInfoRequest(communityId)
                            }

                        }
                    }
                }.addOnFailureListener(this, DynamicLinkFailureListener)

        // Firebaseで統計を取得する用（ユーザーIDをセットしておく）
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        val myId = sharedPref.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        // The analytics user id comes from preferences, or the temporary id when none is stored
        // yet.
        firebaseAnalytics.setUserId(myId)

        // 通常の起動の場合はここで起動を記録する
        if (isNotPushNotification) {
            ApplicationController.applicationContext()
            val param = Bundle()
            param.putString("user_id", myId)
            param.putString("is_push_notification", false.toString())
            firebaseAnalytics.logEvent("launch_app", param)
        }
    }

    // 画面が再開した場合
    override fun onResume() {
        super.onResume()
        // The activity is set before resume because processMessage reads it, and it is a lateinit
        // property.
        mHandler.setActivity(this)
        mHandler.resume()
    }

    // 画面が背景に隠れた場合
    override fun onPause() {
        super.onPause()
        // Pausing the handler first makes fragment changes requested from now on wait until
        // onResume. The shared socket is disconnected here.
        mHandler.pause()
        ApplicationController.mSocket.disconnect()
    }

    /**
     * @param view このビューのW, Hの値が確定した後にcallbackが実行される
     * @param f Viewが確定した後に実行させるcallback
     */
    private fun afterMeasured(view: View, f: (View) -> Unit) {
        // The listener removes itself on the first layout pass with a nonzero size, so f runs
        // exactly once, with the view's width and height already set.
        view.viewTreeObserver.addOnGlobalLayoutListener(AfterMeasuredListener(view, f))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    // ライブ画面に遷移する
    override fun onClickLiveListener(broadcast: Broadcast?) {
        if (broadcast != null) {
            // A null broadcast is passed on as null.
            replaceFragment(BroadcastFragment.newInstance(broadcast))
        } else {
            replaceFragment(BroadcastFragment.newInstance(null))
        }
    }

    // チャットを開始する
    override fun onClickChatListener(chat: Chat?) {
        if (chat != null) {
            replaceFragment(ChatFragment.newInstance(chat))
        }
    }

    // アルバム画面に遷移する
    override fun onClickAlbumListener(album: Album?) {
        if (album != null) replaceFragment(AlbumFragment.newInstance(album))
    }

    override fun onLongClickListChatCommentFragmentInteraction(chatComment: ChatComment?) {
        if (chatComment == null) {
            return
        }

        // Same three actions as for topic comments: 0 mutes the chat comment, 1 blocks its author,
        // 2 reports its id labelled as a comment.
        val dialogItems = arrayOf<CharSequence>(
                "このコメントをミュート",
                "このユーザーをブロック",
                "このコメントを報告"
        )

        AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_block_red_24dp)
                .setTitle("ブロック機能")
                .setItems(dialogItems) { _, i ->
                    when (i) {
                    // on longClick chatComment block
                        0 -> {
                            val fragment: Fragment? = supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
                            if (fragment != null && fragment is ChatFragment) {
                                postChatsCommentsBlockRequest(chatComment.id, fragment)
                            }
                        }
                    // on longClick user block
                        1 -> {
                            val fragment: Fragment? = supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
                            if (fragment != null && fragment is ChatFragment) {
                                postUserBlockRequest(chatComment.user.id, chatComment.user.name, false, fragment)
                            }
                        }
                    // on longClick chatComment report
                        2 -> {
                            callMailerReport(chatComment.id, false)
                        }
                    }
                }
                .setNegativeButton("cancel", ChatCommentLongClickMenuDismissListener)
                .show()
    }

    override fun onClickListChatCommentedUserInteraction(chatCommentedUser: User?) {
        val fragment: Fragment? = this.supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
        // Adds the tapped chat commenter as a mention, as the topic comment screen does.
        if (fragment != null && chatCommentedUser != null && fragment is ChatFragment) {
            fragment.addChatMentionUser(chatCommentedUser)
        }
    }

    // ListChatCommentFragment interaction
    override fun onClickListChatCommentUser(chatComment: ChatComment?) {
        if (chatComment?.user != null) {
            // Opens the comment author's user page.
            this.replaceFragment(UserFragment.newInstance(
                    chatComment?.user!!.id
            ))
        }
    }

    override fun onClickListChatCommentContent(chatComment: ChatComment?, chatCommentView: View) {
        if (chatComment == null) {
            return
        }
        // on listChatComment tap
        if (chatComment.type == 0) {
            val fragment: Fragment? = this.supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
            if (fragment != null && fragment is ChatFragment) // on listChatComment tap fragment verification
            {
                // As for topic comments, each reaction button carries the chat comment under its
                // own id.
                fragment.view!!.findViewById<ImageButton>(R.id.chatCommentReactionClickImageView0).setTag(R.id.chatCommentReactionClickImageView0, chatComment)
                fragment.view!!.findViewById<ImageView>(R.id.chatCommentReactionClickImageView1).setTag(R.id.chatCommentReactionClickImageView1, chatComment)
                fragment.view!!.findViewById<ImageButton>(R.id.chatCommentReactionClickImageView2).setTag(R.id.chatCommentReactionClickImageView2, chatComment)
                fragment.view!!.findViewById<ImageButton>(R.id.chatCommentReactionClickImageView3).setTag(R.id.chatCommentReactionClickImageView3, chatComment)
                fragment.view!!.findViewById<ImageButton>(R.id.chatCommentReactionClickImageView4).setTag(R.id.chatCommentReactionClickImageView4, chatComment)
                fragment.view!!.findViewById<ImageButton>(R.id.chatCommentReactionClickImageView5).setTag(R.id.chatCommentReactionClickImageView5, chatComment)

                // WindowManager getHeight
                val size = Point()
                this.windowManager.defaultDisplay.getSize(size)
                val windowHeight = size.y
                // NotificationHeight
                val containerParent = ((this.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0)) as ViewGroup
                // Root view height minus the content child's height, subtracted from the window
                // height to get the usable area.
                val notificationHeight = containerParent.rootView.height - containerParent.height
                // safeArea
                val safeArea = windowHeight - notificationHeight

                // fingerTap-job
                // upper threshold at 60% of the safe area
                val safeAreaHeight = safeArea.times(0.6).toFloat()
                // location of the tapped listChatComment in the window
                val chatCommentListViewLocation: IntArray = intArrayOf(0, 0)
                // A 120-pixel comment at y 500 gives top 500, center 560 and bottom 620.
                chatCommentView.getLocationInWindow(chatCommentListViewLocation)
                // get listChatComment ViewGroup y-axis (=fingerTopPosition)
                val fingerTopPosition: Float = chatCommentListViewLocation[1].toFloat()
                // vertical center of the tapped listChatComment
                val fingerCenterPosition: Float = chatCommentListViewLocation[1].toFloat() + chatCommentView.height / 2
                // bottom of the tapped listChatComment
                val fingerBottomPosition: Float = chatCommentListViewLocation[1].toFloat() + chatCommentView.height
                // supportActionToolbar
                val actionToolbar: Toolbar = this.findViewById<Toolbar>(R.id.palaoToolbar)

                // on listChatComment tap grayView
                fragment.view!!.findViewById<View>(R.id.chatCommentReactionOnClickBlock).visibility = View.VISIBLE
                fragment.view!!.findViewById<View>(R.id.chatCommentReactionGrayOutTop).visibility = View.VISIBLE
                fragment.view!!.findViewById<View>(R.id.chatCommentReactionGrayOutBottom).visibility = View.VISIBLE
                fragment.view!!.findViewById<LinearLayout>(R.id.chatCommentReactionClickLayout).visibility = View.VISIBLE
                // The same 56 offset as the topic comment overlay; with top 500 and a 168 toolbar
                // the top gray-out becomes 500 - 168 - 56 = 276 high.
                val eachReactionHeight = 56

                // tapPosition and eachReaction-height and windowEndPosition accounting
                fragment.view!!.findViewById<View>(R.id.chatCommentReactionGrayOutTop).layoutParams = ConstraintLayout.LayoutParams(fragment.view!!.findViewById<View>(R.id.chatCommentReactionGrayOutTop).width, fingerTopPosition.toInt() - actionToolbar.height - eachReactionHeight)
                fragment.view!!.findViewById<View>(R.id.chatCommentReactionGrayOutBottom).translationY = fingerBottomPosition - actionToolbar.height - eachReactionHeight.toFloat()

                // eachReaction-top anchorLine accounting (if(safeAreaHeight [upperThresholdPosition] > fingerCenterPosition) )
                if ((safeAreaHeight > fingerCenterPosition)) // upperSideDisplay
                {
                    // With the center above the threshold the bar goes under the comment, at 620 -
                    // 168 - 56 = 396 in the example.
                    fragment.view!!.findViewById<LinearLayout>(R.id.chatCommentReactionClickLayout).translationY = fingerBottomPosition - actionToolbar.height - eachReactionHeight.toFloat()
                } else // below...
                {
                    // Otherwise the bar is placed once it has been measured, by
                    // ChatCommentContentAfterMeasuredListener.
                    fragment.view!!.findViewById<LinearLayout>(R.id.chatCommentReactionClickLayout).viewTreeObserver.addOnGlobalLayoutListener(ChatCommentContentAfterMeasuredListener(fragment.view!!.findViewById<LinearLayout>(R.id.chatCommentReactionClickLayout), fragment, fingerTopPosition, actionToolbar, eachReactionHeight))
                }
            }
        }
        // on listChatComment tap image
        else if (chatComment.type == 1) {
            // Image chat comments open their content in the image viewer.
            val fragment = ShowImageFragment.newInstance(chatComment.content)
            this.replaceFragment(fragment)
        }
    }

    override fun onClickListChatCommentMenu(chatComment: ChatComment?) {
        if (chatComment == null) {
            return
        }

        val dialogItems = arrayOf<CharSequence>(
                "このコメントをミュート",
                "このユーザーをブロック",
                "このコメントを報告"
        )

        AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_block_red_24dp)
                .setTitle("ブロック機能")
                .setItems(dialogItems) { _, i ->
                    when (i) {
                    // on menu chatComment block
                        0 -> {
                            val fragment: Fragment? = supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
                            if (fragment != null && fragment is ChatFragment) {
                                postChatsCommentsBlockRequest(chatComment.id, fragment)
                            }
                        }
                    // on menu user block
                        1 -> {
                            val fragment: Fragment? = supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
                            if (fragment != null && fragment is ChatFragment) {
                                postUserBlockRequest(chatComment.user.id, chatComment.user.name, false, fragment)
                            }
                        }
                    // on menu chatComment report
                        2 -> {
                            callMailerReport(chatComment.id, false)
                        }
                    }
                }
                .setNegativeButton("cancel", ChatCommentMenuDismissListener)
                .show()
    }

    override fun onClickPostChatCommentImageListener(chat: Chat?) {
        if (chat != null) {
            // Stored for onActivityResult, which sends the picked Uri and this chat to
            // FragmentHandler.
            this.mPostChat = chat
            this.selectImageFile(Constants.RESULT_PICK_IMAGE_FILE_CHAT_COMMENT)
        }
    }

    override fun onClickListChatMentionUserInteraction(mentionUser: User?) {
        val fragment: Fragment? = this.supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
        if (mentionUser != null && fragment != null && fragment is ChatFragment) {
            fragment.removeChatMentionUser(mentionUser)
        }
    }

    override fun onClickConfirmationChatImageListener(imageUri: Uri, chat: Chat) {
        // image-Uri to base64 proc
        this.onBackPressed()
        val mime: String? = imageUri.getMimeType()
        var extension = mime?.substring(mime.lastIndexOf("/") + 1) ?: "png"
        // image/jpeg becomes jpg, while image/png stays png.
        if (extension == "jpeg") extension = "jpg" // 拡張子修正
        // socket-event proc
        val context = ApplicationController.applicationContext()
        val userId = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        // Chat images go over the socket as Base64 rather than through the REST API; the encoding
        // runs on the main thread.
        PalaoSocket.chatCommentSendImageEvent(userId, chat.id, this.convertingUriToBase64(imageUri), extension)
        // Analyze proc
        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle: Bundle = Bundle()
        bundle.putString("user_id", userId)
        bundle.putInt("chat_id", chat.id)
        bundle.putInt("community_id", chat.community_id)
        firebaseAnalytics.logEvent("comment_send", bundle)
    }

    override fun onListImageFragmentInteraction(album: Album?, image: Image?, position: Int) {
        if (album != null && image != null) {
            // Opens the album viewer at the tapped position.
            this.replaceFragment(AlbumImageFragment.newInstance(album, position))
            // Analyze proc
            val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
            val bundle: Bundle = Bundle()
            bundle.putInt("album_id", album.id)
            bundle.putInt("photo_id", image.id)
            // image.id is logged under both photo_id and image_id.
            bundle.putInt("image_id", image.id)
            firebaseAnalytics.logEvent("album_image_select", bundle)
        }
    }

    override fun onClickAlbumImageViewListener(image: Image?, position: Int) {
        if (image != null) {
            this.replaceFragment(ImageCommentFragment.newInstance(image))
        }
    }

    override fun onClickAlbumImageBalloonListener(image: Image?, position: Int) {
        if (image != null) {
            this.replaceFragment(ImageCommentFragment.newInstance(image))
        }
    }

    override fun onClickAlbumImageFavoriteListener(image: Image?, position: Int) {
        if (image == null) {
            return
        }

        val userId = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        val api: PalaoApi = PalaoApiService.createService()
        // Requests the opposite of the image's current favorite state; the album viewer updates
        // that position only after a true status.
        val isRequestFavorite = !(image.is_favorite)
        api.postAlbumsImagesFavorite(PostAlbumsImagesFavorite(userId, image.id, isRequestFavorite))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({ status ->
                    if (status.status) {
                        val fragment: Fragment? = this.supportFragmentManager.findFragmentByTag(AlbumImageFragment().javaClass.simpleName)
                        if (fragment != null && fragment is AlbumImageFragment) {
                            fragment.setFavoriteAlbumImage(isRequestFavorite, position)
                        }
                    }
                }, AlbumImageFavoriteErrorConsumer, AlbumImageFavoriteCompleteAction)
    }

    // イメージ画像ダウンロード用のリスナー
    override fun onClickAlbumImageDownloadListener(image: Image?, position: Int) {
        image?.also {
            // The URL is stored first because a permission request may come in between, after
            // which onRequestPermissionsResult starts the download.
            mDownloadImageUrl = it.image_url
            if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE)
            } else
                downloadImageFromUrl()
        }
    }

    // ImageCommentFragment専用のイメージ画像ダウンロード用のリスナー
    override fun onClickImageCommentDownload(image: Image?) {
        image?.also {
            mDownloadImageUrl = it.image_url
            if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE)
            } else
                downloadImageFromUrl()
        }
    }

    // ルーム遷移用のリスナー
    override fun onListUserFragmentInteraction(community: Community?) {
        community?.also {
            replaceFragment(RoomFragment.newInstance(it))
        }
    }

    override fun onClickRequestCoverChange() {
        // The chosen cover is cropped 15:7 and sent as soon as the crop returns.
        selectImageFile(Constants.RESULT_PICK_IMAGE_FILE_USER_COVER)
    }

    override fun onTextChangeEditUserIntroduction(introduction: String?) {
        // Blank input is ignored, so clearing the field keeps the previous value for the save.
        if (!introduction.isNullOrBlank())
            mRequestUserIntroduction = introduction
    }

    override fun onTextChangeEditUserName(name: String?) {
        if (!name.isNullOrBlank())
            mRequestUserName = name
    }

    override fun onTextChangeEditUserId(uid: String?) {
        if (!uid.isNullOrBlank())
            mRequestUserId = uid
    }

    // Exchanges a Firebase ID token for the linked user: the token goes as the authorization
    // value, and a non-blank user id in the reply means a linked account exists.
    internal fun getUsersLoginFirebaseRequest(token: String) {
        PalaoApiService
                .createService()
                .getUsersLoginFirebase(authorization = token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response: GetUserInfo ->
                            if (!response.user.id.isNullOrBlank()) {
                                // サーバーとの連携に成功
                                PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).apply {
                                    // commit writes synchronously, so the id is stored before the
                                    // next screens read it.
                                    edit().putString(Constants.KEY_FOR_MY_USER_ID, response.user.id).commit()
                                    edit().putLong(Constants.KEY_FOR_UPDATE_USER_INFO_TIME_STAMP, System.currentTimeMillis()).commit()
                                    setStarted(this@MainActivity)
                                    // Two pushes: the community list, then profile editing on top,
                                    // so back from profile editing lands on the community list.
                                    replaceFragment(CommunityFragment())
                                    replaceFragment(PutUserFragment())
                                    CustomToast.toastShow("ログインしました")
                                }
                            } else {
                                CustomToast.toastShow("この認証と連携しているユーザーがいません")
                            }
                        },
                        UsersLoginFirebaseRequestErrorConsumer,
                        UsersLoginFirebaseRequestCompleteAction)
    }

    // Links the stored user id to the signed-in Firebase account using its token. isCooperation is
    // true from the OAuth screen's handlers, where success just goes back; otherwise success
    // finishes sign-up the way a login does.
    internal fun putUsersLoginFirebaseRequest(token: String, isCooperation: Boolean) {
        val myId = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        PalaoApiService
                .createService()
                .putUsersCreateFirebase(
                        putUsersCreateFirebase = PutUsersCreateFirebase(user_id = myId),
                        authorization = token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response: Status ->
                            if (response.status) {
                                if (isCooperation) {
                                    returnFragment()
                                    CustomToast.toastShow("連携しました")
                                } else {
                                    setStarted(this@MainActivity)
                                    replaceFragment(CommunityFragment())
                                    replaceFragment(PutUserFragment())
                                    CustomToast.toastShow("サインアップしました")
                                }
                            } else {
                                CustomToast.toastShow("サーバーが認証に失敗しました")
                            }
                        },
                        { throwable: Throwable -> throwable.printStackTrace() },
                        { })
    }

    override fun onClickLoginOfLoginFragment(mailAddress: String, password: String) {
        with(FirebaseAuth.getInstance()) {
            // The listener passes true to getIdToken, forcing a fresh ID token, so the server never
            // gets a cached, possibly expired token.
            signInWithEmailAndPassword(mailAddress, password)
                    .addOnCompleteListener(this@MainActivity, LoginFragmentAuthListener(this@MainActivity, this))
        }
    }

    override fun onClickSignUpOfLoginFragment() {
        replaceFragment(SignUpFragment())
    }

    override fun onClickTwitterOfLoginFragment() {
        // Twitter sign-in uses Firebase's provider flow; a pending result is awaited instead of
        // starting a second flow. Either way a fresh ID token goes to
        // getUsersLoginFirebaseRequest, and failures are only printed.
        val provider = OAuthProvider.newBuilder("twitter.com")
        with(FirebaseAuth.getInstance()) {
            pendingAuthResult?.apply {
                // 保留中のサインイン結果があればそれを待つ
                addOnSuccessListener { authResult ->
                    authResult.user?.getIdToken(true)?.addOnSuccessListener { result ->
                        result.token?.let { getUsersLoginFirebaseRequest(it) }
                    }
                }
                        .addOnFailureListener { e -> e.printStackTrace() }
            } ?: kotlin.run {
                startActivityForSignInWithProvider(this@MainActivity, provider.build())
                        .addOnSuccessListener { authResult ->
                            authResult.user?.getIdToken(true)?.addOnSuccessListener { result ->
                                result.token?.let { getUsersLoginFirebaseRequest(it) }
                            }
                        }
                        .addOnFailureListener { e -> e.printStackTrace() }
            }
        }
    }

    override fun onClickFacebookOfLoginFragment(token: AccessToken) {
        // The Facebook access token becomes a Firebase credential; FacebookLoginAuthListener
        // handles the sign-in result.
        val credential = FacebookAuthProvider.getCredential(token.token)
        with(FirebaseAuth.getInstance()) {
            signInWithCredential(credential)
                    .addOnCompleteListener(this@MainActivity, FacebookLoginAuthListener(this@MainActivity, this))
        }
    }

    override fun onClickSkipOfLoginFragment() {
        // Skip opens the same two screens as a login, then marks onboarding as done.
        replaceFragment(CommunityFragment())
        replaceFragment(PutUserFragment())
        setStarted(this@MainActivity)
    }

    // The "Started" flag is set on login, sign-up and skip, and is written synchronously.
    private fun setStarted(context: Context) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .apply { edit().putBoolean("Started", true).commit() }
    }

    override fun onClickSignUpOfSignUpFragment(mailAddress: String, password: String) {
        with(FirebaseAuth.getInstance()) {
            // New email accounts are created in Firebase; SignUpAuthListener handles the result.
            createUserWithEmailAndPassword(mailAddress, password)
                    .addOnCompleteListener(this@MainActivity, SignUpAuthListener(this@MainActivity, this))
        }
    }

    override fun onClickFacebookOfOauthFragment(token: AccessToken) {
        // Same credential path as the login screen's Facebook button, with the OAuth screen's
        // listener.
        val credential = FacebookAuthProvider.getCredential(token.token)
        with(FirebaseAuth.getInstance()) {
            signInWithCredential(credential)
                    .addOnCompleteListener(this@MainActivity, FacebookOauthAuthListener(this@MainActivity, this))
        }
    }

    override fun onClickTwitterOfOauthFragment() {
        // Same flow as the login screen's Twitter button, but the token links the current user
        // through putUsersLoginFirebaseRequest with isCooperation true.
        val provider = OAuthProvider.newBuilder("twitter.com")
        with(FirebaseAuth.getInstance()) {
            pendingAuthResult?.apply {
                // 保留中のサインイン結果があればそれを待つ
                addOnSuccessListener { authResult ->
                    authResult.user?.getIdToken(true)?.addOnSuccessListener { result ->
                        result.token?.let { putUsersLoginFirebaseRequest(it, true) }
                    }
                }
                        .addOnFailureListener { e -> e.printStackTrace() }
            } ?: kotlin.run {
                startActivityForSignInWithProvider(this@MainActivity, provider.build())
                        .addOnSuccessListener { authResult ->
                            authResult.user?.getIdToken(true)?.addOnSuccessListener { result ->
                                result.token?.let { putUsersLoginFirebaseRequest(it, true) }
                            }
                        }
                        .addOnFailureListener { e -> e.printStackTrace() }
            }
        }
    }

    override fun onClickRequestCommunity() {
        replaceFragment(RequestCommunityFragment())
    }

    override fun onClickCommunitySearchCommunity2FragmentInteraction(community: Community?) {
        community?.also {
            replaceFragment(RoomFragment.newInstance(it))
        }
    }

    override fun onClickUserSearchCommunity2FragmentInteraction(userId: String) {
        replaceFragment(UserFragment.newInstance(targetUserId = userId))
    }

    override fun onClickChatReactionListener(reactionType: Int, chatComment: ChatComment?) {}

    override fun onClickReactionListener(reactionType: Int, comment: Comment?) {}

    override fun onClickUserFollow(isFollowed: Boolean, targetUserId: String) {
        replaceFragment(UserFollowFragment.newInstance(isFollowed, targetUserId))
    }

    override fun onClickFollowedUser(user: User?) {
        user?.also {
            replaceFragment(UserFragment.newInstance(it.id))
        }
    }

    override fun onClickFollowerUser(user: User?) {
        user?.also {
            replaceFragment(UserFragment.newInstance(it.id))
        }
    }

    /**
     * 一時停止中に届いたメッセージを保持し、再開後にFragment遷移を行うHandler
     */
    class FragmentHandler : PauseHandler() {
        /**
         * Set in onResume before resume, so it is initialised whenever queued messages run.
         */
        private lateinit var activity: MainActivity

        fun setActivity(activity: MainActivity) {
            this.activity = activity
        }

        /**
         * Turns a message into a fragment change on the bound activity; messages whose bundle
         * lacks its Uri or holds the wrong type are dropped.
         */
        override fun processMessage(message: Message) {
            when (message.what) {
                POST_TOPIC_WHAT_CODE -> {
                    // Reads back the Topic that onActivityResult put in; the type check guards the
                    // use as Topic.
                    val topic = message.data.getSerializable(BUNDLE_POST_TOPIC)
                    val uri = message.data.getString(BUNDLE_URI)
                    if (uri != null && topic != null && topic is Topic) {
                        activity.replaceFragment(ConfirmationImageFragment.newInstance(uri, topic))
                    }
                }
                POST_CHAT_WHAT_CODE -> {
                    val chat = message.data.getSerializable(BUNDLE_POST_CHAT)
                    val uri = message.data.getString(BUNDLE_URI)
                    if (uri != null && chat != null && chat is Chat) {
                        activity.replaceFragment(ConfirmationChatImageFragment.newInstance(uri, chat))
                    }
                }
                PUT_USER_WHAT_CODE -> {
                    // Opens the user's own page after a profile image update.
                    activity.replaceFragment(UserFragment.newInstance(
                            PreferenceManager.getDefaultSharedPreferences(activity).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!))
                }
            }
        }

        /**
         * 一時停止中のメッセージは常に保存する
         */
        override fun storeMessage(message: Message): Boolean {
            // true keeps every message that arrives while paused, so none of these navigations is
            // lost.
            return true
        }
    }
}
