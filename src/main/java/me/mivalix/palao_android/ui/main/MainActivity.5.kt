package me.mivalix.palao_android.ui.main

import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.AdminNotification
import me.mivalix.palao_android.data.Comment
import me.mivalix.palao_android.data.Notification
import me.mivalix.palao_android.data.Topic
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
import me.mivalix.palao_android.ui.main.showImage.ShowImageFragment
import me.mivalix.palao_android.ui.main.signUp.SignUpFragment
import me.mivalix.palao_android.ui.main.topic.TopicFragment
import me.mivalix.palao_android.ui.main.user.UserCommentedTopicsFragment
import me.mivalix.palao_android.ui.main.user.UserFragment
import me.mivalix.palao_android.ui.main.user.UserPostedTopicsFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowedFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowerFragment
import me.mivalix.palao_android.ui.main.webview.WebViewFragment

/**
 * Hosts every fragment's callbacks and performs the resulting navigation with replaceFragment.
 * Each fragment reaches the activity only through the listener interfaces listed here.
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

    private var mPostTopic: Topic? = null


    // Same menu and actions as onClickListCommentMenu. A change to one should be made in both.
    override fun onLongClickListCommentFragmentInteraction(comment: Comment?) {
        if (comment != null) {
            // The when branches below rely on this order: 0 mutes the comment, 1 blocks the user,
            // 2 reports.
            val items = arrayOf("このコメントをミュート", "このユーザーをブロック", "このコメントを報告")
            AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_block_red_24dp)
                .setTitle("ブロック機能")
                .setItems(items) { di, i ->
                    when (i) {
                        0 -> {
                            // The lookup works only if the CommentFragment was added with its
                            // simple class name as tag. If none is found, or it is another type,
                            // this choice does nothing.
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
                .setNegativeButton("cancel") { _, _ -> }
                .show()
        }
    }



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
                .setNegativeButton("cancel") { _, _ -> }
                .show()
        }
    }


    override fun onClickListCommentContent(comment: Comment?, commentView: View) {
        if (comment != null) {
            // Type 0 opens the reaction overlay and type 1 opens the content as an image. Any
            // other type is ignored.
            if (comment.type == 0) {
                // blockFragmentにclickした時のコメントを渡す為に、それぞれのImageViewのIDにtagとしてコメントを保持する
                val fragment = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                if (fragment != null && fragment is CommentFragment) {
                    // そのコメントに紐づく全てのImageReactionViewにコメントを保持
                    val commentReactionView0 = fragment.requireView().findViewById<ImageButton>(R.id.commentReactionClickImageView0)
                    // Each tag is keyed by the view's own id, so anything reading the comment back
                    // must use that same id as the key. A later tap overwrites the stored comment.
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
                    val display = windowManager
                    display.getDefaultDisplay().getSize(size); // 画面サイズのみを取得
                    val deviceHeight = size.y
                    val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
                    val rootView = root.rootView
                    // The decor view's height minus the height of the content's first child. This
                    // counts whatever the window draws outside that child.
                    val virtualNavigationHeight = rootView.height - root.height
                    // Reactions go below the comment only while its middle is above 60% of the
                    // usable height. For example, (1920 - 0) * 0.6 = 1152, so a comment whose
                    // middle is at 1200 gets its reactions above it instead.
                    val underThreshold = ((deviceHeight -virtualNavigationHeight) * 0.6).toFloat()

                    // clickしたImageViewユーザーコメントの絶対座標を取得
                    val commentViewLocations = IntArray(2)
                    commentView.getLocationInWindow(commentViewLocations)
                    val commentViewTop = commentViewLocations[1].toFloat()
                    val commentViewMiddle = commentViewLocations[1].toFloat() + (commentView.height/2)
                    val commentViewBottom = commentViewLocations[1].toFloat() + commentView.height

                    val toolbar = findViewById<Toolbar>(R.id.palaoToolbar)
                    val toolbarHeight = toolbar.height

                    // リアクション用のViewを表示していく
                    val commentReactionOnClickBlock = fragment.requireView().findViewById<View>(R.id.commentReactionOnClickBlock)
                    commentReactionOnClickBlock.visibility = View.VISIBLE
                    val commentReactionGrayOutTop = fragment.requireView().findViewById<View>(R.id.commentReactionGrayOutTop)
                    commentReactionGrayOutTop.visibility = View.VISIBLE
                    val commentReactionGrayOutBottom = fragment.requireView().findViewById<View>(R.id.commentReactionGrayOutBottom)
                    commentReactionGrayOutBottom.visibility = View.VISIBLE
                    val commentReactionClickLayout = fragment.requireView().findViewById<LinearLayout>(R.id.commentReactionClickLayout)
                    commentReactionClickLayout.visibility = View.VISIBLE


                    // 上部のGrayOutViewの処理
                    val commentReactionGrayOutTopParam = fragment.requireView().findViewById<View>(R.id.commentReactionGrayOutTop)
                    // Window coordinates lose the toolbar height and a further 56 before use, here
                    // as a height. For example, top 800 with a toolbar of 168 gives 800 - 168 - 56
                    // = 576. A negative result becomes a special LayoutParams value rather than a
                    // size.
                    commentReactionGrayOutTopParam.layoutParams = ConstraintLayout
                        .LayoutParams(fragment.requireView().findViewById<View>(R.id.commentReactionGrayOutTop).width, (commentViewTop - toolbarHeight - 56).toInt())
                    // 下部のGrayOutViewの処理
                    val commentReactionGrayOutBottomPadding = fragment.requireView().findViewById<View>(R.id.commentReactionGrayOutBottom)
                    // Uses the same offset as the top gray-out, but shifts the view rather than
                    // resizing it.
                    commentReactionGrayOutBottomPadding.translationY = commentViewBottom - toolbarHeight - 56

                    // imageReactionのclickBlockをどのくらい上にしようか計算
                    if (underThreshold > commentViewMiddle) {
                        // 画面下部にはあふれ無いなら下に表示
                        val commentReactionClickLayoutPushHeight = commentViewBottom - toolbarHeight - 56
                        val commentReactionClickLayout = fragment.requireView().findViewById<LinearLayout>(R.id.commentReactionClickLayout)
                        commentReactionClickLayout.translationY = commentReactionClickLayoutPushHeight
                    } else {
                        val commentReactionClickLayout = fragment.requireView().findViewById<LinearLayout>(R.id.commentReactionClickLayout)
                        // In this branch the layout must be measured first, so placement is left
                        // to AfterMeasuredListener. Its margin 56 is added, whereas the below
                        // branch subtracts 56.
                        commentReactionClickLayout.viewTreeObserver!!.addOnGlobalLayoutListener(
                            AfterMeasuredListener(commentReactionClickLayout, fragment, commentViewTop, toolbar, 56))
                    }
                }
            } else if(comment.type == 1) {
                replaceFragment(ShowImageFragment.newInstance(comment.content))
            }
        }
    }

    override fun onClickListCommentUser(comment: Comment?) {
        if (comment != null) {
            // The profile dialog is shown only when the user has an icon URL. Users without one
            // get no response to the tap.
            if (comment.user.icon_url != null) {
                // custom dialogの用意
                val context = this
                val inflater = LayoutInflater.from(context)
                // A null parent means the layout's root layout parameters are not applied. The
                // dialog sizes the view itself.
                val layout = inflater.inflate(R.layout.comment_user_dialog, null)

                // dialogをcreate
                val dialogUserName: TextView = layout.findViewById(R.id.dialogUserName)
                dialogUserName.text = comment.user.name
                val dialogUserDescription: TextView = layout.findViewById(R.id.dialogUserDescription)
                dialogUserDescription.text = comment.user.introduction
                val dialogUserIcon: ImageView = layout.findViewById(R.id.dialogUserIcon)
                setImageToImageView(dialogUserIcon, comment.user.icon_url)

                val builder = AlertDialog.Builder(context)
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
        val mimeType = getMimeType(imageUri)
        // Takes the part after the last slash, so "image/jpeg" gives "jpeg". A missing MIME type
        // gives "png". A type with no slash is used whole, because lastIndexOf returns -1 and the
        // substring starts at 0.
        val extension: String = mimeType?.substring(mimeType.lastIndexOf("/") + 1) ?: "png"
        postCommentImageRequest(topic.id, convertingUriToBase64(imageUri), extension)

        val context = ApplicationController.applicationContext()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        // "NullUser" is logged when no user id has been stored.
        val userId: String = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        bundle.putString("user_id", userId)
        bundle.putInt("topic_id", topic.id)
        bundle.putInt("community_id", topic.community_id)
        firebaseAnalytics.logEvent("comment_send", bundle)
    }

    override fun onClickPostCommentImageListener(topic: Topic?) {
        if (topic != null) {
            // The topic is stored before the picker opens, and 1002 is passed to selectImageFile.
            mPostTopic = topic
            // ローカルストレージから選択したImageをPost
            selectImageFile(1002)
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
            // The analytics event is logged after navigation has been requested, and only for a
            // non-null notification.
            replaceFragment(WebViewFragment.newInstance(adminNotification.url, "運営からのお知らせ", true))

            val context = ApplicationController.applicationContext()
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val bundle = Bundle()
            val userId: String = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("KEY_FOR_MY_USER_ID", "NullUser")!!
            bundle.putString("user_id", userId)
            bundle.putInt("notification_id", adminNotification.id)
            firebaseAnalytics.logEvent("notification_select", bundle)
        }
    }

    override fun onClickListNotificationInteraction(notification: Notification?) {
        if (notification != null) {
            // Types 1 to 3 open the chat and types 5 and 6 open the album image comments. Any
            // other type, including 4, does nothing.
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

}

/**
 * Places the reaction layout above the tapped comment once its height is known. Before layout that
 * height is still zero, so the position cannot be computed when the listener is registered.
 */
private class AfterMeasuredListener (private var view: View,
                                     private var fragment: CommentFragment,
                                     private var commentViewTop: Float,
                                     private var toolbar:Toolbar,
                                     private val margin: Int): ViewTreeObserver.OnGlobalLayoutListener {
    @SuppressWarnings("deprecation")
    override fun onGlobalLayout() {
        // これが呼ばれる時点でViewの高さがが確定しているので、ここで処理する
        val commentBlockAreaPushDownHeight =commentViewTop - toolbar.height - fragment.view!!.findViewById<View>(R.id.commentReactionClickLayout).height + margin
        val clickLayout = fragment.view!!.findViewById<View>(R.id.commentReactionClickLayout)
        clickLayout.translationY = commentBlockAreaPushDownHeight

        // 自身のlistenerのみを除去する
        clickLayout.viewTreeObserver!!.removeOnGlobalLayoutListener(this)
    }
}
