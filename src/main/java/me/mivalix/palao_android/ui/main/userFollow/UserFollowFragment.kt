/*
 * Hosts a two-tab pager showing the users a target user follows and that user's followers.
 * newInstance puts the target id and the starting tab into the arguments bundle, and onCreate
 * reads them back. onCreateView then styles the toolbar, attaches the pager adapter, links the tab
 * bar to it and selects the starting tab. Because onCreateView reads mTargetUserId, the Fragment
 * must be created through newInstance or be given both keys.
 */
package me.mivalix.palao_android.ui.main.userFollow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

private const val KEY_FOR_IS_FOLLOWED = "KEY_FOR_IS_FOLLOWED"
private const val KEY_FOR_TARGET_USER_ID = "KEY_FOR_TARGET_USER_ID"

/**
 * ユーザーのフォロー、フォロワー画面のクラス
 *
 * @property mIsFollowed フォローリストを開いているかフォロワーリストを開いているか
 * @property mTargetUserId フォローリスト、フォロワーリストのユーザーのユーザーid
 */
class UserFollowFragment : Fragment() {
    private var mIsFollowed = true
    private lateinit var mTargetUserId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // arguments から受け渡された mTargetUserId, mIsFollowed を取り出す
        arguments?.let {
            // A missing key defaults to true, which opens the following tab.
            mIsFollowed = it.getBoolean(KEY_FOR_IS_FOLLOWED, true)
            mTargetUserId = it.getString(KEY_FOR_TARGET_USER_ID, "NullUser")
        }
    }

    /**
     * ツールバーの設定
     * 　UserFollowFragmentPagerAdapter()の設定
     * 　ユーザーフォロー、ユーザーフォロワーのタブレイアウトの設定
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_user_follow, container, false)
        val context = ApplicationController.applicationContext()

        // toolbarの設定
        setHasOptionsMenu(true)
        activity?.let {
            val backgroundColor = ContextCompat.getColor(context, R.color.palaoWhite)
            val titleColor = ContextCompat.getColor(context, R.color.palaoTextBlack)
            // Runs only while the Fragment is attached to an activity. With no activity, the
            // toolbar is left unchanged.
            SettingMainActivityLayout(it, true, false, true, backgroundColor, 0, 8, "", titleColor, 8, 8, "", R.drawable.selector_toolbar_save_button_no, 8, 8).Switch()
        }

        // viewPager, ViewPagerのアダプタの設定
        val userFollowFragmentPagerAdapter = UserFollowFragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mTargetUserId)
        val viewPager = rootView.findViewById<ViewPager>(R.id.userFollowViewPager)
        // The adapter uses childFragmentManager because its pages are nested inside this Fragment.
        // With the resume-only-current behavior, only the visible page reaches RESUMED.
        viewPager.adapter = userFollowFragmentPagerAdapter

        // ユーザーのフォロワーリスト、フォローリスト画面にて二つの画面を移動するタブの設定
        val tabLayout = rootView.findViewById<TabLayout>(R.id.userFollowTabLayout)
        // Builds the tabs from the adapter's page titles, so getTabAt only returns a tab after
        // this call.
        tabLayout.setupWithViewPager(viewPager)
        // Tab 0 is the following list and tab 1 the followers list, matching the adapter
        // positions. For example, newInstance(false, id) opens on the followers tab.
        if (mIsFollowed) {
            tabLayout.getTabAt(0)?.select()
        } else {
            tabLayout.getTabAt(1)?.select()
        }
        return rootView
    }


    companion object {
        @JvmStatic
        fun newInstance(isFollowed: Boolean, targetUserId: String) = UserFollowFragment().apply {
            arguments = Bundle().apply {
                putBoolean(KEY_FOR_IS_FOLLOWED, isFollowed)
                putString(KEY_FOR_TARGET_USER_ID, targetUserId)
            }
        }
    }
}
