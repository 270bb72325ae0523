/*
 * Opens the oven's mode screen for a freshly bound oven and follows 全部模式 into the mode list. It
 * then checks that the group titles, the last user mode and the last other mode from the model all
 * appear. A second case turns the oven off, marks its card resting, opens the screen and checks
 * that the running flag stays false. Both cases use the Screens helpers for sign-in, waiting and
 * semantics lookup. Both also set AppHelper.currentHomeIndex to the bound oven before the screen
 * is built.
 */
package com.rallato.app.ui.device.cook

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.rallato.app.helper.AppHelper
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.Screens.composeRoot
import com.rallato.app.ui.setting.Screens.click
import com.rallato.app.ui.setting.Screens.hasText
import com.rallato.app.ui.setting.Screens.nodes
import com.rallato.app.ui.setting.ShadowAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** 全部模式 on the oven's screen opens the mode list: the common, the other and the custom modes, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"], qualifiers = "h4000dp")
class CookModeListTest {
    @Test
    fun allModesShowsTheOvensModeLists() {
        val model = Screens.signIn("13800000084")
        val id = "a1b2c3d4e084"
        runBlocking {
            model.bindDevice(id, "RO-S60", "SKU-ROS60", "")
            model.loadHomeData()
        }
        // Set before the screen is built; a -1 here would mean the oven is missing from deviceList
        // after the load.
        AppHelper.currentHomeIndex = AppHelper.deviceList.indexOfFirst { it.deviceId == id }
        val oven = Robolectric.buildActivity(CookModeAcitivty::class.java, Intent().putExtra("deviceId", id)).setup().get()
        Screens.waitUntil { oven.nodes().hasText("全部模式") }
        oven.click("全部模式")

        // Robolectric draws nothing, so the lazy list is laid out here once its items arrive.
        val list = Robolectric.buildActivity(CookModeListActivity::class.java, shadowOf(oven).nextStartedActivity).setup().get()
        // Each wait round requests layout on the Compose view and moves the looper 20 ms, so items
        // that arrive after the first pass still get measured before the text check.
        Screens.waitUntil { list.window.decorView.composeRoot()!!.view.requestLayout(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); list.nodes().hasText("其他模式") }
        val nodes = list.nodes()
        val current = model.uiState.device.current
        assertTrue(nodes.hasText("常用模式") && nodes.hasText("自定义模式"))
        // The last entry of each list is checked, so the lists are shown in full rather than only
        // their first rows.
        assertTrue(nodes.hasText(current.userModes.get().last().chineseName) && nodes.hasText(current.modes.get().last().chineseName))
    }

    @Test
    fun restingOvenIsNotMarkedRunning() {
        val model = Screens.signIn("13800000085")
        val id = "a1b2c3d4e085"
        runBlocking {
            model.bindDevice(id, "RO-S60", "SKU-ROS60", "")
            // power_off is sent before the home load, so the loaded list reflects the oven once it
            // is off.
            model.sendCommand(id, "power_off")
            model.loadHomeData()
        }
        AppHelper.currentHomeIndex = AppHelper.deviceList.indexOfFirst { it.deviceId == id }
        val device = AppHelper.deviceList[AppHelper.currentHomeIndex]
        // The home list does not carry the alias; the card's status push would set it.
        device.statusState.value = "resting"
        // The resume's load sets the sort type, and the running flag is written right after it.
        AppHelper.swtichSort = -1
        Robolectric.buildActivity(CookModeAcitivty::class.java, Intent().putExtra("deviceId", id)).setup()
        Screens.waitUntil { AppHelper.swtichSort != -1 }
        assertFalse(device.running)
    }
}
