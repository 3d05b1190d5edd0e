/*
 * Plain Robolectric tests of shared helpers, with no server replies. CountdownView is timed
 * against the paused main looper. intentExtraWithDefault is checked for its default and for
 * keeping its first read. The string extensions are checked on null and repeated input.
 */
package com.tellerel.core.utils

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.tellerel.core.ext.ifEmpty
import com.tellerel.core.ext.intentExtraWithDefault
import com.tellerel.core.ext.isNotNullOrEmpty
import com.tellerel.core.ext.replaceAllOccurrences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    @Test
    fun countdownDisablesItselfCountsDownAndRestoresItsText() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A total of 3 s gives the trace 2 S after the first idle, 0 S two seconds later, and the
        // original text back after one more second.
        val view = CountdownView(activity).apply { text = "发送物品"; setTotalTime(3) }
        activity.setContentView(view)
        view.start()
        // idle() runs only what is already due, so the first "2 S" is shown without any time
        // passing.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2 S", view.text.toString())
        // The view stays disabled for the whole countdown and is enabled again only when its text
        // is restored.
        assertFalse(view.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("0 S", view.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("发送物品", view.text.toString())
        assertTrue(view.isEnabled)
    }

    class ExtraActivity : Activity() {
        val gid by intentExtraWithDefault("gid", "none")
    }

    @Test
    fun extrasFallBackToTheirDefaultAndKeepTheFirstValue() {
        // With no "gid" extra, the delegate yields its default "none".
        assertEquals("none", Robolectric.buildActivity(ExtraActivity::class.java).get().gid)
        val activity = Robolectric.buildActivity(ExtraActivity::class.java, Intent().putExtra("gid", "101")).get()
        assertEquals("101", activity.gid)
        // Swapping in a new intent does not change gid, because the value read first is kept.
        activity.intent = Intent().putExtra("gid", "102")
        assertEquals("101", activity.gid)
    }

    @Test
    fun textRules() {
        // Replacement repeats until no match remains: "aaab" becomes "aab", then "ab", then "b".
        assertEquals("b", "aaab".replaceAllOccurrences("ab", "b"))
        // A null receiver yields an empty string.
        assertEquals("", (null as String?).replaceAllOccurrences("a", "b"))
        // Both a literal backslash-n and "<br>" turn into a real line break.
        assertEquals("第一行\n第二行\n第三行", "第一行\\n第二行<br>第三行".normalizeText())
        assertEquals("默认", "".ifEmpty { "默认" })
        assertTrue("x".isNotNullOrEmpty && !(null as String?).isNotNullOrEmpty)
    }
}
