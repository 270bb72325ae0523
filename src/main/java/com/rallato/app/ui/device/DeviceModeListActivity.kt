/*
 * Screen that asks a DeviceViewModel for one device's modes and turns them into grouped sections
 * held in Compose state owned by the caller. Both loaders run the same pipeline: request modes for
 * this device key, copy user and regular modes into state lists, group them into sections, order
 * the sections, stamp each item with its section and slot, copy those stamps onto the user list,
 * then strip user modes out of the sections. They only mutate the passed-in state holders, so
 * callers must create and keep them. A back-press handler chooses between a confirm dialog and
 * closing the screen.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.model.ModeItem
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional

// 设备模式列表页面
class DeviceModeListActivity : AppCompatActivity() {

    /**
     * Read on every access; the !! throws if the launching intent carries no "device_key" extra.
     */
    val deviceKey: String
        get() = intent.getStringExtra("device_key")!!

    private suspend fun loadModes(
        model: DeviceViewModel,
        context: Context,
        selectedMode: MutableState<Int>,
        usermodeList: MutableState<SnapshotStateList<ModeItem>>,
        modelistData: MutableState<SnapshotStateList<ModeItem>>,
        modePackageData: MutableState<Map<String, List<ModeItem>>>,
        sectionList: MutableState<SnapshotStateList<ModeSection>>,
    ) {
        // The mode number is sent as text, and the results are read afterwards from
        // uiState.device.current rather than returned.
        model.loadModes(deviceKey, selectedMode.value.toString())
        usermodeList.value.clear()
        modelistData.value.clear()
        // Regular modes are only copied when user modes are present; with no user modes the state
        // is left cleared and only a toast is shown.
        if (model.uiState.device.current.userModes.isPresent()) {
            usermodeList.value.addAll(model.uiState.device.current.userModes.get().map { mode -> ModeItem.transform(mode) })
            if (model.uiState.device.current.modes.isPresent()) {
                modelistData.value.addAll(model.uiState.device.current.modes.get().map { mode -> ModeItem.transform(mode) })
            }
            modePackageData.value = emptyMap()
            sectionList.value.clear()
            // Items without a group key share the "000" section; groupBy keeps first-seen order,
            // so with no sorting the sections follow list order.
            modePackageData.value = (modelistData.value + usermodeList.value).groupBy {
                it.groupKey.orElse("000")
            }
            // Every group from groupBy has at least one item, which the sort below relies on when
            // it reads items[0].
            modePackageData.value.forEach { key, value ->
                sectionList.value.add(ModeSection(key, value.toList()))
            }
            with(sectionList.value) {
                // A section is ranked by its first item's previous sort key, with 99 when absent;
                // a lone section is left as is.
                if (this.count() > 1) {
                    sortBy {
                        it.items[0].sortKey.orElse(99L)
                    }
                }
            }
            // 为模式项设置排序键和位置
            sectionList.value.forEachIndexed { sectionIndex, section ->
                section.items.forEachIndexed { itemIndex, mode ->
                    mode.sortKey = Optional.of(sectionIndex.toLong())
                    mode.position = itemIndex.toByte()
                }
            }
            // 与 usermodeList 保持一致：分组中属于 usermodeList 的项，将其位置和排序键同步回 usermodeList 中的同 id 项
            var temp = emptyList<ModeItem>().toMutableStateList()
            // Matching uses ModeItem equality, so temp holds the section entries equal to some
            // user mode, in section order.
            sectionList.value.map {
                temp.addAll(
                    it.items.filter { item ->
                        usermodeList.value.contains(item)
                    }
                )
            }
            // Copies section index and slot onto user modes by id, so the user list keeps the
            // layout computed above.
            usermodeList.value.forEach { item ->
                temp.forEach { itemTemp ->
                    if (item.id == itemTemp.id) {
                        item.position = itemTemp.position
                        item.sortKey = itemTemp.sortKey
                    }
                }
            }
            LogHelper.loge(usermodeList.value.toList().toString())
            // After this the sections keep only items not equal to a user mode; a section holding
            // only user modes ends up empty.
            sectionList.value.forEach { itemTemp ->
                itemTemp.items = itemTemp.items.minus(usermodeList.value).toMutableStateList()
            }
            // Analytics event sent only when user modes were loaded.
            MobAgent.onEvent("RALLATO_APP_XHSB_QBCZY")
        } else {
            // Shown when the view model has no user modes after loading.
            ToastHelper.show(context, "请检查网络设置")
        }
    }

    // 顺移模式
    private suspend fun loadShiftedModes(
        model: DeviceViewModel,
        selectedMode: MutableState<Int>,
        usermodeList: MutableState<SnapshotStateList<ModeItem>>,
        modelistData: MutableState<SnapshotStateList<ModeItem>>,
        modePackageData: MutableState<Map<String, List<ModeItem>>>,
        sectionList: MutableState<SnapshotStateList<ModeSection>>,
    ) {
        // Same pipeline as loadModes, but for the mode after the selected one.
        model.loadModes(deviceKey, (selectedMode.value + 1).toString())
        usermodeList.value.clear()
        modelistData.value.clear()
        // Unlike loadModes, each list is filled on its own, so sections are still built when user
        // modes are missing, and no toast or event is sent.
        if (model.uiState.device.current.userModes.isPresent()) {
            usermodeList.value.addAll(model.uiState.device.current.userModes.get().map { mode -> ModeItem.transform(mode) })

        }
        if (model.uiState.device.current.modes.isPresent()) {
            modelistData.value.addAll(model.uiState.device.current.modes.get().map { mode -> ModeItem.transform(mode) })
        }
        modePackageData.value = emptyMap()
        sectionList.value.clear()
        modePackageData.value = (modelistData.value + usermodeList.value).groupBy {
            it.groupKey.orElse("000")
        }
        modePackageData.value.forEach { key, value ->
            sectionList.value.add(ModeSection(key, value.toList()))
        }
        with(sectionList.value) {
            if (this.count() > 1) {
                sortBy {
                    it.items[0].sortKey.orElse(99L)
                }
            }
        }
        // 为模式项设置排序键和位置
        sectionList.value.forEachIndexed { sectionIndex, section ->
            section.items.forEachIndexed { itemIndex, mode ->
                mode.sortKey = Optional.of(sectionIndex.toLong())
                mode.position = itemIndex.toByte()
            }
        }
        // 与 usermodeList 保持一致：分组中属于 usermodeList 的项，将其位置和排序键同步回 usermodeList 中的同 id 项
        var temp = emptyList<ModeItem>().toMutableStateList()
        sectionList.value.map {
            temp.addAll(
                it.items.filter { item ->
                    usermodeList.value.contains(item)
                }
            )
        }
        usermodeList.value.forEach { item ->
            temp.forEach { itemTemp ->
                if (item.id == itemTemp.id) {
                    item.position = itemTemp.position
                    item.sortKey = itemTemp.sortKey
                }
            }
        }
        LogHelper.loge(usermodeList.value.toList().toString())
        sectionList.value.forEach { itemTemp ->
            itemTemp.items = itemTemp.items.minus(usermodeList.value).toMutableStateList()
        }
    }

    /**
     * Plain function object, so it can be passed wherever a back callback of type () -> Unit is
     * expected.
     */
    class BackPressHandler(
        private val showLogoutConfirmDialog: MutableState<Boolean>,
        private val activity: DeviceModeListActivity, private val isEditing: MutableState<Boolean>
    ) : () -> Unit {
        override fun invoke() {
            // While editing, back only raises the confirm dialog; the screen closes only when not
            // editing.
            if (isEditing.value) {
                showLogoutConfirmDialog.value = true
            } else {
                activity.finish()
            }
        }
    }
}
