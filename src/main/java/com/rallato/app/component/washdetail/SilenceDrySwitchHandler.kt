/*
 * Handles a change of the silence switch. It writes new option values into the silence and dry
 * entries of the current mode, pushes list1 and list2 into AppHelper's current device mode, and
 * hides the dry control while silence is on. A launched coroutine then copies the merged list into
 * AppHelper, decides whether reset should show, and sends one id/value/code map per entry to the
 * view model's fetchPredictExecTime. All the MutableState and the tempUserStatusList ref come from
 * the caller, and the ref is filled only once the coroutine runs.
 */
package com.rallato.app.component.washdetail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.PickerKV
import com.rallato.app.viewmodel.DeviceViewModel
import java.util.Optional
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 预约/安静模式开关的处理逻辑
 */
class SilenceDrySwitchHandler(
    private val coroutineScope: CoroutineScope,
    private val isReset: MutableState<Boolean>,
    private val currentMode: MutableState<DeviceModeClone>,
    private val silenceIndex: MutableState<Int>,
    private val dryIndex: MutableState<Int>,
    private val silenceSwitchValue: MutableState<Boolean>,
    private val list2: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>,
    private val drySwitchValue: MutableState<Boolean>,
    private val autoDayPickerItemList: MutableState<MutableList<PickerKV>>,
    private val dryShowLable: MutableState<String>,
    private val defaultDryKV: MutableState<PickerKV>,
    private val selectDryKV: MutableState<PickerKV>,
    private val list1: MutableState<SnapshotStateList<UserDeviceModeStatsClone>>,
    private val isShowDry: MutableState<Boolean>,
    private val tempUserStatusList: Ref.ObjectRef<List<UserDeviceModeStatsClone>>,
    private val model: DeviceViewModel,
    private val deviceId: String,
    private val isShowReset: MutableState<Boolean>
) : (Boolean) -> Unit {

    /**
     * Precondition: silenceIndex and dryIndex must be valid positions in both currentMode's
     * modeStatsList2 and list2. When checked, list2's silence entry needs at least two options, or
     * indexing throws.
     */
    override fun invoke(checked: Boolean) {
        isReset.value = false

        // 修改默认值
        val tempSilence =
            currentMode.value.modeStatsList2
                .get(silenceIndex.value)
        // Both entries are changed through their value property below and then written back into
        // the lists.
        val tempDry =
            currentMode.value.modeStatsList2
                .get(dryIndex.value)

        // 设置预约的开关
        silenceSwitchValue.value = checked

        // 预约打开后更改默认值
        if (silenceSwitchValue.value) {
            // Turning silence on forces dry off. It also resets the dry label to the first
            // auto-day option, or to "无" when that list is empty.
            tempSilence.value =
                list2.value[silenceIndex.value]
                    .optionalValueList[1].value.toLong()
            // isShowDry is derived from the silence switch further down, so the dry control is
            // hidden as well.
            drySwitchValue.value = false

            if (autoDayPickerItemList.value.size > 0) {
                dryShowLable.value = autoDayPickerItemList.value[0].label
            } else {
                dryShowLable.value = "无"
            }

            // 打开预约时，选中默认值
            LogHelper.loge("======444444444   ${dryShowLable.value}  ")
            // The selected KV is reset to defaultDryKV whatever label was chosen above, so label
            // and selection come from different sources.
            selectDryKV.value = defaultDryKV.value
        } else {
            // 关闭预约后，同样默认值修改
            tempSilence.value =
                list2.value[silenceIndex.value].optionalValueList[0].value.toLong()
        }

        // The dry entry takes its first option on either path. Checked means silence gets option 1
        // and dry gets option 0; unchecked means both get option 0.
        tempDry.value =
            list2.value[dryIndex.value].optionalValueList[0].value.toLong()

        // 更新
        currentMode.value
            .modeStatsList2
            .set(
                silenceIndex.value,
                tempSilence
            )

        // Only the silence entry is set back into modeStatsList2 above, but list2 receives both
        // updated entries.
        list2.value[silenceIndex.value] = tempSilence
        list2.value[dryIndex.value] = tempDry

        // The merged list keeps list1's entries first, then list2's. The coroutine below reads and
        // reports it in that order.
        AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList =
            list1.value + list2.value
        AppHelper.currentDevice.currentDeviceMode.get().modeStatsList2 = list2.value
        AppHelper.currentDevice.currentDeviceMode.get().modeStatsList1 = list1.value

        // 是否显示烘干控件
        isShowDry.value = !silenceSwitchValue.value

        // 点击之后调用接口上报
        coroutineScope.launch {
            tempUserStatusList.element =
                AppHelper.currentDevice.currentDeviceMode.get().userDeviceModeStatsList
            // The reTransform copies in AppHelper are the source of the reported parameter maps.
            AppHelper.userDeviceModeStatsList =
                tempUserStatusList.element.map {
                    UserDeviceModeStatsClone.reTransform(
                        it
                    )
                }

            // 每次update AppHelper都刷新，默认值判断是否需要开启重置
            var isTempShowReset = true
            // Reset shows if any entry's value differs from its default. For values [1, 2] with
            // defaults [1, 3], the second entry differs and isShowReset becomes true. An empty
            // list hides it.
            tempUserStatusList.element.forEach {
                if (it.value != it.defaultValue) {
                    isTempShowReset = false
                    isShowReset.value = true
                }
            }
            if (isTempShowReset) {
                isShowReset.value = false
            }
            // The computed reset visibility is mirrored into AppHelper.isReset.
            AppHelper.isReset = isShowReset.value
            // 上报的参数列表
            val tempRefreshList = AppHelper.userDeviceModeStatsList.map {
                // All three fields are sent as strings.
                mapOf(
                    "userDeviceModeStatsId" to it.id.toString(),
                    "value" to it.value.toString(),
                    "code" to it.code.toString()
                )
            }
            val tempModeId =
                AppHelper.currentDevice.currentDeviceMode.get().id
            model.fetchPredictExecTime(
                deviceId,
                tempModeId,
                Optional.of(tempRefreshList)
            )



            // Logs the counter state of the device at AppHelper's current home index after the
            // request call.
            LogHelper.loge("vm predictExecTime = ${AppHelper.deviceList[AppHelper.currentHomeIndex].counterState}")
        }
    }
}
