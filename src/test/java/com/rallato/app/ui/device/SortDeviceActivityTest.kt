/*
 * Binds two devices for one user, seeds the sort screen's list with them, then replays a long
 * press and drag of the first row onto the second by sending real touch events to the Compose
 * root. idle advances the paused main looper in step with wall time. composeView finds the Compose
 * root inside the decor view, and find locates a row by its text in the semantics tree. After the
 * drop, the code polls the view model until the second id leads the bound list. It then reloads
 * home data and checks both the swapped order and that the current home index is 0.
 */
package com.rallato.app.ui.device

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.ShadowAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Dragging a home device below the next one on the sort screen saves the new order with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class SortDeviceActivityTest {
    /**
     * Sleeps and advances the looper in 20 ms slices until millis of wall time have passed, so
     * coroutines on real threads and work posted to the main thread both get time; a 200 ms call
     * runs about ten slices.
     */
    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        } while (System.currentTimeMillis() < end)
    }

    private fun composeView(view: View): View? = if (view is ViewRootForTest) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeView(g.getChildAt(it)) } }

    private fun SemanticsNode.find(text: String): SemanticsNode? =
        if (config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(text) } == true) this
        else children.firstNotNullOfOrNull { it.find(text) }

    @Test
    fun longPressDragSavesTheNewOrder() {
        val model = Screens.signIn("13800000071")
        val (first, second) = "a0c0e0000071" to "a0c0e0000072"
        runBlocking {
            model.bindDevice(first, "RW-F10", "SKU-RWF10", "")
            model.bindDevice(second, "RW-F10", "SKU-RWF10", "")
            model.loadHomeData()
        }
        // dropLast(1) removes the last entry of the converted home list, and the assert right
        // after checks that what remains is exactly the two ids in bind order.
        AppHelper.sortTempList = DeviceAppVO.transferRustHomeData().dropLast(1)
        assertEquals(listOf(first, second), AppHelper.sortTempList.map { it.deviceId })

        val activity = Robolectric.buildActivity(SortDeviceActivity::class.java).setup().get()
        idle(200)
        val view = composeView(activity.window.decorView)!!
        val root = (view as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        // Rows are matched by " / " followed by the id; boundsInRoot is in the Compose root's
        // pixels, which are the coordinates dispatchTouchEvent on that same root view expects.
        val from = root.find(" / $first")!!.boundsInRoot.center
        val to = root.find(" / $second")!!.boundsInRoot.center
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, at: Offset) =
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0))
        touch(MotionEvent.ACTION_DOWN, from)
        // The 800 ms hold after DOWN lets the long press fire before any move; without it the
        // moves would read as a scroll rather than a drag.
        idle(800)
        for (step in 1..10) {
            // The ten moves step linearly to 10 px past the target's center: with from.y 100 and
            // to.y 300, step 5 sits at 100 + 210 * 5 / 10 = 205.
            touch(MotionEvent.ACTION_MOVE, Offset(from.x, from.y + (to.y - from.y + 10f) * step / 10))
            idle(30)
        }
        touch(MotionEvent.ACTION_UP, Offset(to.x, to.y + 10f))

        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s for the saved order to show, leaving early once the second id
        // leads; the assert below still checks the full order after a fresh load.
        while (model.uiState.device.bind_list.firstOrNull()?.deviceId != second && System.currentTimeMillis() < end) idle(50)
        runBlocking { model.loadHomeData() }
        assertEquals(listOf(second, first), model.uiState.device.bind_list.map { it.deviceId })
        assertEquals(0, AppHelper.currentHomeIndex)
    }
}
