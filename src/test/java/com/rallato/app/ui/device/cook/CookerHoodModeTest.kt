package com.rallato.app.ui.device.cook

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.main.OpenDeviceDetailAction
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.Screens.hasText
import com.rallato.app.ui.setting.Screens.nodes
import com.rallato.app.ui.setting.ShadowAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The range hood opened from its home card: the screen draws, and its wind, light and delayed-off controls reach the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"], qualifiers = "w360dp-h1600dp")
class CookerHoodModeTest {
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    /** Taps the nearest clickable holder of a text, as a finger on the text would. */
    private fun Activity.tap(text: String) {
        fun root(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        val view = root(window.decorView)!!
        // Drawing lays the screen out, as a frame on a device does.
        view.view.draw(Canvas(Bitmap.createBitmap(view.view.width, view.view.height, Bitmap.Config.ARGB_8888)))
        val owner = view.semanticsOwner
        var node: SemanticsNode? = owner.getAllSemanticsNodes(false).first { listOf(it).hasText(text) }
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!()
    }

    @Test
    fun hoodControlsChangeTheDevice() {
        // Frames come only when the clock moves, so the screen's endless animations leave the looper idle.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val model = Screens.signIn("13800000083")
        val id = "a0c0e0000083"
        runBlocking {
            model.bindDevice(id, "RH-X90", "SKU-RHX90", "")
            model.loadHomeData()
        }
        AppHelper.deviceList = DeviceAppVO.transferRustHomeData()
        AppSession.INSTANTCE.init(RuntimeEnvironment.getApplication())
        val index = AppHelper.deviceList.indexOfFirst { it.deviceId == id }
        val home = Robolectric.buildActivity(Activity::class.java).create().get()
        OpenDeviceDetailAction(PagerState(index) { AppHelper.deviceList.size }, AppHelper.deviceList[index], model, index, home,
            CoroutineScope(Dispatchers.Main), mutableStateOf(false))()
        val activity = Robolectric.buildActivity(CookerHoodModeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        fun state() = model.uiState.device.current.deviceCharacterMap.get()

        // The screen loads the hood's switches and settings when it resumes.
        waitUntil { activity.nodes().hasText("延时关机") }
        activity.tap("照明")
        waitUntil { state().light_status == "open" }

        activity.nodes().first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!()
        waitUntil { state().isDelayShutdown.orElse("") == "1" }
        // The countdown is in seconds, as the screen's label reads it.
        assertEquals(180L, model.uiState.device.current.cookerHoodState.get().delayShutdownCountdown.orElse(0L))

        activity.tap("低速")
        waitUntil { state().current_mode_code.orElse("") == "wind_low" && state().current_status_alias == "working" }
    }
}
