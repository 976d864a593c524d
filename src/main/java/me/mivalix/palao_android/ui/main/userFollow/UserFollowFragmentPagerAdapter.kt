/*
 * Feeds the follow screen's pager two pages for the same user id. Position 0 is the following
 * list, titled フォロー中, and any other position is the followers list, titled フォロワー.
 */
package me.mivalix.palao_android.ui.main.userFollow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ユーザーのフォロー、フォロワー画面でのViewPager用のアダプター
 *
 * @property mTargetUserId フォローリスト、フォロワーリストをを開くユーザーのユーザーID
 */
class UserFollowFragmentPagerAdapter(fragmentManager: FragmentManager, behavior: Int, private val mTargetUserId: String) : FragmentPagerAdapter(fragmentManager, behavior) {
    /**
     * ポジションごとにアクセスできるViewPagerを設定
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> UserFollowedFragment.newInstance(mTargetUserId)
            else -> UserFollowerFragment.newInstance(mTargetUserId)
        }
    }

    /**
     * ViewPagerのタイトル設定
     */
    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> "フォロー中"
            else -> "フォロワー"
        }
    }

    /**
     * Fixed at 2, so UserFollowFragment can select tabs 0 and 1 by index.
     */
    override fun getCount(): Int = 2
}
