package me.mivalix.palao_android

import android.content.Intent
import android.os.Looper
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.provider.FirebaseInitProvider
import me.mivalix.palao_android.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** Starts the app as Android does, and waits for what arrives from the server. */
object AppTest {
    /** The last activity [launch] started, to pause and resume it as a user leaving for a moment would. */
    lateinit var controller: ActivityController<MainActivity>

    /** [intent] is the launching intent, e.g. one that carries a deep link. */
    fun launch(intent: Intent? = null): MainActivity {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "me.mivalix.palao_android.firebaseinitprovider")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "me.mivalix.palao_android.FacebookInitProvider")
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return controller.get()
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun waitUntil(timeoutMillis: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }
}
