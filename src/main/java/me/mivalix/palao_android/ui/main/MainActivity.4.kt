package me.mivalix.palao_android.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.jcminarro.roundkornerlayout.RoundKornerLinearLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.cache.ObjectStorage
import me.mivalix.palao_android.data.Broadcast
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.Topic
import me.mivalix.palao_android.data.User
import me.mivalix.palao_android.data.request.PostCommentsImage
import me.mivalix.palao_android.data.request.PostCommunitiesFollow
import me.mivalix.palao_android.data.request.PutUsers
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
        View.OnClickListener{

    // Form state gathered through fragment callbacks; null means the value has not been supplied
    // yet.
    private var mCommunityId: Int? = null
    private var mExtension: String? = null
    private var mPostTopicTitle: String? = null
    private var mRequestCommunityName: String? = null
    private var mRequestIconBase64: String? = null

    private fun postCommentImageRequest(topicID: Int, imageBase64: String, extension: String) {
        val palaoApiService = PalaoApiService.createService()
        // The non-null default stops the !! from throwing when no id is stored; the request is
        // then sent with "NullUser" as the user id.
        val myUserId = PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        // Image comments are always sent with an empty mention list.
        val mentionedUserIdList = arrayListOf<Int?>()
        // A false status shows a failure toast, but a network error is only printed, so the user
        // sees no message in that case.
        palaoApiService.postCommentsImage(PostCommentsImage(myUserId, topicID, imageBase64, mentionedUserIdList, extension))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { status ->
                            if(status.status) {
                                CustomToast.toastShow(R.string.post_comment_success)

                                // The lookup uses the simple class name as the tag, so it finds
                                // CommentFragment only if it was added under that tag; if none is
                                // found, nothing is refreshed.
                                val commentFragment = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
                                if (commentFragment is CommentFragment) {
                                    // Passes one more than the number of comments loaded now, so
                                    // with 20 comments shown the call passes 21, making room for
                                    // the comment just posted.
                                    commentFragment.loadComments(true, commentFragment.commentsSize() + 1)
                                }
                            } else {
                                CustomToast.toastShow(R.string.post_comment_failure)
                            }
                        },
                        { error -> error.printStackTrace() },
                        { }
                )
    }

    private fun putUserRequest(name: String, uId: String, introduction: String, coverImage: String, image: String) {
        val palaoApiService = PalaoApiService.createService()
        val myUserId = PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        // As with image comments, an error here is only printed and shows no toast.
        palaoApiService.putUsers(PutUsers(myUserId, uId, name, introduction, coverImage, image))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { status ->
                            if(status.status) {
                                CustomToast.toastShow(R.string.put_user_success)

                                // Reload the profile so the updated fields show; if no
                                // UserFragment is found under its class-name tag, nothing reloads.
                                val userFragment = supportFragmentManager.findFragmentByTag(UserFragment().javaClass.simpleName)
                                if (userFragment is UserFragment) {
                                    userFragment.loadUser()
                                }
                            } else {
                                CustomToast.toastShow(R.string.put_user_failure)
                            }
                        },
                        { error -> error.printStackTrace() },
                        { }
                )
    }

    private fun requestPostCommunityButtonClickPermit() {
        val toolbarSaveButton = findViewById<Button>(R.id.toolbarSaveButton)
        // The community request counts as ready only with an icon and a non-empty name.
        // mRequestIconBase64 is shared with the topic form, so an icon set in one form also counts
        // for the other.
        if ((mRequestIconBase64 == null) || (mRequestCommunityName == null || mRequestCommunityName == "")) {
            toolbarSaveButton.setBackgroundResource(R.drawable.selector_toolbar_save_button_no)
        } else {
            toolbarSaveButton.setBackgroundResource(R.drawable.selector_toolbar_save_button)
        }
    }

    private fun requestPostTopicButtonClickPermit() {
        val toolbarSaveButton = findViewById<Button>(R.id.toolbarSaveButton)
        // Posting a topic requires a chosen community, a non-empty title, and both the image data
        // and its extension. Only the button background changes; the button stays clickable.
        if ((mCommunityId == null) || (mPostTopicTitle == null || "" == mPostTopicTitle) || (mRequestIconBase64 == null || mExtension == null)) {
            toolbarSaveButton.setBackgroundResource(R.drawable.selector_toolbar_save_button_no)
        } else {
            toolbarSaveButton.setBackgroundResource(R.drawable.selector_toolbar_save_button)
        }
    }


    // A null community is ignored: no navigation and no analytics event.
    override fun onListSearchCommunityFragmentInteraction(community: Community?) {
        if (community != null) {
            replaceFragment(RoomFragment.newInstance(community))
            // Uses the application context for analytics and preferences, so the event does not
            // depend on this activity's lifetime.
            val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
            val params = Bundle()
            val myUserId = PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
            params.putString("user_id", myUserId)
            params.putInt("community_id", community.id)
            firebaseAnalytics.logEvent("community_select", params)
        }
    }

    // Confirming sends a follow request and dismisses the dialog at once; the outcome arrives
    // later as a toast. Cancel and a tap on the dialog body both just dismiss.
    override fun onListRegistrationCommunityFragmentInteraction(community: Community?) {
        val inflater = LayoutInflater.from(this)
        val dialogLayout = inflater.inflate(R.layout.registration_community_daialog, null)

        val dialogBuilder = AlertDialog.Builder(this)
                .setView(dialogLayout)

        val dialog = dialogBuilder.create()
        dialog.show()

        val postRegistrationCommunityButton = dialogLayout.findViewById<Button>(R.id.registrationCommunityDialogButton)
        postRegistrationCommunityButton.setOnClickListener {
            // With a null community this sends nothing, but the dialog still closes.
            postCommunityRequest(community, true)
            dialog.dismiss()
        }
        val cancelRegistrationCommunityButton = dialogLayout.findViewById<ImageButton>(R.id.registrationCommunityCancelButton)
        cancelRegistrationCommunityButton.setOnClickListener { dialog.dismiss() }
        val registrationCommunityDaialog = dialogLayout.findViewById<RoundKornerLinearLayout>(R.id.registrationCommunityDaialog)
        registrationCommunityDaialog.setOnClickListener { dialog.dismiss() }
    }


    override fun onClickTopicHeaderListener(broadcasts: Broadcast?) {
        if (broadcasts != null) {
            replaceFragment(BroadcastFragment.newInstance(broadcasts))
        } else {
            // A null broadcast still opens BroadcastFragment, with null passed through.
            replaceFragment(BroadcastFragment.newInstance(null))
        }
    }

    // A null community sends no request and shows no toast.
    private fun postCommunityRequest(community: Community?, isFollowing: Boolean) {
        if (community != null) {
            val communityId = community.id
            val palaoApiService = PalaoApiService.createService()
            val myUserId = PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
            palaoApiService.postCommunitiesFollow(PostCommunitiesFollow(myUserId, communityId, isFollowing))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { status ->
                                val action = if (isFollowing) "登録" else "解除"
                                if (status.status) {
                                    CustomToast.toastShow(action + "しました")

                                    // After a follow, only an open TopicFragment is updated, and
                                    // the community_join event is logged only when that fragment
                                    // is found.
                                    if (isFollowing) {
                                        val topicFragment = supportFragmentManager.findFragmentByTag(TopicFragment().javaClass.simpleName)
                                        if (topicFragment is TopicFragment) {
                                            topicFragment.setCommunityIsFollow(isFollowing)

                                            val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
                                            val params = Bundle()
                                            val myUserId = PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
                                            params.putString("user_id", myUserId)
                                            params.putInt("community_id", communityId)
                                            firebaseAnalytics.logEvent("community_join", params)
                                        }
                                    } else {
                                        // After an unfollow, what gets refreshed depends on the
                                        // fragment now shown in mainFrameLayout. The community
                                        // list reloads, the topic screen clears its follow flag,
                                        // and any other screen is left as is.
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
                            {
                                // A network error shows the same failure toast as a false status.
                                val action = if (isFollowing) "登録" else "解除"
                                CustomToast.toastShow(action + "に失敗しました")
                            },
                            { }
                    )
        }
    }

    override fun onClickListCommunity(community: Community?) {
        // A null community has a null item_type, which matches no branch, so nothing happens.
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
                // Store the community as the current one before opening its room.
                ObjectStorage().save(community, "USING_COMMUNITY_KEY")
                replaceFragment(RoomFragment.newInstance(community))
                val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
                val params = Bundle()
                val myUserId = PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
                params.putString("user_id", myUserId)
                params.putInt("community_id", community.id)
                firebaseAnalytics.logEvent("community_select", params)
            }
        }
    }

    override fun onLongClickListCommunity(community: Community?) {
        // Long press applies only to community entries (item_type 0). Followed ones get an
        // unfollow dialog; the rest open as on a normal tap.
        if (community?.item_type == 0) {
            if(community.is_follow) { // 登録済み
                val inflater = LayoutInflater.from(this)
                val dialogLayout = inflater.inflate(R.layout.remove_community_daialog, null)

                val dialogBuilder = AlertDialog.Builder(this)
                        .setView(dialogLayout)

                val dialog = dialogBuilder.create()
                dialog.show()

                val removeCommunityButton = dialogLayout.findViewById<Button>(R.id.removeCommunityButton)
                // The dialog closes right after the request is sent, before the result arrives.
                removeCommunityButton.setOnClickListener {
                    postCommunityRequest(community, false)
                    dialog.dismiss()
                }

                val removeCommunityCancelButton = dialogLayout.findViewById<ImageButton>(R.id.removeCommunityCancelButton)
                removeCommunityCancelButton.setOnClickListener { dialog.dismiss() }

                val removeCommunityDaialog = dialogLayout.findViewById<RoundKornerLinearLayout>(R.id.removeCommunityDaialog)
                removeCommunityDaialog.setOnClickListener { dialog.dismiss() }
            } else { // 未登録
                // Same path as a normal tap on a community entry: store it, open the room, log
                // community_select.
                ObjectStorage().save(community, "USING_COMMUNITY_KEY")
                replaceFragment(RoomFragment.newInstance(community))
                val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
                val params = Bundle()
                val myUserId = PreferenceManager.getDefaultSharedPreferences(ApplicationController.applicationContext()).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
                params.putString("user_id", myUserId)
                params.putInt("community_id", community.id)
                firebaseAnalytics.logEvent("community_select", params)
            }
        }
    }

    override fun onListTopicFragmentInteraction(topic: Topic?) {
        // A null topic is passed through to CommentFragment.
        replaceFragment(CommentFragment.newInstance(topic))
    }

    // Tapping a commented user adds a mention. This is ignored if the user is null or
    // CommentFragment is not found under its class-name tag.
    override fun onClickListCommentedUserInteraction(commentedUser: User?) {
        val commentFragment = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
        if ((commentedUser != null) && (commentFragment is CommentFragment)) {
            commentFragment.addMentionUser(commentedUser)
        }
    }

    // Tapping a mentioned user removes that mention, under the same null and lookup rules as
    // adding one.
    override fun onClickListMentionUserInteraction(mentionUser: User?) {
        val commentFragment = supportFragmentManager.findFragmentByTag(CommentFragment().javaClass.simpleName)
        if ((mentionUser != null) && (commentFragment is CommentFragment)) {
            commentFragment.removeMentionUser(mentionUser)
        }
    }
}
