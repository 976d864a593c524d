/*
 * Checks DateFormatter conversions between server UTC strings and dates, ObjectStorage saving and
 * removal across instances, and that every layout file inflates in a launched activity, with each
 * data-binding layout bound to a generated BindingImpl class. Runs under AppTestRunner, so the
 * replacement server is up before the app starts.
 */
package me.mivalix.palao_android

import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import me.mivalix.palao_android.cache.ObjectStorage
import me.mivalix.palao_android.data.Community
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import java.text.ParseException
import java.util.TimeZone

/** First-commit rule code (dates, the object cache) and the app's layouts and bindings. */
@RunWith(AppTestRunner::class)
class BaseTest {

    @Test
    fun dateFormatterReadsAndWritesServerUtcAndSplitsItsParts() {
        val date = DateFormatter.castUtcToDate("2024-03-05T07:08:09.123Z")
        // The round trip keeps the milliseconds and the Z suffix; the split parts are read in UTC.
        assertEquals("2024-03-05T07:08:09.123Z", DateFormatter.castDateToUtc(date))
        assertEquals("2024/03/05", DateFormatter.castDateToUtcDate(date))
        assertEquals("07", DateFormatter.castDateToUtcHour(date))
        assertEquals("08", DateFormatter.castDateToUtcMinutes(date))
        assertEquals(listOf(7, 0, 12), listOf("07", "00", "12").map { DateFormatter.castTimeToInt(it) })
        // Without the milliseconds part, parsing throws ParseException.
        assertTrue(runCatching { DateFormatter.castUtcToDate("2024-03-05T07:08:09Z") }.exceptionOrNull() is ParseException)
        // The default zone is saved and restored in finally, so later tests in this JVM keep it.
        val zone = TimeZone.getDefault()
        try {
            // The Field* forms show the device's zone: 07:08 UTC is 16:08 on 03/05 in Tokyo.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
            assertEquals("16:08", DateFormatter.castFieldHourMinutes(date))
            assertEquals("03/05 16:08", DateFormatter.castDateToFieldDayTime(date))
            // 20:00 UTC on 03/05 plus nine hours is 05:00 on 03/06, so the field date moves to the
            // next day.
            assertEquals("2024/03/06", DateFormatter.castDateToFieldDate(DateFormatter.castUtcToDate("2024-03-05T20:00:00.000Z")))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun objectStorageKeepsAndReturnsAnObject() {
        val community = Community(3, "カフェ巡り", "http://127.0.0.1/icon.png", 2, "http://127.0.0.1/cover.png", null, "おすすめのカフェ", 4, 1, true)
        val storage = ObjectStorage()
        storage.save(community, "USING_COMMUNITY_KEY")
        assertTrue(storage.contains("USING_COMMUNITY_KEY"))
        // A second, new ObjectStorage finds the object, so the saved data does not live in the
        // instance.
        assertEquals(community, ObjectStorage().get("USING_COMMUNITY_KEY", Community::class.java))
        storage.remove("USING_COMMUNITY_KEY")
        assertFalse(storage.contains("USING_COMMUNITY_KEY"))
        assertNull(storage.get("USING_COMMUNITY_KEY", Community::class.java))
    }

    @Test
    fun everyLayoutInflatesUnderTheAppThemeAndBindingLayoutsBindToTheirImpl() {
        val activity = AppTest.launch()
        val parent = FrameLayout(activity)
        val mapper = DataBinderMapperImpl()
        // A relative path, so the test must run with the module directory as its working
        // directory.
        val names = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.sorted()
        val bound = names.filter { name ->
            val id = R.layout::class.java.getField(name).getInt(null)
            val view = activity.layoutInflater.inflate(id, parent, false)
            // A nonzero id means the data-binding mapper knows the layout's root tag, so it is a
            // binding layout.
            val isBinding = mapper.getLayoutId("layout/${name}_0") != 0
            if (isBinding) {
                val binding = DataBindingUtil.bind<ViewDataBinding>(view)
                assertTrue(name, binding!!.javaClass.simpleName.endsWith("BindingImpl"))
            }
            isBinding
        }
        // Adding or removing a binding layout changes this count.
        assertEquals(37, bound.size)
    }
}
