/*
 * Shows the list of administrator notifications. When its view is created, it sets the activity's
 * chrome for this screen through SettingMainActivityLayout. It then requests the notification list
 * on a background thread and attaches an AdminNotificationRecyclerViewAdapter once the response
 * reaches the main thread. Finally it logs a display_view analytics event with the stored user id.
 * The host activity must implement OnListFragmentInteractionListener; onAttach stores it and
 * onDetach clears it, and the adapter receives whatever listener is held at the moment the
 * response arrives.
 */
package me.mivalix.palao_android.ui.main.adminNotification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.CustomToast
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.data.AdminNotification
import me.mivalix.palao_android.service.PalaoApiService
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * A fragment representing a list of Items.
 *
 *
 * Activities containing this fragment MUST implement the [OnListFragmentInteractionListener]
 * interface.
 */
class AdminNotificationFragment : Fragment() {

    /**
     * This is null before onAttach and after onDetach. The response callback reads it at delivery
     * time, not at subscribe time.
     */
    private var mListener: OnListFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_admin_notification, container, false)

        // アプリケーションのContextを取得する
        val context = ApplicationController.applicationContext()

        // このフラグメント固有のメニューを表示させる。表示しない場合はfalseになる
        setHasOptionsMenu(false)

        // 各種表示状態をこの画面用に切り替える
        val activity = activity
        // activity is null when the fragment is not attached, and then the chrome stays as the
        // previous screen left it.
        if (activity != null) {

            // The arguments are positional in the constructor's order. They give a purple up arrow
            // (the white flag is false), a padded container, and a white bar with black title
            // text, while the title image, both toolbar buttons, the bottom navigation and the FAB
            // are all hidden.
            val setting = SettingMainActivityLayout(
                    activity,                                                                       // メインアクティビティ
                    true,                                                                           // メニューボタンの状態 true 矢印で表示する
                    false,                                                                          // メニューボタンを白くする  true: 白くする
                    true,                                                                           // アクションバーの下のViewにパディングを当てる (ToolbarのspHeightの大きさ
                    ContextCompat.getColor(context, R.color.palaoBackWhite),    // アクションバーの背景カラー
                    View.VISIBLE,                                                                   // アクションバー
                    View.GONE,                                                                      // アクションバーのタイトル画像
                    "運営からのお知らせ",                                                    // アクションバーのタイトルテキスト
                    ContextCompat.getColor(context, R.color.palaoTextBlack),    // アクションバーのタイトルカラー
                    View.GONE,                                                                      // アクションバーのタイトルボタン
                    View.GONE,                                                                      // アクションバーの保存ボタン
                    "",                                                                             // アクションバーの保存ボタンテキスト
                    R.drawable.selector_toolbar_save_button_no,                                     // アクションバーの保存ボタン 背景色
                    View.GONE,                                                                      // ボトムナビゲーション
                    View.GONE                                                                       // ボトムナビゲーションに乗っかったFAB
            )
            // This must run after the activity layout exists, because Switch finds every view by
            // id.
            setting.Switch()
        }

        // RxRetrofitと連携する場合
        val palaoApi = PalaoApiService.createService()
        // Building the observable sends nothing; the request starts at subscribe below. The same
        // fixed arguments are used each time the view is created.
        val observable = palaoApi.getNotificationsAdmin("android", 0, Constants.MAX_LIMIT)

        val recyclerView = view.findViewById<RecyclerView>(R.id.adminNotificationRecyclerView)
        // The layout manager is set before any adapter exists, so the list stays empty until the
        // response assigns one.
        recyclerView.layoutManager = LinearLayoutManager(context)

        // The request runs on the io scheduler and delivers on the main thread, because the
        // adapter is set on a view. A failed request shows a toast and leaves the list with no
        // adapter; completion does nothing.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->

                            val adminNotifications = response.admin_notifications

                            // 変更をセットする
                            recyclerView.adapter = AdminNotificationRecyclerViewAdapter(adminNotifications, mListener)
                        },
                        { CustomToast.toastShow("通信に失敗しました") },
                        { }
                )

        // ユーザ情報の送信処理
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        // getString returns Constants.TEMPORARY_USER_IF_NULL when no id is stored. The event is
        // logged every time the view is created, including when it is recreated.
        bundle.putString("user_id", PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.KEY_FOR_MY_USER_ID, Constants.TEMPORARY_USER_IF_NULL)!!)
        firebaseAnalytics.logEvent("display_view", bundle)

        // The view is returned at once, while the adapter is attached later and asynchronously.
        return view
    }


    /**
     * メニューを表示する
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // フラグメント固有のメニューを表示する場合はここで設定する
        // （xmlに設定したもの以外に表示するものをクリアする。）
        menu.clear()
    }

    /********************
     * 以下、固定の処理
     */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to an activity that lacks the interface throws immediately, instead of failing
        // later on a row tap.
        if (context is OnListFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // An adapter created earlier still holds the listener it was given, because clearing this
        // field does not reach it.
        mListener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnListFragmentInteractionListener {
        /**
         * The adapter passes the tapped row's item, taken from the view tag.
         */
        fun onClickListAdminNotificationFragmentInteraction(adminNotification: AdminNotification?)
    }

    companion object {

        const val ARG_COLUMN_COUNT = "column-count"

        /**
         * Storing the value in arguments keeps it across fragment recreation, which constructor
         * parameters would not survive.
         */
        @JvmStatic
        fun newInstance(columnCount: Int): AdminNotificationFragment {
            val fragment = AdminNotificationFragment()
            val args = Bundle()
            args.putInt(ARG_COLUMN_COUNT, columnCount)
            fragment.arguments = args
            return fragment
        }
    }
}
