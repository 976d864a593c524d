/*
 * Drives the account screens from the app's first launch: the onboarding pages and the terms page,
 * log-in with mail and password, sign-up, linking Facebook and logging in with it after the stored
 * data is cleared, and skipping log-in. Each test inspects the top fragment through PalaoSteps,
 * the app's default preferences, the toasts Robolectric records and the replacement server's
 * request log. toLogin, link and facebookLogin are shared steps: the first walks onboarding to
 * LoginFragment, the second links an account at the server directly, and the third answers the
 * Facebook SDK's login activity without going online.
 */
package me.mivalix.palao_android.jobs

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ViewFlipper
import androidx.preference.PreferenceManager
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import me.mivalix.palao_android.AppTest
import me.mivalix.palao_android.AppTestRunner
import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.R
import me.mivalix.palao_android.TestServer
import me.mivalix.palao_android.ui.main.MainActivity
import me.mivalix.palao_android.ui.main.community.CommunityFragment
import me.mivalix.palao_android.ui.main.login.LoginFragment
import me.mivalix.palao_android.ui.main.oauth.OauthFragment
import me.mivalix.palao_android.ui.main.onboard.OnboardFragment
import me.mivalix.palao_android.ui.main.putUser.PutUserFragment
import me.mivalix.palao_android.ui.main.signUp.SignUpFragment
import me.mivalix.palao_android.ui.main.webview.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

/** Issue 7: start, onboarding, log-in and account jobs (shared/jobs.md 2–6; 1 is StartApp), from the app's start. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest {

    /**
     * A getter, so each use reads the app's default preferences, the same store the app writes.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    @Test
    fun onboardingPagesTermsAndStart() {
        val activity = AppTest.launch()
        PalaoSteps.top(activity)!!.requireView().findViewById<View>(R.id.onboardFragmentClickTerms).performClick()
        PalaoSteps.waitFor { PalaoSteps.top(activity) is WebViewFragment }
        // The shadow WebView records the last URL loaded, here the terms page.
        assertEquals(Constants.TERMS_URL, shadowOf(PalaoSteps.top(activity)!!.requireView().findViewById<WebView>(R.id.adminNotificationWebView)).lastLoadedUrl)

        activity.onBackPressed()
        PalaoSteps.waitFor { PalaoSteps.top(activity) is OnboardFragment }
        val view = PalaoSteps.top(activity)!!.requireView()
        val pages = view.findViewById<ViewFlipper>(R.id.switchOnboard)
        // Selecting tab 1 flips the pages to child 1.
        view.findViewById<TabLayout>(R.id.onboardTabLayout).getTabAt(1)!!.select()
        assertEquals(1, pages.displayedChild)
        // A 500 px leftward swipe, from x 600 to x 100 within 100 ms, moves from page 1 to page 2.
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600f, 300f, 0))
        pages.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100f, 300f, 0))
        assertEquals(2, pages.displayedChild)
        val start = view.findViewById<Button>(R.id.onboardFragmentClickStartButton)
        assertEquals("はじめる！", start.text.toString())
        // From this page one tap opens LoginFragment.
        start.performClick()
        PalaoSteps.waitFor { PalaoSteps.top(activity) is LoginFragment }
    }

    @Test
    fun logInWithMailAndPassword() {
        // A fresh user with a Firebase account whose id token is linked at the server, all set up
        // before the app launches.
        val me = PalaoSteps.freshUser()
        val mail = "$me@mail.example"
        val account = FirebaseAuth.getInstance().createUserWithEmailAndPassword(mail, "password1").result.user!!
        link(account.getIdToken(true).result.token!!, me)
        val activity = AppTest.launch()
        val view = toLogin(activity).requireView()
        val password = view.findViewById<EditText>(R.id.password_edit_text_login_fragment)
        val login = view.findViewById<Button>(R.id.login_login_fragment)
        password.setText("password1")
        login.performClick()   // no address: nothing is tried
        PalaoSteps.waitFor { true }
        assertNull(ShadowToast.getLatestToast())

        view.findViewById<EditText>(R.id.mail_edit_text_login_fragment).setText(mail)
        password.setText("password2")
        login.performClick()
        // A wrong password reaches sign-in and fails, which this toast shows.
        PalaoSteps.waitFor { ShadowToast.getTextOfLatestToast() == "ログインに失敗しました" }

        password.setText("password1")
        login.performClick()
        PalaoSteps.waitFor { PalaoSteps.top(activity) is PutUserFragment }
        // A successful log-in stores the linked user id and sets Started.
        assertEquals(me, prefs.getString("KEY_FOR_MY_USER_ID", null))
        assertTrue(prefs.getBoolean("Started", false))
    }

    @Test
    fun signUpWithMailAndPassword() {
        val activity = AppTest.launch()
        // On a first launch the app has already stored a user id, and sign-up links the new
        // account to it.
        val me = prefs.getString("KEY_FOR_MY_USER_ID", null)!!
        toLogin(activity).requireView().findViewById<View>(R.id.sign_up_login_fragment).performClick()
        PalaoSteps.waitFor { PalaoSteps.top(activity) is SignUpFragment }
        val view = PalaoSteps.top(activity)!!.requireView()
        view.findViewById<EditText>(R.id.mail_edit_text_sign_up_fragment).setText("new-$me@mail.example")
        val password = view.findViewById<EditText>(R.id.password_edit_text_sign_up_fragment)
        password.setText("seven77")   // under 8 characters: not sent
        view.findViewById<View>(R.id.sign_up_sign_up_fragment).performClick()
        PalaoSteps.waitFor { true }
        // Still on SignUpFragment, because the click check stopped the pair.
        assertTrue(PalaoSteps.top(activity) is SignUpFragment)

        password.setText("password1")
        view.findViewById<View>(R.id.sign_up_sign_up_fragment).performClick()
        PalaoSteps.waitFor { PalaoSteps.top(activity) is PutUserFragment }
        // Sign-up sent the link request for this user id, then showed the success toast and set
        // Started.
        assertTrue(TestServer.requested("PUT /v2/users/create/firebase/", me))
        assertEquals("サインアップしました", ShadowToast.getTextOfLatestToast())
        assertTrue(prefs.getBoolean("Started", false))
    }

    @Test
    fun linkFacebookThenLogInWithItOnANewInstall() {
        val me = PalaoSteps.freshUser()
        // An existing user goes through settings and the SNS link item to OauthFragment, then
        // links a Facebook token.
        var activity = PalaoSteps.launchAs(me)
        activity.findViewById<View>(R.id.navigation_user).performClick()
        pickMenuItem(activity, R.id.settings_sns_cooperation)
        PalaoSteps.waitFor { PalaoSteps.top(activity) is OauthFragment }
        facebookLogin(activity, R.id.facebookButtonOfOauthFragment, "fb-token-$me")
        PalaoSteps.waitFor { ShadowToast.getTextOfLatestToast() == "連携しました" }
        assertTrue(TestServer.requested("PUT /v2/users/create/firebase/", me))

        // Clearing all preferences makes the next launch a first launch with no stored user.
        prefs.edit().clear().commit()
        activity = AppTest.launch()
        toLogin(activity).requireView().findViewById<View>(R.id.oauth_twitter_login_fragment).performClick()
        // The Twitter log-in is expected to end in the toast saying no user is linked to it.
        PalaoSteps.waitFor { ShadowToast.getTextOfLatestToast() == "この認証と連携しているユーザーがいません" }
        // The same Facebook token on the log-in screen restores the linked user id.
        facebookLogin(activity, R.id.facebookButton, "fb-token-$me")
        PalaoSteps.waitFor { PalaoSteps.top(activity) is PutUserFragment }
        assertEquals(me, prefs.getString("KEY_FOR_MY_USER_ID", null))
    }

    @Test
    fun skipLogin() {
        val activity = AppTest.launch()
        toLogin(activity).requireView().findViewById<View>(R.id.skip_login_fragment).performClick()
        // Skipping still sets Started and goes on to PutUserFragment; back then reaches the
        // community list.
        PalaoSteps.waitFor { PalaoSteps.top(activity) is PutUserFragment }
        assertTrue(prefs.getBoolean("Started", false))
        activity.onBackPressed()
        PalaoSteps.waitFor { PalaoSteps.top(activity) is CommunityFragment }
    }

    /** From the onboarding screen of a first launch to the log-in screen. */
    private fun toLogin(activity: MainActivity): LoginFragment {
        val start = PalaoSteps.top(activity)!!.requireView().findViewById<Button>(R.id.onboardFragmentClickStartButton)
        // The test relies on three taps from a first launch to pass the onboarding pages to
        // LoginFragment.
        repeat(3) { start.performClick() }
        PalaoSteps.waitFor { PalaoSteps.top(activity) is LoginFragment }
        return PalaoSteps.top(activity) as LoginFragment
    }

    /** Links the sign-in account of [idToken] to [userId] at the server, as sign-up does. */
    private fun link(idToken: String, userId: String) {
        val c = URL(TestServer.url + "v2/users/create/firebase/").openConnection() as HttpURLConnection
        c.requestMethod = "PUT"
        c.doOutput = true
        // The raw id token goes in Authorization and the user id in a JSON body; a response
        // containing true counts as success.
        c.setRequestProperty("Authorization", idToken)
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"user_id":"$userId"}""".toByteArray()) }
        assertTrue(c.inputStream.bufferedReader().readText().contains("true"))
    }

    /**
     * Taps a Facebook LoginButton and answers the FacebookActivity it starts as that activity does
     * when the user accepts (the SDK cannot log in offline). The token is already expired, so the
     * SDK does not fetch its profile online; the app only hands the token on.
     */
    private fun facebookLogin(activity: MainActivity, button: Int, token: String) {
        PalaoSteps.top(activity)!!.requireView().findViewById<View>(button).performClick()
        // The tap starts FacebookActivity for a result, which the shadow activity records instead
        // of running it.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, started.intent.component!!.className)
        // The SDK's login request travels in the intent, and the result must be built from it.
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        val accessToken = AccessToken(token, FacebookSdk.getApplicationId(), "fb-user", listOf("email", "public_profile"), null, null, null, Date(0), null, null)
        // createTokenResult is not public, so reflection builds the success result from the
        // request and the token.
        val result = Class.forName("com.facebook.login.LoginClient\$Result").getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
                .apply { isAccessible = true }.invoke(null, request, accessToken) as Parcelable
        // Delivering RESULT_OK with that result acts as FacebookActivity returning after the user
        // accepts.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))
    }
}
