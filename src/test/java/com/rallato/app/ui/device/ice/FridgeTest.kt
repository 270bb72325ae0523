/*
 * Signs a test user in, binds a fridge model to a fixed id and opens the fridge detail screen. It
 * then calls the drag-end action that the compartment slider runs on release, without any real
 * drag. The action gets the cold room's converted model, a slider resting at 130, a step of 40 and
 * the value 8. The snap and the 500 written to the duration state are checked at once. The main
 * looper is then idled so the launched work runs, and after a refresh the cold room must report 8.
 */
package com.rallato.app.ui.device.ice

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.helper.AppSession
import com.rallato.app.model.FridgeWarehouseModel
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.ShadowAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A fridge compartment's temperature slider through the screen's own code, the hub and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class FridgeTest {
    /**
     * Optional.get throws if the list was never loaded, and first throws if no compartment has the
     * coldRoom type.
     */
    private fun coldRoom(model: com.rallato.app.viewmodel.DeviceViewModel) =
        model.uiState.device.current.fridgeWarehouseList.get().first { it.type == "coldRoom" }

    @Test
    fun releasedSliderSnapsToAStepAndSetsItsTemperature() {
        val model = Screens.signIn("13800000402")
        val id = "a0c0e0000402"
        runBlocking {
            model.bindDevice(id, "RF-M50", "SKU-RFM50", "")
            model.loadHomeData()
        }
        AppSession.INSTANTCE.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FridgeDetailActivity::class.java, Intent().putExtra("deviceId", id)).setup().get()
        // The screen loads the fridge when it resumes.
        Screens.waitUntil { model.uiState.device.current.fridgeWarehouseList.isPresent && model.loadingState.value == false }
        assertFalse(activity.isFinishing)
        val room = FridgeWarehouseModel.CONVERTER.transform(coldRoom(model))
        val slider = mutableStateOf(130f)
        val duration = mutableStateOf(0)

        DragEndAction(mutableStateOf(room), CoroutineScope(Dispatchers.Main), duration, slider, mutableStateOf(40f), mutableStateOf(8L), model, id)()

        // 130 is 3.25 steps of 40, so the slider rests on the third step unless the range has fewer.
        assertEquals(minOf(3, room.temperatureRange.size) * 40f, slider.value)
        assertEquals(500, duration.value)
        // Work launched on Dispatchers.Main waits on Robolectric's paused main looper, so the
        // temperature command goes out only when the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle()
        Screens.waitUntil { model.loadingState.value == false }
        runBlocking { model.refreshDevice(id) }
        assertEquals(8L, coldRoom(model).temperature)
    }
}
