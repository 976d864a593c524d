package me.mivalix.palao_android.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.Serializable
import me.mivalix.palao_android.CustomToast.Companion.toastShow
import me.mivalix.palao_android.R
import me.mivalix.palao_android.data.Album
import me.mivalix.palao_android.data.Chat
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.Topic
import me.mivalix.palao_android.data.request.RequestImage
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

class MainActivity : AppCompatActivity()
    , ImageCommentFragment.OnListFragmentInteractionListener
    , AlbumImageFragment.OnListFragmentInteractionListener
    , AlbumFragment.OnListFragmentInteractionListener
    , ConfirmationChatImageFragment.OnClickConfirmationChatImageListener
    , RoomFragment.OnListFragmentInteractionListener
    , ChatFragment.OnListFragmentInteractionListener
    , OnboardFragment.OnboardFragmentInteractionListener
    , SearchCommunityFragment.OnListFragmentInteractionListener
    , SearchCommunity2Fragment.OnListFragmentInteractionListener
    , RegistrationCommunityFragment.OnListFragmentInteractionListener
    , RequestCommunityFragment.EditTextEventListener
    , CommunityFragment.OnListFragmentInteractionListener
    , TopicFragment.OnListFragmentInteractionListener
    , PostTopicFragment.EditTextEventListener
    , CommentFragment.OnListFragmentInteractionListener
    , ConfirmationImageFragment.OnClickConfirmationImageListener
    , UserCommentedTopicsFragment.OnListFragmentInteractionListener
    , UserPostedTopicsFragment.OnListFragmentInteractionListener
    , PutUserFragment.PutUserFragmentListener
    , NotificationFragment.OnListFragmentInteractionListener
    , AdminNotificationFragment.OnListFragmentInteractionListener
    , BroadcastFragment.OnListFragmentInteractionListener
    , UserFragment.OnListFragmentInteractionListener
    , PutUserIntroductionFragment.PutUserIntroductionFragmentListener
    , PutUserIdFragment.PutUserIdFragmentListener
    , PutUserNameFragment.PutUserNameFragmentListener
    , LoginFragment.LoginFragmentInteractionListener
    , SignUpFragment.SignUpFragmentInteractionListener
    , OauthFragment.OauthFragmentInteractionListener
    , UserFollowedFragment.OnListFragmentInteractionListener
    , UserFollowerFragment.OnListFragmentInteractionListener
    , View.OnClickListener {

    // リクエスト時に必要な各変数をリセットする
    private fun resetRequestValue() {
        // mUCropRequestCode is left unchanged. It is set again before every crop starts.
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

    private var mRequestIconBase64: String? = null
    private var mRequestCoverBase64: String? = null
    private var mCommunityId: Int? = null
    // 0 means no crop has started yet. No branch of the crop dispatch handles it.
    private var mUCropRequestCode: Int = 0
    private var mPostTopicTitle: String? = null
    private var mExtension: String? = null

    // ユーザ投稿リクエスト部分
    private var mRequestCommunityName: String? = null
    private var mRequestUserName: String? = null
    private var mRequestUserIntroduction: String? = null
    private var mRequestUserId: String? = null

    // 返信投稿リクエスト部分
    private var mPostTopic: Topic? = null

    //　チャット投稿リクエスト部分
    private var mPostChat: Chat? = null

    // アルバム投稿リクエスト部分
    private var mPostAlbum: Album? = null

    // ダウンロード用URL部分
    private var mDownloadImageUrl: String? = null

    // 権限リクエスト結果のコールバック
    // requestCodeに応じた処理を呼び出す
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 許可された場合の処理
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The same code is used for the permission request and the picker, so after a grant
            // the picker reopens with the code onActivityResult expects. 1005 downloads instead of
            // picking. A denial does nothing, and only the first result is checked.
            when (requestCode) {
                1001 -> selectImageFile(requestCode)
                1002 -> selectImageFile(requestCode)
                1003 -> selectImageFile(requestCode)
                1004 -> selectImageFile(requestCode)
                1005 -> downloadImageFromUrl()
                1006 -> selectImageFile(requestCode)
                1007 -> selectImageFile(requestCode)
                1008 -> selectImageFile(requestCode)
            }
        }
    }

    // 投稿画像がクリックされた場合のコールバック
    override fun onClickPostTopicImage(community: Community) {
        // onActivityResult()で使う
        mCommunityId = community.id
        // 投稿画像の選択を開始する
        selectImageFile(1004)
    }

    // 画像選択と切り抜きの結果を受け取る
    public override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        // コメント投稿用メソッド
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK reply without an Intent throws here rather than being ignored.
            if (resultData == null) {
                throw NullPointerException()
            }
            if (resultData.data != null) {
                try {
                    val uri = resultData.data
                    if (uri != null && mPostTopic != null){
                        val bundle = Bundle()
                        bundle.putString(BUNDLE_URI, uri.toString())
                        // The topic must already be stored before picking. Without it the image is
                        // dropped.
                        bundle.putSerializable(BUNDLE_POST_TOPIC, mPostTopic as Serializable)
                        sendMessage(POST_TOPIC_WHAT_CODE, bundle)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // チャット投稿用メソッド
        if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
            if (resultData == null) {
                throw NullPointerException()
            }
            if (resultData.data != null) {
                try {
                    val uri = resultData.data
                    if (uri != null && mPostChat != null) {
                        val bundle = Bundle()
                        bundle.putString(BUNDLE_URI, uri.toString())
                        bundle.putSerializable(BUNDLE_POST_CHAT, mPostChat as Serializable)
                        sendMessage(POST_CHAT_WHAT_CODE, bundle)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // アルバム画像のマルチ選択の場合
        if (requestCode == 1007 && resultCode == Activity.RESULT_OK) {
            val count = resultData?.clipData?.itemCount
            val images = arrayListOf<RequestImage>()
            // When the picker returns clipData, it takes precedence over data. Clip items without
            // a URI are skipped.
            if (count != null && resultData?.clipData != null && mPostAlbum != null) {
                // マルチ選択
                (0 until count).forEach  {
                    val uri = resultData.clipData!!.getItemAt(it)?.uri
                    // nullでない場合のみ追加
                    if (uri != null) {
                        images.add(RequestImage(convertingUriToBase64(uri), convertingUriToExtension(uri)))
                    }

                }
                toastShow("複数の画像を投稿します")
                // All selected images go out in one request for the stored album.
                postAlbumsImagesRequest(mPostAlbum!!.id, images)
            } else {
                // A single pick arrives in data instead of clipData.
                if (resultData == null) {
                    throw NullPointerException()
                }
                if (resultData.data != null) {
                    // 1枚選択
                    val uri = resultData.data
                    if (uri != null) {
                        images.add(RequestImage(convertingUriToBase64(uri), convertingUriToExtension(uri)))
                    }
                    toastShow("画像を投稿します")
                    postAlbumsImagesRequest(mPostAlbum!!.id, images)
                }
            }
        }
        // トピック投稿画像選択用メソッド
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            if (resultData == null) {
                throw NullPointerException()
            }
            if (resultData.data != null) {
                try {
                    val sourceUri = resultData.data
                    // Every crop writes to the same file in cacheDir, so a new crop replaces the
                    // previous result.
                    val destUri = Uri.fromFile(File(cacheDir, SAMPLE_CROPPED_IMAGE_NAME))
                    if (sourceUri != null && destUri != null && mCommunityId != null) {
                        // UCrop always answers with UCrop.REQUEST_CROP, so the picker code is
                        // stored here. The crop-result branch dispatches on it.
                        mUCropRequestCode = requestCode
                        // A 29:16 ratio capped at 727x400. 727/400 ≈ 1.82, close to 29/16 =
                        // 1.8125.
                        UCrop.of(sourceUri, destUri).withAspectRatio(29F, 16F).withMaxResultSize(727, 400).start(this)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // アイコン画像選択用メソッド
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (resultData == null) {
                throw NullPointerException()
            }
            if (resultData.data != null) {
                try {
                    val sourceUri = resultData.data
                    val destUri = Uri.fromFile(File(cacheDir, SAMPLE_CROPPED_IMAGE_NAME))
                    if (sourceUri != null && destUri != null) {
                        mUCropRequestCode = requestCode
                        // Square crop, at most 400x400.
                        UCrop.of(sourceUri, destUri).withAspectRatio(16F, 16F).withMaxResultSize(400, 400).start(this)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // プロフィール画像選択用メソッド
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            if (resultData == null) {
                throw NullPointerException()
            }
            if (resultData.data != null) {
                try {
                    val sourceUri = resultData.data
                    val destUri = Uri.fromFile(File(cacheDir, SAMPLE_CROPPED_IMAGE_NAME))
                    val uOptions = UCrop.Options()
                    // Only the user icon gets the circular overlay. Its preview is also
                    // circle-cropped.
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
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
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
                        // 15:7 cover, at most 375x175. 375/175 reduces to exactly 15/7.
                        UCrop.of(sourceUri, destUri).withAspectRatio(15F, 7F).withMaxResultSize(375, 175).withOptions(uOptions).start(this)
                    }
                } catch (e: Exception) {
                }
            }
        }
        // 画像の切り抜き結果の処理

        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {
                val resultUri = UCrop.getOutput(resultData)
                if (resultUri != null) {
                    // The crop output URI is the same cache file for every code. The stored picker
                    // code is the only thing that tells an icon apart from a topic image or a
                    // cover.
                    when (mUCropRequestCode) {
                        1001 -> {
                            val iconFragment =
                                supportFragmentManager.findFragmentByTag(RequestCommunityFragment().javaClass.simpleName)
                            if (iconFragment != null) {
                                // The preview is updated only when the fragment is found by its
                                // class-name tag. The base64 is stored either way.
                                if (iconFragment is RequestCommunityFragment && iconFragment.view!!
                                        .findViewById<ImageView>(R.id.selectedCommunityIcon) != null
                                ) {
                                    setImageToImageView(iconFragment.view!!.findViewById(R.id.selectedCommunityIcon), resultUri, false, false)
                                }
                            }
                            mRequestIconBase64 = convertingUriToBase64(resultUri)
                            // Called after the icon is stored, so the check can see it.
                            requestPostCommunityButtonClickPermit()
                        }
                        1003 -> {
                            val iconFragment =
                                supportFragmentManager.findFragmentByTag(PutUserFragment().javaClass.simpleName)
                            if (iconFragment != null) {
                                if (iconFragment is PutUserFragment && iconFragment.view!!
                                        .findViewById<ImageView>(R.id.editUserIcon) != null
                                ) {
                                    setImageToImageView(iconFragment.view!!.findViewById(R.id.editUserIcon), resultUri, true, false)
                                }
                            }
                            // Same field as the community icon. The later 1008 step reads it as
                            // the user icon.
                            mRequestIconBase64 = convertingUriToBase64(resultUri)
                        }
                        1004 -> {
                            val topicIconFragment = supportFragmentManager.findFragmentByTag(PostTopicFragment.javaClass.simpleName)
                            if (topicIconFragment != null) {
                                if (topicIconFragment is PostTopicFragment && topicIconFragment.view!!
                                        .findViewById<ImageView>(R.id.postTopicImage) != null
                                ) {
                                    setImageToImageView(topicIconFragment.view!!.findViewById(R.id.postTopicImage), resultUri, false, false)
                                }
                            }
                            mRequestIconBase64 = convertingUriToBase64(resultUri)
                            // "png" is the fallback when the MIME type cannot be read.
                            mExtension = "png"
                            // MIMEタイプから拡張子を取得する

                            getMimeType(resultUri)?.let {
                                // Keeps the text after the last slash, for example "image/jpeg"
                                // gives "jpeg".
                                val extension = it.substring(it.lastIndexOf("/") + 1)
                                mExtension = extension
                            }
                            requestPostTopicButtonClickPermit()
                        }
                        1008 -> {
                            // The cover is the last crop in the user edit. The update sends the
                            // stored name, id, introduction and both images. The icon is whatever
                            // an earlier 1003 crop stored, or null.
                            mRequestCoverBase64 = convertingUriToBase64(resultUri)
                            // ユーザ情報更新リクエスト
                            putUserRequest(mRequestUserName, mRequestUserId, mRequestUserIntroduction, mRequestCoverBase64, mRequestIconBase64)
                            // The bundle is empty. The what code alone selects the handling.
                            sendMessage(PUT_USER_WHAT_CODE, Bundle())
                        }
                    }
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            if (resultData == null) {
                throw NullPointerException()
            }
            if (UCrop.getError(resultData) != null) {
                toastShow(R.string.crop_error)
            }
        }
    }

    // 画像ファイルの選択画面を開く
    // 読み取り権限がない場合は権限をリクエストする
    private fun selectImageFile(requestCode: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        // 選択画像のMIMEタイプの指定 GIFを許可するかはrequestCodeによる
        if (requestCode == 1002 || requestCode == 1004 || requestCode == 1006 || requestCode == 1007) {
            val mimeTypes = arrayOf(MIME_TYPE_JPEG, MIME_TYPE_PNG, MIME_TYPE_GIF)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        } else {
            val mimeTypes = arrayOf(MIME_TYPE_JPEG, MIME_TYPE_PNG)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
        // マルチ選択ができるかどうか
        if (requestCode == 1007) {
            // Only album uploads allow several files at once. Their result may then arrive in
            // clipData.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        // 権限チェック
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The picker is not opened now. onRequestPermissionsResult opens it with the same code
            // once the permission is granted.
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, requestCode)
        } else {
            startActivityForResult(intent, requestCode)
        }
    }

    // Glideで選択された画像URIを表示させる
    private fun setImageToImageView(imageView: ImageView, uri: Uri, isCircleCrop: Boolean, isFitCenter: Boolean) {
        val options = RequestOptions()
            // 読み込み失敗時の画像
            .error(R.drawable.ic_user_round)
            // ダミー画像
            .placeholder(R.drawable.loading)
            // キャッシュ方法
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .signature(ObjectKey(System.currentTimeMillis()))

        // CircleCrop wins over FitCenter when both flags are true. CenterCrop is the default.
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
        // Center-crop first, then cut to a circle. Nothing is cached in memory or on disk, so the
        // URL is fetched on every call.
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
        private const val MIME_TYPE_JPEG = "image/jpeg"
        private const val MIME_TYPE_PNG = "image/png"
        private const val MIME_TYPE_GIF = "image/gif"
        /**
         * One fixed file name in cacheDir, shared by all crops.
         */
        private const val SAMPLE_CROPPED_IMAGE_NAME = "SAMPLE_CROPPED_IMAGE_NAME"
        const val BUNDLE_URI = "BUNDLE_URI"
        const val BUNDLE_POST_TOPIC = "BUNDLE_POST_TOPIC"
        const val BUNDLE_POST_CHAT = "BUNDLE_POST_CHAT"

        // sendMessage()のwhatで処理を分類する
        const val POST_TOPIC_WHAT_CODE = 2000
        const val POST_CHAT_WHAT_CODE = 2001
        const val PUT_USER_WHAT_CODE = 2002
    }

}
