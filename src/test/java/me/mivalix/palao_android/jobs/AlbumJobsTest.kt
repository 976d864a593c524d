/*
 * Drives the album screens end to end under Robolectric. Each test stores preferences so the app
 * starts as a returning user, launches MainActivity and taps through home, room, album, feed and
 * comments. It does this with openRoom, openAlbum and openFeed, each built on the one before, and
 * each returns only after the fragment in mainFrameLayout has changed to the expected type.
 * Pickers and permission prompts are answered through the activity's Robolectric shadow. Loads and
 * fragment transactions finish asynchronously, so state is polled with AppTest.waitUntil. Results
 * are checked both on screen and in the TestServer request log. Image objects are read from view
 * tags, and the tests expect those same objects to change in place after a tap.
 */
package me.mivalix.palao_android.jobs

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.mivalix.palao_android.AppTest
import me.mivalix.palao_android.AppTestRunner
import me.mivalix.palao_android.R
import me.mivalix.palao_android.TestServer
import me.mivalix.palao_android.data.ChatComment
import me.mivalix.palao_android.data.Community
import me.mivalix.palao_android.data.Image
import me.mivalix.palao_android.databinding.FragmentImageCommentBinding
import me.mivalix.palao_android.databinding.FragmentRoomBinding
import me.mivalix.palao_android.ui.main.MainActivity
import me.mivalix.palao_android.ui.main.album.AlbumFragment
import me.mivalix.palao_android.ui.main.albumImage.AlbumImageFragment
import me.mivalix.palao_android.ui.main.chat.ChatFragment
import me.mivalix.palao_android.ui.main.confirmationChatImage.ConfirmationChatImageFragment
import me.mivalix.palao_android.ui.main.imageComment.ImageCommentFragment
import me.mivalix.palao_android.ui.main.room.RoomFragment
import me.mivalix.palao_android.ui.main.showImage.ShowImageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

/** Jobs 27–30: an album's grid, its image feed, image comments and downloads, from the app's start. */
@RunWith(AppTestRunner::class)
class AlbumJobsTest {

    /**
     * The !! makes a test fail at once if the container is empty. Navigation steps therefore wait
     * on a type check of this fragment rather than on a fixed delay.
     */
    private fun MainActivity.current() = supportFragmentManager.findFragmentById(R.id.mainFrameLayout)!!

    /** A returning user taps community 1 on the home screen; the room shows its chat and album tiles. */
    private fun openRoom(userId: String): Pair<MainActivity, View> {
        // commit() writes synchronously, unlike apply(), so the started flag and user id are
        // stored before AppTest.launch creates the activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("Started", true).putString("KEY_FOR_MY_USER_ID", userId).commit()
        val activity = AppTest.launch()
        // The list is looked up once. Its adapter may still be null right after launch, hence the
        // ?: 0 in the search below.
        val home = activity.current().requireView().findViewById<RecyclerView>(R.id.communityRecyclerView)
        var tile: View? = null
        AppTest.waitUntil {
            // Only bound view holders are searched, and the safe cast skips rows not tagged with a
            // Community. The search repeats on every poll until community 1's row has been laid
            // out.
            tile = (0 until (home.adapter?.itemCount ?: 0)).mapNotNull { home.findViewHolderForAdapterPosition(it)?.itemView }
                    .firstOrNull { (it.tag as? Community)?.id == 1 }
            tile != null
        }
        tile!!.performClick()
        AppTest.waitUntil { activity.current() is RoomFragment }
        val room = activity.current().requireView()
        // Waits for the data-binding object to hold the album header, so callers act on a room
        // whose album data has loaded.
        AppTest.waitUntil { DataBindingUtil.getBinding<FragmentRoomBinding>(room)?.roomHeaderAlbum != null }
        return activity to room
    }

    /**
     * Returns as soon as AlbumFragment is current; its grid may still be loading, so callers wait
     * on the grid themselves.
     */
    private fun openAlbum(userId: String): MainActivity {
        val (activity, room) = openRoom(userId)
        room.findViewById<View>(R.id.roomAlbumLayout).performClick()
        AppTest.waitUntil { activity.current() is AlbumFragment }
        return activity
    }

    /** Opens the album, then taps the grid cell at [position] to open the image feed there. */
    private fun openFeed(userId: String, position: Int): Pair<MainActivity, RecyclerView> {
        val activity = openAlbum(userId)
        val grid = activity.current().requireView().findViewById<RecyclerView>(R.id.imageRecyclerView)
        // A cell has no view holder until the data has loaded and the cell has been laid out, so
        // this one wait covers both.
        AppTest.waitUntil { grid.findViewHolderForAdapterPosition(position) != null }
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppTest.waitUntil { activity.current() is AlbumImageFragment }
        val feed = activity.current().requireView().findViewById<RecyclerView>(R.id.albumImageRecyclerView)
        // The feed opens at the tapped index, so the wait is on that same position being bound,
        // not on position 0.
        AppTest.waitUntil { feed.findViewHolderForAdapterPosition(position) != null }
        return activity to feed
    }

    /**
     * Throws if the row at [position] is not bound right now, so callers wait or scroll before
     * using it.
     */
    private fun RecyclerView.row(position: Int, id: Int): View = findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

    @Test
    fun albumShowsItsImagesAndAddsSeveralPickedOnes() {
        val activity = openAlbum("SeedMio")
        val grid = activity.current().requireView().findViewById<RecyclerView>(R.id.imageRecyclerView)
        // Waits for at least three images before taking the baseline, so [before] is not read from
        // an adapter that is still empty.
        AppTest.waitUntil { (grid.adapter?.itemCount ?: 0) >= 3 }
        val before = grid.adapter!!.itemCount
        // Granted before the click so that the click is expected to start the picker at once, as
        // the next assertions check.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.findViewById<View>(R.id.albumLayoutAddImageButton).performClick()
        // nextStartedActivityForResult takes the latest started-for-result intent off the shadow's
        // queue, so each pick is consumed once.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1007, pick.requestCode)
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))
        // Two real 4×4 PNG files in the cache directory serve as the picked images, so the upload
        // reads real bytes from file URIs.
        val uris = (1..2).map { n ->
            val file = File(activity.cacheDir, "picked$n.png")
            file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            Uri.fromFile(file)
        }
        // A multiple selection comes back as ClipData. The first URI creates it and the second is
        // added as another item, giving two images, hence before + 2 below.
        val data = Intent().apply { clipData = ClipData.newRawUri("", uris[0]).apply { addItem(ClipData.Item(uris[1])) } }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, data)
        AppTest.waitUntil { grid.adapter!!.itemCount == before + 2 }
        // The log must hold an upload POST answered with 200 for this user.
        assertTrue(TestServer.requested("POST /v2/albums/images/ 200", "SeedMio"))

        val fab = activity.findViewById<View>(R.id.bottomFab)   // the floating button adds one the same way
        assertEquals(View.VISIBLE, fab.visibility)
        fab.performClick()
        val fabPick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1007, fabPick.requestCode)
        // A single pick is returned through setData instead of clipData, which covers the other
        // result shape. The grid grows by one more, to before + 3.
        shadowOf(activity).receiveResult(fabPick.intent, Activity.RESULT_OK, Intent().setData(uris[0]))
        AppTest.waitUntil { grid.adapter!!.itemCount == before + 3 }
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp") // a short screen, so the feed can scroll
    fun imageFeedFavouritesOpensAnImageAndKeepsItsScrollPosition() {
        // Opens the feed at index 1 so that the scroll position can later be shown to move to 0
        // and stay there.
        val (activity, feed) = openFeed("SeedRen", 1)
        // On the short screen the feed starts scrolled so that the tapped index 1 is the first
        // visible item.
        assertEquals(1, (feed.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        val heart = feed.row(1, R.id.albumImageFavorite)
        // The Image is stored under the heart view's own id as tag key. The test keeps this object
        // and watches it change.
        val image = heart.getTag(heart.id) as Image
        // Both values are captured before the tap to derive the expected count. For example, not a
        // favourite with 4 becomes 5; a favourite with 4 becomes 3.
        val (wasFavorite, count) = image.is_favorite to image.favorite_count
        heart.performClick()
        // Row 1 must also be bound again before its counter text can be read, so both conditions
        // are polled together.
        AppTest.waitUntil { image.is_favorite != wasFavorite && feed.findViewHolderForAdapterPosition(1) != null }
        assertEquals(count + if (wasFavorite) -1 else 1, image.favorite_count)
        assertEquals("${image.favorite_count}", (feed.row(1, R.id.albumImageFavoriteCounter) as TextView).text.toString())
        assertTrue(TestServer.requested("POST /v2/albums/images/favorite/ 200", "SeedRen"))
        // The user scrolls back to the first image and opens it; coming back shows the feed where it was left.
        feed.scrollToPosition(0)
        // scrollToPosition takes effect on the next layout, so the first visible position is
        // polled rather than read at once.
        AppTest.waitUntil { (feed.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0 }
        val first = feed.row(0, R.id.albumImageView)
        first.performClick()
        AppTest.waitUntil { activity.current() is ImageCommentFragment }
        // The comment screen gets the tapped Image through its binding. Comparing ids checks that
        // the image tapped is the one passed on.
        val shown = DataBindingUtil.getBinding<FragmentImageCommentBinding>(activity.current().requireView())!!.imageForAlbumImage!!
        assertEquals((first.getTag(first.id) as Image).id, shown.id)
        activity.onBackPressed()
        AppTest.waitUntil { activity.current() is AlbumImageFragment }
        val again = activity.current().requireView().findViewById<RecyclerView>(R.id.albumImageRecyclerView)
        AppTest.waitUntil { again.findViewHolderForAdapterPosition(0) != null }
        // First visible position 0 shows the feed came back where it was left, not reopened at the
        // tapped index 1.
        assertEquals(0, (again.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun imageCommentsListPostAndFavourite() {
        val (activity, feed) = openFeed("SeedAoi", 0)
        // The balloon icon on a feed row leads to that image's comment screen.
        feed.row(0, R.id.albumImageBalloon).performClick()
        AppTest.waitUntil { activity.current() is ImageCommentFragment }
        val view = activity.current().requireView()
        val binding = DataBindingUtil.getBinding<FragmentImageCommentBinding>(view)!!
        val image = binding.imageForAlbumImage!!
        val list = view.findViewById<RecyclerView>(R.id.imageCommentRecyclerView)
        // The adapter stays null until the comments load; its count at that point is the baseline
        // for the post below.
        AppTest.waitUntil { list.adapter != null }
        val comments = list.adapter!!.itemCount
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the post button ignores taps within 1 s of the last
        view.findViewById<EditText>(R.id.postImageCommentText).setText("アルバムのコメント")
        view.findViewById<View>(R.id.postImageCommentButton).performClick()
        // One post must add exactly one row and raise comment_count on the same bound Image by
        // one.
        AppTest.waitUntil { list.adapter!!.itemCount == comments + 1 }
        assertEquals(comments + 1, image.comment_count)
        // The toast text is compared with the app's own string resource, so it does not depend on
        // the language of the text.
        assertEquals(activity.getString(R.string.post_comment_success), ShadowToast.getTextOfLatestToast())
        assertTrue(TestServer.requested("POST /v2/albums/images/comments/ 200", "SeedAoi"))
        val wasFavorite = image.is_favorite
        view.findViewById<View>(R.id.imageForAlbumImageFavorite).performClick()
        // Favouriting from the comment screen must flip the flag on the Image held by the binding.
        AppTest.waitUntil { binding.imageForAlbumImage!!.is_favorite != wasFavorite }

        // opened while the server is out of reach, the list comes with the next comment posted
        activity.onBackPressed()
        AppTest.waitUntil { activity.current() is AlbumImageFragment }
        val again = activity.current().requireView().findViewById<RecyclerView>(R.id.albumImageRecyclerView)
        AppTest.waitUntil { again.adapter != null }
        val oldest = again.adapter!!.itemCount - 1   // a seed image, which the restarted server has too
        // The last row is usually off screen. Scrolling first gives it a view holder before row()
        // is called.
        again.scrollToPosition(oldest)
        AppTest.waitUntil { again.findViewHolderForAdapterPosition(oldest) != null }
        // The comment screen is opened inside whileServerDown and given 500 ms there, so its load
        // happens while the server cannot be reached.
        whileServerDown {
            again.row(oldest, R.id.albumImageBalloon).performClick()
            AppTest.waitUntil { activity.current() is ImageCommentFragment }
            idleFor(500)
        }
        val offline = activity.current().requireView()
        // With no answer the list has no adapter at all, rather than an empty one.
        assertEquals(null, offline.findViewById<RecyclerView>(R.id.imageCommentRecyclerView).adapter)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        offline.findViewById<EditText>(R.id.postImageCommentText).setText("つながった")
        offline.findViewById<View>(R.id.postImageCommentButton).performClick()
        // Passes only once this post goes through and the list gets an adapter with at least one
        // row.
        AppTest.waitUntil { (offline.findViewById<RecyclerView>(R.id.imageCommentRecyclerView).adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun downloadFromTheFeedAsksForStorageThenSavesTheImage() {
        val (activity, feed) = openFeed("SeedMio", 0)
        val button = feed.row(0, R.id.albumImageDownload)
        // The expected file name is the URL's last path segment, for example ".../img/abc.jpg"
        // gives "abc.jpg".
        val url = (button.getTag(button.id) as Image).image_url
        button.performClick()
        // Without the permission, the tap records a permission request on the shadow instead of
        // saving anything.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(1005, asked.requestCode)
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions.single())
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The grant is delivered by hand, with the same request code and permission array. The
        // save is expected to follow from this callback.
        activity.onRequestPermissionsResult(1005, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), url.substringAfterLast('/'))
        // The expected bytes are fetched straight from the URL, so the saved file must match the
        // served content, not merely exist.
        val expected = URL(url).readBytes()
        AppTest.waitUntil { saved.exists() && saved.readBytes().contentEquals(expected) }
    }

    @Test
    fun fullSizeViewDownloadsTheImageItShows() {
        val (activity, room) = openRoom("SeedRen")
        // Both storage permissions are granted up front, so neither the picker nor the download
        // stops at a prompt.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The user posts a picture to the room's chat, then opens it full size.
        room.findViewById<View>(R.id.roomChatLayout).performClick()
        AppTest.waitUntil { activity.current() is ChatFragment }
        activity.current().requireView().findViewById<View>(R.id.postChatCommentImage).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        val file = File(activity.cacheDir, "chat.png")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // A picked chat image goes to a confirmation screen first, and its button sends the image.
        AppTest.waitUntil { activity.current() is ConfirmationChatImageFragment }
        activity.current().requireView().findViewById<View>(R.id.confirmationImageButton).performClick()
        var picture: View? = null
        AppTest.waitUntil {
            // The chat may not be current during a poll; returning false then keeps waiting
            // instead of failing on a cast.
            val list = (activity.current() as? ChatFragment)?.view?.findViewById<RecyclerView>(R.id.chatCommentRecyclerView) ?: return@waitUntil false
            // Rows without an image view drop out through mapNotNull. The first image posted by
            // SeedRen is then taken.
            picture = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<View>(R.id.chatCommentImageView) }
                    .firstOrNull { (it.getTag(it.id) as ChatComment).user.id == "SeedRen" }
            picture != null
        }
        picture!!.performClick()
        AppTest.waitUntil { activity.current() is ShowImageFragment }
        // The URL is read from the fragment itself, so the expected file name and bytes follow
        // whatever image it shows.
        val url = (activity.current() as ShowImageFragment).imageUrl
        val menu = activity.findViewById<Toolbar>(R.id.palaoToolbar).menu
        // Menu items exist only once the toolbar menu has been inflated for this screen, hence the
        // wait.
        AppTest.waitUntil { menu.findItem(R.id.menu_download) != null }
        // The item is handed straight to onOptionsItemSelected instead of tapping the toolbar.
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_download))
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), url.substringAfterLast('/'))
        val expected = URL(url).readBytes()
        AppTest.waitUntil { saved.exists() && saved.readBytes().contentEquals(expected) }
    }
}
