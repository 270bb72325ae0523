/*
 * Shows the cooking detail screen for the device at AppHelper.currentHomeIndex, whose id also
 * arrives in the intent extra extra_device_id. MakeBody sets up the lifecycle and startup effects.
 * Each resume reloads the device list, and the first composition refreshes the device status,
 * reserving first when the device is in reservation. A device whose alias is "resting" is sent a
 * pause command one second later. The nested classes are callable objects that capture Compose
 * MutableState holders and Ref.ObjectRef boxes shared with the UI, so calling one writes straight
 * into screen state and into AppHelper globals.
 */
package com.rallato.app.ui.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.models.PickerKV
import com.rallato.app.ui.main.MainActivity
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CookDetailActivity : BaseActivity() {

    /**
     * Recipe id taken from the device by SyncRecipeState. It starts empty and keeps its last value
     * whenever the device has no recipe id or a customized recipe is active.
     */
    private var recipeId = ""

    fun getRecipeId(): String = recipeId

    fun setRecipeId(value: String) {
        recipeId = value
    }

    /**
     * Falls back to an empty string when the activity was started without the extra, so the model
     * calls that take this id then receive "".
     */
    fun getDeviceId(): String {
        return intent.getStringExtra("extra_device_id") ?: ""
    }

    @SuppressLint("UnrememberedMutableState")
    @Composable
    override fun MakeBody() {
        // ViewModelProvider(this) scopes the model to the activity, so each recomposition gets the
        // same DeviceViewModel instance back.
        val model =
            ViewModelProvider(this).get(DeviceViewModel::class.java)

        val useDarkIcons = !isSystemInDarkTheme()
        val context = LocalContext.current

        val systemUiController = rememberSystemUiController()
        val lifecycleOwner = LocalLifecycleOwner.current

        // On each ON_RESUME, including the first one after start, the device list is reloaded on
        // the lifecycle scope. All other lifecycle events are ignored.
        val lifecycleEventObserver =
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> lifecycleOwner.lifecycleScope.launch {
                        LogHelper.loge("----------isHaveDevice----------- ON_RESUME : lifecycleOwner.lifecycle =${lifecycleOwner.lifecycle}")
                        model.listDevice()
                    }

                    else -> {}
                }
            }
        // StatusBarSetup returns a lambda rather than running it. SideEffect invokes that lambda
        // after each successful composition, which registers the observer and makes the system
        // bars transparent.
        SideEffect(StatusBarSetup(lifecycleOwner, lifecycleEventObserver, systemUiController, useDarkIcons))

        val isNeedOpenDevice = remember { mutableStateOf(false) }
        // This holder is not wrapped in remember, so it starts again at 17 on each recomposition
        // until SyncRecipeState writes the device's status code into it.
        val currentUIStatus = mutableStateOf(17)

        // Reads the shared list at the shared index, so that index must be within deviceList's
        // bounds whenever this screen composes.
        val currentDevice = AppHelper.deviceList[AppHelper.currentHomeIndex]
        val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>> = Ref.ObjectRef()
        // The box holds a copy of the status value taken at composition. Later writes to
        // currentDevice.status do not update it.
        statusEnum.element = mutableStateOf(currentDevice.status.value)

        // This effect and RefreshDeviceState both set isNeedOpenDevice from the same alias check,
        // so either one is enough to trigger the delayed pause below.
        LaunchedEffect(currentDevice) {
            LogDeviceAlias(currentDevice, isNeedOpenDevice).run()
        }
        LaunchedEffect(statusEnum) {
            SyncRecipeState(statusEnum, currentDevice, this@CookDetailActivity, currentUIStatus).run()
        }
        // Runs when MakeBody first enters composition and is not restarted by recomposition,
        // because its key never changes.
        LaunchedEffect(Unit) {
            RefreshDeviceState(currentDevice, model, this@CookDetailActivity, isNeedOpenDevice).run()
        }

        BackHandler(onBack = ExitAction(currentDevice, context, this@CookDetailActivity))

        // While the flag is true, this effect waits one second, sends the pause and then clears
        // the flag. Clearing the flag drops the block from the next composition, so the
        // wait-and-pause runs once each time the flag becomes true.
        if (isNeedOpenDevice.value)
            LaunchedEffect(Unit) {
                delay(1000)
                PauseDeviceCoroutine(model, currentDevice).run()
                isNeedOpenDevice.value = false
            }


    }

    /**
     * Calling this only builds the lambda. Nothing is registered or recolored until the caller
     * invokes the result.
     */
    private fun StatusBarSetup(
        lifecycleOwner: LifecycleOwner,
        lifecycleEventObserver: LifecycleEventObserver,
        systemUiController: SystemUiController,
        useDarkIcons: Boolean,
    ) = {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)

        // Update all of the system bar colors to be transparent, and use
        // dark icons if we're in light theme
        systemUiController.setSystemBarsColor(
            color = Color.Transparent,
            darkIcons = useDarkIcons,
        )
    }

    /**
     * Temperature picker callback. It stores the chosen entry, then recomputes the label and title
     * for the "runTemperature" key from the current mode and both current selections.
     */
    class TempPickerSelected(
        private val selectedTempPickerKV: MutableState<PickerKV>,
        private val selectedModeIndex: Ref.ObjectRef<MutableState<Int>>,
        private val selectedTimePickerKV: MutableState<PickerKV>,
    ) : (PickerKV) -> Unit {
        override fun invoke(it: PickerKV) {
            selectedTempPickerKV.value = it
            applyLabelAndTitle(
                selectedModeIndex, selectedTempPickerKV, selectedTimePickerKV, "runTemperature"
            )
        }
    }

    /**
     * Time counterpart of TempPickerSelected. It stores the entry, then recomputes for the
     * "runTime" key.
     */
    class TimePickerSelected(
        private val selectedTimePickerKV: MutableState<PickerKV>,
        private val selectedModeIndex: Ref.ObjectRef<MutableState<Int>>,
        private val selectedTempPickerKV: MutableState<PickerKV>,
    ) : (PickerKV) -> Unit {
        override fun invoke(it: PickerKV) {
            selectedTimePickerKV.value = it
            applyLabelAndTitle(
                selectedModeIndex, selectedTempPickerKV, selectedTimePickerKV, "runTime"
            )
        }
    }

    class RefreshDeviceState(
        private val currentDevice: Device2,
        private val model: DeviceViewModel,
        private val activity: CookDetailActivity,
        private val isNeedOpenDevice: MutableState<Boolean>,
    ) {
        fun run() {
            // reserveCooking is sent ahead of refreshStatus only when the cached status is
            // INRESERVATION, while refreshStatus is sent in every case. Both calls use the intent
            // extra id, not currentDevice.deviceId.
            if (currentDevice.status.value == DeviceStatus.INRESERVATION) {
                model.reserveCooking(activity.getDeviceId())
            }
            model.refreshStatus(activity.getDeviceId())
            isNeedOpenDevice.value = currentDevice.deviceAlias.value == "resting"
        }

    }

    class SyncRecipeState(
        private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
        private val currentDevice: Device2,
        private val activity: CookDetailActivity,
        private val currentUIStatus: MutableState<Int>,
    ) {
        fun run() {
            LogHelper.loge("-----------launched------------ statusEnum.value.value = ${statusEnum.element.value.code}")
            // Copies the live device status code into the UI state, replacing the initial 17.
            currentUIStatus.value = currentDevice.status.value.code
            // The device's recipe id replaces the activity's id only when it is non-empty and
            // AppHelper.customizeRecipe equals false.
            if (currentDevice.recipe.value.recipeId.isNotEmpty()) {
                if (AppHelper.customizeRecipe == false) {
                    activity.setRecipeId(currentDevice.recipe.value.recipeId)
                }
            }
            LogHelper.loge("----------launched----------- currentrecip.id = ${currentDevice.recipe.value.recipeId}  recipeId = ${activity.getRecipeId()}")
        }
    }

    class ChildLockToggle(
        private val statusEnum: Ref.ObjectRef<MutableState<DeviceStatus>>,
        private val coroutineScope: CoroutineScope,
        private val isLocked: Ref.ObjectRef<MutableState<Boolean>>,
        private val context: android.content.Context,
        private val lockEnable: MutableState<Boolean>,
        private val model: DeviceViewModel,
        private val activity: CookDetailActivity,
    ) : () -> Unit {
        override fun invoke() {
            // While lockEnable is false, a tap does nothing at all.
            if (!lockEnable.value) return

            when (statusEnum.element.value) {
                DeviceStatus.WORKING, DeviceStatus.INRESERVATION -> {
                    // The coroutine reads isLocked when it runs, not when it is launched. The
                    // command string, the toast and the global childLock therefore follow whatever
                    // value isLocked holds at that moment, which may already be the flipped one.
                    coroutineScope.launch {
                        val id = activity.getDeviceId()
                        val locked: String =
                            if (isLocked.element.value) "open_child_lock" else "close_child_lock"
                        model.setChildLock(id, locked)
                        ToastHelper.showToast(
                            context, "童锁已${if (isLocked.element.value) "开启" else "关闭"}"
                        )
                        AppHelper.deviceList[AppHelper.currentHomeIndex].childLock.value =
                            isLocked.element.value
                    }
                    // Flips the local lock state right away, without waiting for setChildLock to
                    // finish.
                    isLocked.element.value = !isLocked.element.value
                }

                // Paused or faulty devices only get a toast. Any status not listed leaves
                // everything unchanged.
                DeviceStatus.PAUSED -> {
                    ToastHelper.showToast(context, "设备未处于运行状态，无法开启童锁")
                }
                // 设备异常
                DeviceStatus.EXCEPTION -> {
                    ToastHelper.showToast(context, "请先处理设备异常")
                }

                else -> {}
            }
        }
    }

    class LogDeviceAlias(
        private val currentDevice: Device2,
        private val isNeedOpenDevice: MutableState<Boolean>,
    ) {
        fun run() {
            LogHelper.loge("-----------launched------------ currentDevice.deviceAlais.value = ${currentDevice.deviceAlias.value}")
            isNeedOpenDevice.value = currentDevice.deviceAlias.value == "resting"
        }
    }

    class ModeChangeHandler(
        private val currentDevice: Device2,
        private val context: android.content.Context,
        private val preTempPickerKV: MutableState<PickerKV>,
        private val selectedTempPickerKV: MutableState<PickerKV>,
        private val preTimePickerKV: MutableState<PickerKV>,
        private val selectedTimePickerKV: MutableState<PickerKV>,
        private val selectedModeIndex: Ref.ObjectRef<MutableState<Int>>,
        private val preUIStatus: MutableState<DeviceStatus>,
        private val currentUIStatus: MutableState<Int>,
        private val isExpanded: MutableState<Boolean>,
        private val selectedDay: MutableState<String>,
        private val selectedHour: MutableState<Int>,
        private val selectedMinute: MutableState<Int>,
        private val isShowAppoint: MutableState<Boolean>,
        private val isShowComfirmStart: MutableState<Boolean>,
    ) : () -> Unit {
        override fun invoke() {
            // Branches on the device's live status, not on the statusEnum snapshot.
            when (currentDevice.status.value) {
                // Leaving edit mode rolls both pickers back to their pre-edit values and
                // recomputes labels for both keys. It restores the pre-edit status in three
                // places: the device, AppHelper.mockStatus and currentUIStatus.
                DeviceStatus.EDITING -> {
                    selectedTempPickerKV.value = preTempPickerKV.value
                    selectedTimePickerKV.value = preTimePickerKV.value
                    applyLabelAndTitle(
                        selectedModeIndex,
                        selectedTempPickerKV,
                        selectedTimePickerKV,
                        "runTemperature"
                    )
                    applyLabelAndTitle(
                        selectedModeIndex,
                        selectedTempPickerKV,
                        selectedTimePickerKV,
                        "runTime"
                    )
                    currentDevice.status.value = preUIStatus.value
                    AppHelper.mockStatus = preUIStatus.value
                    currentUIStatus.value = preUIStatus.value.code
                    isExpanded.value = false
                }

                DeviceStatus.UNUSED -> {
                    // For example, if this runs at 14:05 on an unused device, the appointment
                    // picker starts on 今天 at hour 14, minute 5, and then the dialog is shown.
                    selectedDay.value = "今天"
                    selectedHour.value = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                    selectedMinute.value = Calendar.getInstance().get(Calendar.MINUTE)
                    isShowAppoint.value = true
                }

                DeviceStatus.INRESERVATION, DeviceStatus.WORKING, DeviceStatus.PAUSED -> {
                    // Reserved, working and paused devices all open the same confirmation dialog
                    // instead of changing any state here.
                    isShowComfirmStart.value = true
                }

                DeviceStatus.EXCEPTION -> {
                    ToastHelper.showToast(context, "请先处理设备异常")
                }

                else -> {}
            }
        }
    }

    class ExitAction(
        private val currentDevice: Device2,
        private val context: android.content.Context,
        private val activity: CookDetailActivity,
    ) : () -> Unit {
        override fun invoke() {
            // When the device was opened from the main screen, MainActivity is started before this
            // activity finishes. Otherwise the activity just finishes.
            if (currentDevice.isFromMain) {
                context.startActivity(Intent(context, MainActivity::class.java))
            }

            activity.finish()
        }
    }

    class PauseDeviceCoroutine(
        private val model: DeviceViewModel,
        private val currentDevice: Device2,
    ) {
        suspend fun run() {
            // Uses currentDevice.deviceId, while the other commands on this screen take the intent
            // extra id.
            val id = currentDevice.deviceId
            model.setDeviceState(id, "pause")
        }
    }
}
