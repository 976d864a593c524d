package me.mivalix.palao_android.ui.main

import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.InputStream
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.Topic
import me.mivalix.palao_android.data.request.PostAlbumsImages
import me.mivalix.palao_android.data.request.PostChatsCommentsBlock
import me.mivalix.palao_android.data.request.PostCommentsBlock
import me.mivalix.palao_android.data.request.PostCommunities
import me.mivalix.palao_android.data.request.PostTopics
import me.mivalix.palao_android.data.request.PostTopicsBlock
import me.mivalix.palao_android.data.request.PostUserBlock
import me.mivalix.palao_android.data.request.RequestImage
import me.mivalix.palao_android.data.response.GetCommunitiesInfo
import me.mivalix.palao_android.data.response.PostTopicsResponse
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
import me.mivalix.palao_android.ui.main.userFollow.UserFollowedFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowerFragment

/**
 * Host for every screen. Each fragment reports user actions through the listener interface it
 * declares, and those actions end up in the request helpers below.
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

    // Community for the topic being posted. It is read with !! when the create_topic event is
    // logged.
    private var mCommunityId: Int? = null

    private fun requestPermission(permission: String, request_code: Int) {
        // Picks the rationale text by request code. Codes without their own entry, such as 1006,
        // use the rationale title text as the message.
        val message = when (request_code) {
            1001 -> R.string.permission_read_storage_post_community_image
            1002 -> R.string.permission_read_storage_post_comment_image
            1003 -> R.string.permission_read_storage_post_user_icon
            1004 -> R.string.permission_read_storage_post_topic_image
            1005 -> R.string.permission_write_storage_save_file
            1007 -> R.string.permission_read_storage_post_comment_image
            else -> R.string.permission_title_rationale
        }
        ActivityCompat.requestPermissions(this, arrayOf(permission), request_code)
        // The rationale dialog asks again only when the user presses OK. Dismissing it sends no
        // further request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            AlertDialog.Builder(this)
                    .setTitle(getString(R.string.permission_title_rationale))
                    .setMessage(getString(message))
                    .setPositiveButton(android.R.string.ok) { di, i ->
                        ActivityCompat.requestPermissions(this, arrayOf(permission), request_code)
                    }
                    .create()
                    .show()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(permission), request_code)
        }
    }

    // Reads the whole content into memory before encoding, so a large image is held twice, once as
    // bytes and once as text.
    private fun convertingUriToBase64(uri: Uri): String {
        val inputStream = contentResolver.openInputStream(uri)
        val bytes = inputStream.getBytes()
        // NO_WRAP keeps the Base64 text on one line with no line breaks. Empty input gives empty
        // output.
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /** Uriから拡張子を取り出す */
    private fun convertingUriToExtension(imageUri: Uri): String {
        val imageType = imageUri.getMimeType()
        // Keeps the text after the last slash, so "image/jpeg" gives "jpeg". A type with no slash
        // gives the whole string, since lastIndexOf returns -1 and adding 1 gives 0. A null MIME
        // type falls back to "png".
        return imageType?.substring(imageType.lastIndexOf("/") + 1) ?: "png"
    }

    private fun InputStream?.getBytes(): ByteArray {
        val out = ByteArrayOutputStream()
        val buffSize = 1024
        val buff = ByteArray(buffSize)

        // A null stream, such as one from openInputStream, yields an empty array instead of
        // throwing.
        this?.let { inputStream ->
            var len = inputStream.read(buff)
            // read returns -1 only at end of stream, and each chunk is at most 1024 bytes. Only
            // the first len bytes of the buffer are copied, because the last read is usually
            // short.
            while (len != -1) {
                out.write(buff, 0, len)
                len = inputStream.read(buff)
            }
        }

        return out.toByteArray()
    }

    // The return statements inside use are inline returns from getMimeType itself, and the cursor
    // is closed on either path. The result is null when the query gives no cursor or no row.
    private fun Uri.getMimeType(): String? {
        return contentResolver.query(this, arrayOf(MediaStore.Images.Media.MIME_TYPE),
                null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToNext()) {
                        // Column 0 is MIME_TYPE, the only column in the projection.
                        return cursor.getString(0)
                    }
                    return null
                }
    }

    private fun postAlbumsImagesRequest(
            albumId: Int,
            requestImages: ArrayList<RequestImage>) {
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing stored id yields the "NullUser" default, so the !! cannot throw here. Requests
        // then go out under that default id.
        val my_user_id = sharedPreferences.getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        palaoApi
                .postAlbumsImages(PostAlbumsImages(my_user_id, albumId, requestImages))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Consumer<Status> {
                            override fun accept(status: Status) {
                                if (status.status) {
                                    CustomToast.toastShow("画像を投稿しました")
                                    // The fragment is found by a tag equal to its simple class
                                    // name, and the new instance exists only to read that name.
                                    // The images reload only if an AlbumFragment is present.
                                    val albumFragment = supportFragmentManager.findFragmentByTag(AlbumFragment().javaClass.simpleName)
                                    if (albumFragment is AlbumFragment) {
                                        albumFragment.loadImages()
                                    }
                                } else {
                                    CustomToast.toastShow("画像の投稿に失敗しました")
                                }
                            }
                        },
                        Consumer<Throwable> { it.printStackTrace() },
                        Action { }
                )
    }

    private fun postCommunitiesRequest(communityName: String, base64: String) {
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val my_user_id = sharedPreferences.getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        palaoApi.postCommunities(PostCommunities(my_user_id, communityName, base64))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Consumer<GetCommunitiesInfo> {
                            override fun accept(t: GetCommunitiesInfo) {
                                // Opens the room for the community the server returned, not one
                                // built from the local arguments.
                                replaceFragment(RoomFragment.newInstance(t.community))
                                CustomToast.toastShow("コミュニティを作成しました。")
                            }
                        },
                        Consumer<Throwable> { it.printStackTrace() },
                        Action { }
                )
    }

    private fun postTopicRequest(communityId: Int, title: String, image: String, extension: String) {
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val my_user_id = sharedPreferences.getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        palaoApi
                .postTopics(PostTopics(my_user_id, title, communityId, arrayListOf(image), extension))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Consumer<PostTopicsResponse> {
                            override fun accept(t: PostTopicsResponse?) {
                                // The parameter is nullable, and this check skips a null response.
                                if (t is PostTopicsResponse) {
                                    CustomToast.toastShow("公開しました")
                                    // Pops the current screen first, then loads the new topic so
                                    // its comments screen opens on top.
                                    returnFragment()
                                    getTopicRequest(t.topic_id)
                                }
                            }
                        },
                        Consumer<Throwable> { it.printStackTrace() },
                        Action { }
                )

        val firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationController.applicationContext())
        val bundle = Bundle()
        bundle.putString("user_id", my_user_id)
        // This analytics event is logged as soon as the request is subscribed, before any response
        // arrives, so it is recorded whether or not the post succeeds. mCommunityId must be set
        // before this runs, or the !! throws NullPointerException.
        bundle.putInt("community_id", mCommunityId!!)
        firebaseAnalytics.logEvent("create_topic", bundle)
    }

    private fun postUserBlockRequest(
        targetUserId: String,
        targetUserName: String,
        isPostTopicUser: Boolean,
        commentFragment: CommentFragment) {
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val my_user_id = sharedPreferences.getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        // Blocking yourself is refused locally, without any request.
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
                                    // If the blocked user posted the topic, the topic screen is
                                    // left. Otherwise the comments are reloaded in place.
                                    if (isPostTopicUser) {
                                        CustomToast.toastShow("${targetUserName}をブロックしました")
                                        returnFragment()
                                    } else {
                                        CustomToast.toastShow("${targetUserName}をブロックしました")
                                        val commentSize = commentFragment.commentsSize()
                                        // The second argument is the current comment count minus
                                        // one: with 10 comments it is 9, and with none it is -1.
                                        commentFragment.loadComments(false, commentSize - 1)
                                    }
                                } else {
                                    CustomToast.toastShow("ブロックに失敗しました")
                                }
                            }
                        },
                        Consumer<Throwable> { it.printStackTrace() },
                        Action { }
                )
    }

    private fun postTopicBlockRequest(topicId: Int) {
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val my_user_id = sharedPreferences.getString("KEY_FOR_MY_USER_ID", "NullUser")!!
            palaoApi.postTopicsBlock(PostTopicsBlock(my_user_id, topicId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    object : Consumer<Status> {
                        override fun accept(status: Status) {
                            if (status.status) {
                                    CustomToast.toastShow("ミュートにしました")
                                returnFragment()
                            } else {
                                CustomToast.toastShow("ミュートに失敗しました")
                            }
                        }
                    },
                    Consumer<Throwable> { it.printStackTrace() },
                    Action { }
            )
    }

    private fun postCommentsBlockRequest(commentId: Int, commentFragment: CommentFragment?) {
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val my_user_id = sharedPreferences.getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        palaoApi
                .postCommentsBlock(PostCommentsBlock(my_user_id, commentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<Status> { status ->
                            if (status.status) {
                                // When no fragment is passed, a successful block reloads nothing.
                                // A false status is ignored silently here.
                                commentFragment?.let { it.loadComments(false, it.commentsSize() - 1) }
                            }
                        },
                        Consumer<Throwable> { it.printStackTrace() },
                        Action { }
                )
    }

    private fun postChatsCommentsBlockRequest(chatCommentId: Int, chatFragment: ChatFragment) {
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val my_user_id = sharedPreferences.getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        palaoApi
            .postChatsCommentsBlock(PostChatsCommentsBlock(my_user_id, chatCommentId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<Status> { status ->
                    if (status.status) {
                        // Only a true status refreshes the chat. A false status shows nothing.
                        chatFragment.loadChats()
                    }
                },
                Consumer<Throwable> { it.printStackTrace() },
                Action { }
            )
    }

    private fun getTopicRequest(topicId: Int) {
        val palaoApi = PalaoApiService.createService()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val my_user_id = sharedPreferences.getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        palaoApi.getTopicsInfo(my_user_id, topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : Consumer<Topic> {
                            // A null topic leaves the current screen unchanged.
                            override fun accept(topic: Topic?) {
                                topic?.let {
                                    replaceFragment(CommentFragment.newInstance(topic))
                                }
                            }
                        },
                        Consumer<Throwable> { it.printStackTrace() },
                        Action { }
                )
    }

}
