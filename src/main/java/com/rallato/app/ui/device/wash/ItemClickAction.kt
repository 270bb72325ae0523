/*
 * Handles a tap on a wash device's function toggle as a no-argument callback. Invoking it checks
 * the shared AppHelper.isButtonEnabled map and the device's exception, running and child-lock
 * states. It then flips item.openStatus at once and sends the new state through
 * model.switchFunction in a coroutine. The same item code is locked in the map for 500 ms. When
 * the function affects predicted execution time, another coroutine reloads modes after two seconds
 * and rebuilds the Compose state lists: modes are grouped into sorted, renumbered sections, and
 * user modes are kept in usermodeList.
 */
package com.rallato.app.ui.device.wash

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
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.FunctionClone
import com.rallato.app.ui.device.wash.WashModeListActivity.SectionData
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ItemClickAction(
    private val item: FunctionClone,
    private val context: Context,
    private val currentDevice: DeviceAppVO,
    private val activity: WashModeListActivity,
    private val coroutineScope: CoroutineScope,
    private val noticeContent: MutableState<String>,
    private val isShowNotice: MutableState<Boolean>,
    private val model: DeviceViewModel,
    private val usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val modelistData: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val modePackageData: MutableState<Map<String, List<DeviceModeClone>>>,
    private val sectionList: MutableState<SnapshotStateList<SectionData>>
) : Function0<Unit> {
    override fun invoke() {
        // A code with no entry counts as enabled, so the first tap on any item passes this check.
        var isEnable: Boolean = AppHelper.isButtonEnabled[item.code] ?: true
        LogHelper.loge("click-=---=-==---${item.code}")
        if (!isEnable) return
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(
            VibrationEffect.createOneShot(
                50,
                VibrationEffect.DEFAULT_AMPLITUDE
            )
        )
        // The checks run in the order exception, running, child lock; the first one that matches
        // shows its toast and returns before any state changes.
        if (currentDevice.workState.value == DeviceStatus.EXCEPTION) {
            ToastHelper.showContextToast(context, "设备异常，不可操作")
            return
        }

        if (!item.runningSettable && currentDevice.running) {
            ToastHelper.showContextToast(context, "设备运行中，不可操作")
            return
        }
        // The child-lock block applies only while the device is also running.
        if (!item.childLockSettable && currentDevice.lockedState.value && currentDevice.running) {
            ToastHelper.showContextToast(context, "童锁锁定，不可操作")
            return
        }
        val desc = item.desc
        if (desc.isNotEmpty()) {
            val first =
                AppSession.INSTANTCE.getParamNotificationCD(activity.deviceId, item.code)
            // The description notice appears only when the session flag for this device and code
            // is set and the tap switches the function on from 0. Writing the flag afterwards
            // records that it was shown.
            if (first && item.openStatus.value == 0L) {
                noticeContent.value = item.desc
                isShowNotice.value = true
                AppSession.INSTANTCE.putParamNotificationCD(
                    activity.deviceId,
                    item.code
                )
            }
        }

        // The state is flipped before the request so the UI reacts at once; any nonzero value
        // counts as on and becomes 0.
        if (item.openStatus.value != 0L) {
            item.openStatus.value = 0L
        } else {
            item.openStatus.value = 1L
        }
        LogHelper.loge("item.openStatus.value = ${if (item.openStatus.value != 1L) false else true}")
        // switchFunction is awaited inside this coroutine, so updateResult is read only after the
        // call returns; a false result flips openStatus back.
        coroutineScope.launch {
            model.switchFunction(
                currentDevice.deviceId,
                item.code,
                if (item.openStatus.value == 1L) true else false
            )
            // Revert the toggle when the request failed
            if (model.updateResult.value == false) {
                if (item.openStatus.value != 0L) {
                    item.openStatus.value = 0L
                } else {
                    item.openStatus.value = 1L
                }
            }
        }


        // Together with the check at the top, this ignores further taps on the same code for 500
        // ms.
        AppHelper.isButtonEnabled[item.code] = false
        coroutineScope.launch {
            delay(500)
            AppHelper.isButtonEnabled[item.code] = true
        }

        coroutineScope.launch {
            // Only functions that change predicted execution time trigger the refresh.
            if (!item.affectPredictExecTime) return@launch
            //刷新
            delay(2000)
            model.loadModes(activity.deviceId)
            usermodeList.value.clear()
            modelistData.value.clear()

            // If user modes are absent after the reload, both lists stay cleared and the rebuild
            // stops.
            if (!model.uiState.device.current.userModes.isPresent) {
                ToastHelper.showContextToast(context, "请检查网络设置")
                return@launch
            } else
                usermodeList.value.addAll(model.uiState.device.current.userModes.get()
                    .map {
                        DeviceModeClone.FACTORY.transform(it)
                    })
            if (model.uiState.device.current.modes.isPresent) {
                modelistData.value.addAll(
                    model.uiState.device.current.modes.get()
                        .map {
                            DeviceModeClone.FACTORY.transform(it)
                        })
            }
            // Modes without a package name are grouped under one fallback label, and groupBy keeps
            // the keys in first-seen order.
            modePackageData.value = mapOf()
            sectionList.value.clear()
            modelistData.value.let {
                (it + usermodeList.value)
            }
                .groupBy { if (it.modePackageName.isPresent) it.modePackageName.get() else "更多程序" }
                .let {
                    modePackageData.value = it
                }

            modePackageData.value.forEach { t, u ->
                sectionList.value.add(SectionData(t, u.toMutableList()))
            }

            // Each section is ordered by its first item's package sort, or 99 when that is absent.
            // For first-item sorts 2, absent and 0, the order becomes 0, 2, 99. groupBy never
            // yields an empty group, so items[0] always exists.
            sectionList.value.sortBy {
                if (it.items[0].modePackageSort.isPresent) it.items[0].modePackageSort.get() else 99L
            }

            // Renumbers from the new order; for example, the third item of the second section gets
            // modePackageSort 1 and sort 2.
            sectionList.value.forEachIndexed { i, it ->
                it.items.apply {
                    forEachIndexed { j, m ->
                        m.modePackageSort = Optional.of(i.toLong())
                        m.sort = j.toByte()
                    }
                }
            }

            // Collects the section items that equal an entry of usermodeList, carrying their new
            // numbers.
            val userModeItems = emptyList<DeviceModeClone>().toMutableStateList()
            sectionList.value.forEach { section ->
                section.items.also { sectionItems ->
                    userModeItems.addAll(sectionItems.filter {
                        usermodeList.value.contains(it)
                    })
                }


            }

            // Copies the new sort values onto every user mode with a matching programNum.
            usermodeList.value.apply {
                forEach { m ->
                    userModeItems.forEach { k ->
                        if (m.programNum == k.programNum) {
                            m.sort = k.sort
                            m.modePackageSort = k.modePackageSort
                        }
                    }
                }
            }
            LogHelper.loge(usermodeList.value.toList().toString())
            // Each section keeps only non-user modes, in its own order; sections emptied this way stay
            // in the list.
            sectionList.value.forEach {
                it.items.also { k ->
                    it.items = k.subtract(usermodeList.value).toMutableStateList()
                }
            }


        }
    }
}
