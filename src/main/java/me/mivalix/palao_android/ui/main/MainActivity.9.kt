package me.mivalix.palao_android.ui.main

import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Album
import me.mivalix.palao_android.data.Chat
import me.mivalix.palao_android.data.ChatComment
import me.mivalix.palao_android.data.Image
import me.mivalix.palao_android.data.User
import me.mivalix.palao_android.data.request.PostAlbumsImagesFavorite
import me.mivalix.palao_android.service.PalaoApi
import me.mivalix.palao_android.service.PalaoApiService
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
import me.mivalix.palao_android.ui.main.showImage.ShowImageFragment
import me.mivalix.palao_android.ui.main.signUp.SignUpFragment
import me.mivalix.palao_android.ui.main.topic.TopicFragment
import me.mivalix.palao_android.ui.main.user.UserCommentedTopicsFragment
import me.mivalix.palao_android.ui.main.user.UserFragment
import me.mivalix.palao_android.ui.main.user.UserPostedTopicsFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowedFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowerFragment

/**
 * Single host for every screen fragment; each fragment reports taps and edits through one of these
 * listener interfaces, and the activity decides what to show next.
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

    // init param
    private var mPostChat: Chat? = null

    override fun onLongClickListChatCommentFragmentInteraction(chatComment: ChatComment?) {
        if (chatComment == null) {
            return
        }

        // Item order matters: positions 0, 1 and 2 map to the mute, block and report branches
        // below.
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
                            // The lookup finds a fragment only if it was added with its simple
                            // class name as the tag. A new instance is created here just to read
                            // that name.
                            val fragment: Fragment? = supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
                            if (fragment != null && fragment is ChatFragment) {
                                postChatsCommentsBlockRequest(chatComment.id, fragment)
                            }
                        }
                    // on longClick user block
                        1 -> {
                            // This option acts only when a CommentFragment is found under its tag.
                            // Otherwise the choice does nothing.
                            val fragment: Fragment? = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                            if (fragment != null && fragment is CommentFragment) {
                                postUserBlockRequest(chatComment.user.id, chatComment.user.name, false, fragment)
                            }
                        }
                    // on longClick chatComment report
                        2 -> {
                            callMailerReport(chatComment.id, false)
                        }
                    }
                }
                .setNegativeButton("cancel") { _, _ -> }
                .show()
    }

    override fun onClickListChatCommentedUserInteraction(chatCommentedUser: User?) {
        // Tapping a commented user adds them as a mention in the open chat. Nothing happens if no
        // ChatFragment is attached.
        val fragment: Fragment? = this.supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
        if (fragment != null && chatCommentedUser != null && fragment is ChatFragment) {
            fragment.addChatMentionUser(chatCommentedUser)
        }
    }

    // ListChatCommentFragment interaction
    override fun onClickListChatCommentUser(chatComment: ChatComment?) {
        // The null check on user comes first, so the !! below cannot fail.
        if (chatComment?.user != null) {
            this.replaceFragment(UserFragment.newInstance(
                    chatComment?.user!!.id
            ))
        }
    }

    // Type 0 opens the reaction overlay, type 1 opens the image viewer, and any other type does
    // nothing.
    override fun onClickListChatCommentContent(chatComment: ChatComment?, chatCommentView: View) {
        if (chatComment == null) {
            return
        }
        // on listChatComment tap
        if (chatComment.type == 0) {
            val fragment: Fragment? = this.supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
            if (fragment != null && fragment is ChatFragment) // on listChatComment tap fragment verification
            {
                // Each reaction button gets the tapped comment under its own id as the tag key, so
                // its click handler can tell which comment to react to.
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
                // Height taken by the decor outside the content area, e.g. root 1920 minus content
                // 1776 gives 144, so safeArea is 1776 and the threshold is about 1065.
                val notificationHeight = containerParent.rootView.height - containerParent.height
                // safeArea
                val safeArea = windowHeight - notificationHeight

                // fingerTap-job
                // upper threshold at 60% of the safe area
                val safeAreaHeight = safeArea.times(0.6).toFloat()
                // location of the tapped listChatComment in the window
                val chatCommentListViewLocation: IntArray = intArrayOf(0, 0)
                // Fills the array with the view's x and y in window coordinates. Only y is used
                // below.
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
                // The two gray-outs dim the areas above and below the comment, so only the tapped
                // comment stays clear.
                fragment.view!!.findViewById<View>(R.id.chatCommentReactionGrayOutTop).visibility = View.VISIBLE
                fragment.view!!.findViewById<View>(R.id.chatCommentReactionGrayOutBottom).visibility = View.VISIBLE
                fragment.view!!.findViewById<LinearLayout>(R.id.chatCommentReactionClickLayout).visibility = View.VISIBLE
                // Used as a raw pixel offset together with the pixel positions below.
                val eachReactionHeight = 56

                // tapPosition and eachReaction-height and windowEndPosition accounting
                fragment.view!!.findViewById<View>(R.id.chatCommentReactionGrayOutTop).layoutParams = ConstraintLayout.LayoutParams(fragment.view!!.findViewById<View>(R.id.chatCommentReactionGrayOutTop).width, fingerTopPosition.toInt() - actionToolbar.height - eachReactionHeight)
                // Positions are window coordinates, so the toolbar and reaction offset are
                // subtracted to get fragment coordinates, e.g. bottom 920 - 168 - 56 = 696.
                fragment.view!!.findViewById<View>(R.id.chatCommentReactionGrayOutBottom).translationY = fingerBottomPosition - actionToolbar.height - eachReactionHeight.toFloat()

                // eachReaction-top anchorLine accounting (if(safeAreaHeight [upperThresholdPosition] > fingerCenterPosition) )
                if ((safeAreaHeight > fingerCenterPosition)) // upperSideDisplay
                {
                    // The tap is in the upper part of the screen, so the bar is placed directly
                    // under the comment, at the same offset as the lower gray-out.
                    fragment.view!!.findViewById<LinearLayout>(R.id.chatCommentReactionClickLayout).translationY = fingerBottomPosition - actionToolbar.height - eachReactionHeight.toFloat()
                } else // below...
                {
                    // Drawing the bar above the comment needs the bar's own height, which is not
                    // known until it has been laid out, so the translation is set from a layout
                    // listener.
                    fragment.view!!.findViewById<LinearLayout>(R.id.chatCommentReactionClickLayout).viewTreeObserver.addOnGlobalLayoutListener(AfterMeasuredListener(fragment.view!!.findViewById<LinearLayout>(R.id.chatCommentReactionClickLayout), fragment, fingerTopPosition, actionToolbar, eachReactionHeight))
                }
            }
        }
        // on listChatComment tap image
        else if (chatComment.type == 1) {
            val fragment = ShowImageFragment.newInstance(chatComment.content)
            this.replaceFragment(fragment)
        }
    }

    override fun onClickListChatCommentMenu(chatComment: ChatComment?) {
        if (chatComment == null) {
            return
        }

        // Same item order as the long-press dialog. Positions 0, 1 and 2 must stay in step with
        // the when branches.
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
                            // As in the long-press dialog, the user block runs only when a
                            // CommentFragment is found under its tag.
                            val fragment: Fragment? = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                            if (fragment != null && fragment is CommentFragment) {
                                postUserBlockRequest(chatComment.user.id, chatComment.user.name, false, fragment)
                            }
                        }
                    // on menu chatComment report
                        2 -> {
                            callMailerReport(chatComment.id, false)
                        }
                    }
                }
                .setNegativeButton("cancel") { _, _ -> }
                .show()
    }

    override fun onClickPostChatCommentImageListener(chat: Chat?) {
        if (chat != null) {
            this.mPostChat = chat
            this.selectImageFile(1006)
        }
    }

    override fun onClickListChatMentionUserInteraction(mentionUser: User?) {
        val fragment: Fragment? = this.supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
        // Removes the mention from the open chat. Ignored when the user is null or no ChatFragment
        // is attached.
        if (mentionUser != null && fragment != null && fragment is ChatFragment) {
            fragment.removeChatMentionUser(mentionUser)
        }
    }

    override fun onClickConfirmationChatImageListener(imageUri: Uri, chat: Chat) {
        // image-Uri to base64 proc
        this.onBackPressed()
        val mime: String? = this.getMimeType(imageUri)
        // Takes the MIME subtype as the extension, e.g. "image/jpeg" gives "jpeg", which becomes
        // "jpg" below. An unknown MIME type gives "png".
        var extension = mime?.substring(mime.lastIndexOf("/") + 1) ?: "png"
        if (extension == "jpeg") extension = "jpg" // 拡張子修正
        // socket-event proc
        val buf = ApplicationController.applicationContext()
        // Falls back to the literal "NullUser" when no id has been saved. Because the default is
        // non-null, the !! does not fire for a missing key.
        val userId = PreferenceManager.getDefaultSharedPreferences(buf).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        PalaoSocket.chatCommentSendImageEvent(userId, chat.id, this.convertingUriToBase64(imageUri), extension)
        // Analyze proc
        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(buf)
        val bundle: Bundle = Bundle()
        bundle.putString("user_id", userId)
        bundle.putInt("chat_id", chat.id)
        bundle.putInt("community_id", chat.community_id)
        firebaseAnalytics.logEvent("comment_send", bundle)
    }

    override fun onListImageFragmentInteraction(album: Album?, image: Image?, position: Int) {
        if (album != null && image != null) {
            // Passes the position so the album view opens on the tapped image.
            this.replaceFragment(AlbumImageFragment.newInstance(album, position))
            // Analyze proc
            val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
            val bundle: Bundle = Bundle()
            bundle.putInt("album_id", album.id)
            bundle.putInt("photo_id", image.id)
            // Both photo_id and image_id carry the same image id.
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

        val userId = PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        val mApi: PalaoApi = PalaoApiService.createService()
        // The requested state is captured here, so the UI later shows what was asked for, not a
        // re-read of the image.
        val isRequestFavorite = !(image.is_favorite)
        mApi.postAlbumsImagesFavorite(PostAlbumsImagesFavorite(userId, image.id, isRequestFavorite))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({ status ->
                    if (status.status) {
                        // The fragment is looked up only after the response arrives. If it is no
                        // longer attached, the icon is not updated. On an error or a false status
                        // the icon is left unchanged, because the error handler does nothing.
                        val fragment: Fragment? = this.supportFragmentManager.findFragmentByTag(AlbumImageFragment().javaClass.simpleName)
                        if (fragment != null && fragment is AlbumImageFragment) {
                            fragment.setFavoriteAlbumImage(isRequestFavorite, position)
                        }
                    }
                }, { _ -> }, {})
    }
}

// Positions the reaction layout above the tapped comment once the layout has been measured
private class AfterMeasuredListener(
        private val view: View,
        private val fragment: Fragment,
        private val fingerTopPosition: Float,
        private val actionToolbar: Toolbar,
        private val eachReactionHeight: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Global layout can fire several times and the first pass may report a zero size, so
     * positioning waits for a real measurement and then unregisters so it runs once.
     */
    override fun onGlobalLayout() {
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // Places the reaction bar so its bottom sits just above the comment, e.g. top 800,
            // toolbar 168, offset 56, bar height 200 gives 800 - 168 - 56 - 200 = 376.
            fragment.view?.findViewById<LinearLayout>(R.id.chatCommentReactionClickLayout)?.translationY =
                    fingerTopPosition - actionToolbar.height - eachReactionHeight - view.height
        }
    }
}
