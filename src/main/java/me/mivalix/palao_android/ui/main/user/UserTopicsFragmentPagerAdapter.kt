/*
 * Supplies the two pages of a user's profile pager. Position 0 builds the commented-topics list
 * and any other position the posted-topics list, both for the same target user id.
 */
package me.mivalix.palao_android.ui.main.user

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ユーザー個人ページでのViewPager用のアダプター
 *
 * @property mTargetUserId プロフィールを閲覧するユーザーのユーザーID
 */
class UserTopicsFragmentPagerAdapter(fragmentManager: FragmentManager, behavior: Int, private val mTargetUserId: String) : FragmentPagerAdapter(fragmentManager, behavior) {
    /**
     * ポジションごとにアクセスできるViewPagerを設定
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            // FragmentPagerAdapter calls getItem only when its manager holds no Fragment for that
            // position yet, so each page is built once.
            0 -> UserCommentedTopicsFragment.newInstance(mTargetUserId)
            else -> UserPostedTopicsFragment.newInstance(mTargetUserId)
        }
    }

    /**
     * ViewPagerのタイトル設定
     */
    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> "トーク中"
            1 -> "トピック"
            else -> "使用しない"
        }
    }

    override fun getCount(): Int = 2
}
