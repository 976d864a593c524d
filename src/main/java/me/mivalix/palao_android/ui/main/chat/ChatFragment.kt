/*
 * Shows one group chat and handles everything the user does in it. onCreate reads the Chat from
 * the arguments that newInstance stores. onCreateView inflates mView, registers this fragment as
 * the click listener for every button, starts the first comment page, the commented-user list and
 * the open record, and logs analytics. onClick then sends, reacts, replies, mentions and shares.
 * Paging and reloads go through addChatComments and loadChatsComments into one adapter, and the
 * host activity pushes live comments in through addChatComment. Mention and reply state live in
 * mentionUserList and replyChatCommentId until a send or cancel clears them, and the socket room
 * is joined in onResume and left in onPause.
 */
package me.mivalix.palao_android.ui.main.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Chat
import me.mivalix.palao_android.data.ChatComment
import me.mivalix.palao_android.data.User
import me.mivalix.palao_android.data.request.PostChatsOpen
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.service.PalaoSocket
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * One OnClickListener serves every button in the layout, and onClick chooses the action by view
 * id. The host activity must implement OnListFragmentInteractionListener, otherwise onAttach
 * throws. Every method that calls findViewById on mView assumes onCreateView has already run.
 */
class ChatFragment : Fragment(), View.OnClickListener {

    //Block二回押し
    private var mLastClickTime: Long = 0

    /**
     * Set only in onCreate from the arguments, so any access before onCreate, or with arguments
     * that hold no chat, fails on the uninitialised lateinit.
     */
    private lateinit var mChat: Chat
    /**
     * Root view inflated in onCreateView. Every later view lookup in this class goes through it.
     */
    private lateinit var mView: View
    /**
     * The host activity, set in onAttach and cleared in onDetach. It is passed into every adapter
     * this fragment creates, so adapters made after onDetach get null.
     */
    private var mListener: OnListFragmentInteractionListener? = null
    /**
     * Copy of mChat.id, taken in onCreate and used for API calls, socket calls and analytics.
     */
    private var mChatId: Int = 0
    private var mColumnCount = 1

    /**
     * Stays null until the first comment page arrives successfully. The force-unwrapping callers
     * (reaction clicks, the scroll listener and chatCommentsSize) need it to be set by then.
     */
    var mChatCommentRecyclerViewAdapter: ChatCommentRecyclerViewAdapter? = null

    /**
     * This chat's mentions and reply target, kept until a send or a cancel clears them.
     */
    val mentionUserList = arrayListOf<User>()
    /**
     * Id of the comment being replied to, or null when there is none. It is sent together with the
     * next text message.
     */
    var replyChatCommentId: Int? = null

    /**
     * True while a next page is on its way, so the scroll listener asks for it only once.
     */
    private var mIsAddingChatComments = false

    /**
     * A null view is ignored. The reaction and share branches read their data object from the
     * view's tag, stored under the view's own id, and the cast fails if that tag was never set.
     */
    override fun onClick(v: View?) {
        if (null == v) {
            return
        }
        when (v.id) {
            // The five reaction buttons map straight to reaction ids 0 to 4. For example, a tap on
            // the third button sends reaction id 2 for the tagged comment.
            R.id.chatCommentReactionClickImageView0 -> {
                val chatComment = v.getTag(v.id) as ChatComment
                postChatCommentsReactionRequest(chatComment, 0)
            }
            R.id.chatCommentReactionClickImageView1 -> {
                val chatComment = v.getTag(v.id) as ChatComment
                postChatCommentsReactionRequest(chatComment, 1)
            }
            R.id.chatCommentReactionClickImageView2 -> {
                val chatComment = v.getTag(v.id) as ChatComment
                postChatCommentsReactionRequest(chatComment, 2)
            }
            R.id.chatCommentReactionClickImageView3 -> {
                val chatComment = v.getTag(v.id) as ChatComment
                postChatCommentsReactionRequest(chatComment, 3)
            }
            R.id.chatCommentReactionClickImageView4 -> {
                val chatComment = v.getTag(v.id) as ChatComment
                postChatCommentsReactionRequest(chatComment, 4)
            }
            R.id.chatCommentReactionClickImageView5 -> {
                // The reply target is kept until a send or a cancel resets it.
                val chatComment = v.getTag(v.id) as ChatComment
                //viewに登録
                replyChatCommentId = chatComment.id
                //setReplyChatCommentUseridとかに書き込む
                val setReplyChatCommentUserLayout = mView.findViewById<LinearLayout?>(R.id.setReplyChatCommentUserLayout)
                val setReplyChatCommentUserIcon = mView.findViewById<ImageView?>(R.id.setReplyChatCommentUserIcon)
                val setReplyChatCommentUserName = mView.findViewById<TextView?>(R.id.setReplyChatCommentUserName)
                val setReplyChatCommentText = mView.findViewById<TextView?>(R.id.setReplyChatCommentText)
                // The reply id is stored even when one of the preview views is missing. In that
                // case the reply is still sent, but no preview is shown.
                if (null != setReplyChatCommentUserLayout && null != setReplyChatCommentUserIcon && null != setReplyChatCommentUserName && null != setReplyChatCommentText) {
                    setUserIcon(setReplyChatCommentUserIcon, chatComment.user.icon_url)
                    setReplyChatCommentUserName.text = chatComment.user.name
                    setReplyChatCommentText.text = chatComment.content

                    //見える状態にする
                    setReplyChatCommentUserLayout.visibility = View.VISIBLE
                }
            }
            // Hides the commented-user list that postChatCommentMention opens.
            R.id.chatCommentedUserListCancel -> {
                val chatCommentedUserList = mView.findViewById<LinearLayout?>(R.id.chatCommentedUserList)
                if (null != chatCommentedUserList) {
                    chatCommentedUserList.visibility = View.GONE
                }
            }
            // The timestamp is updated before the text is checked. A tap on an empty box therefore
            // also starts the blocking window, and a second tap inside that window returns without
            // doing anything.
            R.id.postChatCommentButton -> {
                // 二重クリックを防止
                if (SystemClock.elapsedRealtime() - mLastClickTime < Constants.BLOCK_CLICK_TIME) {
                    return
                }
                mLastClickTime = SystemClock.elapsedRealtime()

                // isBlank rejects text made only of spaces or line breaks. Text that does get sent
                // is sent untrimmed, exactly as typed.
                val postChatCommentText = mView.findViewById<EditText?>(R.id.postChatCommentText)
                if (null != postChatCommentText) {
                    val str = postChatCommentText.text
                    //空文字の場合は無視する
                    if (str.isBlank()) {
                        return
                    }

                    // The user id falls back to TEMPORARY_USER_IF_NULL when none is stored. The
                    // mention id list is built as a new list at the moment of sending, so clearing
                    // mentionUserList afterwards does not change what was sent.
                    val applicationContext = ApplicationController.applicationContext()
                    //ユーザーのid
                    val myUserId = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!  // 取得対象のキー, デフォルト
                    //送信
                    PalaoSocket.chatCommentSendTextEvent(myUserId, mChat.id, postChatCommentText.text.toString(), replyChatCommentId, getChatMentionUserIdList())

                    //初期化
                    //背景用のviewもオフにする
                    val chatCommentReactionOnClickBlock = mView.findViewById<View>(R.id.chatCommentReactionOnClickBlock)
                    // After sending, the overlay, both gray-out views and the reaction picker are
                    // hidden. Mentions, the reply target and the text box are also reset, so the
                    // next message starts with no selection.
                    chatCommentReactionOnClickBlock.visibility = View.GONE

                    val chatCommentReactionGrayOutTop = mView.findViewById<View>(R.id.chatCommentReactionGrayOutTop)
                    chatCommentReactionGrayOutTop.visibility = View.GONE

                    val chatCommentReactionGrayOutBottom = mView.findViewById<View>(R.id.chatCommentReactionGrayOutBottom)
                    chatCommentReactionGrayOutBottom.visibility = View.GONE

                    //メッセージ選択のviewをオフにする
                    val chatCommentReactionClickLayout = mView.findViewById<LinearLayout>(R.id.chatCommentReactionClickLayout)
                    chatCommentReactionClickLayout.visibility = View.GONE

                    //メンション先の割り当てを解除
                    clearMentionUser()

                    //返信先viewを初期化
                    replyChatCommentId = null
                    val setReplyChatCommentUserLayout = mView.findViewById<LinearLayout?>(R.id.setReplyChatCommentUserLayout)
                    if (null != setReplyChatCommentUserLayout) {
                        setReplyChatCommentUserLayout.visibility = View.GONE
                    }

                    //文字列削除
                    postChatCommentText.setText("")

                    //firebaseに登録する
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                    // Logged only after a non-blank message has actually been passed to the
                    // socket. The event carries the user, the chat and the chat's community.
                    val bundleDisplayView = Bundle()
                    bundleDisplayView.putString("user_id", myUserId)
                    bundleDisplayView.putInt("chat_id", mChatId)
                    bundleDisplayView.putInt("community_id", mChat.community_id)
                    firebaseAnalytics.logEvent("chat_comment_send", bundleDisplayView)
                }

            }
            // Only makes the commented-user list visible. Choosing a user from it goes through the
            // list's own adapter.
            R.id.postChatCommentMention -> {
                val chatCommentedUserList = mView.findViewById<LinearLayout?>(R.id.chatCommentedUserList)
                //表示状態にする
                if (null != chatCommentedUserList) {
                    chatCommentedUserList.visibility = View.VISIBLE
                }
            }
            // Image posting is left entirely to the host activity, which receives the current
            // chat.
            R.id.postChatCommentImage -> {
                mListener?.onClickPostChatCommentImageListener(mChat)
            }
            // Cancelling clears the stored reply id as well as hiding the preview, so the next
            // message is sent without a reply target.
            R.id.setReplyChatCommentUserCancel -> {
                //返信先を解除
                replyChatCommentId = null
                val setReplyChatCommentUserLayout = mView.findViewById<LinearLayout?>(R.id.setReplyChatCommentUserLayout)
                if (null != setReplyChatCommentUserLayout) {
                    //見えない状態にする
                    setReplyChatCommentUserLayout.visibility = View.GONE
                }
            }
            // A tap on the dimmed background closes the share panel without sharing anything.
            R.id.shareChatBackGround -> {
                //BackGroundをクリックしたら閉じる
                val shareChat = mView.findViewById<LinearLayout>(R.id.shareChat)
                shareChat.visibility = View.GONE
                val shareChatBackGround = mView.findViewById<View>(R.id.shareChatBackGround)
                shareChatBackGround.visibility = View.GONE
            }
            // The Chat comes from the tag set in onCreateView. The share panel closes and the
            // share event is logged even when shareSNS finds no matching app and only shows a
            // toast.
            R.id.shareChatLine -> {
                val chat = v.getTag(v.id) as Chat
                val ogpUrl = createChatOgpLink(chat)

                shareSNS("jp.naver.line.android", ogpUrl)
                //共有viewを閉じる
                val shareChat = mView.findViewById<LinearLayout>(R.id.shareChat)
                shareChat.visibility = View.GONE
                val shareChatBackGround = mView.findViewById<View>(R.id.shareChatBackGround)
                shareChatBackGround.visibility = View.GONE

                //firebase eventのSSを登録する
                val applicationContext = ApplicationController.applicationContext()
                val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                val bundleDisplayView = Bundle()
                //ユーザーのid
                val myUserId = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!  // 取得対象のキー, デフォルト
                bundleDisplayView.putString("user_id", myUserId)
                bundleDisplayView.putInt("community_id", chat.community_id)
                firebaseAnalytics.logEvent("chat_share", bundleDisplayView)
            }
            // The text sent is a hashtag line, a blank line and then the link. For example, for
            // chat 42 the text ends with the link ending in "ogp/42/".
            R.id.shareChatTwitter -> {
                val chat = v.getTag(v.id) as Chat
                val ogpUrl = createChatOgpLink(chat)
                val text = "#Palao" + "\n\n" + ogpUrl

                shareSNS("com.twitter.android", text)
                //共有viewを閉じる
                val shareChat = mView.findViewById<LinearLayout>(R.id.shareChat)
                shareChat.visibility = View.GONE
                val shareChatBackGround = mView.findViewById<View>(R.id.shareChatBackGround)
                shareChatBackGround.visibility = View.GONE

                //firebase eventのSSを登録する
                val applicationContext = ApplicationController.applicationContext()
                val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                val bundleDisplayView = Bundle()
                //ユーザーのid
                val myUserId = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!  // 取得対象のキー, デフォルト
                bundleDisplayView.putString("user_id", myUserId)
                bundleDisplayView.putInt("community_id", chat.community_id)
                firebaseAnalytics.logEvent("chat_share", bundleDisplayView)
            }
            // activity!! requires the fragment to be attached. The toast appears only when the
            // system service really is a ClipboardManager, but the panel still closes and the
            // event is still logged.
            R.id.shareChatCopyLink -> {
                val chat = v.getTag(v.id) as Chat
                val ogpUrl = createChatOgpLink(chat)
                val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE)
                if (null != clipboard && clipboard is ClipboardManager) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("", ogpUrl))
                    CustomToast.toastShow("クリップボードにリンクをコピーしました")
                }
                //共有viewを閉じる
                val shareChat = mView.findViewById<LinearLayout>(R.id.shareChat)
                shareChat.visibility = View.GONE
                val shareChatBackGround = mView.findViewById<View>(R.id.shareChatBackGround)
                shareChatBackGround.visibility = View.GONE

                //chat share
                val applicationContext = ApplicationController.applicationContext()
                val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                val bundleDisplayView = Bundle()
                //ユーザーのid
                val myUserId = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!  // 取得対象のキー, デフォルト
                bundleDisplayView.putString("user_id", myUserId)
                bundleDisplayView.putInt("community_id", chat.community_id)
                firebaseAnalytics.logEvent("chat_share", bundleDisplayView)
            }
        }
    }

    /**
     * Builds END_POINT followed by "ogp/", the chat id and a trailing slash. For example, chat id
     * 42 gives END_POINT plus "ogp/42/".
     */
    private fun createChatOgpLink(chat: Chat): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(Constants.END_POINT).append("ogp/").append(chat.id.toString()).append("/")
        return stringBuilder.toString()
    }

    /**
     * Does nothing while detached. It looks for the given package only among activities that
     * accept ACTION_SEND with an image/png type. If the package is not among them, it shows a
     * toast naming the package instead of starting anything.
     */
    private fun shareSNS(appName: String, description: String) {
        if (null != activity) {
            val packageManager = activity!!.packageManager

            val forIntent = Intent(Intent.ACTION_SEND)
            forIntent.type = "image/png"
            // Flags 0 means no extra filtering. The query lists every activity that resolves the
            // image/png send intent.
            val resolveInfo = packageManager.queryIntentActivities(forIntent, 0)
            //アプリをループ
            for (info in resolveInfo) {
                if (info.activityInfo.packageName == appName) {
                    //ラインの場合
                    if ("jp.naver.line.android" == appName) {
                        // For this package, the text is appended directly after the custom scheme
                        // path and opened with ACTION_VIEW, not ACTION_SEND.
                        val shareIntent = Intent()
                        shareIntent.action = Intent.ACTION_VIEW
                        shareIntent.data = Uri.parse("line://msg/text/" + description)
                        startActivity(shareIntent)
                        return
                    }
                    //Facebookの場合
                    if ("com.facebook.katana" == appName) {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                        shareIntent.putExtra(Intent.EXTRA_TEXT, description)
                        shareIntent.setPackage(appName)
                        startActivity(shareIntent)
                        return
                    }

                    // For any other matched package, the send keeps the image/png type but carries
                    // only EXTRA_TEXT, and it is restricted to that package.
                    val shareIntent = Intent(Intent.ACTION_SEND).setType("image/png")
                    shareIntent.putExtra(Intent.EXTRA_TEXT, description)
                    shareIntent.setPackage(appName)
                    startActivity(shareIntent)
                    return
                }
            }
            // Reached only when the loop found no resolved activity from the requested package.
            CustomToast.toastShow(appName + "がインストールされていません")
        }
    }

    /**
     * Both the memory cache and the disk cache are turned off, so every call fetches the image
     * again. A quarter-size thumbnail shows first, then the image is centre-cropped and cut to a
     * circle. Glide.with(this) ties the load to this fragment's lifecycle.
     */
    private fun setUserIcon(imageView: ImageView, url: String?) {
        val requestOptions = RequestOptions()
                .error(R.drawable.ic_user_round) // 読み込み失敗時に表示する画像
                .placeholder(R.drawable.loading) // 読込中に表示する画像
                .skipMemoryCache(true) // メモリキャッシュOFF
                .diskCacheStrategy(DiskCacheStrategy.NONE) // ディスクキャッシュOFF
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))

        // Glideから画像を読み込む
        Glide.with(this)
                .load(url)
                .thumbnail(0.25f)
                .apply(requestOptions)
                .into(imageView)
    }


    /**
     * Sends the reaction over the socket and then reloads from offset 0 with a limit equal to the
     * adapter's current itemCount. For example, with 40 items loaded it asks for comments 0 to 40
     * and replaces the list without scrolling. This requires the first page to have arrived
     * already.
     */
    private fun postChatCommentsReactionRequest(chatComment: ChatComment, reaction_id: Int) {
        val applicationContext = ApplicationController.applicationContext()
        val myUserId = PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!  // 取得対象のキー, デフォルト

        PalaoSocket.chatCommentSendReactionEvent(myUserId, chatComment.id, reaction_id, chatComment.chat_id)

        val chatCommentRecyclerViewAdapter = mChatCommentRecyclerViewAdapter!!

        //リロード
        loadChatsComments(false, chatCommentRecyclerViewAdapter.itemCount)

        //firebase eventのSSを登録する
        val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
        val bundleDisplayView = Bundle()
        //ユーザーのid
        bundleDisplayView.putString("user_id", myUserId)
        bundleDisplayView.putInt("chat_id", mChatId)
        bundleDisplayView.putInt("type", reaction_id)
        bundleDisplayView.putInt("community_id", mChat.community_id)
        firebaseAnalytics.logEvent("reaction_send", bundleDisplayView)
    }


    /**
     * Without arguments mChat stays uninitialised, and onCreateView then fails on its first use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mChat = it.getSerializable(Constants.KEY_FOR_CHAT) as Chat
            mChatId = mChat.id
        }
    }

    /**
     * The steps here run in order: inflate mView, wire the click listeners, set up the toolbar,
     * then start the asynchronous comment, user and open-record requests. The async callbacks
     * write into mView, so they rely on it having been assigned first.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val mainContext = ApplicationController.applicationContext()

        // Reads the same preference key as every other method, falling back to
        // TEMPORARY_USER_IF_NULL.
        val myUserId = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!  // 取得対象のキー, デフォルト

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_chat, container, false)

        //チャットのコメント機能
        mView.findViewById<ImageButton>(R.id.postChatCommentButton).setOnClickListener(this)
        //@ボタン
        mView.findViewById<ImageButton>(R.id.postChatCommentMention).setOnClickListener(this)
        //画像投稿ボタン
        mView.findViewById<ImageButton>(R.id.postChatCommentImage).setOnClickListener(this)
        //コメントに反応しているユーザーたち
        mView.findViewById<ImageView>(R.id.chatCommentedUserListCancel).setOnClickListener(this)

        //メッセージへの絵文字タップ
        mView.findViewById<ImageButton>(R.id.chatCommentReactionClickImageView0).setOnClickListener(this)
        //メッセージへの絵文字タップ
        mView.findViewById<ImageView>(R.id.chatCommentReactionClickImageView1).setOnClickListener(this)
        //メッセージへの絵文字タップ
        mView.findViewById<ImageButton>(R.id.chatCommentReactionClickImageView2).setOnClickListener(this)
        //メッセージへの絵文字タップ
        mView.findViewById<ImageButton>(R.id.chatCommentReactionClickImageView3).setOnClickListener(this)
        //メッセージへの絵文字タップ
        mView.findViewById<ImageButton>(R.id.chatCommentReactionClickImageView4).setOnClickListener(this)
        //返信ボタン
        mView.findViewById<ImageButton>(R.id.chatCommentReactionClickImageView5).setOnClickListener(this)

        //返信機能のviewをタップ
        mView.findViewById<ImageView>(R.id.setReplyChatCommentUserCancel).setOnClickListener(this)

        //共有ボタン
        mView.findViewById<View>(R.id.shareChatBackGround).setOnClickListener(this)
        mView.findViewById<ImageButton>(R.id.shareChatLine).setOnClickListener(this)
        mView.findViewById<ImageButton>(R.id.shareChatTwitter).setOnClickListener(this)
        mView.findViewById<ImageButton>(R.id.shareChatCopyLink).setOnClickListener(this)

        // Each share button stores mChat as a tag under its own id. onClick reads it back in the
        // same way, with getTag(v.id).
        mView.findViewById<ImageButton>(R.id.shareChatLine).setTag(mView.findViewById<ImageButton>(R.id.shareChatLine).id, mChat)
        mView.findViewById<ImageButton>(R.id.shareChatTwitter).setTag(mView.findViewById<ImageButton>(R.id.shareChatTwitter).id, mChat)
        mView.findViewById<ImageButton>(R.id.shareChatCopyLink).setTag(mView.findViewById<ImageButton>(R.id.shareChatCopyLink).id, mChat)

        //ツールバーの設定
        // The share item (R.id.chat_comment_share) is handled by the host's onOptionsItemSelected.
        setHasOptionsMenu(true)
        // The toolbar is configured only while an activity is attached.
        val activity = activity
        if (null != activity) {
            SettingMainActivityLayout(
                    activity,
                    true,
                    false,
                    true,
                    ContextCompat.getColor(mainContext, R.color.palaoBackWhite),
                    View.VISIBLE,
                    View.GONE,
                    "グループチャット",
                    ContextCompat.getColor(mainContext, R.color.palaoTextBlack),
                    View.GONE,
                    View.GONE,
                    "",
                    R.drawable.selector_toolbar_save_button_no,
                    View.GONE,
                    View.GONE
            ).Switch()
        }


        //comment系
        //チャットのコメントを取得
        val palaoApi = PalaoApiService.createService()
        // The first page is the 20 comments from offset 0. Later pages ask for the 20 from
        // chatCommentCount(), so after 20 comments the next request starts at 20.
        val getChatsComments = palaoApi.getChatsComments(mChatId, myUserId, 0, Constants.LIMIT)

        // With reverseLayout and stackFromEnd set, adapter position 0 is drawn at the bottom. That
        // is why scrollToPosition(0) shows the bottom of the list and the top edge is where older
        // pages load.
        val chatCommentRecyclerView = mView.findViewById<RecyclerView>(R.id.chatCommentRecyclerView)
        val linearLayoutManager = LinearLayoutManager(mainContext)
        linearLayoutManager.reverseLayout = true
        // 下からRecyclerViewを表示する
        linearLayoutManager.stackFromEnd = true
        chatCommentRecyclerView.layoutManager = linearLayoutManager
        // The adapter is created only on success, with the first page. On error only the error
        // text is shown and the adapter stays null. The completion callback runs after a
        // successful emission and scrolls to position 0.
        getChatsComments.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ getChatsComments ->
            if (getChatsComments.chat_comments.isNotEmpty()) {
                //noChatCommentText, getChatCommentsErrorをHIDDEN状態にする
                val noChatCommentText = mView.findViewById<TextView>(R.id.noChatCommentText)
                noChatCommentText.visibility = View.GONE
                val getChatCommentsError = mView.findViewById<TextView>(R.id.getChatCommentsError)
                getChatCommentsError.visibility = View.GONE
            } else {
                //noChatCommentTextを表示
                val noChatCommentText = mView.findViewById<TextView>(R.id.noChatCommentText)
                noChatCommentText.visibility = View.VISIBLE
            }
            //最初の部分だけここで読み込む。その後はfooterのスクロールで読み込まれる
            mChatCommentRecyclerViewAdapter = ChatCommentRecyclerViewAdapter(
                    getChatsComments.chat_comments,
                    mChat,
                    mListener)

            // Setting the adapter here is what makes the paging, the reaction reload and
            // addChatComment start working.
            chatCommentRecyclerView.adapter = mChatCommentRecyclerViewAdapter
        }, { t ->
            //getChatCommentsErrorを表示
            val getChatCommentsError = mView.findViewById<TextView>(R.id.getChatCommentsError)
            getChatCommentsError.visibility = View.VISIBLE
        }, {
            //一番したまでスクロール
            chatCommentRecyclerView.scrollToPosition(0)
        })
        chatCommentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // If the list cannot scroll up any further, it is at the top end, which is the far
                // end from position 0. There it asks for the next 20 comments, unless that page
                // is already on its way.
                if (recyclerView.canScrollVertically(-1)) {
                    //上にスクロール可能
                } else if (!mIsAddingChatComments) {
                    // The count of comments already held becomes the offset of the next page. For
                    // example, 40 comments held means the next request starts at 40.
                    val chatCommentRecyclerViewAdapter = mChatCommentRecyclerViewAdapter!!
                    addChatComments(chatCommentRecyclerViewAdapter.chatCommentCount(), Constants.LIMIT)
                }
                if (recyclerView.canScrollVertically(View.FOCUS_DOWN)) {
                    //下にスクロール可能
                } else {
                    //最新の画像にリーチ
                }
            }
        })

        // Errors and completion are ignored, so on failure the commented-user list simply stays
        // empty.
        val getChatsCommentsUsers = palaoApi.getChatsCommentsUsers(myUserId, mChatId)

        val chatCommentedUserRecyclerView = mView.findViewById<RecyclerView>(R.id.chatCommentedUserRecyclerView)
        val chatCommentedUserLayoutManager = LinearLayoutManager(mainContext)
        chatCommentedUserRecyclerView.layoutManager = chatCommentedUserLayoutManager
        getChatsCommentsUsers.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ getChatsCommentsUsers ->
            val chatCommentedUserRecyclerViewAdapter = ChatCommentedUserRecyclerViewAdapter(getChatsCommentsUsers.users, mListener)
            chatCommentedUserRecyclerView.adapter = chatCommentedUserRecyclerViewAdapter
        }, { t ->
        }, {
        })

        //チャットグループを開いたことを記録
        //-----------------------------------------
        val prefs = PreferenceManager.getDefaultSharedPreferences(mainContext)
        // The key is per chat, for example "isOpenChat42", apart from the topics' "isOpen" keys.
        // The flag is written only when the server reports status true, so until then every view
        // creation posts again. commit() writes synchronously.
        val isOpenKey = "isOpenChat" + mChatId
        // A missing key reads as false, so the first visit to each chat posts the open record.
        val isOpen = prefs.getBoolean(isOpenKey, false)
        if (!isOpen) {
            val callback = palaoApi.postChatsOpen(PostChatsOpen(myUserId, mChatId))
            callback.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ status ->
                if (status.status) {
                    prefs.edit().putBoolean(isOpenKey, true).commit()
                }
            }, { t ->
            }, {
            })
        }
        //-----------------------------------------
        val callback = palaoApi.postChatsOpen(PostChatsOpen(myUserId, mChatId))
        callback.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ status ->
        }, { t ->
        }, {
        })

        //firebase eventのSSを登録する
        val firebaseAnalytics = FirebaseAnalytics.getInstance(mainContext)

        // Two events are logged each time the view is created: a generic view display with the
        // user id, and a chat selection with the community and chat ids.
        val bundleDisplayView = Bundle()
        //ユーザーのid
        bundleDisplayView.putString("user_id", myUserId)
        firebaseAnalytics.logEvent("display_view", bundleDisplayView)

        val bundleChat = Bundle()
        //コミュニティid
        bundleChat.putInt("community_id", mChat.community_id)
        //チャットid
        bundleChat.putInt("chat_id", mChatId)
        firebaseAnalytics.logEvent("chat_select", bundleChat)


        return mView
    }

    /**
     * Inflated because setHasOptionsMenu(true) was called in onCreateView.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.chat_menu, menu)
    }

    /**
     * Joins the socket room while the chat is shown.
     */
    override fun onResume() {
        super.onResume()
        //ソケットをつなぐ
        val myUserId = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!  // 取得対象のキー, デフォルト
        // Joins with the same chat id and user id that onPause later uses to leave.
        PalaoSocket.connectChat(mChatId, myUserId)
    }

    /**
     * Leaves the socket room joined in onResume.
     */
    override fun onPause() {
        super.onPause()

        //ソケットを切る
        val myUserId = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!  // 取得対象のキー, デフォルト
        // Runs on every pause, so the room is left while another screen covers this one and joined
        // again on resume.
        PalaoSocket.disConnectChat(mChatId, myUserId)
    }

    /**
     * Appends the page of up to end comments from offset start to the existing adapter. Without
     * an adapter the request is never subscribed. An empty page leaves the "no comments" text as
     * it was, since earlier pages are still shown. mIsAddingChatComments holds while the page is
     * on its way.
     */
    fun addChatComments(start: Int, end: Int) {
        // The request is built even when there is no adapter yet; it is only never subscribed in
        // that case.
        val palaoApi = PalaoApiService.createService()
        val myUserId = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!  // 取得対象のキー, デフォルト
        // The parameter named end is passed through as the page limit, not as an end offset. The
        // scroll listener passes LIMIT here.
        val getChatsComments = palaoApi.getChatsComments(mChatId, myUserId, start, end)
        if (null != mChatCommentRecyclerViewAdapter) {
            // The flag is set before subscribing and cleared on both success and error. After a
            // failed page, the next scroll to the top end can ask again.
            mIsAddingChatComments = true
            getChatsComments.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ getChatsComments ->
                mIsAddingChatComments = false
                if (getChatsComments.chat_comments.isNotEmpty()) {
                    //noChatCommentText, getChatCommentsErrorをHIDDEN状態にする
                    val noChatCommentText = mView.findViewById<TextView>(R.id.noChatCommentText)
                    noChatCommentText.visibility = View.GONE
                    val getChatCommentsError = mView.findViewById<TextView>(R.id.getChatCommentsError)
                    getChatCommentsError.visibility = View.GONE
                }
                //取得したコメントを追加
                mChatCommentRecyclerViewAdapter!!.add(getChatsComments.chat_comments)
            }, { t ->
                mIsAddingChatComments = false
            }, {
            })
        }
    }

    /**
     * Replaces the adapter's contents with the first end comments from offset 0 rather than
     * appending. Errors are ignored and leave the list as it was. Nothing is requested until the
     * first page has created the adapter.
     */
    fun loadChatsComments(isScroll: Boolean, end: Int) {

        val palaoApi = PalaoApiService.createService()
        val myUserId = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!  // 取得対象のキー, デフォルト
        val getChatsComments = palaoApi.getChatsComments(mChatId, myUserId, 0, end)
        if (null != mChatCommentRecyclerViewAdapter) {
            getChatsComments.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ getChatsComments ->
                if (getChatsComments.chat_comments.isNotEmpty()) {
                    //noChatCommentText, getChatCommentsErrorをHIDDEN状態にする
                    val noChatCommentText = mView.findViewById<TextView>(R.id.noChatCommentText)
                    noChatCommentText.visibility = View.GONE
                    val getChatCommentsError = mView.findViewById<TextView>(R.id.getChatCommentsError)
                    getChatCommentsError.visibility = View.GONE
                } else {
                    //noChatCommentTextを表示
                    val noChatCommentText = mView.findViewById<TextView>(R.id.noChatCommentText)
                    noChatCommentText.visibility = View.VISIBLE
                }
                //取得したコメントで置き換える
                mChatCommentRecyclerViewAdapter!!.load(getChatsComments.chat_comments)
                // Only callers that pass true are moved to position 0, the bottom. The reaction
                // reload passes false and keeps the current position.
                if (isScroll) {
                    //一番したまでスクロール
                    val chatCommentRecyclerView = mView.findViewById<RecyclerView>(R.id.chatCommentRecyclerView)
                    chatCommentRecyclerView.scrollToPosition(0)
                }
            }, { t ->
            }, {
            })
        }
    }

    /**
     * Nothing is added when the mention list view is missing. The list accepts duplicates, so
     * picking the same user twice shows them twice and sends their id twice. A new layout manager
     * and adapter are built over the shared list on every call.
     */
    fun addChatMentionUser(user: User) {
        val chatMentionUserRecyclerView = mView.findViewById<RecyclerView>(R.id.chatMentionUserRecyclerView)
        if (null != chatMentionUserRecyclerView) {
            mentionUserList.add(user)

            chatMentionUserRecyclerView.visibility = View.VISIBLE
            val linearLayoutManager = LinearLayoutManager(chatMentionUserRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            chatMentionUserRecyclerView.layoutManager = linearLayoutManager

            val chatCommentRecyclerViewAdapter = ChatMentionUserRecyclerViewAdapter(mentionUserList, mListener)
            chatMentionUserRecyclerView.adapter = chatCommentRecyclerViewAdapter
        }
    }

    /**
     * ArrayList.remove drops only the first entry equal to the user, and does nothing if there is
     * none. The row is hidden once the list is empty.
     */
    fun removeChatMentionUser(user: User) {
        val chatMentionUserRecyclerView = mView.findViewById<RecyclerView>(R.id.chatMentionUserRecyclerView)
        if (null != chatMentionUserRecyclerView) {
            mentionUserList.remove(user)

            if (mentionUserList.isEmpty()) {
                chatMentionUserRecyclerView.visibility = View.GONE
            }
            val linearLayoutManager = LinearLayoutManager(chatMentionUserRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            chatMentionUserRecyclerView.layoutManager = linearLayoutManager

            val chatCommentRecyclerViewAdapter = ChatMentionUserRecyclerViewAdapter(mentionUserList, mListener)
            chatMentionUserRecyclerView.adapter = chatCommentRecyclerViewAdapter
        }
    }

    /**
     * Keeps the order and duplicates of mentionUserList. It returns an empty list when nobody is
     * mentioned, and it is a fresh list each call.
     */
    fun getChatMentionUserIdList(): ArrayList<String> {
        val res = arrayListOf<String>()
        for (user in mentionUserList) {
            res.add(user.id)
        }
        return res
    }

    /**
     * The list is cleared even when the view is missing, so the mention state resets in every
     * case.
     */
    private fun clearMentionUser() {
        mentionUserList.clear()

        val chatMentionUserRecyclerView = mView.findViewById<RecyclerView>(R.id.chatMentionUserRecyclerView)
        if (null != chatMentionUserRecyclerView) {
            chatMentionUserRecyclerView.visibility = View.GONE
            val linearLayoutManager = LinearLayoutManager(chatMentionUserRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            chatMentionUserRecyclerView.layoutManager = linearLayoutManager

            val chatCommentRecyclerViewAdapter = ChatMentionUserRecyclerViewAdapter(mentionUserList, mListener)
            chatMentionUserRecyclerView.adapter = chatCommentRecyclerViewAdapter
        }
    }

    /**
     * Throws when the host does not implement the listener interface, so this fragment can only be
     * attached to such hosts.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnListFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    /**
     * Later adapter creations receive null, but adapters built earlier keep the listener they were
     * given.
     */
    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    fun getChatId(): Int {
        return mChatId
    }

    fun getChat(): Chat {
        return mChat
    }

    /**
     * When the adapter is still null the comment is dropped, but the empty-list text is still
     * hidden. mView must exist when this is called.
     */
    fun addChatComment(chatComment: ChatComment) {
        mChatCommentRecyclerViewAdapter?.addItem(chatComment)
        mView.findViewById<TextView>(R.id.noChatCommentText).visibility = View.GONE
    }

    /**
     * Force-unwraps the adapter, so it may only be called after the first page has loaded.
     */
    fun chatCommentsSize(): Int {
        return mChatCommentRecyclerViewAdapter!!.chatCommentCount()
    }

    /**
     * Callbacks the host activity implements. This fragment passes them into the comment, mention
     * and commented-user adapters, and uses the image callback directly.
     */
    interface OnListFragmentInteractionListener {
        fun onClickListChatMentionUserInteraction(mentionUser: User?)
        fun onClickListChatCommentedUserInteraction(chatCommentedUser: User?)
        //長押し
        fun onLongClickListChatCommentFragmentInteraction(chatComment: ChatComment?)
        //チャットコンテントをタップ
        fun onClickListChatCommentContent(chatComment: ChatComment?, chatCommentView: View)
        //チャットアイコンをクリック
        fun onClickListChatCommentUser(chatComment: ChatComment?)
        fun onClickListChatCommentMenu(chatComment: ChatComment?)

        fun onClickPostChatCommentImageListener(chat: Chat?)
        fun onClickChatReactionListener(reactionType: Int, chatComment: ChatComment?)
    }

    companion object {
        /**
         * @param chat
         * @return A new instance of fragment ChatFragment.
         */
        @JvmStatic
        fun newInstance(chat: Chat?) =
                ChatFragment().apply {
                    // A null chat leaves the bundle without the key, so onCreate's cast to Chat
                    // throws. Callers must therefore pass a chat.
                    arguments = Bundle().apply {
                        if (null != chat) {
                            putSerializable(Constants.KEY_FOR_CHAT, chat)
                        }
                    }
                }
    }
}
