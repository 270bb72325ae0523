package com.rallato.app.ui.device.wash

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.ui.device.wash.DeviceModeListActivity.SectionData
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Comparator
import java.util.Optional

class DeviceModeListActivity {
    private suspend fun ModeLoader(
        model: DeviceViewModel,
        context: Context,
        selectedMode: MutableState<*>,
        usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,
        modelistData: MutableState<SnapshotStateList<DeviceModeClone>>,
        modePackageData: MutableState<Map<String, List<DeviceModeClone>>>,
        sectionList: MutableState<MutableList<SectionData>>,
    ) {
        //正常获取数据的刷新事件
        model.loadModes(
            deviceId,
            selectedMode.value.toString()
        )
        // Cleared before refilling so repeated refreshes don't accumulate entries.
        usermodeList.value.clear()
        modelistData.value.clear()
        // Built-in modes are merged only when user modes are present; otherwise both lists stay
        // empty after the clear above and only the toast is shown.
        if (model.uiState.device.current.userModes.isPresent) {
            usermodeList.value.addAll(
                model.uiState.device.current.userModes.get().map {
                    DeviceModeClone.FACTORY.transform(it!!)
                }
            )
            if (model.uiState.device.current.modes.isPresent) {
                modelistData.value.addAll(
                    model.uiState.device.current.modes.get().map {
                        DeviceModeClone.FACTORY.transform(it!!)
                    }
                )
            }
            //加入模式也放进去模式包中
            modePackageData.value = emptyMap()
            sectionList.value.clear()
            // User modes are grouped together with built-in modes; modes without a package name
            // share the "000" group.
            modePackageData.value = modelistData.value.plus(usermodeList.value)
                .groupBy { if (it.modePackageName.isPresent) it.modePackageName.get() else "000" }

            modePackageData.value.forEach { key, value -> sectionList.value.add(SectionData(key, value.toMutableList())) }
            if (sectionList.value.size > 1) {
                sectionList.value.sortWith(object : Comparator<SectionData> {
                    override fun compare(o1: SectionData, o2: SectionData): Int {
                        // groupBy never produces an empty group, so every section has a first
                        // item, and that item's package sort orders the section; a missing value
                        // sorts as 99.
                        return compareValues(
                            if (o1.items.get(0).modePackageSort.isPresent) o1.items.get(0).modePackageSort.get() else 99L,
                            if (o2.items.get(0).modePackageSort.isPresent) o2.items.get(0).modePackageSort.get() else 99L
                        )
                    }
                })
            }
            // Sort numbers are rewritten from display order: the fifth item of the third section
            // gets modePackageSort 2 and sort 4. toByte wraps past index 127.
            sectionList.value.forEachIndexed { tindex, section ->
                section.items.forEachIndexed { index, deviceModeClone ->
                    deviceModeClone.modePackageSort = Optional.of(tindex.toLong())
                    deviceModeClone.sort = index.toByte()
                }
            }
            var newList = listOf<DeviceModeClone>().toMutableStateList()
            sectionList.value.map { newList.addAll(it.items.filter { it in usermodeList.value }) }
            // Numbers are copied by matching programNum; if two entries share a programNum, the
            // last match wins.
            usermodeList.value.forEachIndexed { _, deviceModeClone ->
                newList.forEach {
                    if (deviceModeClone.programNum == it.programNum) {
                        deviceModeClone.sort = it.sort
                        deviceModeClone.modePackageSort = it.modePackageSort
                    }
                }
            }
            LogHelper.loge(usermodeList.value.toMutableList().toString())
            // Once numbering is done, user modes are removed so sections hold only built-in modes.
            sectionList.value.forEachIndexed { _, section ->
                section.items = section.items.minus(usermodeList.value).toMutableStateList()
            }
            MobAgent.onEvent("RALLATO_APP_XHSB_QBCZY")
        } else {
            ToastHelper.showContextToast(context, "请检查网络设置")
        }
    }
}

class BackPressHandler(
    private val showLogoutConfirmDialog: MutableState<Boolean>,
    val activity: DeviceModeListActivity,
    private val isEditng: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // While editing, back asks for confirmation instead of closing.
        if (isEditng.value) {
            showLogoutConfirmDialog.value = true
        } else {
            activity.finish()
        }
    }
}

class SectionAdder(
    private val sectionList: MutableState<MutableList<SectionData>>
) : (String, List<DeviceModeClone>) -> Unit {
    override fun invoke(key: String, value: List<DeviceModeClone>) {
        sectionList.value.add(SectionData(key, value.toMutableList()))
    }
}

class SectionComparator : Comparator<SectionData> {
    override fun compare(o1: SectionData, o2: SectionData): Int {
        return compareValues(
            if (o1.items.get(0).modePackageSort.isPresent) o1.items.get(0).modePackageSort.get() else 99L,
            if (o2.items.get(0).modePackageSort.isPresent) o2.items.get(0).modePackageSort.get() else 99L
        )
    }
}
