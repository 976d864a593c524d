/*
 * Drives the home grid, the search tab, the recommended list and the community request screen
 * through MainActivity, checking both the screen shown and what the replacement server stored.
 * PalaoSteps holds the shared steps: it registers users directly on the server, launches the app
 * as a returning user and advances the main looper while polling. It also finds the top fragment
 * and the room on screen, lays lists out tall enough to read their rows, and answers the image
 * picker and crop screen. A test first seeds server state with server(), then calls launchAs,
 * which must come after the seeding because the app reads its preferences on launch.
 */
package me.mivalix.palao_android.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yalantis.ucrop.UCropActivity
import me.mivalix.palao_android.AppTest
import me.mivalix.palao_android.AppTestRunner
import me.mivalix.palao_android.R
import me.mivalix.palao_android.TestServer
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.User
import me.mivalix.palao_android.jobs.PalaoSteps.freshUser
import me.mivalix.palao_android.jobs.PalaoSteps.launchAs
import me.mivalix.palao_android.jobs.PalaoSteps.server
import me.mivalix.palao_android.jobs.PalaoSteps.waitFor
import me.mivalix.palao_android.jobs.PalaoSteps.top
import me.mivalix.palao_android.jobs.PalaoSteps.rows
import me.mivalix.palao_android.jobs.PalaoSteps.pressSave
import me.mivalix.palao_android.jobs.PalaoSteps.pickAndCrop
import me.mivalix.palao_android.jobs.PalaoSteps.roomOf
import me.mivalix.palao_android.ui.main.MainActivity
import me.mivalix.palao_android.ui.main.community.CommunityFragment
import me.mivalix.palao_android.ui.main.requestCommunity.RequestCommunityFragment
import me.mivalix.palao_android.ui.main.room.RoomFragment
import me.mivalix.palao_android.ui.main.searchCommunity.SearchCommunityFragment
import me.mivalix.palao_android.ui.main.searchCommunity2.SearchCommunity2Fragment
import me.mivalix.palao_android.ui.main.user.UserFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.UUID

/** Issue 8: home, search and community jobs (shared/jobs.md 7–10), from the app's start. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommunityJobsTest {

    @Test
    fun homeGridOpensARoomAndUnfollowsOnLongPress() {
        val me = freshUser()
        // The user follows community 2 before launch, so the grid shows it at row 1 and the add
        // tile moves to row 2.
        server("POST", "communities/follow/", """{"user_id":"$me","community_id":2,"is_follow":true}""")
        val activity = launchAs(me)
        val home = { (top(activity) as CommunityFragment).requireView().findViewById<RecyclerView>(R.id.communityRecyclerView) }
        waitFor { (rows(home()).getOrNull(1)?.tag as? Community)?.id == 2 }
        // Item type 2 marks the add tile, which the unfollow check further down expects to slide
        // into row 1.
        assertEquals(2, (rows(home())[2].tag as Community).item_type)   // the add tile
        rows(home())[1].performClick()
        waitFor { roomOf(activity)?.id == 2 }

        activity.onBackPressed()
        // Waiting for more than two rows ensures the grid has been rebuilt after returning from
        // the room before the long press.
        waitFor { top(activity) is CommunityFragment && rows(home()).size > 2 }
        rows(home())[1].performLongClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.removeCommunityButton).performClick()
        waitFor { (rows(home())[1].tag as Community).item_type == 2 }
        // The server must list no followed communities, which confirms the unfollow reached it and
        // did not only change the grid.
        assertEquals(0, JSONObject(server("GET", "communities/followed/?user_id=$me")).getJSONArray("communities").length())

        // pulled down while the server is out of reach, the list stops refreshing and says so
        val swipe = (top(activity) as CommunityFragment).requireView().findViewById<SwipeRefreshLayout>(R.id.communitySwipeRefresh)
        // The pull-to-refresh must end with isRefreshing false and a toast, not hang, while
        // whileServerDown keeps requests from succeeding.
        whileServerDown {
            swipe.pullToRefresh()
            waitFor { !swipe.isRefreshing }
            assertTrue(ShadowToast.showedToast("通信に失敗しました"))
        }
    }

    @Test
    fun searchTabFindsUsersAndCommunities() {
        val activity = launchAs(freshUser())
        activity.findViewById<View>(R.id.navigation_search).performClick()
        waitFor { top(activity) is SearchCommunity2Fragment }
        // The back-stack depth on the search tab; returning from the user tab must restore exactly
        // this depth.
        val depth = activity.supportFragmentManager.backStackEntryCount
        activity.findViewById<View>(R.id.navigation_user).performClick()
        waitFor { top(activity) is UserFragment }
        activity.onBackPressed()   // the search screen once, with its tab
        waitFor { top(activity) is SearchCommunity2Fragment }
        assertEquals(R.id.navigation_search, activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId)
        assertEquals(depth, activity.supportFragmentManager.backStackEntryCount)
        // Each call reruns the search on whatever SearchCommunity2Fragment is current, because
        // going back recreates its view; it waits until both user and community rows are present.
        val results = {
            waitFor { top(activity) is SearchCommunity2Fragment }
            val view = top(activity)!!.requireView()
            view.findViewById<EditText>(R.id.searchCommunity2EditText).apply { setText("あお") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            val list = view.findViewById<RecyclerView>(R.id.searchCommunity2RecyclerView)
            waitFor { rows(list).any { it.tag is User } && rows(list).any { it.tag is Community } }
            rows(list)
        }
        results().first { (it.tag as? User)?.id == "SeedAoi" }.performClick()
        // Both the community search and the user search must have gone to the server for a single
        // query.
        assertTrue(TestServer.requested("GET /v2/search/communities/") && TestServer.requested("GET /v2/search/users/"))
        // The user screen identifies the profile through its KEY_FOR_MY_USER_ID argument, which
        // here must be the seeded SeedAoi.
        waitFor { (top(activity) as? UserFragment)?.requireArguments()?.getString("KEY_FOR_MY_USER_ID") == "SeedAoi" }

        activity.onBackPressed()
        results().first { (it.tag as? Community)?.id == 3 }.performClick()
        waitFor { roomOf(activity)?.id == 3 }
    }

    @Test
    fun recommendedListOpensARoomAndOffersTheRequest() {
        val activity = launchAs(freshUser())
        openRecommended(activity)
        val list = top(activity)!!.requireView().findViewById<RecyclerView>(R.id.searchCommunityRecyclerView)
        waitFor { rows(list).size >= 3 }
        val first = rows(list)[0].tag as Community
        // The first recommendation must be one the new user does not follow yet.
        assertFalse(first.is_follow)
        rows(list)[0].performClick()
        waitFor { roomOf(activity)?.id == first.id }

        activity.onBackPressed()
        waitFor { top(activity) is SearchCommunityFragment }
        top(activity)!!.requireView().findViewById<Button>(R.id.postCommunityButtonOfSearchCommunity).performClick()
        waitFor { top(activity) is RequestCommunityFragment }
    }

    @Test
    fun requestedCommunityWithCroppedIconOpensItsRoom() {
        val me = freshUser()
        val activity = launchAs(me)
        // The name is JB plus six characters, eight in all, which is what the counter's 8/15
        // reflects.
        val name = "JB" + me.takeLast(6)
        val view = openRequest(activity)
        view.findViewById<EditText>(R.id.requestInputEditText).setText(name)
        assertEquals("8/15", view.findViewById<TextView>(R.id.characterCounterText).text.toString())
        view.findViewById<View>(R.id.pickImageFileRequestCommunityIconButton).performClick()
        // The picked image is 600 by 300; the decoded crop below must be square.
        pickAndCrop(activity, 1001, 600, 300)
        val cropped = BitmapFactory.decodeFile(File(activity.cacheDir, "SAMPLE_CROPPED_IMAGE_NAME").path)
        assertEquals(cropped.width, cropped.height)

        pressSave(activity)
        waitFor { roomOf(activity)?.name == name }
        val made = JSONObject(server("GET", "search/communities/?user_id=$me&text=$name&offset=0&limit=10")).getJSONArray("communities").getJSONObject(0)
        assertEquals(me, made.getJSONObject("manage_user").getString("id"))
        // The stored URL names a 300 by 300 icon, the square crop of the 600 by 300 pick.
        assertTrue(made.getString("url").contains("_300_300."))
    }

    @Test
    fun requestWithoutAnIconIsRefused() {
        val me = freshUser()
        val activity = launchAs(me)
        openRequest(activity).findViewById<EditText>(R.id.requestInputEditText).setText("JB" + me.takeLast(6))
        // Only the name is set; the missing icon has to stop the save before any request is made.
        pressSave(activity)
        assertEquals("アイコンと名前の両方を設定してください", ShadowToast.getTextOfLatestToast())
        // A second on the clock gives any navigation time to happen, so still seeing the request
        // screen means it did not leave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(top(activity) is RequestCommunityFragment)
        // The trailing space limits the match to POST communities/ itself rather than deeper paths
        // such as communities/follow/.
        assertFalse(TestServer.requested("POST /v2/communities/ ", me))
    }

    /** Home's add tile opens the recommended list. */
    private fun openRecommended(activity: MainActivity) {
        val home = (top(activity) as CommunityFragment).requireView().findViewById<RecyclerView>(R.id.communityRecyclerView)
        // For a new user the add tile sits at row 1, after row 0.
        waitFor { (rows(home).getOrNull(1)?.tag as? Community)?.item_type == 2 }
        rows(home)[1].performClick()
        waitFor { top(activity) is SearchCommunityFragment }
    }

    private fun openRequest(activity: MainActivity): View {
        openRecommended(activity)
        top(activity)!!.requireView().findViewById<Button>(R.id.postCommunityButtonOfSearchCommunity).performClick()
        waitFor { top(activity) is RequestCommunityFragment }
        return top(activity)!!.requireView()
    }
}

/** Steps shared by the job tests in this package. */
internal object PalaoSteps {
    /** A user id the server has not seen, registered as the first launch does. */
    fun freshUser(): String {
        // Ten hex characters from a random UUID make the id, which freshCommunity and the request
        // test shorten to its last six.
        val id = "JobsB" + UUID.randomUUID().toString().replace("-", "").take(10)
        server("POST", "user/", """{"user_id":"$id"}""")
        return id
    }

    /** A new community made by [userId] (who follows it), with its chat, album and broadcast; its id. */
    fun freshCommunity(userId: String): Int =
            JSONObject(server("POST", "communities/", """{"user_id":"$userId","name":"JB${userId.takeLast(6)}"}""")).getJSONObject("community").getInt("id")

    /** Starts the app as a returning [userId] who has allowed reading the storage. */
    fun launchAs(userId: String): MainActivity {
        // TestServer.url is read for its effect before anything else uses the server; its value is
        // not kept here.
        TestServer.url
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // commit writes synchronously, so the activity launched next already sees Started and the
        // user id.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("Started", true).putString("KEY_FOR_MY_USER_ID", userId).commit()
        return AppTest.launch()
    }

    /** Asks the replacement server directly (to set up or check what it stores). */
    fun server(method: String, path: String, json: String? = null): String {
        // Paths are given relative to v2/ under the server's base URL.
        val c = URL(TestServer.url + "v2/" + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (json != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(json.toByteArray()) }
        }
        // HttpURLConnection throws an IOException here when the server answers with an error
        // status, so a failed setup call fails the test.
        return c.inputStream.bufferedReader().readText()
    }

    /** Waits with the clock running, so frames and layouts happen. */
    fun waitFor(done: () -> Boolean) = AppTest.waitUntil {
        // Each poll moves the main looper 20 ms forward before checking, so posted work, frames
        // and layouts happen between checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        done()
    }

    fun top(activity: MainActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.mainFrameLayout)

    /** The community of the room on screen, if a room is on screen. */
    fun roomOf(activity: MainActivity): Community? =
            (top(activity) as? RoomFragment)?.requireArguments()?.getSerializable("KEY_FOR_COMMUNITY") as? Community

    /** The list's rows in order, laid out on a tall page so that all are present. */
    fun rows(list: RecyclerView): List<View> {
        // Measuring exactly 1080 by 20000 lets the RecyclerView bind every row that fits in that
        // height; rows beyond it would not be returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The send/save button, tapped more than a second after the last tap (its repeat guard). */
    fun pressSave(activity: MainActivity) {
        // Two seconds on the clock clear the one-second guard even if the button was tapped just
        // before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.findViewById<Button>(R.id.toolbarSaveButton).performClick()
    }

    /**
     * Answers the picker the app opened for [requestCode] with a [width]×[height] PNG, then runs
     * the crop screen it starts and hands its answer back.
     */
    fun pickAndCrop(activity: MainActivity, requestCode: Int, width: Int, height: Int) {
        val pick = shadowOf(activity).nextStartedActivityForResult
        // The picker must have been started for the expected request code; the result is sent back
        // under its own intent.
        assertEquals(requestCode, pick.requestCode)
        val file = File(activity.cacheDir, "picked.png")
        // A blank ARGB bitmap of the given size is written as a PNG to the cache, and its file Uri
        // becomes the picker's answer.
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val crop = shadowOf(activity).nextStartedActivityForResult
        // The crop intent the app started is run in a real UCropActivity, and its result code and
        // data are forwarded as the activity result.
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        // One pass of waitFor lets the app handle the crop result before the caller checks files
        // or screens.
        waitFor { true }
    }
}
