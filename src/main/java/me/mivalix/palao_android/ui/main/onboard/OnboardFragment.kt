/*
 * Shows a three-page onboarding screen held in a ViewFlipper whose children are indexed 0 to 2,
 * kept in step with a TabLayout whose tab positions match those indices. Pages change by tab
 * selection, by horizontal swipes on the flipper and by the start button. Each path sets slide
 * animations for the direction of travel before flipping, and gives the button a different label
 * on the last page. The swipe and button paths end by selecting the matching tab, which re-enters
 * the tab listener, and that listener returns early because the flipper already shows that page.
 * The host activity must implement the nested interface, which receives the start and terms
 * clicks.
 */
package me.mivalix.palao_android.ui.main.onboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics

import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.ui.main.SettingMainActivityLayout

/**
 * シンプルなオンボーディング用のフラグメントクラス
 */
class OnboardFragment : Fragment() {

    /**
     * X position recorded on ACTION_DOWN and compared on the ACTION_UP of the same gesture; only
     * the touch listener reads or writes it.
     */
    private var lastSwipeX: Float = 0f

    /**
     * Host activity, set in onAttach and cleared in onDetach; every call through it uses ?. so a
     * click arriving while detached does nothing.
     */
    private var listener: OnboardFragmentInteractionListener? = null

    /**
     * Only forwards to the superclass; no saved state is read here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        val view = inflater.inflate(R.layout.fragment_onboard, container, false)

        // Application context used for colors, animations, preferences and analytics, so none of
        // these depend on the activity reference.
        val applicationContext = ApplicationController.applicationContext()

        // Declares that this fragment takes part in the activity's options menu.
        setHasOptionsMenu(true)

        // メインアクティビティの上部バーのタイトルや文字色、背景色を変更する
        activity?.apply {
            // Reconfigures the host activity's top bar for this screen; it runs only when activity
            // is non-null, and the meaning of each argument is set by SettingMainActivityLayout.
            SettingMainActivityLayout(
                    this,
                    false,
                    false,
                    false,
                    ContextCompat.getColor(applicationContext, R.color.colorTransparent),
                    0,
                    8,
                    "",
                    ContextCompat.getColor(applicationContext, R.color.palaoTextBlack),
                    8,
                    8,
                    "",
                    R.drawable.selector_toolbar_save_button_no,
                    8,
                    8
            ).Switch()
        }

        // オンボード用のタブレイアウトを取得し、タブ選択時の処理を書いていく
        view.findViewById<TabLayout>(R.id.onboardTabLayout).addOnTabSelectedListener( object :
            TabLayout.OnTabSelectedListener {

            // タブが選択された時の処理
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab position is the target page and displayedChild the current one; the label is
                // set first, then the flipper moves. Forward moves use right-in/left-out
                // animations and backward moves the reverse. Equal positions return at once, which
                // is what happens when the swipe and button paths select the tab after already
                // flipping.
                when (tab.position) {
                    0 -> {
                        view.findViewById<Button>(R.id.onboardFragmentClickStartButton).text = "次へ"
                        if (view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild == 0) {
                            return
                        } else {
                            if (view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild == 1) {
                                view.findViewById<ViewFlipper>(R.id.switchOnboard).inAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.in_from_left)
                                view.findViewById<ViewFlipper>(R.id.switchOnboard).outAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.out_to_right)
                                view.findViewById<ViewFlipper>(R.id.switchOnboard).showPrevious()
                            } else {
                                if (view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild == 2) {
                                    view.findViewById<ViewFlipper>(R.id.switchOnboard).inAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.in_from_left)
                                    view.findViewById<ViewFlipper>(R.id.switchOnboard).outAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.out_to_right)
                                    view.findViewById<ViewFlipper>(R.id.switchOnboard).showPrevious()
                                    // Going from page 2 to tab 0 takes two showPrevious calls, 2 →
                                    // 1 → 0, both run with the animations set just above.
                                    view.findViewById<ViewFlipper>(R.id.switchOnboard).showPrevious()
                                }
                            }
                        }
                    }
                    1 -> {
                        view.findViewById<Button>(R.id.onboardFragmentClickStartButton).text = "次へ"
                        if (view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild == 1) {
                            return
                        } else {
                            if (view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild == 0) {
                                view.findViewById<ViewFlipper>(R.id.switchOnboard).inAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.in_from_right)
                                view.findViewById<ViewFlipper>(R.id.switchOnboard).outAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.out_to_left)
                                view.findViewById<ViewFlipper>(R.id.switchOnboard).showNext()
                            } else {
                                if (view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild == 2) {
                                    // Moving from page 2 back to tab 1 is a backward move, so
                                    // left-in/right-out animations are used here even though this
                                    // is the tab 1 branch.
                                    view.findViewById<ViewFlipper>(R.id.switchOnboard).inAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.in_from_left)
                                    view.findViewById<ViewFlipper>(R.id.switchOnboard).outAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.out_to_right)
                                    view.findViewById<ViewFlipper>(R.id.switchOnboard).showPrevious()
                                }
                            }
                        }
                    }
                    2 -> {
                        view.findViewById<Button>(R.id.onboardFragmentClickStartButton).text = "はじめる！"
                        if (view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild == 2) {
                            return
                        } else {
                            if (view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild == 1) {
                                view.findViewById<ViewFlipper>(R.id.switchOnboard).inAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.in_from_right)
                                view.findViewById<ViewFlipper>(R.id.switchOnboard).outAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.out_to_left)
                                view.findViewById<ViewFlipper>(R.id.switchOnboard).showNext()
                            } else {
                                if (view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild == 0) {
                                    view.findViewById<ViewFlipper>(R.id.switchOnboard).inAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.in_from_right)
                                    view.findViewById<ViewFlipper>(R.id.switchOnboard).outAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.out_to_left)
                                    view.findViewById<ViewFlipper>(R.id.switchOnboard).showNext()
                                    // Page 0 to tab 2 steps forward twice, 0 → 1 → 2.
                                    view.findViewById<ViewFlipper>(R.id.switchOnboard).showNext()
                                }
                            }
                        }
                    }
                }
            }
            // タブが選択されなくなった時の処理
            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
            // タブが再選択された時の処理
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // ViewFlipper に対してタッチイベントのリスナを登録し、スワイプした際の処理を書いていく
        view.findViewById<ViewFlipper>(R.id.switchOnboard).setOnTouchListener( object :
            View.OnTouchListener {

            // スワイプした時のイベント
            override fun onTouch(v: View, event: MotionEvent): Boolean {

                // Returning true for every action, ACTION_DOWN included, consumes the gesture so
                // the flipper goes on receiving its ACTION_UP; other actions such as ACTION_MOVE
                // only fall through to that return.
                when (event.action) {
                    // スワイプし始めのイベントが渡されたら
                    MotionEvent.ACTION_DOWN -> {
                        // X 座標を取得
                        lastSwipeX = event.x
                    }
                    // スワイプの動作が終わり、離されたら
                    MotionEvent.ACTION_UP -> {
                        // X 座標のイベントを取得
                        val currentX = event.x

                        // スワイプによって次に進むか、以前に戻るかをスワイプ方向で判別
                        if (lastSwipeX > currentX) {

                            // これ以上先へ進めない場合は何もしない
                            if (view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild == 2) {
                                // Returning here skips the tab sync at the end; the page is
                                // unchanged, so the tab already matches.
                                return true
                            }

                            // スワイプアニメーションを指定して次のページへ
                            view.findViewById<ViewFlipper>(R.id.switchOnboard).inAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.in_from_right)
                            view.findViewById<ViewFlipper>(R.id.switchOnboard).outAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.out_to_left)
                            // Any leftward distance counts as a swipe, so lifting even one pixel
                            // left of the press point advances a page.
                            view.findViewById<ViewFlipper>(R.id.switchOnboard).showNext()

                            // 最後のページに来たらボタンの表示を変更する
                            if (view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild == 2) {
                                view.findViewById<Button>(R.id.onboardFragmentClickStartButton).text = "はじめる！"
                            }

                        } else if (lastSwipeX < currentX) {

                            // これ以上前へ戻れない場合は何もしない
                            if (view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild == 0) {
                                return true
                            }

                            // スワイプアニメーションを指定して前のページへ
                            view.findViewById<ViewFlipper>(R.id.switchOnboard).inAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.in_from_left)
                            view.findViewById<ViewFlipper>(R.id.switchOnboard).outAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.out_to_right)
                            view.findViewById<ViewFlipper>(R.id.switchOnboard).showPrevious()

                            // After moving back the page is 0 or 1, so this clears the last-page
                            // label that page 2 had set.
                            if (view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild  != 2) {
                                view.findViewById<Button>(R.id.onboardFragmentClickStartButton).text = "次へ"
                            }

                        }
                        // Selects the tab for the new page so the indicator follows the swipe; the
                        // tab listener then finds displayedChild equal to the position and only
                        // sets the label. When the press and lift x are equal, neither branch runs
                        // and the current tab is selected again, which reaches only the empty
                        // onTabReselected.
                        view.findViewById<TabLayout>(R.id.onboardTabLayout).getTabAt(view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild)?.select()
                    }
                }
                return true
            }
        })

        // スタートボタンを押したときのリスナ
        view.findViewById<Button>(R.id.onboardFragmentClickStartButton).setOnClickListener( object :
            View.OnClickListener {

            override fun onClick(v: View?) {

                // On the last page the button finishes onboarding through the host instead of
                // flipping. Because page 2 is checked first, the showNext below never wraps the
                // flipper from 2 back to 0.
                if (view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild == 2) {

                    // 最後のページではアクティビティに処理を委譲する
                    listener?.onboardFragmentClickStart()
                    return
                }

                // スワイプアニメーションを指定して次のページへ
                view.findViewById<ViewFlipper>(R.id.switchOnboard).inAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.in_from_right)
                view.findViewById<ViewFlipper>(R.id.switchOnboard).outAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.out_to_left)
                // Moves forward one page, e.g. 0 → 1 or 1 → 2.
                view.findViewById<ViewFlipper>(R.id.switchOnboard).showNext()

                // 最後のページに来たらボタンの表示を変更する
                if (view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild == 2) {
                    view.findViewById<Button>(R.id.onboardFragmentClickStartButton).text = "はじめる！"
                }
                // Same tab sync as the swipe path: page 0 → 1 selects tab 1, whose listener then
                // returns early.
                view.findViewById<TabLayout>(R.id.onboardTabLayout).getTabAt(view.findViewById<ViewFlipper>(R.id.switchOnboard).displayedChild)?.select()

            }
        })

        // 「利用規約に同意」部分のテキストにリスナを登録する
        view.findViewById<TextView>(R.id.onboardFragmentClickTerms).setOnClickListener( object :
            View.OnClickListener {

            // The parameter named view shadows the inflated layout inside this method; the tap is
            // only forwarded to the host.
            override fun onClick(view: View?) {

                // 実際の処理はアクティビティに委譲する
                listener?.onboardFragmentClickTerms()
            }
        })

        // 画面表示イベントを Firebase Analytics に送信する
        val analytics = FirebaseAnalytics.getInstance(applicationContext)
        val params = Bundle()
        // Reads the saved user id from default shared preferences, falling back to
        // Constants.TEMPORARY_USER_IF_NULL when the key is absent.
        params.putString("user_id", PreferenceManager.getDefaultSharedPreferences(applicationContext).getString(Constants.KEY_FOR_MY_USER_ID,Constants.TEMPORARY_USER_IF_NULL)!!)
        // Logged each time the view is created, so returning to this fragment with a rebuilt view
        // logs the event again.
        analytics.logEvent("display_view", params)

        return view
    }

    override fun onAttach(context: Context) {

        // The superclass call comes first, before the host type is checked and stored.
        super.onAttach(context)

        // INTERFACE の状態が正しくなければリスナを登録せずエラーを返す
        if (context is OnboardFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnboardFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference so the fragment stops holding it once detached.
        listener = null
    }

    /**
     * Callbacks the host activity must implement; the fragment itself performs neither action.
     */
    interface OnboardFragmentInteractionListener {

        /**
         * Called when the start button is pressed on page 2.
         */
        fun onboardFragmentClickStart()
        /**
         * Called when the terms text is tapped, on any page.
         */
        fun onboardFragmentClickTerms()
    }
}
