/*
 * Drives MainActivity through notification lists, the notification setting switch, push and token
 * handling, deep links and the user tab's options menu under Robolectric, with each test launching
 * the app fresh. Each test acts the way a user would, then checks what resulted: the top fragment,
 * the default shared preferences, broadcast intents, started activities, or the test server's
 * request log. The helpers at the bottom share that setup. pickMenuItem waits for a toolbar item
 * to appear before selecting it, and launchWithLink writes returning-user preferences before
 * launching. webPage and up read the WebView's last URL or press the toolbar's navigation button.
 */
package me.mivalix.palao_android.jobs

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.Switch
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import me.mivalix.palao_android.AppTest
import me.mivalix.palao_android.Constants
import me.mivalix.palao_android.AppTestRunner
import me.mivalix.palao_android.R
import me.mivalix.palao_android.TestServer
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.service.ReceiveFirebaseMessagingService
import me.mivalix.palao_android.ui.main.MainActivity
import me.mivalix.palao_android.ui.main.adminNotification.AdminNotificationFragment
import me.mivalix.palao_android.ui.main.comment.CommentFragment
import me.mivalix.palao_android.ui.main.community.CommunityFragment
import me.mivalix.palao_android.ui.main.imageComment.ImageCommentFragment
import me.mivalix.palao_android.ui.main.notification.NotificationFragment
import me.mivalix.palao_android.ui.main.settingNotification.settingNotificationFragment
import me.mivalix.palao_android.ui.main.topic.TopicFragment
import me.mivalix.palao_android.ui.main.user.UserFragment
import me.mivalix.palao_android.ui.main.webview.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Issue 15: notification, settings, push, deep-link and options-menu jobs (shared/jobs.md 34–39), from the app's start. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationJobsTest {

    /**
     * This is a getter rather than a stored value, so each read looks up the preferences of
     * whichever application is current at that moment.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    @Test
    fun communityNotificationOpensWhatItPointsAt() {
        // someone favours SeedRen's image in community 2's album (seed image 4)
        PalaoSteps.server("POST", "albums/images/favorite/", """{"user_id":"${PalaoSteps.freshUser()}","image_id":4,"is_favorite":true}""")
        // The favourite is posted before launch, so SeedRen already has a notification waiting
        // once the app starts.
        val activity = PalaoSteps.launchAs("SeedRen")
        val home = (PalaoSteps.top(activity) as CommunityFragment).requireView().findViewById<RecyclerView>(R.id.communityRecyclerView)
        // Rows load asynchronously and are matched by their Community tag rather than by position,
        // so the test waits until community 2's row exists.
        PalaoSteps.waitFor { PalaoSteps.rows(home).any { (it.tag as? Community)?.id == 2 } }
        PalaoSteps.rows(home).first { (it.tag as? Community)?.id == 2 }.performClick()
        pickMenuItem(activity, R.id.menu_room_notification)
        // Opening the list must also report to the server, so the wait holds until a POST
        // notifications/open/ by SeedRen has been logged.
        PalaoSteps.waitFor { PalaoSteps.top(activity) is NotificationFragment && TestServer.requested("POST /v2/notifications/open/", "SeedRen") }
        val list = PalaoSteps.top(activity)!!.requireView().findViewById<RecyclerView>(R.id.notificationRecyclerView)
        PalaoSteps.waitFor { PalaoSteps.rows(list).isNotEmpty() }
        // The first row is the favourite notification posted above, which should open the image's
        // comment screen.
        PalaoSteps.rows(list)[0].performClick()
        PalaoSteps.waitFor { PalaoSteps.top(activity) is ImageCommentFragment }
    }

    @Test
    fun topicMenuShowsThePlaceholderWhenThereIsNoNotification() {
        // A fresh user has no notifications yet, so the topic menu's list shows its placeholder
        // text.
        val activity = launchWithLink(PalaoSteps.freshUser(), "https://api-host.example/share?community_id=3")
        PalaoSteps.waitFor { PalaoSteps.top(activity) is TopicFragment }
        pickMenuItem(activity, R.id.menu_topic_notification)
        PalaoSteps.waitFor { (PalaoSteps.top(activity) as? NotificationFragment)?.view?.findViewById<View>(R.id.noNotificationText)?.visibility == View.VISIBLE }
    }

    @Test
    fun adminNoticeOpensItsPage() {
        val activity = PalaoSteps.launchAs(PalaoSteps.freshUser())
        pickMenuItem(activity, R.id.menu_admin_notification)
        PalaoSteps.waitFor { PalaoSteps.top(activity) is AdminNotificationFragment }
        val list = PalaoSteps.top(activity)!!.requireView().findViewById<RecyclerView>(R.id.adminNotificationRecyclerView)
        PalaoSteps.waitFor { PalaoSteps.rows(list).isNotEmpty() }
        PalaoSteps.rows(list)[0].performClick()
        PalaoSteps.waitFor { PalaoSteps.top(activity) is WebViewFragment }
        // The notice's page is loaded from the test server, so its URL begins with the server's
        // base URL followed by "notices/".
        assertTrue(webPage(activity)!!.startsWith(TestServer.url + "notices/"))
    }

    @Test
    fun notificationSwitchIsSentAndKept() {
        val me = PalaoSteps.freshUser()
        val activity = PalaoSteps.launchAs(me)
        activity.findViewById<View>(R.id.navigation_user).performClick()
        pickMenuItem(activity, R.id.settings_notification)
        PalaoSteps.waitFor { PalaoSteps.top(activity) is settingNotificationFragment }
        // notificationSwitch3 is paired with the preference key KEY_FOR_MY_NOTIFICATION_3 that is
        // checked below.
        val switch = PalaoSteps.top(activity)!!.requireView().findViewById<Switch>(R.id.notificationSwitch3)
        assertTrue(switch.isChecked)
        switch.performClick()
        // The default of true means a missing key reads as on, so only an explicit false written
        // by the tap ends this wait.
        PalaoSteps.waitFor { !prefs.getBoolean("KEY_FOR_MY_NOTIFICATION_3", true) }
        assertTrue(TestServer.requested("PUT /v2/notifications/type/", me))
    }

    @Test
    fun pushSetsTheBadgeAndANewTokenIsSent() {
        val me = PalaoSteps.freshUser()
        PalaoSteps.launchAs(me)
        // The service is built and called directly, so no Firebase connection is needed to deliver
        // the message.
        val service = Robolectric.buildService(ReceiveFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("palao@fcm.googleapis.com").addData("topic_id", "1").build())
        // The last badge broadcast is the one that counts; one push to a fresh user should give a
        // count of 1.
        val badge = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last { it.action == "android.intent.action.BADGE_COUNT_UPDATE" }
        assertEquals(1, badge.getIntExtra("badge_count", 0))

        // The token embeds the user's id so that it is distinct across tests. It is stored before
        // the method returns, but the PUT that follows is awaited because it is asynchronous.
        service.onNewToken("token-$me")
        assertEquals("token-$me", prefs.getString("KEY_FOR_MY_FCM_TOKEN", null))
        PalaoSteps.waitFor { TestServer.requested("PUT /v2/users/imuutable/", me) }
    }

    @Test
    fun deepLinkOpensItsTopicOrCommunity() {
        val me = PalaoSteps.freshUser()
        // The same user is launched twice; activity is reassigned so the second wait checks the
        // second launch.
        var activity = launchWithLink(me, "https://api-host.example/share?topic_id=1")
        PalaoSteps.waitFor { (PalaoSteps.top(activity) as? CommentFragment)?.topicId == 1 }
        activity = launchWithLink(me, "https://api-host.example/share?community_id=2")
        PalaoSteps.waitFor { (PalaoSteps.top(activity) as? TopicFragment)?.getCommunity()?.id == 2 }
    }

    @Test
    fun optionsMenuMailLicencesPagesAndBackKeepTheTabs() {
        val activity = PalaoSteps.launchAs(PalaoSteps.freshUser())
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        activity.findViewById<View>(R.id.navigation_user).performClick()
        PalaoSteps.waitFor { PalaoSteps.top(activity) is UserFragment }
        val mine = PalaoSteps.top(activity)
        // a mail app is installed
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.example"; name = "Compose"; applicationInfo = ApplicationInfo().apply { packageName = "mail.example" } } })
        pickMenuItem(activity, R.id.settings_contact_us)
        // nextStartedActivity removes the intent it returns, so the licence check on the next line
        // sees only the activity started after it.
        assertEquals("お問い合わせ", shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_SUBJECT))
        pickMenuItem(activity, R.id.settings_license)
        assertEquals(OssLicensesMenuActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        pickMenuItem(activity, R.id.settings_privacy_policy)
        PalaoSteps.waitFor { webPage(activity) == Constants.PRIVACY_URL }
        // The privacy page is left with the back key and the terms page with the toolbar's up
        // button, so both paths back to the user tab are exercised.
        activity.onBackPressed()
        PalaoSteps.waitFor { PalaoSteps.top(activity) is UserFragment }
        pickMenuItem(activity, R.id.settings_terms_of_service)
        PalaoSteps.waitFor { webPage(activity) == Constants.TERMS_URL }
        up(activity)
        PalaoSteps.waitFor { PalaoSteps.top(activity) is UserFragment }
        // The user tab must come back as the very same fragment instance, not a recreated one.
        assertSame(mine, PalaoSteps.top(activity))
        assertEquals(R.id.navigation_user, tabs.selectedItemId)

        activity.findViewById<View>(R.id.navigation_home).performClick()   // the re-sync left no tap to swallow
        PalaoSteps.waitFor { PalaoSteps.top(activity) is CommunityFragment }
    }

    /**
     * This returns null when the top fragment is not a WebViewFragment. Privacy, terms and notice
     * pages all use the adminNotificationWebView view.
     */
    private fun webPage(activity: MainActivity): String? =
            (PalaoSteps.top(activity) as? WebViewFragment)?.view?.findViewById<WebView>(R.id.adminNotificationWebView)?.let { shadowOf(it).lastLoadedUrl }

    /** The toolbar's up button. */
    private fun up(activity: MainActivity) {
        val toolbar = activity.findViewById<Toolbar>(R.id.palaoToolbar)
        val found = ArrayList<View>()
        // The up button is found through its content description, which is the same text as the
        // toolbar's navigationContentDescription.
        toolbar.findViewsWithText(found, toolbar.navigationContentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        // single() fails the test if no view, or more than one view, carries that description.
        found.single().performClick()
    }

    /** A returning user's launch from a link, as Android starts the app for it. */
    private fun launchWithLink(userId: String, link: String): MainActivity {
        // commit writes the preferences synchronously, so the user id and the Started flag are in
        // place before the launch reads them.
        prefs.edit().putBoolean("Started", true).putString("KEY_FOR_MY_USER_ID", userId).commit()
        return AppTest.launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}

/** Selects [id] from the toolbar's options menu, as a tap on it does. */
internal fun pickMenuItem(activity: MainActivity, id: Int) {
    // The lambda reads the toolbar each time it is called, so the item is looked up in the menu as
    // it stands after the wait, not in a menu captured earlier.
    val menu = { activity.findViewById<Toolbar>(R.id.palaoToolbar).menu }
    PalaoSteps.waitFor { menu().findItem(id) != null }
    // The item is passed straight to onOptionsItemSelected, which skips opening the overflow menu.
    activity.onOptionsItemSelected(menu().findItem(id))
}
