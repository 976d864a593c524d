/*
 * Starts the app under Robolectric in two ways: as a first launch, which registers the device at
 * the replacement server and shows onboarding, and as a later launch with Started set, which shows
 * the community list. Each test waits on the server log or the views and then saves a screenshot
 * of the window.
 */
package me.mivalix.palao_android

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import me.mivalix.palao_android.application.ApplicationController
import me.mivalix.palao_android.ui.main.MainActivity
import me.mivalix.palao_android.ui.main.community.CommunityFragment
import me.mivalix.palao_android.ui.main.onboard.OnboardFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the app under Robolectric as Android starts it, against the replacement
 * server; each start leaves a picture of the screen in target/.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun firstLaunchRegistersTheDeviceAndShowsOnboarding() {
        // Reading url starts the server if it is not running yet.
        TestServer.url
        val activity = AppTest.launch()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // Once the token is stored, the user id must be stored too, or the !! below throws.
        AppTest.waitUntil { prefs.getString("KEY_FOR_MY_FCM_TOKEN", null) != null }
        val userId = prefs.getString("KEY_FOR_MY_USER_ID", null)!!
        // Waits for the PUT carrying this user id in the server log; the POST and the version GET
        // are then expected to be logged already.
        AppTest.waitUntil { TestServer.requested("PUT /v2/users/imuutable/", userId) }
        assertTrue(TestServer.requested("POST /v2/user/", userId))
        assertTrue(TestServer.requested("GET /v2/app/version/"))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.mainFrameLayout) is OnboardFragment)
        AppTest.waitUntil { ApplicationController.mSocket.connected() }
        screenshot(activity, "start-screen.png")
    }

    @Test
    fun laterLaunchShowsTheCommunityHome() {
        TestServer.url
        // commit writes synchronously, so MainActivity sees Started = true when it launches.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("Started", true).commit()
        val activity = AppTest.launch()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.mainFrameLayout)
        assertTrue(fragment is CommunityFragment)
        val list = fragment!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.communityRecyclerView)
        // Waits for more than two rows to arrive from the server.
        AppTest.waitUntil { (list.adapter?.itemCount ?: 0) > 2 }
        screenshot(activity, "start-screen-started.png")
    }

    private fun screenshot(activity: MainActivity, name: String) {
        val root = activity.window.decorView
        // Waits for layout, because createBitmap rejects a zero width or height.
        AppTest.waitUntil { root.width > 0 }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        // PNG is lossless, so the quality 100 has no effect.
        File("target", name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/$name")
    }
}
