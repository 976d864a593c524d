/*
 * Runs the user page, follow and profile-editing flows under Robolectric with native graphics,
 * starting from MainActivity. Each test makes a fresh user and seeds any follows or ids through
 * server() before launchAs, so the first load already sees them. It then taps through whichever
 * fragment top() reports. Loads and saves finish later, so every check on the screen or the server
 * goes through waitFor rather than asserting at once. Results are checked both on screen and by
 * reading the server back through userInfo and followedBy.
 */
package me.mivalix.palao_android.jobs

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.mivalix.palao_android.R
import me.mivalix.palao_android.jobs.PalaoSteps.freshUser
import me.mivalix.palao_android.jobs.PalaoSteps.launchAs
import me.mivalix.palao_android.jobs.PalaoSteps.pickAndCrop
import me.mivalix.palao_android.jobs.PalaoSteps.pressSave
import me.mivalix.palao_android.jobs.PalaoSteps.roomOf
import me.mivalix.palao_android.jobs.PalaoSteps.rows
import me.mivalix.palao_android.jobs.PalaoSteps.server
import me.mivalix.palao_android.jobs.PalaoSteps.top
import me.mivalix.palao_android.jobs.PalaoSteps.waitFor
import me.mivalix.palao_android.ui.main.MainActivity
import me.mivalix.palao_android.ui.main.putUser.PutUserFragment
import me.mivalix.palao_android.ui.main.putUserId.PutUserIdFragment
import me.mivalix.palao_android.ui.main.user.UserFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowFragment
import me.mivalix.palao_android.ui.main.userFollow.UserFollowerFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import me.mivalix.palao_android.AppTestRunner
import org.robolectric.annotation.GraphicsMode

/** Issue 14: user page, follow and profile-editing jobs (shared/jobs.md 31–33), from the app's start. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UserJobsTest {

    /**
     * Seeds one followed community and one follower, so the page should show 1 follower, 0
     * followed, the fresh user's name ゲスト, and one community row whose tap opens room 1.
     */
    @Test
    fun userPageShowsProfileCountsAndOpensARegisteredCommunity() {
        val me = freshUser()
        server("POST", "communities/follow/", """{"user_id":"$me","community_id":1,"is_follow":true}""")
        server("POST", "users/follow/", """{"user_id":"SeedMio","target_user_id":"$me","is_follow":true}""")
        val activity = launchAs(me)
        val page = openOwnPage(activity)
        waitFor { page.findViewById<TextView>(R.id.userFollowersCount).text.toString() == "1" }
        assertEquals("0", page.findViewById<TextView>(R.id.userFollowedCount).text.toString())
        assertEquals("ゲスト", page.findViewById<TextView>(R.id.userName).text.toString())
        val communities = page.findViewById<RecyclerView>(R.id.userRegistrationCommunityRecyclerView)
        waitFor { rows(communities).size == 1 }
        rows(communities)[0].performClick()
        waitFor { roomOf(activity)?.id == 1 }
    }

    @Test
    fun followerListOpensAUserWhoCanBeFollowedAndUnfollowed() {
        val me = freshUser()
        server("POST", "users/follow/", """{"user_id":"SeedMio","target_user_id":"$me","is_follow":true}""")
        val activity = launchAs(me)
        val page = openOwnPage(activity)
        waitFor { page.findViewById<TextView>(R.id.userFollowersCount).text.toString() == "1" }
        page.findViewById<View>(R.id.userFollowersCount).performClick()
        waitFor { top(activity) is UserFollowFragment }
        // This is a lambda, not a value, because the follower tab's child fragment and its list
        // may not exist yet, so each call looks them up again. Until they exist it gives null,
        // which the == true check treats as not ready.
        val followers = { top(activity)!!.childFragmentManager.fragments.filterIsInstance<UserFollowerFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.userFollowerRecyclerView) }
        waitFor { followers()?.let { rows(it).size == 1 } == true }
        rows(followers()!!)[0].performClick()
        waitFor { (top(activity) as? UserFragment)?.requireArguments()?.getString("KEY_FOR_MY_USER_ID") == "SeedMio" }

        val follow = top(activity)!!.requireView().findViewById<Button>(R.id.userFollowButton)
        // Waiting for the click listener as well as the label keeps the click from landing before
        // the button is wired.
        waitFor { follow.text.toString() == "フォローする" && follow.hasOnClickListeners() }
        follow.performClick()
        waitFor { follow.text.toString() == "フォロー中" }
        // This checks the server, not just the label: after following, followedBy(me) reads back
        // SeedMio, and after unfollowing it reads back nothing.
        assertEquals(listOf("SeedMio"), followedBy(me))
        follow.performClick()
        waitFor { follow.text.toString() == "フォローする" }
        assertEquals(listOf<String>(), followedBy(me))
    }

    @Test
    fun idEditorKeepsOnlyAllowedCharactersAndSavesTheId() {
        val me = freshUser()
        // The id is ten characters: "jb" plus the last 8 of the fresh id. That keeps ids apart
        // between fresh users and leaves room for exactly 5 more before the 15 limit.
        val oldId = "jb" + me.takeLast(8)
        server("PUT", "users/", """{"user_id":"$me","uid":"$oldId"}""")
        val activity = launchAs(me)
        openEditor(activity)
        val idRow = top(activity)!!.requireView().findViewById<LinearLayout>(R.id.editUserUidLayout)
        // Child 1 of the id row holds the shown id, prefixed with a full-width ＠.
        waitFor { (idRow.getChildAt(1) as TextView).text.toString() == "＠$oldId" }
        idRow.performClick()
        waitFor { top(activity) is PutUserIdFragment }
        val view = top(activity)!!.requireView()
        val field = view.findViewById<EditText>(R.id.putUserIdEditText)
        assertEquals(oldId, field.text.toString())
        field.text.append("!")   // refused
        field.text.append("_abcdefghij")   // cut at 15
        // Traced: "!" is dropped, leaving 10 characters. Of "_abcdefghij" only 5 fit, so "_abcd"
        // stays and the id reaches 15, with the underscore accepted.
        val newId = oldId + "_abcd"
        assertEquals(newId, field.text.toString())
        val counter = view.findViewById<TextView>(R.id.putUserIdCharacterCounterText)
        assertEquals("15/15", counter.text.toString())
        assertEquals(Color.RED, counter.currentTextColor)

        pressSave(activity)
        // One wait covers both the return to the editor and the server holding the new uid, since
        // either may happen first.
        waitFor { top(activity) is PutUserFragment && userInfo(me).getString("uid") == newId }
        // Going back leaves the editor for the user page, whose id label must now show the saved
        // id.
        activity.onBackPressed()
        waitFor { (top(activity) as? UserFragment)?.view?.findViewById<TextView>(R.id.userId)?.text?.toString() == "＠$newId" }
    }

    @Test
    fun iconAndCoverAreCroppedAndSaved() {
        val me = freshUser()
        val activity = launchAs(me)
        openEditor(activity)
        top(activity)!!.requireView().findViewById<View>(R.id.pickImageFileUserIconButton).performClick()
        pickAndCrop(activity, 1003, 600, 300)
        waitFor { userInfo(me).optString("icon_url").contains("_300_300.") }   // saved alone, and the page shows
        // The cover is tapped on the user page, so this waits for that page to be back on top
        // after the icon save.
        waitFor { top(activity) is UserFragment }
        top(activity)!!.requireView().findViewById<View>(R.id.userCover).performClick()
        pickAndCrop(activity, 1008, 600, 300)
        waitFor { userInfo(me).optString("cover_url").contains("_375_175.") }
        waitFor { top(activity) is UserFragment }
    }

    /** The user tab shows one's own page. */
    private fun openOwnPage(activity: MainActivity): View {
        // The view is returned only once UserFragment is on top, so requireView does not run
        // before the fragment is there.
        activity.findViewById<View>(R.id.navigation_user).performClick()
        waitFor { top(activity) is UserFragment }
        return top(activity)!!.requireView()
    }

    /** The edit button on one's own page opens the profile editor. */
    private fun openEditor(activity: MainActivity) {
        openOwnPage(activity).findViewById<View>(R.id.userEditProfileButton).performClick()
        waitFor { top(activity) is PutUserFragment }
    }

    /**
     * getJSONObject throws JSONException if the response has no "user" object.
     */
    private fun userInfo(id: String) = JSONObject(server("GET", "user/info/?user_id=$id")).getJSONObject("user")

    private fun followedBy(id: String): List<String> {
        // The request passes the id as both user_id and target_user_id, with a limit of 100, well
        // above the one row these tests expect. An empty array maps to an empty list.
        val users = JSONObject(server("GET", "users/followed/?user_id=$id&target_user_id=$id&offset=0&limit=100")).getJSONArray("users")
        return (0 until users.length()).map { users.getJSONObject(it).getString("id") }
    }
}
