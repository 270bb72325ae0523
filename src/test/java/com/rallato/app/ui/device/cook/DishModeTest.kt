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
import androidx.compose.ui.semantics.getOrNull
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.main.OpenDeviceDetailAction
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.Screens.hasText
import com.rallato.app.ui.setting.ShadowAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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

/** The dishwasher opened from its home card: a mode picked in its grid is started, then paused, from the bar's middle button. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class DishModeTest {
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    /** The screen's semantics nodes once it is laid out, as a frame on a device lays it out. */
    private fun Activity.laidOut(): List<SemanticsNode> {
        fun root(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        val view = root(window.decorView) ?: return emptyList()
        view.view.draw(Canvas(Bitmap.createBitmap(view.view.width, view.view.height, Bitmap.Config.ARGB_8888)))
        return view.semanticsOwner.getAllSemanticsNodes(true)
    }

    @Test
    fun pickedModeStartsThenPausesFromTheBar() {
        // Frames come only when the clock moves, so the screen's endless animations leave the looper idle.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val model = Screens.signIn("13800000082")
        val id = "a0c0e0000082"
        runBlocking {
            model.bindDevice(id, "RD-W13", "SKU-RDW13", "")
            model.loadHomeData()
        }
        AppHelper.deviceList = DeviceAppVO.transferRustHomeData()
        AppSession.INSTANTCE.init(RuntimeEnvironment.getApplication())
        val index = AppHelper.deviceList.indexOfFirst { it.deviceId == id }
        val home = Robolectric.buildActivity(Activity::class.java).create().get()
        OpenDeviceDetailAction(PagerState(index) { AppHelper.deviceList.size }, AppHelper.deviceList[index], model, index, home,
            CoroutineScope(Dispatchers.Main), mutableStateOf(false))()
        val activity = Robolectric.buildActivity(DishModeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        fun state() = model.uiState.device.current.deviceCharacterMap.get()
        // The bar's three buttons are the last unlabelled images on the screen; the middle one starts and pauses.
        fun buttons() = activity.laidOut().filter { n ->
            n.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") && SemanticsActions.OnClick in n.config
        }
        fun midButton() = buttons().takeLast(3)[1].config[SemanticsActions.OnClick].action!!()

        // The modes load when the screen resumes and take room in its list.
        waitUntil { activity.laidOut().any { n -> listOf(n).hasText("节能洗") && n.boundsInRoot.height > 0f } }
        activity.laidOut().first { n -> listOf(n).hasText("强力洗") && SemanticsActions.OnClick in n.config }.config[SemanticsActions.OnClick].action!!()
        midButton()
        waitUntil { state().current_status_alias == "working" && state().current_mode == "强力洗" }

        midButton()
        waitUntil { state().current_status_alias == "paused" }

        // The right button asks to end the program; its confirm ends it.
        buttons().last().config[SemanticsActions.OnClick].action!!()
        val shown = System.currentTimeMillis() + 2_000
        waitUntil { System.currentTimeMillis() > shown }
        buttons().last().config[SemanticsActions.OnClick].action!!()
        waitUntil { state().current_status_alias != "paused" }
    }
}
