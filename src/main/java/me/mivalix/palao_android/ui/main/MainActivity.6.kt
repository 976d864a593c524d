package me.mivalix.palao_android.ui.main

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.request.PostNotificationsOpen
import me.mivalix.palao_android.service.DownloadFileApiService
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
import me.mivalix.palao_android.ui.main.settingNotification.settingNotificationFragment
import me.mivalix.palao_android.ui.main.signUp.SignUpFragment
import me.mivalix.palao_android.ui.main.topic.TopicFragment
import me.mivalix.palao_android.ui.main.user.UserCommentedTopicsFragment
import me.mivalix.palao_android.ui.main.user.UserFragment
import me.mivalix.palao_android.ui.main.user.UserPostedTopicsFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowedFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowerFragment
import me.mivalix.palao_android.ui.main.webview.WebViewFragment
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Host activity for every screen fragment. Menu handlers find the current fragment by a tag equal
 * to its class simpleName, so fragments must be added under that tag or the handlers do nothing.
 */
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
    , View.OnClickListener{

    // Identifies the WRITE_EXTERNAL_STORAGE request when its result comes back; it must not clash
    // with other request codes used in this activity.
    companion object {
        // 権限「EXTERNAL_STORAGE」リクエスト定数
        private const val WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 1005
    }

    // ダウンロードしたい画像のURL
    private var mDownloadImageUrl : String? = null

    // 通知画面を開いたことをサーバーに送る
    private fun postNotificationOpenRequest(community: Community) {
        // Fire-and-forget: the success, error and completion handlers are empty, so a failed
        // request is dropped and the notification screen never waits for it.
        val api = PalaoApiService.createService()
        // Falls back to "NullUser" when no user id is stored, so the request is still sent.
        val myUserId = PreferenceManager.getDefaultSharedPreferences(this).getString("KEY_FOR_MY_USER_ID", "NullUser")!!
        api.postNotificationsOpen(PostNotificationsOpen(myUserId, community.id))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { }, { })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            //ページ戻る
            android.R.id.home -> {
                returnFragment()
                return false
            }
            //シェアメニュー
            R.id.chat_comment_share -> {
                // The new ChatFragment exists only to read the class name for the tag.
                // findFragmentByTag returns null when no such fragment is attached, and then the
                // is-check skips the block.
                val fragment = supportFragmentManager.findFragmentByTag(ChatFragment().javaClass.simpleName)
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
                    val community = fragment.community
                    // The community is read before the replace, while TopicFragment is still the
                    // fragment found by the tag.
                    replaceFragment(NotificationFragment.newInstance(community))
                    postNotificationOpenRequest(community)
                }
                false
            }
            R.id.menu_room_notification -> {
                val fragment = supportFragmentManager.findFragmentByTag(RoomFragment().javaClass.simpleName)
                if (fragment is RoomFragment) {
                    val community = fragment.community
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
                    postUserBlockRequest(topic.created_user.id, topic.created_user.name, true, fragment)
                }
                false
            }


            // Without the permission, only the dialog is shown and nothing is downloaded now.
            // mDownloadImageUrl is kept, so the download can run after the permission is granted.
            R.id.menu_download -> {
                // permissionの確認
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED) {
                    // 許可されていないので許可ダイアログを表示する
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE)
                }
                else{
                    downloadImageFromUrl()
                }
                false
            }
            R.id.settings_contact_us -> {
                callMailerContactUs()
                false
            }
            R.id.settings_license -> {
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
        // A null URL does nothing and shows no toast.
        if (mDownloadImageUrl == null) return
        val fileName:String
        try {
            val api = mDownloadImageUrl?.let { DownloadFileApiService(it).createService() }
            val call = mDownloadImageUrl?.let { api?.downloadFile(it) }

            //ファイル名を作る
            val lastSlash = this.mDownloadImageUrl!!.lastIndexOf('/') + 1
            fileName = this.mDownloadImageUrl!!.substring(lastSlash)

            // 非同期実行
            call?.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val body = response.body()
                    // A null body, as with a non-2xx response, ends here with no toast.
                    if (body != null) {
                        if(saveFile(body, fileName) == false){
                            CustomToast.toastShow("画像の保存に失敗しました")
                        } else{
                            // ローカルのファイルを作成
                            val downloadFile = File(getSavePath() + File.separator + fileName)
                            // The extension becomes the MIME subtype: "jpg" gives "image/jpg". A
                            // name without a dot gives "image/".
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
            CustomToast.toastShow("画像の保存に失敗しました")
        }
    }

    // MediaStoreに追加する
    private fun registerMediaStore(file:File, ext:String){
        val values = ContentValues()
        val contentResolver: ContentResolver = contentResolver
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/$ext")
        // DATA holds the absolute path of the file already written under Downloads.
        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    // Returns true only when the whole body has been copied and flushed, and false on any
    // exception. A file with the same name is overwritten, because FileOutputStream truncates by
    // default.
    private fun saveFile(body: ResponseBody?, pathWhereYouWantToSaveFile: String): Boolean {
        try {
            // ローカルのファイルを作成
            val downloadFile = File(getSavePath() + File.separator + pathWhereYouWantToSaveFile)

            var input: InputStream? = null
            var out: OutputStream? = null

            try {
                // The 4096-byte buffer is reused for each chunk. read returns -1 at end of stream,
                // and the last chunk can be shorter, so only the first read bytes are written.
                val fileReader = ByteArray(4096)

                input = body!!.byteStream()
                out = FileOutputStream(downloadFile)

                while(true) {
                    val read = input!!.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    out.write(fileReader, 0, read)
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
        // The public Downloads directory, the same place registerMediaStore points the media
        // library at.
        val sdCardDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        return sdCardDir.path
    }

    private fun shareSNS(packageName:String, text:String){
        // Used only to list apps that accept ACTION_SEND with image/png, which is how an installed
        // target is detected.
        val share = Intent(Intent.ACTION_SEND).setType("image/png")
        // 外部アプリの取得（今回は絞り込まない）
        val resInfo = packageManager.queryIntentActivities(share, 0)
        var isGet = false

        // Only the first activity from the wanted package is used. The break makes sure just one
        // share screen is started.
        for(resPackage in resInfo){
            if(resPackage.activityInfo.packageName == packageName){
                isGet = true
                //LINEはURLスキームで送る
                if("jp.naver.line.android" == packageName){
                    val uri = Intent()
                    uri.action = Intent.ACTION_VIEW
                    uri.data = Uri.parse("line://msg/text/$text")
                    startActivity(uri)
                    break
                }
                //LINE以外のアプリ
                else{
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
        // Reached when no app from the package handles the share intent, including when it is not
        // installed.
        if (!isGet) {
            //インストールされてない場合ToastでInstallを促す
            CustomToast.toastShow(packageName + "がインストールされていません")
        }
    }

    // Builds a report mail for a topic or a comment. isTopic picks the label, giving for example
    // "トピックID：42".
    private fun callMailerReport(objectId: Int, isTopic: Boolean){

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val myUserId = prefs.getString("KEY_FOR_MY_USER_ID", "NullUser")!!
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
        // Everything below this marker is machine-filled data the user is asked not to edit.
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


        // ACTION_SENDTO with a bare "mailto:" limits the choice to mail apps. Address, subject and
        // body come from the extras.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@mail.example"))
            putExtra(Intent.EXTRA_SUBJECT, "通報")
            putExtra(Intent.EXTRA_TEXT, sb.toString())
        }
        // With no mail app installed, nothing is started and no message is shown.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }


}
