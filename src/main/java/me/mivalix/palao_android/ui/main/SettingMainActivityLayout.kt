/*
 * Applies one screen's chrome settings to the views the host activity shares across screens: the
 * app bar, the up indicator, the fragment container's top padding, the toolbar title, the toolbar
 * buttons, the bottom navigation and its FAB. A fragment builds an instance with its values and
 * calls Switch. Switch looks up every view by id from the activity each time it runs, so the
 * activity's layout must already be inflated. The object keeps no state beyond its constructor
 * values, so one call fully resets each setting it touches.
 */
package me.mivalix.palao_android.ui.main

import android.util.TypedValue
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import me.mivalix.palao_android.R

/**
 * 各Fragmentでアクションバーとボトムナビの表示状態を設定するためのクラス
 */
class SettingMainActivityLayout(
        private val mActivity: FragmentActivity,              // メインアクティビティのインスタンス
        private val mIsDisplayHomeAsUpEnabled: Boolean,       // アクションバーの進むボタンを表示 true: 表示する
        private val mIsDisplayHomeAsUpWhiteColor: Boolean,    // アクションバーの進むボタンを白くする  true: 白くする
        private val mShouldPaddingToToolbarSize: Boolean,     // アクションバーの下のViewにパディングを当てる (ToolbarのspHeightの大きさ
        private val mAppBarLayoutColor: Int,                  // アクションバーの背景カラー
        private val mAppBarLayoutVisibility: Int,             // アクションバー
        private val mToolbarTitleVisibility: Int,             // アクションバーのタイトル画像
        private val mToolbarTitleText: String,                // アクションバーのタイトルテキスト
        private val mToolbarTitleTextColor: Int,              // アクションバーのタイトルテキスト カラー
        private val mToolbarTitleButtonVisibility: Int,       // アクションバーのタイトルボタン
        private val mToolbarSaveButtonVisibility: Int,        // アクションバーの保存ボタン
        private val mToolbarSaveButtonText: String,           // アクションバーの保存ボタンテキスト
        private val mToolbarSaveButtonBackgroundResource: Int,// アクションバーの保存ボタン 背景色
        private val mBottomNavigationVisibility: Int,         // ボトムナビゲーション
        private val mBottomFabVisibility: Int                 // ボトムナビに乗っかってるFAB
) {
    /**
     * レイアウトを切り替える
     */
    fun Switch() {

        // アプバーの表示状態を切り替える
        val appBarLayout = mActivity.findViewById<AppBarLayout>(R.id.appBarLayout)
        // This lookup has no null check, so the activity layout must contain appBarLayout. The
        // value is one of the View visibility constants, and GONE also removes the bar from the
        // layout.
        appBarLayout.visibility = mAppBarLayoutVisibility

        // メニューボタンのレイアウトを変更する
        val actionBar = (mActivity as AppCompatActivity).supportActionBar
        // The cast requires an AppCompatActivity. supportActionBar is null when no action bar is
        // set, and then all up-indicator settings are skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(mIsDisplayHomeAsUpEnabled)
            // The purple arrow is set first. If the white flag is also true, the next block
            // replaces it, so white wins.
            if (mIsDisplayHomeAsUpEnabled) {

                // 矢印ボタン表示
                actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_purple)
            }
            // This runs even when the up button is disabled, in which case the white icon is set
            // but not shown.
            if (mIsDisplayHomeAsUpWhiteColor) {

                // 矢印ボタン表示
                actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_white)
            }
        }

        // フラグメントが置き替わるコンテナ
        val container = mActivity.findViewById<ConstraintLayout>(R.id.container)
        // The false branch resets the padding to zero, so padding from a previous screen does not
        // carry over.
        if (container != null) {

            if (mShouldPaddingToToolbarSize) {
                // アクションバーの裏に隠れないようにこっちでパディングを設定する
                val tv = TypedValue()
                // resolveAttribute returns false when the theme lacks actionBarSize, and then the
                // padding is left unchanged. For example, a dimension of 56dp on a screen of
                // density 2.0 converts to 112 pixels of top padding.
                if (mActivity.baseContext.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    container.setPadding(0, TypedValue.complexToDimensionPixelSize(tv.data, mActivity.baseContext.resources.displayMetrics), 0, 0)
                }
            } else {
                container.setPadding(0, 0, 0, 0)
            }
        }

        // アプリバーの背景を切り替える
        val appBar = mActivity.findViewById<AppBarLayout>(R.id.appBarLayout)
        if (appBar != null) {
            // setBackgroundColor takes a resolved ARGB int, not a resource id, which is why
            // callers pass ContextCompat.getColor results.
            appBar.setBackgroundColor(mAppBarLayoutColor)
        }

        // アクションバーのタイトル画像の設定
        val toolbarTitleImage = mActivity.findViewById<ImageView>(R.id.toolbarTitleImage)
        if (toolbarTitleImage != null) {
            // When the title image is GONE, the title text below carries the screen's title.
            toolbarTitleImage.visibility = mToolbarTitleVisibility
        }

        // アクションバーのタイトルテキストの設定
        val toolbarTitleText = mActivity.findViewById<TextView>(R.id.toolbarTitleText)
        if (toolbarTitleText != null) {
            toolbarTitleText.text = mToolbarTitleText
            toolbarTitleText.setTextColor(mToolbarTitleTextColor)
        }

        // アクションバーのタイトルボタンの設定
        val toolbarTitleButton = mActivity.findViewById<ImageButton>(R.id.toolbarTitleButton)
        // This lookup has no null check, so the activity layout must contain toolbarTitleButton.
        toolbarTitleButton.visibility = mToolbarTitleButtonVisibility

        // アクションバーの保存ボタンの設定
        val toolbarSaveButton = mActivity.findViewById<Button>(R.id.toolbarSaveButton)
        if (toolbarSaveButton != null) {
            toolbarSaveButton.visibility = mToolbarSaveButtonVisibility
            toolbarSaveButton.text = mToolbarSaveButtonText
            // This is a drawable resource id, unlike the title colour, which is a resolved colour
            // int.
            toolbarSaveButton.setBackgroundResource(mToolbarSaveButtonBackgroundResource)
        }

        // ボトムナビゲーションのレイアウトを切り替える
        val bottomNavigation = mActivity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        if (bottomNavigation != null) {
            bottomNavigation.visibility = mBottomNavigationVisibility
        }

        // 各画面のfab　ボタン表示の設定
        val fab = mActivity.findViewById<FloatingActionButton>(R.id.bottomFab)
        if (fab != null) {
            fab.visibility = mBottomFabVisibility
        }
    }
}
