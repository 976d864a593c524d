package me.mivalix.palao_android.ui.main

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Message
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.facebook.AccessToken
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.PauseHandler
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Chat
import me.mivalix.palao_android.data.ChatComment
import me.mivalix.palao_android.data.Comment
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.Image
import me.mivalix.palao_android.data.Topic
import me.mivalix.palao_android.data.User
import me.mivalix.palao_android.data.request.PutUsersCreateFirebase
import me.mivalix.palao_android.data.response.GetUserInfo
import me.mivalix.palao_android.data.response.Status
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
import me.mivalix.palao_android.ui.main.userFollow.UserFollowFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowedFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowerFragment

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

    // These hold the last non-blank text typed into each edit screen until a request is sent.
    private var mRequestUserIntroduction: String? = null // 紹介文のリクエスト内容
    private var mRequestUserName: String? = null // ユーザ名のリクエスト内容
    private var mRequestUserId: String? = null //   ユーザIDのリクエスト内容
    // Kept across the permission request so the download can resume after it is granted.
    private var mDownloadImageUrl: String? = null //   イメージ画像ダウンロード用のリクエスト内容

    // イメージ画像ダウンロード用のリスナー
    override fun onClickAlbumImageDownloadListener(image: Image?, position: Int) {
        image?.also {
            mDownloadImageUrl = it.image_url
            // The URL is stored first, so a download started after permission is granted knows
            // what to fetch. Request code 1005 must match the code the permission result is
            // checked against.
            if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        1005)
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
                        1005)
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
        // 1008 is the request code the picked cover image must come back with.
        selectImageFile(1008)
    }

    override fun onTextChangeEditUserIntroduction(introduction: String?) {
        // Blank input is ignored and the last non-blank value is kept, so clearing the field never
        // clears the pending request.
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

    private fun getUsersLoginFirebaseRequest(token: String) {
        PalaoApiService
                .createService()
                .getUsersLoginFirebase(request_token = token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response: GetUserInfo ->
                            if (!response.user.id.isNullOrBlank()) {
                                // サーバーとの連携に成功
                                PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).apply {
                                    // Each line opens its own editor, and commit() writes
                                    // synchronously, so the user id is on disk before the
                                    // fragments below read it.
                                    edit().putString("KEY_FOR_MY_USER_ID", response.user.id).commit()
                                    edit().putLong("KEY_FOR_UPDATE_USER_INFO_TIME_STANP", System.currentTimeMillis()).commit()
                                    setStarted(this@MainActivity)
                                    // PutUserFragment is replaced after CommunityFragment, so
                                    // swapping these two calls changes which one is applied last.
                                    replaceFragment(CommunityFragment())
                                    replaceFragment(PutUserFragment())
                                    CustomToast.toastShow("ログインしました")
                                }
                            } else {
                                CustomToast.toastShow("この認証と連携しているユーザーがいません")
                            }
                        },
                        { throwable: Throwable -> throwable.printStackTrace() },
                        { })
    }

    private fun putUsersLoginFirebaseRequest(token: String, isCooperation: Boolean) {
        // "NullUser" is the fallback when no id has been stored yet, for example after the skip
        // path, so the default keeps the !! from failing and that literal is sent as the id.
        val myId = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        PalaoApiService
                .createService()
                .putUsersCreateFirebase(
                        request_body = PutUsersCreateFirebase(id = myId),
                        request_token = token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response: Status ->
                            if (response.status) {
                                // true for the Oauth screen, which links a provider to the current
                                // account and goes back; false for sign-up, which moves on to the
                                // main screens.
                                if (isCooperation) {
                                    returnFragment()
                                    CustomToast.toastShow("連携しました")
                                } else {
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

    override fun onClickLoginOfLoginFragment(mailAdress: String, password: String) {
        with(FirebaseAuth.getInstance()) {
            signInWithEmailAndPassword(mailAdress, password)
                    .addOnCompleteListener(this@MainActivity) { task ->
                        if (task.isSuccessful) {
                            // Passing true forces a fresh ID token, so the server never gets a
                            // cached, possibly expired token.
                            currentUser?.getIdToken(true)?.addOnSuccessListener { result ->
                                result.token?.let { getUsersLoginFirebaseRequest(it) }
                            }
                        }
                    }
        }
    }

    override fun onClickSignUpOfLoginFragment() {
        replaceFragment(SignUpFragment())
    }

    override fun onClickTwitterOfLoginFragment() {
        val provider = OAuthProvider.newBuilder("twitter.com")
        with(FirebaseAuth.getInstance()) {
            // A non-null pendingAuthResult means a provider sign-in is already in progress, so its
            // result is awaited instead of starting a second one.
            pendingAuthResult?.apply {
                // 保留中のサインイン結果があればそれを待つ
                addOnSuccessListener { authResult ->
                    authResult.user?.getIdToken(true)?.addOnSuccessListener { result ->
                        result.token?.let { getUsersLoginFirebaseRequest(it) }
                    }
                }
                        .addOnFailureListener { e -> e.printStackTrace() }
            } ?: kotlin.run {
                // Starts the provider's sign-in flow in a separate activity; its result arrives
                // through the listeners below.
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
        // The Facebook access token is turned into a Firebase credential so that both paths end
        // with a Firebase ID token.
        val credential = FacebookAuthProvider.getCredential(token.token)
        with(FirebaseAuth.getInstance()) {
            signInWithCredential(credential)
                    .addOnCompleteListener(this@MainActivity) { task ->
                        if (task.isSuccessful) {
                            currentUser?.getIdToken(true)?.addOnSuccessListener { result ->
                                result.token?.let { getUsersLoginFirebaseRequest(it) }
                            }
                        }
                    }
        }
    }

    // The skip path marks the app as started without storing a user id, so later reads fall back
    // to "NullUser".
    override fun onClickSkipOfLoginFragment() {
        replaceFragment(CommunityFragment())
        replaceFragment(PutUserFragment())
        setStarted(this@MainActivity)
    }

    // The "Started" flag is set on login and on skip, and is written synchronously.
    private fun setStarted(context: Context) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .apply { edit().putBoolean("Started", true).commit() }
    }

    override fun onClickSignUpOfSignUpFragment(mailAdress: String, password: String) {
        with(FirebaseAuth.getInstance()) {
            createUserWithEmailAndPassword(mailAdress, password)
                    .addOnCompleteListener(this@MainActivity) { task ->
                        if (task.isSuccessful) {
                            // New accounts go through the create request, which registers the
                            // stored id with the server, not through the login request.
                            currentUser?.getIdToken(true)?.addOnSuccessListener { result ->
                                result.token?.let { putUsersLoginFirebaseRequest(it, false) }
                            }
                        }
                    }
        }
    }

    override fun onClickFacebookOfOauthFragment(token: AccessToken) {
        val credential = FacebookAuthProvider.getCredential(token.token)
        with(FirebaseAuth.getInstance()) {
            signInWithCredential(credential)
                    .addOnCompleteListener(this@MainActivity) { task ->
                        if (task.isSuccessful) {
                            currentUser?.getIdToken(true)?.addOnSuccessListener { result ->
                                result.token?.let { putUsersLoginFirebaseRequest(it, true) }
                            }
                        }
                    }
        }
    }

    override fun onClickTwitterOfOauthFragment() {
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

    override fun onClickUserSearchCommunity2FragmentInteraction(community: Community?) {
        community?.also {
            replaceFragment(RoomFragment.newInstance(it))
        }
    }

    override fun onClickCommunitySearchCommunity2FragmentInteraction(userId: String) {
        replaceFragment(UserFragment.newInstance(userId = userId))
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
         * setActivity must run before the first message is processed; reading this field unset
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var activity: MainActivity

        fun setActivity(activity: MainActivity) {
            this.activity = activity
        }

        override fun processMessage(message: Message) {
            // Codes other than 2000, 2001 and 2002 are ignored.
            when (message.what) {
                2000 -> {
                    val topic = message.data.getSerializable("BUNDLE_POST_TOPIC")
                    val uri = message.data.getString("BUNDLE_URI")
                    // A message missing its URI or carrying the wrong payload type is dropped
                    // without any screen change.
                    if (uri != null && topic != null && topic is Topic) {
                        activity.replaceFragment(ConfirmationImageFragment.newInstance(uri, topic))
                    }
                }
                2001 -> {
                    val chat = message.data.getSerializable("BUNDLE_POST_CHAT")
                    val uri = message.data.getString("BUNDLE_URI")
                    if (uri != null && chat != null && chat is Chat) {
                        activity.replaceFragment(ConfirmationChatImageFragment.newInstance(uri, chat))
                    }
                }
                2002 -> {
                    // Shows the stored user's own page, or "NullUser" when no id has been saved.
                    activity.replaceFragment(UserFragment.newInstance(
                            PreferenceManager.getDefaultSharedPreferences(activity).getString("KEY_FOR_MY_USER_ID", "NullUser")!!))
                }
            }
        }

        /**
         * 一時停止中のメッセージは常に保存する
         */
        override fun storeMessage(message: Message): Boolean {
            // Returning true queues every message that arrives while paused, and none is dropped,
            // so a fragment change asked for in the background is replayed on resume instead of
            // being committed while the activity's state may already be saved.
            return true
        }
    }
}
