/*
 * Shows one topic's comment thread and lets the user take part in it. The first page of comments
 * is fetched newest first into a reversed list, with older pages added as the user scrolls to the
 * top. createCommentList adds day-separator rows and a header row before each page reaches the
 * adapter. The fragment also loads the users who commented, for mentions, and posts comments with
 * an optional reply target and mention list. It sends reactions and shares the topic link. mView,
 * mTopic and the adapter are shared by all of these, so onCreate and onCreateView must run before
 * any other method, and addComments and loadComments do nothing until the first load has set the
 * adapter.
 */
package me.mivalix.palao_android.ui.main.comment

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
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Date

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.DateCollector
import me.mivalix.palao_android.DateFormatter
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Comment
import me.mivalix.palao_android.data.Reaction
import me.mivalix.palao_android.data.Topic
import me.mivalix.palao_android.data.User
import me.mivalix.palao_android.data.request.PostComments
import me.mivalix.palao_android.data.request.PostCommentsReaction
import me.mivalix.palao_android.data.request.PostTopicsOpen
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.service.PalaoSocket
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout
import me.mivalix.palao_android.ui.main.chat.ChatMentionUserRecyclerViewAdapter

/**
 * A fragment representing a list of Items.
 *
 * Activities containing this fragment MUST implement the
 * [CommentFragment.OnListFragmentInteractionListener] interface.
 */
class CommentFragment : Fragment(), View.OnClickListener {

    private var mColumnCount = 1
    /**
     * Copied from the topic in onCreate. It keys every request, the socket connection, the
     * per-topic preference and the menu title.
     */
    private var mTopicId = 0
    /**
     * elapsedRealtime of the last post tap that passed the guard in onClick. It starts at 0, so
     * the first tap is measured against 0.
     */
    private var mLastClickTime: Long = 0 // 連打対策

    /**
     * Set in onCreateView. Every later view lookup goes through it, so calling a method that reads
     * it before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var mView : View
    /**
     * Set only in onCreate from the TOPIC argument. onCreateView, the share tags, the toolbar
     * title and the analytics events all read it, so the fragment needs a topic in its arguments.
     */
    private lateinit var mTopic : Topic

    /**
     * Null until the first page arrives. addComments and loadComments skip their request while it
     * is null, and several callbacks dereference it with !!.
     */
    internal var mCommentRecyclerViewAdapter: CommentRecyclerViewAdapter? = null

    /**
     * This topic's reply target, kept until a post or a cancel resets it.
     */
    var replyCommentId : Int? = null

    /**
     * This topic's mentions. Duplicates are not filtered, so adding the same user twice sends the
     * id twice.
     */
    val mentionUserList = ArrayList<User>()

    /**
     * True while an older page is on its way, so the scroll listener asks for it only once.
     */
    private var mIsAddingComments = false

    /**
     * Set in onAttach and cleared in onDetach. It is handed to every adapter built here, so
     * adapters created after detach receive null.
     */
    internal var mListener: OnListFragmentInteractionListener? = null

    /**
     * Read by onPause, so the socket leaves the same topic that onResume joined.
     */
    val topicId: Int
        get() = mTopicId

    val topic: Topic
        get() = mTopic

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an arguments bundle, mTopic stays uninitialized and the first read of it throws.
        val bundle = arguments
        if (bundle != null) {
            mTopic = bundle.getSerializable(TOPIC) as Topic
            mTopicId = mTopic.id
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_comment, container, false)

        // The application context is used for colors, preferences and layout managers, so none of
        // these depend on the fragment still being attached.
        val context = ApplicationController.applicationContext()

        // リスナーを設定
        mView.findViewById<ImageButton>(R.id.postCommentButton).setOnClickListener(this)
        mView.findViewById<ImageButton>(R.id.postCommentMention).setOnClickListener(this)
        mView.findViewById<ImageButton>(R.id.postCommentImage).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.commentedUserListCancel).setOnClickListener(this)
        mView.findViewById<ImageButton>(R.id.commentReactionClickImageView0).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.commentReactionClickImageView1).setOnClickListener(this)
        mView.findViewById<ImageButton>(R.id.commentReactionClickImageView2).setOnClickListener(this)
        mView.findViewById<ImageButton>(R.id.commentReactionClickImageView3).setOnClickListener(this)
        mView.findViewById<ImageButton>(R.id.commentReactionClickImageView4).setOnClickListener(this)
        mView.findViewById<ImageButton>(R.id.commentReactionClickImageView5).setOnClickListener(this)
        mView.findViewById<ImageView>(R.id.setReplyCommentUserCancel).setOnClickListener(this)
        mView.findViewById<View>(R.id.shareTopicBackGround).setOnClickListener(this)
        mView.findViewById<ImageButton>(R.id.shareTopicLine).setOnClickListener(this)
        mView.findViewById<ImageButton>(R.id.shareTopicTwitter).setOnClickListener(this)
        mView.findViewById<ImageButton>(R.id.shareTopicCopyLink).setOnClickListener(this)

        // Each share button carries the topic as a tag keyed by its own id, because onClick reads
        // view.getTag(view.id) back as a Topic. The key used here must match that read.
        mView.findViewById<ImageButton>(R.id.shareTopicLine).setTag(mView.findViewById<ImageButton>(R.id.shareTopicLine).id, mTopic)
        mView.findViewById<ImageButton>(R.id.shareTopicTwitter).setTag(mView.findViewById<ImageButton>(R.id.shareTopicTwitter).id, mTopic)
        mView.findViewById<ImageButton>(R.id.shareTopicCopyLink).setTag(mView.findViewById<ImageButton>(R.id.shareTopicCopyLink).id, mTopic)

        setHasOptionsMenu(true)

        val appCompatActivity = activity
        // The toolbar setup runs only while an activity is attached. It passes the topic title and
        // the two colors into SettingMainActivityLayout and then calls Switch().
        if (appCompatActivity != null) {
            val backgroundColor = ContextCompat.getColor(context, R.color.palaoBackWhite)
            val title = mTopic.title
            val textColor = ContextCompat.getColor(context, R.color.palaoTextBlack)
            val layout = SettingMainActivityLayout(appCompatActivity, true, false, true, backgroundColor, 0, 8, title, textColor, 8, 8, "", R.drawable.selector_toolbar_save_button_no, 8, 8)
            layout.Switch()
        }

        val service = PalaoApiService.createService()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // When no id is stored, the fallback constant is used. The !! requires that the lookup
        // returns a non-null string.
        val userid = prefs.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        // The first page starts at offset 0, holds Constants.LIMIT comments and is ordered newest
        // first ("desc").
        val comments = service.getComments(userid, mTopicId, 0, Constants.LIMIT, "desc")

        val recyclerView = mView.findViewById<RecyclerView>(R.id.commentRecyclerView)
        val recyclerViewLayoutManager = LinearLayoutManager(context)
        // recyclerViewを逆向きにする
        recyclerViewLayoutManager.reverseLayout = true;
        recyclerViewLayoutManager.stackFromEnd = true;
        recyclerView.layoutManager = recyclerViewLayoutManager

        // On success a new adapter replaces any old one. On error only the error text is shown and
        // the adapter stays null, which also blocks paging. Completion scrolls to position 0, the
        // newest comment.
        comments.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe (
                Consumer { response ->
                    if (response.comments.isNotEmpty()) {
                        mView.findViewById<TextView>(R.id.noCommentText).visibility = View.GONE
                        mView.findViewById<TextView>(R.id.getCommentsError).visibility = View.GONE
                    } else {
                        mView.findViewById<TextView>(R.id.noCommentText).visibility = View.VISIBLE
                    }
                    // createCommentList runs before the adapter is assigned, so on this first load
                    // it sees a null adapter and adds a header whenever the page is short.
                    mCommentRecyclerViewAdapter = CommentRecyclerViewAdapter(createCommentList(response.comments), mTopic, mListener)
                    recyclerView.adapter = mCommentRecyclerViewAdapter
                },
                Consumer { _ ->
                    mView.findViewById<TextView>(R.id.getCommentsError).visibility = View.VISIBLE
                },
                Action {
                    recyclerView.scrollToPosition(0)
                }
        )

        // スクロールの終端まで達したことを検知
        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // At the top edge, which is the oldest end in the reversed list, the next 20 are
                // requested from the current comment count onward, unless that page is already on
                // its way. This needs the adapter to have been set by the first load, because the
                // !! throws before that.
                if (!recyclerView.canScrollVertically(-1) && !mIsAddingComments) {
                    // The offset is the number of real comments already held, so the next page
                    // begins just past them. addComments sets mIsAddingComments before
                    // subscribing, so later scroll events at the top do not repeat the request.
                    addComments(mCommentRecyclerViewAdapter!!.commentCount(), Constants.LIMIT)
                }
                if (!recyclerView.canScrollVertically(1)) {
                    // 下へのスクロールの終端まで来たとき
                }
            }
        })

        // The users who commented on this topic are fetched separately from the comments. They
        // fill the list that the mention button opens.
        val commentsUser = service.getCommentsUser(userid, mTopicId)

        val commentedUserRecyclerView = mView.findViewById<RecyclerView>(R.id.commentedUserRecyclerView)
        val commentedUserLayoutManager = LinearLayoutManager(context)
        commentedUserRecyclerView.layoutManager = commentedUserLayoutManager

        commentsUser.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe (
                        Consumer { response ->
                            commentedUserRecyclerView.adapter = CommentedUserRecyclerViewAdapter(response.users, mListener)
                        },
                        Consumer { _ ->

                        },
                        Action {

                        }
                )

        // The preference key joins "isOpen" with the topic id, for example "isOpen42" for topic
        // 42. The open request is sent only while that flag is false.
        val isOpen = prefs.getBoolean("isOpen" + mTopicId, false)
        if (!isOpen) {
            service.postTopicsOpen(PostTopicsOpen(userid, mTopicId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe (
                            Consumer { response ->
                                if (response.status) {
                                    // Success
                                    prefs.edit().putBoolean("isOpen" + mTopicId, true).commit()
                                }
                            },
                            Consumer { _ ->
                                // Failure
                            },
                            Action  { }
                    )
        }

        // These three events are logged each time the view is created, not once per topic.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
        run {
            val bundle = Bundle()
            bundle.putString("user_id", userid)
            firebaseAnalytics.logEvent("display_view", bundle)
        }
        run {
            val bundle = Bundle()
            bundle.putString("user_id", userid)
            bundle.putInt("topic_id", mTopicId)
            bundle.putString("topic_title", mTopic.title)
            firebaseAnalytics.logEvent("topic_impression", bundle)
        }
        run {
            val bundle = Bundle()
            bundle.putString("user_id", userid)
            bundle.putInt("topic_id", mTopicId)
            bundle.putInt("community_id", mTopic.community_id)
            bundle.putString("topic_title", mTopic.title)
            firebaseAnalytics.logEvent("topic_select", bundle)
        }

        return mView
    }

    override fun onResume() {
        super.onResume()
        // The topic's socket connection is held only while the fragment is resumed. onPause
        // releases it.
        PalaoSocket.connectTopic(mTopicId)
    }

    override fun onPause() {
        super.onPause()

        PalaoSocket.disConnectTopic(topicId)
    }

    /**
     * Takes one page of comments in newest-first order and returns a new list: the comments, a
     * date row after each run of same-day comments, and possibly a header row at the end. isAdding
     * says whether the result will be appended to the adapter's list or will replace it.
     */
    fun createCommentList(comments : List<Comment>, isAdding : Boolean = false) : List<Comment> {

        // This start value is overwritten by the first comment's date before it is ever used.
        var cachedDate = Date() // 現在日時
        var cachedField = ""

        val temps = ArrayList<Comment>()
        temps.addAll(comments)

        // i walks the original comments, and every comment is checked. A separator is inserted
        // before comment i (at i plus the separators inserted so far) when the day changes, and
        // labels the run of same-day comments just before it. With reverseLayout, that separator
        // is drawn above the run it labels. Example: A and B are on day 1, C on day 2 and D on
        // day 3. The result is A, B, sep(day1), C, sep(day2), D, sep(day3).
        for (i in comments.indices) {
            val date = DateFormatter.castUtcToDate(comments[i].created_at)
            val dateField = DateFormatter.castDateToFieldDate(date)
            // The first comment seeds the cache, so no separator is inserted before it.
            if (cachedField.isEmpty()) {
                cachedDate = date
                cachedField = dateField
            }
            if (cachedField != dateField) {
                // 日付が異なるならcomments[i]の前に挿入
                temps.add(temps.size - comments.size + i, createDateTimeComment(cachedDate))
                cachedDate = date
                cachedField = dateField
            }

            // The last run has no following day change, so its separator is appended here. An
            // empty page reaches neither branch and gets no date row.
            if (i == comments.lastIndex) {
                // 最後の要素の時
                temps.add(createDateTimeComment(cachedDate))
            }
        }

        // 20 is the page size used by every fetch. A shorter page means the oldest comment has
        // been reached, so the header row is appended at the far end, which is the top in the
        // reversed list. A list that replaces one already ending in the header has reached it
        // too, whatever its size. The second check keeps a page appended to the list (isAdding)
        // from getting a second header; a list that replaces the whole list always gets one. An
        // empty response also gets a header, since 0 < 20.
        if (Constants.LIMIT > comments.size || (!isAdding && mCommentRecyclerViewAdapter?.lastItem()?.type == TYPE_HEADER)) {
            // On the first load (adapter null) or a full replace, the header is added. For an
            // appended page, it is added only if the current list does not already end in a
            // header.
            if (mCommentRecyclerViewAdapter == null || !isAdding) {
                temps.add(createHeaderComment())
            } else if (mCommentRecyclerViewAdapter?.lastItem()?.type != TYPE_HEADER) {
                temps.add(createHeaderComment())
            }
        }

        return temps
    }

    /**
     * Builds the row shown between days. The label is day-only when the date's UTC year equals the
     * current UTC year, and includes the year otherwise. Example: if it is now 2024, a comment
     * from 2024 gets only the day, while one from 2023 also gets its year.
     */
    private fun createDateTimeComment(utcCreatedAtDate: Date) : Comment {
        val dateField: String
        if (DateFormatter.castDateToUtcYear(utcCreatedAtDate) == DateCollector.getNowUtcYear()) {
            // 現在年と同じ場合
            dateField = DateFormatter.castDateToFieldDay(utcCreatedAtDate)
        } else {
            // 現在年と異なる場合
            dateField = DateFormatter.castDateToFieldYearDay(utcCreatedAtDate)
        }

        // Id 0, an empty user and no reactions mark this as a synthetic row. Only its type and
        // content carry meaning.
        val diffId = 0
        val user = User("", "", "", null, null, null, false, false)
        val type = TYPE_DATETIME
        val content = dateField
        val reactions = ArrayList<Reaction>()
        val commentedUsers = ArrayList<User>()
        // createdAt is the run's date converted back to a UTC string, keeping the same form as
        // real comments.
        val createdAt = DateFormatter.castDateToUtc(utcCreatedAtDate)
        return Comment(diffId, user, 0, type, content, reactions, null, commentedUsers, createdAt)
    }

    /**
     * Builds the synthetic row marking the oldest end of the thread. It has type TYPE_HEADER, id
     * 0, and empty content and date.
     */
    private fun createHeaderComment() : Comment {
        val diffId = 0
        val user = User("", "", "", null, null, null, false, false)
        val type = TYPE_HEADER
        val content = ""
        val reactions = ArrayList<Reaction>()
        val commentedUsers = ArrayList<User>()
        val createdAt = ""
        return Comment(diffId, user, 0, type, content, reactions, null, commentedUsers, createdAt)
    }

    /**
     * Counts real comments through the adapter, so it throws if called before the first page has
     * loaded.
     */
    fun commentsSize() : Int {
        return mCommentRecyclerViewAdapter!!.commentCount()
    }

    /**
     * Fetches the page starting at offset and appends it to the adapter. createCommentList runs
     * with isAdding true so a second header is not added. With no adapter yet, nothing is
     * subscribed and the flag stays false.
     */
    fun addComments(offset: Int, limit: Int) {
        val service = PalaoApiService.createService()
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val userid = prefs.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        val comments = service.getComments(userid, mTopicId, offset, limit, "desc")

        if (mCommentRecyclerViewAdapter != null) {
            // The flag is raised before subscribing and cleared on both success and error, so a
            // failed page can be requested again by the next scroll to the top.
            mIsAddingComments = true
            comments.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe (
                            Consumer { response ->
                                mIsAddingComments = false
                                // An empty page changes neither message.
                                if (response.comments.isNotEmpty()) {
                                    mView.findViewById<TextView>(R.id.noCommentText).visibility = View.GONE
                                    mView.findViewById<TextView>(R.id.getCommentsError).visibility = View.GONE
                                }
                                mCommentRecyclerViewAdapter!!.add(createCommentList(response.comments, true))
                            },
                            Consumer { _ ->
                                mIsAddingComments = false
                            },
                            Action {

                            }
                    )
        }
    }

    /**
     * Re-fetches the newest limit comments from offset 0 and replaces the whole list through load,
     * so reactions and new posts show up. isScroll moves the view to position 0, the newest
     * comment, afterward. An error leaves the list unchanged.
     */
    fun loadComments(isScroll : Boolean, limit: Int) {
        val service = PalaoApiService.createService()
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val userid = prefs.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        val comments = service.getComments(userid, mTopicId, 0, limit, "desc")

        if (mCommentRecyclerViewAdapter != null) {
            comments.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe (
                            Consumer { response ->
                                if (response.comments.isNotEmpty()) {
                                    mView.findViewById<TextView>(R.id.noCommentText).visibility = View.GONE
                                    mView.findViewById<TextView>(R.id.getCommentsError).visibility = View.GONE
                                } else {
                                    mView.findViewById<TextView>(R.id.noCommentText).visibility = View.VISIBLE
                                }
                                // createCommentList runs with isAdding false, so a header already
                                // at the end is kept even when the reloaded page is full.
                                mCommentRecyclerViewAdapter!!.load(createCommentList(response.comments))
                                if (isScroll) mView.findViewById<RecyclerView>(R.id.commentRecyclerView).scrollToPosition(0)
                            },
                            Consumer { _ ->

                            },
                            Action {

                            }
                    )
        }
    }

    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        // Each clickable view registered in onCreateView is handled by one branch keyed on its id.
        when (view.id) {
            R.id.postCommentButton -> {
                // 1000ms以内の連打をガード
                if (SystemClock.elapsedRealtime() - mLastClickTime < BUTTON_CLICKED_GUARD_MILLI_SECOND) {
                    return
                }
                // The time is recorded before the blank check, so a tap on empty text also starts
                // a new guard window.
                mLastClickTime = SystemClock.elapsedRealtime()

                val editText = mView.findViewById<EditText>(R.id.postCommentText)
                // Whitespace-only text is not sent.
                if (editText != null && !editText.text.isBlank()) {

                    val service = PalaoApiService.createService()
                    val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
                    val userid = prefs.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!

                    // The request carries the text, the reply target (null when there is none) and
                    // the mention ids read at this moment.
                    val response = service.postComments(
                        PostComments(
                            userid,
                            mTopicId,
                            editText.text.toString(),
                            replyCommentId,
                            getMentionUserIdList()
                        )
                    )

                    response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            Consumer { status ->
                                if (status.status) {
                                    // コメント数を+1して再取得
                                    loadComments(true, mCommentRecyclerViewAdapter!!.commentCount() + 1)
                                    CustomToast.toastShow(R.string.post_comment_success)
                                } else {
                                    CustomToast.toastShow(R.string.post_comment_failure)
                                }
                            },
                            Consumer { _ ->
                                CustomToast.toastShow(R.string.post_comment_failure)
                            },
                            Action {

                            }
                        )

                    // リアクション現在位置および画面全体を戻す
                    mView.findViewById<View>(R.id.commentReactionOnClickBlock).visibility = View.GONE
                    mView.findViewById<View>(R.id.commentReactionGrayOutTop).visibility = View.GONE
                    mView.findViewById<View>(R.id.commentReactionGrayOutBottom).visibility = View.GONE
                    mView.findViewById<LinearLayout>(R.id.commentReactionClickLayout).visibility = View.GONE

                    // メンション対象を初期化
                    clearMentionUser()
                    // Reply対象のコメントIDを初期化
                    replyCommentId = null
                    val setReplyCommentUserLayout = mView.findViewById<LinearLayout>(R.id.setReplyCommentUserLayout)
                    if (setReplyCommentUserLayout != null) {
                        // VISIBLE -> GONEへ
                        setReplyCommentUserLayout.visibility = View.GONE
                    }

                    // Editの文字を空欄にする
                    editText.setText("")

                    val context = ApplicationController.applicationContext()
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                    val bundle = Bundle()
                    val appPrefs = PreferenceManager.getDefaultSharedPreferences(context)
                    // The user id is read again from the same preference key used for the request.
                    val userId = appPrefs.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
                    bundle.putString("user_id", userId)
                    bundle.putInt("topic_id", mTopicId)
                    bundle.putInt("community_id", mTopic.community_id)
                    firebaseAnalytics.logEvent("comment_send", bundle)
                }
            }
            R.id.postCommentMention -> {
                // 上通知ユーザ一覧をVisibleにするだけ
                mView.findViewById<LinearLayout>(R.id.commentedUserList)?.visibility = View.VISIBLE // 閉じるがGone
            }
            R.id.postCommentImage -> {
                // The image flow is left to the host through the listener. Nothing happens while
                // the fragment is detached.
                if (mListener != null) {
                    mListener!!.onClickPostCommentImageListener(mTopic)
                }
            }
            R.id.commentedUserListCancel -> {
                // 上通知ユーザ一覧をGONEにするだけ
                mView.findViewById<LinearLayout>(R.id.commentedUserList)?.visibility = View.GONE // 閉じるがGone
            }
            R.id.commentReactionClickImageView0 -> {
                // Buttons 0 to 4 send a reaction whose type equals the button's index. Each
                // button's tag under its own id must hold a Comment, or the cast throws.
                postCommentsReactionRequest(view.getTag(view.id) as Comment, 0)
            }
            R.id.commentReactionClickImageView1 -> {
                postCommentsReactionRequest(view.getTag(view.id) as Comment, 1)
            }
            R.id.commentReactionClickImageView2 -> {
                postCommentsReactionRequest(view.getTag(view.id) as Comment, 2)
            }
            R.id.commentReactionClickImageView3 -> {
                postCommentsReactionRequest(view.getTag(view.id) as Comment, 3)
            }
            R.id.commentReactionClickImageView4 -> {
                postCommentsReactionRequest(view.getTag(view.id) as Comment, 4)
            }
            // Button 5 sends no reaction. It makes the tagged comment the reply target and shows a
            // preview of it above the input.
            R.id.commentReactionClickImageView5 -> {
                // Reply対象のコメントを設定
                val comment = view.getTag(view.id) as Comment
                replyCommentId = comment.id
                val setReplyCommentUserLayout = mView.findViewById<LinearLayout>(R.id.setReplyCommentUserLayout)
                val setReplyCommentUserIcon = mView.findViewById<ImageView>(R.id.setReplyCommentUserIcon)
                val setReplyCommentUserName = mView.findViewById<TextView>(R.id.setReplyCommentUserName)
                val setReplyCommentText = mView.findViewById<TextView>(R.id.setReplyCommentText)
                // If any preview view is missing, the reply id is still set but no preview is
                // shown.
                if (setReplyCommentUserLayout != null && setReplyCommentUserIcon != null && setReplyCommentUserName != null && setReplyCommentText != null) {
                    setUserIcon(setReplyCommentUserIcon, comment.user.icon_url)
                    setReplyCommentUserName.text = comment.user.name
                    setReplyCommentText.text = comment.content
                    setReplyCommentUserLayout.visibility = View.VISIBLE
                }
            }
            R.id.setReplyCommentUserCancel -> {
                // Clearing the id means the next post is sent with a null reply target.
                replyCommentId = null
                val setReplyCommentUserLayout = mView.findViewById<LinearLayout>(R.id.setReplyCommentUserLayout)
                if (setReplyCommentUserLayout != null) {
                    // VISIBLE -> GONEへ
                    setReplyCommentUserLayout.visibility = View.GONE
                }
            }
            R.id.shareTopicBackGround -> {
                // Tapping the dimmed background closes the share panel without sharing.
                mView.findViewById<LinearLayout>(R.id.shareTopic).visibility = View.GONE
                mView.findViewById<View>(R.id.shareTopicBackGround).visibility = View.GONE
            }
            R.id.shareTopicCopyLink -> {
                val topic = view.getTag(view.id) as Topic
                val content = createTopicOgpLink(topic)

                val activity = activity
                // activity!! throws if the fragment is detached. The clip is written only when the
                // service is a ClipboardManager.
                val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE)
                if (clipboard is ClipboardManager) {
                    // The clip has an empty label and holds the topic link as plain text.
                    val clip = ClipData.newPlainText("", content)
                    clipboard.setPrimaryClip(clip)
                    CustomToast.toastShow("クリップボードにリンクをコピーしました")
                }

                mView.findViewById<LinearLayout>(R.id.shareTopic).visibility = View.GONE
                mView.findViewById<View>(R.id.shareTopicBackGround).visibility = View.GONE

                // 投稿の共有イベント
                val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
                run {
                    val bundle = Bundle()
                    val context = ApplicationController.applicationContext()
                    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                    val userId = prefs.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
                    bundle.putString("user_id", userId)
                    bundle.putInt("community_id", topic.community_id)
                    firebaseAnalytics.logEvent("topic_share", bundle)
                }
            }
            R.id.shareTopicLine -> {
                val topic = view.getTag(view.id) as Topic
                val content = createTopicOgpLink(topic)
                // The branches for the copy, this target and the next one each close the panel and
                // log "topic_share" with the community id.
                shareSNS("jp.naver.line.android", content)

                mView.findViewById<LinearLayout>(R.id.shareTopic).visibility = View.GONE
                mView.findViewById<View>(R.id.shareTopicBackGround).visibility = View.GONE

                // 投稿の共有イベント
                val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
                run {
                    val bundle = Bundle()
                    val context = ApplicationController.applicationContext()
                    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                    val userId = prefs.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
                    bundle.putString("user_id", userId)
                    bundle.putInt("community_id", topic.community_id)
                    firebaseAnalytics.logEvent("topic_share", bundle)
                }
            }
            R.id.shareTopicTwitter -> {
                val topic = view.getTag(view.id) as Topic
                // This target's text puts a hashtag line and a blank line before the link.
                val content = "#Palao\n\n" + createTopicOgpLink(topic)
                shareSNS("com.twitter.android", content)

                mView.findViewById<LinearLayout>(R.id.shareTopic).visibility = View.GONE
                mView.findViewById<View>(R.id.shareTopicBackGround).visibility = View.GONE

                // 投稿の共有イベント
                val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
                run {
                    val bundle = Bundle()
                    val context = ApplicationController.applicationContext()
                    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                    val userId = prefs.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
                    bundle.putString("user_id", userId)
                    bundle.putInt("community_id", topic.community_id)
                    firebaseAnalytics.logEvent("topic_share", bundle)
                }
            }
        }
    }

    // ここだけの共通パーツ
    private fun createTopicOgpLink(topic: Topic): String {
        // The link is END_POINT followed by "ogp/", the topic id and a slash, for example
        // "ogp/42/" for topic 42.
        return Constants.END_POINT + "ogp/" + topic.id.toString() + "/"
    }

    /**
     * Checks that the package is installed by listing the activities that accept ACTION_SEND with
     * type image/png and looking for the package among them. The first match starts one share
     * intent and stops the loop. Without a match, a toast naming the package is shown. Nothing
     * happens while detached.
     */
    private fun shareSNS(packageName: String, content: String) {
        var isExist = false
        val activity = activity
        if (activity != null) {
            val packageManager = activity.packageManager
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/png"
            val lists = packageManager.queryIntentActivities(intent, 0)
            for (resolveInfo in lists) {
                val packageName2 = resolveInfo.activityInfo.packageName
                if (packageName2 == packageName) {
                    isExist = true

                    // For this package, the text is placed inside a VIEW intent's URI instead of
                    // an extra.
                    if ("jp.naver.line.android" == packageName) {
                        val intent2 = Intent()
                        intent2.action = Intent.ACTION_VIEW
                        intent2.data = Uri.parse("line://msg/text/$content")
                        startActivity(intent2)
                        break
                    } else if ("com.facebook.katana" == packageName) {
                        // This package gets a text/plain send aimed at it.
                        val intent2 = Intent(Intent.ACTION_SEND)
                        intent2.type = "text/plain"
                        intent2.putExtra(Intent.EXTRA_TEXT, content)
                        intent2.setPackage(packageName)
                        startActivity(intent2)
                        break
                    }

                    // Any other matched package gets a send with the same image/png type as the
                    // query. The link goes only in EXTRA_TEXT.
                    val intent2 = Intent(Intent.ACTION_SEND).setType("image/png")
                    intent2.putExtra(Intent.EXTRA_TEXT, content)
                    intent2.setPackage(packageName)
                    startActivity(intent2)
                    break
                }
            }

            if (!isExist) {
                CustomToast.toastShow(packageName + "がインストールされていません")
            }
        }
    }

    /**
     * Loads the icon into imageView, cropped to fill and then to a circle, with a placeholder
     * while loading and the error drawable on failure. Memory and disk caches are both skipped, so
     * every call downloads the image again.
     */
    private fun setUserIcon(imageView: ImageView, url: String?) {
        val error = R.drawable.ic_user_round
        val placeholder = R.drawable.loading
        val options = RequestOptions()
                .error(error)
                .placeholder(placeholder)
                // false > 対象のURLのリソースが変化しても同じファイルを使い続ける
                // true > 同じURLのままでもリソースが変化する可能性アリ
                .skipMemoryCache(true)
                // 無効にするとキャッシュ無効
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))

        // url, options 設定
        Glide.with(this)
                // リクエストマネージャを取得コンテキストとしてfragmentを指定
                .load(url)
                // サムネイルを作成
                .thumbnail(0.25f)
                .apply(options)
                .into(imageView)
    }

    /**
     * Sends reaction type for the comment. On success it reloads the list to show the new count,
     * and on failure or error it shows a toast. The analytics event is logged right after
     * subscribing, whatever the result.
     */
    private fun postCommentsReactionRequest(comment: Comment, type: Int) {
        val service = PalaoApiService.createService()
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val userid = prefs.getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!
        val response = service.postCommentsReaction(PostCommentsReaction(userid, comment.id, type))

        response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe (
                        Consumer { response ->
                            if (response.status) {
                                // コメントを再取得
                                loadComments(false, mCommentRecyclerViewAdapter!!.itemCount)
                            } else {
                                CustomToast.toastShow("リアクションの送信に失敗しました")
                            }
                        },
                        Consumer { _ ->
                            CustomToast.toastShow("リアクションの送信に失敗しました")
                        },
                        Action  { }
                )

        val context = ApplicationController.applicationContext()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString("user_id", userid)
        bundle.putInt("topic_id", mTopicId)
        bundle.putInt("type", type)
        bundle.putInt("community_id", mTopic.community_id)
        firebaseAnalytics.logEvent("reaction_send", bundle)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the listener. Attaching to any other context throws at once.
        if (context is OnListFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    // メンションを設定
    fun addMentionUser(user : User) {
        // Appends the user and rebuilds the horizontal layout manager and adapter over the same
        // list each time. Nothing changes if the mention list view is missing.
        val recyclerView = mView.findViewById<RecyclerView>(R.id.mentionUserRecyclerView)
        if (recyclerView != null) {

            mentionUserList.add(user)
            recyclerView.visibility = View.VISIBLE

            val recyclerViewLayoutManager = LinearLayoutManager(recyclerView.context)
            recyclerViewLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = recyclerViewLayoutManager

            recyclerView.adapter = ChatMentionUserRecyclerViewAdapter(mentionUserList, mListener)
        }
    }

    // メンションを解除
    fun removeMentionUser(user : User) {
        // remove drops only the first equal entry, so a user added twice stays listed once. The
        // list view is hidden only when no mentions remain.
        val recyclerView = mView.findViewById<RecyclerView>(R.id.mentionUserRecyclerView)
        if (recyclerView != null) {

            mentionUserList.remove(user)
            if (mentionUserList.isEmpty()) recyclerView.visibility = View.GONE

            val recyclerViewLayoutManager = LinearLayoutManager(recyclerView.context)
            recyclerViewLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = recyclerViewLayoutManager

            recyclerView.adapter = ChatMentionUserRecyclerViewAdapter(mentionUserList, mListener)
        }
    }

    fun getMentionUserIdList() : ArrayList<String> {
        // Ids are returned in the order the users were added, with duplicates kept.
        val mentionUserIdList = ArrayList<String>()
        mentionUserList.forEach { mentionUserIdList.add(it.id) }
        return mentionUserIdList
    }

    private fun clearMentionUser() {
        // The list is emptied even when the view is missing. The adapter rebuilt below then shows
        // no entries.
        mentionUserList.clear()

        val recyclerView = mView.findViewById<RecyclerView>(R.id.mentionUserRecyclerView)
        if (recyclerView != null) {
            recyclerView.visibility = View.GONE

            val recyclerViewLayoutManager = LinearLayoutManager(recyclerView.context)
            recyclerViewLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = recyclerViewLayoutManager
            recyclerView.adapter = ChatMentionUserRecyclerViewAdapter(mentionUserList, mListener)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.comment_menu, menu)
        // The menu item's title is set to the topic id as text, for example "42".
        menu.findItem(R.id.comment_menu).title = mTopicId.toString()
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     *
     *
     * See the Android Training lesson [Communicating with Other Fragments]
     * (http://developer.android.com/training/basics/fragments/communicating.html)
     * for more information.
     */
    interface OnListFragmentInteractionListener {
        /**
         * The host's callbacks. The fragment itself calls only onClickPostCommentImageListener,
         * and the others are passed to the adapters through mListener.
         */
        fun onClickListCommentUser(comment: Comment?)
        fun onClickListCommentContent(comment: Comment?, commentView: View)
        fun onLongClickListCommentFragmentInteraction(comment: Comment?)
        fun onClickListCommentedUserInteraction(commentedUser: User?)
        fun onClickListMentionUserInteraction(mentionUser: User?)
        fun onClickListCommentMenu(comment: Comment?)
        fun onClickReactionListener(reactionType: Int, comment: Comment?)
        fun onClickPostCommentImageListener(topic: Topic?)
    }

    companion object {

        // 連打対策
        private const val BUTTON_CLICKED_GUARD_MILLI_SECOND = 1000L

        /**
         * Argument key under which newInstance stores the topic and onCreate reads it back.
         */
        private const val TOPIC = "KEY_FOR_TOPIC"

        /**
         * Row type values that createCommentList assigns to its synthetic rows and compares
         * against the adapter's last item.
         */
        private const val TYPE_DATETIME = 2 // 日付表示の為
        private const val TYPE_HEADER = 3 // 最初に表示されるヘッダー用

        @JvmStatic
        fun newInstance(topic: Topic?): CommentFragment {
            // With a null topic the key is left unset, so onCreate's cast of the missing value
            // throws.
            val fragment = CommentFragment()
            val args = Bundle()
            if (topic != null) {
                args.putSerializable(TOPIC, topic)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
