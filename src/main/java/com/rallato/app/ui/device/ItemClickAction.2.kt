/*
 * Handles a click on a dish function by checking a shared per-item enabled flag, vibrating, and
 * refusing the click when the device is faulted, running or child-locked. It may show the item's
 * notice, flips the item's open status, launches ToggleItemCoroutine and
 * ResetButtonDelayCoroutine, and disables further clicks on that item id. For enabled items it
 * then waits, reloads modes through DeviceViewModel and rebuilds the grouped section list in the
 * shared Compose states.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.Device2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.DishFunction
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Optional
import java.util.function.BiConsumer

class ItemClickAction(
    private val item: DishFunction,
    private val context: Context,
    private val currentDevice: Device2,
    private val activity: WashModeListActivity,
    private val coroutineScope: CoroutineScope,
    private val noticeContent: MutableState<String?>,
    private val isShowNotice: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val usermodeList: MutableState<SnapshotStateList<ModeItem>>,
    private val modelistData: MutableState<SnapshotStateList<ModeItem>>,
    private val modePackageData: MutableState<Map<String, List<ModeItem>>>,
    private val sectionList: MutableState<SnapshotStateList<WashModeListActivity.SectionData>>
) : Function0<Unit> {
    override fun invoke() {
        // An id with no entry in the shared map counts as enabled, so the first click on any
        // function is accepted.
        val enabled = AppHelper.isButtonEnabled[item.id] ?: true
        LogHelper.loge("click-=---=-==---${item.id}")
        if (!enabled) return
        // 触觉反馈
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // 执行震动
        vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))

        if (currentDevice.status.value == DeviceStatus.EXCEPTION) {
            ToastHelper.showToast(context, "设备异常，不可操作")
            return
        }

        // Only items whose isRunning is false are refused here; running items pass even while the
        // device runs.
        if (!item.isRunning && currentDevice.isRunning()) {
            ToastHelper.showToast(context, "设备运行中，不可操作")
            return
        }

        if (!item.isLocked && currentDevice.childLock.value == true && currentDevice.isRunning()) {
            //非锁定模式并且儿童锁开启并且设备处在运行中，不可以运行程序
            ToastHelper.showToast(context, "童锁锁定，不可操作")
            return
        }

        if (item.notice.isNotEmpty()) {
            val appSession = AppSession.INSTANTCE
            val isCdActive = appSession.getParamNotificationCD(activity.getDeviceId(), item.id)
            // The notice is shown only when the item is about to switch from 0 to on and the
            // cooldown query for this device and item returns true.
            val isOpenStatusZero = item.openStatus.value == 0L

            if (isCdActive && isOpenStatusZero) {
                noticeContent.value = item.notice
                isShowNotice.value = true
                appSession.putParamNotificationCD(activity.getDeviceId(), item.id)
            }
        }


        // Any nonzero status becomes 0 and 0 becomes 1, so a value of 2 toggles to 0, not 1.
        item.openStatus.value = if (item.openStatus.value != 0L) 0 else 1
        LogHelper.loge("item.openStatus.value = ${item.openStatus.value == 1L}")
        coroutineScope.launch(block = ToggleItemCoroutine(model, currentDevice, item))

        // Cleared right after ToggleItemCoroutine is launched, so the next invoke for this id
        // returns at the first check.
        AppHelper.isButtonEnabled[item.id] = false

        coroutineScope.launch(block = ResetButtonDelayCoroutine(item))
        coroutineScope.launch {
            if (!item.isEnabled) return@launch
            // Waits 2000 ms before reloading the modes.
            delay(2000L)
            model.loadModes(
                activity.getDeviceId(),
                true
            )
            //重载。清空数据
            usermodeList.value.clear()
            // Both lists are cleared before the Optional check, so when userModes is absent they
            // stay empty after the toast.
            modelistData.value.clear()
            if (!model.state.device.current.userModes.isPresent) {
                ToastHelper.showToast(context, "请检查网络设置")
                return@launch
            }
            usermodeList.value.addAll(model.state.device.current.userModes.get().map { ModeItem.transform(it) })
            // Absent system modes leave modelistData empty while user modes are still filled.
            if (model.state.device.current.modes.isPresent) {
                modelistData.value.addAll(model.state.device.current.modes.get().map { ModeItem.transform(it) })
            }

            modePackageData.value = emptyMap()
            sectionList.value.clear()
            // 按分组名归类，没有分组名的归入“更多程序”
            modePackageData.value = (modelistData.value + usermodeList.value)
                .groupBy { if (it.groupName.isPresent) it.groupName.get() else "更多程序" }
            // groupBy keeps first-appearance order, and system modes come before user modes; each
            // group becomes one SectionData, and its list is never null.
            modePackageData.value.forEach(BiConsumer { type: String, list: List<ModeItem?>? ->
                sectionList.value.add(
                    WashModeListActivity.SectionData(
                        type, list!!
                    )
                )
            })
            // Sorting runs only when there are at least two sections.
            if (sectionList.value.size > 1) {
                sectionList.value.sortWith(SectionComparator())
            }
            // 记录每个模式所在的分区及其在分区内的位置
            sectionList.value.forEachIndexed { sectionIndex, section ->
                section.items
                    .forEachIndexed { itemIndex, item ->
                        item.sectionIndex = Optional.of(sectionIndex)
                        // Positions are stored as Byte, so index 128 wraps to -128.
                        item.sortIndex = itemIndex.toByte()
                    }
            }

            // Collects, in section order, the section modes that equal an entry of usermodeList.
            val selectedModes = emptyList<ModeItem>().toMutableStateList()
            sectionList.value
                .map { it.items.filter { mode -> usermodeList.value.contains(mode) } }
                .forEach { selectedModes.addAll(it) }

            usermodeList.value.forEach { userMode ->
                selectedModes.forEach { selectedMode ->
                    if (userMode.modeId == selectedMode.modeId) {
                        // Modes are matched by modeId. When several selected modes share an id,
                        // the last match wins.
                        userMode.sortIndex = selectedMode.sortIndex
                        userMode.sectionIndex = selectedMode.sectionIndex
                    }
                }
            }
            // first() throws NoSuchElementException if the reloaded user mode list is empty.
            LogHelper.loge(usermodeList.value.first().toString())
            // intersect keeps each section's order and drops duplicates, so each section ends up
            // holding only user modes.
            sectionList.value.forEach { sectionData ->
                sectionData.items = sectionData.items.intersect(usermodeList.value).toMutableStateList()
            }
        }

    }
}
