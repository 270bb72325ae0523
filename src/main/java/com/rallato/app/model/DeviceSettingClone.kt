/*
 * Converts device settings between DeviceSetting, which holds most fields as java.util.Optional,
 * and a flat holder whose on/off flag is a Compose MutableState that the UI can observe and
 * toggle. transform unwraps each Optional and falls back to an empty string, 0L or false when a
 * value is absent. reTransform wraps every field back with Optional.of, so fields that were absent
 * come back present, holding those fallbacks. init builds a blank instance using the same
 * defaults. The switch is stored as 1L or 0L in DeviceSetting and as a Boolean here.
 */
package com.rallato.app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.models.DeviceSetting
import java.util.Optional

/**
 * currentVolume is the only var property, and switchStatus is mutable through its state object;
 * every other field is fixed once the instance is built.
 */
class DeviceSettingClone(
    val name: String,// 设备名称
    val code: String,// 设备编码
    val type: Long,// 设备类型
    // 用于设备识别
    val deviceCharacterCode: String,
    val desc: String,// 描述
    val switchStatus: MutableState<Boolean>,// 开关状态
    val linkUrl: String,// 跳转链接
    val icon: String,// 图标
    val chooseIcon: String,// 选中图标
    val noChooseIcon: String,// 未选中图标
    val liquidStatus: String,// 液体状态
    val liquidEnoughIcon: String,// 液体充足图标
    val liquidLackIcon: String,// 液体不足图标
    var currentVolume: Long,// 当前容量
    val totalVolume: Long,// 总容量
    val childLockSettable: Boolean,// 是否可设置童锁
    val runningSettable: Boolean// 是否可设置运行
) {

    override fun toString(): String {
        // The leading newline starts each instance on its own line when a list of them is logged.
        return "\nDeviceSettingClone(name='$name', code='$code', type=$type, deviceCharacterCode='$deviceCharacterCode', desc='$desc', switchStatus=$switchStatus, linkUrl='$linkUrl', icon='$icon', chooseIcon='$chooseIcon', noChooseIcon='$noChooseIcon', liquidStatus='$liquidStatus', liquidEnoughIcon='$liquidEnoughIcon', liquidLackIcon='$liquidLackIcon', currentVolume=$currentVolume, totalVolume=$totalVolume, childLockSettable=$childLockSettable, runningSettable=$runningSettable)"
    }


    companion object {
        /**
         * These defaults match transform's fallbacks, so a blank instance equals the result of
         * transforming a setting with an empty name, type 0 and every Optional empty.
         */
        fun init(): DeviceSettingClone {
            return DeviceSettingClone(
                name = "",
                code = "",
                type = 0,
                deviceCharacterCode = "",
                desc = "",
                switchStatus = mutableStateOf(false),// 开关状态
                linkUrl = "",
                icon = "",
                chooseIcon = "",
                noChooseIcon = "",
                liquidStatus = "",
                liquidEnoughIcon = "",
                liquidLackIcon = "",
                currentVolume = 0L,
                totalVolume = 0L,
                childLockSettable = false,
                runningSettable = false
            )
        }

        /**
         * switchStatus.value is read once, at call time, so toggling the state afterwards does not
         * change the returned DeviceSetting. Every Optional is present: a holder with linkUrl ""
         * yields Optional.of("") rather than Optional.empty().
         */
        fun reTransform(data: DeviceSettingClone): DeviceSetting {
            return DeviceSetting(
                data.name,
                Optional.of(data.code),
                data.type,
                Optional.of(data.deviceCharacterCode),
                Optional.of(data.desc),
                Optional.of(if (data.switchStatus.value) (1L) else 0L),// 开关状态
                Optional.of(data.linkUrl),
                Optional.of(data.icon),
                Optional.of(data.chooseIcon),
                Optional.of(data.noChooseIcon),
                Optional.of(data.liquidStatus),
                Optional.of(data.liquidEnoughIcon),
                Optional.of(data.liquidLackIcon),
                Optional.of(data.currentVolume),
                Optional.of(data.totalVolume),
                Optional.of(data.childLockSettable),
                Optional.of(data.runningSettable)
            )
        }

        fun transform(data: DeviceSetting): DeviceSettingClone {

            // name and type are copied as they are, because they are read directly rather than
            // checked with isPresent.
            val name = data.name
            val code = if (data.code.isPresent) data.code.get() else ""
            val type = data.type
            val deviceCharacterCode = if (data.deviceCharacterCode.isPresent) data.deviceCharacterCode.get() else ""
            val desc = if (data.desc.isPresent) data.desc.get() else ""
            // Only a stored 1L turns the switch on. An absent value or any other number, such as
            // 2L, gives false, and reTransform then writes 0L, so a 2L does not survive a round
            // trip.
            val switchStatus = mutableStateOf((if (data.switchStatus.isPresent) data.switchStatus.get() else 0L) == 1L)// 开关状态
            val linkUrl = if (data.linkUrl.isPresent) data.linkUrl.get() else ""
            val icon = if (data.icon.isPresent) data.icon.get() else ""
            val chooseIcon = if (data.chooseIcon.isPresent) data.chooseIcon.get() else ""
            val noChooseIcon = if (data.noChooseIcon.isPresent) data.noChooseIcon.get() else ""
            val liquidStatus = if (data.liquidStatus.isPresent) data.liquidStatus.get() else ""
            val liquidEnoughIcon = if (data.liquidEnoughIcon.isPresent) data.liquidEnoughIcon.get() else ""
            val liquidLackIcon = if (data.liquidLackIcon.isPresent) data.liquidLackIcon.get() else ""
            val currentVolume = if (data.currentVolume.isPresent) data.currentVolume.get() else 0L
            val totalVolume = if (data.totalVolume.isPresent) data.totalVolume.get() else 0L
            val childLockSettable =
                if (data.childLockSettable.isPresent) data.childLockSettable.get() else false
            val runningSettable =
                if (data.runningSettable.isPresent) data.runningSettable.get() else false

            // The arguments are positional and must follow the constructor's order, because
            // swapping two String parameters would still compile.
            return DeviceSettingClone(
                name,
                code,
                type,
                deviceCharacterCode,
                desc,
                switchStatus,
                linkUrl,
                icon,
                chooseIcon,
                noChooseIcon,
                liquidStatus,
                liquidEnoughIcon,
                liquidLackIcon,
                currentVolume,
                totalVolume,
                childLockSettable,
                runningSettable
            )
        }
    }
}
