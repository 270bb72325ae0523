/*
 * Switches the mode list to another sort option. It reloads the modes for that option and rebuilds
 * both the user-mode list and the full mode list. It then groups them into sections by package
 * name and numbers every entry by section and position. User modes take the numbers of their
 * matching section entries and are then removed from the sections, so a mode shows either in the
 * user list or in its section.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 切换模式开关回调 */
class ModeSwitchAction(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: DeviceModeListActivity,
    private val selectedMode: MutableState<Int>,
    private val isShowEdit: MutableState<Boolean>,
    private val isEditng: MutableState<Boolean>,
    private val usermodeList: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val modelistData: MutableState<SnapshotStateList<DeviceModeClone>>,
    private val modePackageData: MutableState<Map<String, List<DeviceModeClone>>>,
    private val sectionList: MutableState<SnapshotStateList<DeviceModeListActivity.SectionData>>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        coroutineScope.launch {
            selectedMode.value = index
            LogHelper.loge("========selectedMode = ${selectedMode.value}  index ==== $index")
            // Each call flips whether the edit controls show. Hiding them also turns editing off.
            isShowEdit.value = !isShowEdit.value
            if (!isShowEdit.value) {
                isEditng.value = false
            }
            // The index is zero-based, while the stored sort and the loadModes argument are
            // one-based, so index 0 sends "1".
            AppHelper.swtichSort = selectedMode.value + 1
            // The lists below are read from model.uiState right after this call.
            model.loadModes(activity.deviceId, (selectedMode.value + 1).toString())

            usermodeList.value.clear()
            modelistData.value.clear()

            // An empty Optional leaves its list empty after the clears above.
            if(model.uiState.device.current.userModes.isPresent){
                usermodeList.value.addAll(model.uiState.device.current.userModes.get().map {
                    DeviceModeClone.FACTORY.transform(it)
                })
            }

            if(model.uiState.device.current.modes.isPresent){
                modelistData.value.addAll(model.uiState.device.current.modes.get().map {
                    DeviceModeClone.FACTORY.transform(it)
                })
            }

            modePackageData.value = mapOf()
            sectionList.value.clear()
            (modelistData.value + usermodeList.value).let { it ->
                modePackageData.value = it.groupBy { it.modePackageName.orElse("000") }
                modePackageData.value.forEach(
                    SectionAdder(
                        sectionList
                    )
                )
                // The sort is skipped when there is only one section.
                if (sectionList.value.size > 1) sectionList.value.sortWith(SectionComparator())
                // Once sorted, modePackageSort holds the section's position and sort holds the
                // item's position within it. Example: the third item of the second section gets
                // modePackageSort 1 and sort 2. RemoveUserModeAction uses modePackageSort as the
                // section index when it returns a mode.
                sectionList.value.forEachIndexed { index, section ->
                    section.items.forEachIndexed { index2, it ->
                        it.modePackageSort = Optional.of(index.toLong())
                        it.sort = index2.toByte()
                    }
                }

                // Collects the section entries that equal a user mode, in section order. The match
                // uses DeviceModeClone equality.
                var samenModes = emptyList<DeviceModeClone>().toMutableStateList()
                sectionList.value.forEach {
                    val sectionSame = it.items.filter { usermodeList.value.contains(it) }
                    samenModes.addAll(sectionSame)
                }

                // User modes matched by programNum copy the section entry's sort and
                // modePackageSort. If several entries match, the last one wins.
                usermodeList.value.forEach { usermodeList ->
                    samenModes.forEach { left ->
                        if (usermodeList.programNum == left.programNum) {
                            usermodeList.sort = left.sort
                            usermodeList.modePackageSort = left.modePackageSort
                        }
                    }
                }

                LogHelper.loge(usermodeList.value.toList().toString())

                // The removal uses the same equality as the contains check above.
                sectionList.value.forEach { section ->
                    // 去重
                    section.items = (section.items - usermodeList.value).toMutableStateList()
                }
            }
        }
        MobAgent.onEvent(
            "RALLATO_APP_XHSB_QBCZY_PXQH",
            mutableMapOf("switch" to AppHelper.swtichSort.toString())
        )
    }
}
