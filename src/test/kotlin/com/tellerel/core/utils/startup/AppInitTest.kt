/*
 * Tests the app start-up routine appInit. The start that has already run when a test begins must
 * have shown one non-cancelable permission-explanation dialog, added a dynamic shortcut to the VIP
 * screen, and set the channel and system info. answer() blanks the device id, reruns appInit,
 * presses a dialog button and waits for the callback to report 1 then 2. Runs later in the same
 * test build on the device id left by earlier ones, so their order matters.
 */
package com.tellerel.core.utils.startup

import android.Manifest.permission.READ_PHONE_STATE
import android.app.AlertDialog
import android.content.pm.ShortcutManager
import android.telephony.TelephonyManager
import com.elvonex.core.config.UserSession
import com.tellerel.core.AppTest
import com.tellerel.core.pager.weal.vip.VipCentreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AppInitTest : AppTest() {
    @Test
    fun theStartAsksForTheDeviceIdAndRegistersTheShortcut() {
        // single() requires that exactly one dialog was shown by the start that already ran.
        val dialog = ShadowDialog.getShownDialogs().single() as AlertDialog
        assertEquals("设备权限使用说明", shadowOf(dialog).title)
        assertFalse(shadowOf(dialog).isCancelable)
        val shortcut = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.single()
        assertEquals(listOf("test_add", "会员特权"), listOf(shortcut.id, shortcut.shortLabel))
        assertEquals(VipCentreActivity::class.java.name, shortcut.intent!!.component!!.className)
        assertEquals("official", UserSession.channel)
        assertTrue(UserSession.systemInfo.isNotEmpty())
    }

    /** Runs the start again with no device id, answers the dialog with the given button. */
    private fun answer(button: Int): List<Int> {
        // A blank device id is what makes appInit ask again.
        UserSession.deviceId = ""
        val reported = ArrayList<Int>()
        app.appInit { reported += it }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        // Both reports are awaited because they come after the button press, not during appInit.
        waitUntil { reported.size == 2 }
        return reported
    }

    @Test
    fun eachAnswerLeavesADeviceIdAndReportsTwo() {
        assertEquals(listOf(1, 2), answer(AlertDialog.BUTTON_NEGATIVE))
        val guid = UserSession.deviceId
        assertNotEquals("", guid)
        // Refusing leaves a generated id, and a later accept without the permission keeps that
        // same id.
        assertEquals(listOf(1, 2), answer(AlertDialog.BUTTON_POSITIVE))
        assertEquals(guid, UserSession.deviceId)

        // With READ_PHONE_STATE granted and an IMEI set, the IMEI replaces the stored id.
        shadowOf(app).grantPermissions(READ_PHONE_STATE)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setImei("860000000000001")
        assertEquals(listOf(1, 2), answer(AlertDialog.BUTTON_POSITIVE))
        assertEquals("860000000000001", UserSession.deviceId)

        val dialogs = ShadowDialog.getShownDialogs().size
        val reported = ArrayList<Int>()
        // With an id already stored, appInit shows no new dialog and reports nothing by the time
        // it returns.
        app.appInit { reported += it }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(emptyList<Int>(), reported)
        assertNotEquals("", UserSession.deviceId)
    }
}
