/*
 * Opens the dishwasher from its home card with a socket sign-in, connects the WebSocket, then
 * drives the mode grid and the control bar through semantics click actions. The bar's buttons are
 * found by position among the clickable nodes with an empty content description, so their order on
 * screen matters. Each step waits on frames until the model's current device shows the new status
 * or mode. Two fixed two-second waits cover the points where the device's answer or a dialog must
 * appear first.
 */
package com.rallato.app.ui.device.cook

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.rallato.app.http.WebSocketClient
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.Screens.hasText
import com.rallato.app.ui.setting.Screens.laidOut
import com.rallato.app.ui.setting.Screens.waitFrames
import com.rallato.app.ui.setting.ShadowAnalytics
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The dishwasher opened from its home card: a mode picked in its grid is started, then paused, from the bar's middle button. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class DishModeTest {
    @Test
    fun pickedModeStartsThenPausesFromTheBar() {
        // Frames come only when the clock moves, so the screen's endless animations leave the looper idle.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val model = Screens.signIn("13800000082", socket = true)
        val activity = Screens.openFromCard(model, "a0c0e0000082", "RD-W13", DishModeActivity::class.java)
        // The socket is connected and awaited before any command is sent.
        WebSocketClient.getInstance().connect()
        waitFrames { WebSocketClient.getInstance().isConnected }
        fun state() = model.uiState.device.current.deviceCharacterMap.get()
        // The bar's three buttons are the last unlabelled images on the screen; the middle one starts and pauses.
        fun buttons() = activity.laidOut().filter { n ->
            n.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") && SemanticsActions.OnClick in n.config
        }
        // takeLast(3)[1] is the middle of the last three matches: with five matches it is the
        // fourth.
        fun midButton() = buttons().takeLast(3)[1].config[SemanticsActions.OnClick].action!!()

        // The modes load when the screen resumes and take room in its list.
        waitFrames { activity.laidOut().any { n -> listOf(n).hasText("节能洗") && n.boundsInRoot.height > 0f } }
        activity.laidOut().first { n -> listOf(n).hasText("强力洗") && SemanticsActions.OnClick in n.config }.config[SemanticsActions.OnClick].action!!()
        // The device answers the pick and pushes its time to the bar before start is pressed.
        val answered = System.currentTimeMillis() + 2_000
        // The deadline is in wall time, so frames keep running for about two seconds whatever the
        // state is.
        waitFrames { System.currentTimeMillis() > answered }
        midButton()
        waitFrames { state().current_status_alias == "working" && state().current_mode == "强力洗" }

        midButton()
        waitFrames { state().current_status_alias == "paused" }

        // The right button asks to end the program; its confirm ends it.
        buttons().last().config[SemanticsActions.OnClick].action!!()
        val shown = System.currentTimeMillis() + 2_000
        waitFrames { System.currentTimeMillis() > shown }
        // Once the dialog shows, the last matching button is its confirm; the loop then waits for
        // any status other than paused.
        buttons().last().config[SemanticsActions.OnClick].action!!()
        waitFrames { state().current_status_alias != "paused" }
    }
}
