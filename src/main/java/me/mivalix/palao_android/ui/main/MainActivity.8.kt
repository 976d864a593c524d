package me.mivalix.palao_android.ui.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.socket.client.Socket
import io.socket.emitter.Emitter
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Album
import me.mivalix.palao_android.data.Broadcast
import me.mivalix.palao_android.data.Chat
import me.mivalix.palao_android.data.response.BroadcastCommentsResponse
import me.mivalix.palao_android.data.response.BroadcastResponse
import me.mivalix.palao_android.data.response.ChatCommentResponse
import me.mivalix.palao_android.generator.ForFirstTimeGenerationHandle
import me.mivalix.palao_android.service.PalaoApiService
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
import me.mivalix.palao_android.ui.main.signUp.SignUpFragment
import me.mivalix.palao_android.ui.main.topic.TopicFragment
import me.mivalix.palao_android.ui.main.user.UserCommentedTopicsFragment
import me.mivalix.palao_android.ui.main.user.UserFragment
import me.mivalix.palao_android.ui.main.user.UserPostedTopicsFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowedFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowerFragment
import org.json.JSONObject

class MainActivity :
        AppCompatActivity(),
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

    private var mHandler = FragmentHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //スプラッシュの表示
        try {
            // onCreate is held for 500 ms so the splash stays visible. An interrupt just ends the
            // wait early and is ignored.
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
                        { })

        // レイアウトをセット
        displayFragment()

        // Kept as a named reference so the same activity instance is passed to user creation and
        // to the preference lookup below.
        val context = this
        // UserIdの作成からユーザーだけ作る
        ForFirstTimeGenerationHandle.CreateUserIdAndPostUser(context)

        var isNotPushNotification = true

        findViewById<FloatingActionButton>(R.id.bottomFab).setOnClickListener(this)

        // メイン画面に入ったタイミングでsocket接続を開始する
        val mSocket = ApplicationController.mSocket
        // on() returns the Emitter, so the calls chain. Every handler is registered before
        // connect() so that no early event arrives without a listener.
        mSocket
                .on(Socket.EVENT_CONNECT, Emitter.Listener { })
                ?.on(Socket.EVENT_DISCONNECT, Emitter.Listener { })
                ?.on("community_join_response", Emitter.Listener { })
                ?.on("community_leave_response", Emitter.Listener { })
                ?.on("broadcast_join_response", Emitter.Listener { })
                ?.on("broadcast_leave_response", Emitter.Listener { })
                ?.on("topic_join_response", Emitter.Listener { })
                ?.on("topic_leave_response", Emitter.Listener { })
                ?.on("video_response", Emitter.Listener {
                    // Socket.IO passes the event payload as varargs. Only the first argument is
                    // read, and it is handled only when it is a JSONObject.
                    val json = it[0]
                    // The fragment is looked up by the simple name of its class. It is found only
                    // if it was added with that string as its tag, and a throwaway instance is
                    // built just to read that name.
                    val fragment = supportFragmentManager.findFragmentByTag(BroadcastFragment().javaClass.simpleName)
                    if (json is JSONObject && fragment is BroadcastFragment) {
                        // Socket.IO listeners run on the client's own thread, not the UI thread.
                        // Anything that touches views has to be posted to the main looper.
                        val handle = Handler(Looper.getMainLooper())
                        try {
                            handle.post(Runnable { })
                        } catch (e: Exception) {
                        }
                    }
                })
                ?.on("broadcast_response", Emitter.Listener {
                    val json = it[0]
                    val fragment = supportFragmentManager.findFragmentByTag(RoomFragment().javaClass.simpleName)
                    if (json is JSONObject && fragment is RoomFragment) {
                        val response = Gson().fromJson(json.toString(), BroadcastResponse::class.java)
                        val handle = Handler(Looper.getMainLooper())
                        try {
                            handle.post(Runnable { })
                        } catch (e: Exception) {
                        }
                    }
                })
                ?.on("video_request_event_status", Emitter.Listener { })
                ?.on("broadcast_comments_response", Emitter.Listener {
                    val json = it[0]
                    val fragment = supportFragmentManager.findFragmentByTag(BroadcastFragment().javaClass.simpleName)
                    if (json is JSONObject && fragment is BroadcastFragment) {
                        val response = Gson().fromJson(json.toString(), BroadcastCommentsResponse::class.java)
                        // This needs the fragment's view to exist. view!! throws if the fragment
                        // is attached by tag but its view has already been destroyed.
                        val view = fragment.view!!.findViewById<RecyclerView>(R.id.broadCastCommentRecyclerView)
                        val adapter = view.adapter
                        // Comments are only delivered when the list is backed by the broadcast
                        // comment adapter. Any other adapter drops the event.
                        if (adapter is BroadcastCommentRecyclerViewAdapter) {
                            val handle = Handler(Looper.getMainLooper())
                            try {
                                handle.post(Runnable { })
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
                ?.on("chat_leave_response", Emitter.Listener { })
                ?.on("chat_comment_send_response", Emitter.Listener {
                    val json = it[0]
                    val fragment = supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
                    if (json is JSONObject && fragment is ChatFragment) {
                        val response = Gson().fromJson(json.toString(), ChatCommentResponse::class.java)
                        val handle = Handler(Looper.getMainLooper())
                        try {
                            handle.post(Runnable { })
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
                            handle.post(Runnable { })
                        } catch (e: Exception) {
                        }
                    }
                })
                ?.on("chat_comment_send_event_status", Emitter.Listener { })
                ?.on("chat_comment_send_reaction_event_status", Emitter.Listener { })

        // Connect only after the whole listener chain above is in place.
        mSocket.connect()

        // ダイナミックリンクの取得(プッシュ通知から遷移したかどうかのリクエストをくれる)
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(this) { pendingDynamicLinkData ->
                    if (pendingDynamicLinkData != null) {
                        // This flag is set inside the dynamic link success listener, which
                        // Firebase calls back later on the main thread. It is not set during this
                        // synchronous part of onCreate.
                        isNotPushNotification = false
                        val application = ApplicationController.applicationContext()
                        val analytics = FirebaseAnalytics.getInstance(application)
                        val param = Bundle()
                        val sharedPref = PreferenceManager.getDefaultSharedPreferences(application)
                        // The default is never null, so the !! holds. A user with no stored id is
                        // logged as the literal "NullUser".
                        val userId = sharedPref.getString("KEY_FOR_MY_USER_ID", "NullUser")!!
                        param.putString("user_id", userId)
                        param.putString("is_push_notification", true.toString())
                        analytics.logEvent("launch_app", param)

                        val deepLink = pendingDynamicLinkData.link

                        if (deepLink != null) {
                            // The key is found by a substring search of the raw query, and
                            // topic_id is tested first. A link carrying both topic_id and
                            // community_id therefore opens only the topic.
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
                }.addOnFailureListener(this) {
                }

        // Firebaseで統計を取得する用（ユーザーIDをセットしておく）
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        // Same "NullUser" fallback as the dynamic link branch, so both launch events report the
        // same user_id for a device without an id.
        val myId = sharedPref.getString("KEY_FOR_MY_USER_ID", "NullUser")!!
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
        // The handler is given this activity before resume() so queued work runs against the
        // current instance.
        mHandler.setActivity(this)
        mHandler.resume()
    }

    // 画面が背景に隠れた場合
    override fun onPause() {
        super.onPause()
        mHandler.pause()
        // The shared socket from ApplicationController is disconnected every time the activity
        // leaves the foreground.
        ApplicationController.mSocket.disconnect()
    }

    /**
     * @param view このビューのW, Hの値が確定した後にcallbackが実行される
     * @param f Viewが確定した後に実行させるcallback
     */
    private fun afterMeasured(view: View, f: (View) -> Unit) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on the first layout pass, so f runs exactly once,
                // with the view's width and height already set.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                f(view)
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    // ライブ画面に遷移する
    override fun onClickLiveListener(broadcast: Broadcast?) {
        if (broadcast != null) {
            // A null broadcast still opens the live screen, passing null to newInstance.
            replaceFragment(BroadcastFragment.newInstance(broadcast))
        } else {
            replaceFragment(BroadcastFragment.newInstance(null))
        }
    }

    // チャットを開始する
    override fun onClickChatListener(chat: Chat?) {
        // A null chat is ignored and the current screen stays.
        if (chat != null) {
            replaceFragment(ChatFragment.newInstance(chat))
        }
    }

    // アルバム画面に遷移する
    override fun onClickAlbumListener(album: Album?) {
        // A null album is ignored, as with chats.
        if (album != null) replaceFragment(AlbumFragment.newInstance(album))
    }
}
