/*
 * Builds DeviceAppVO view objects from a DeviceClone, gathering device, model, brand, timer and
 * per-appliance cycle data along with display text. transform is the entry point. When needCooMode
 * is set it takes the washer cycle, dryer cycle, timer id or oven recipe from deviceMode for the
 * matching device type, and otherwise from the device itself. Those values then go to
 * calcWashWash, calcDryerDry and calcRecipe, which each build a new object. findCurrentTimeIndex
 * is separate: it reads the shared AppHelper.timerData and picks one of its entries by today's
 * date and the current time.
 */
package com.rallato.app.model

import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.PickerKV
import com.rallato.app.models.UserDeviceModeStats
import com.novi.serde.Tuple2
import java.math.BigInteger

class DeviceAppVO {
    open var normList = Option.none<List<Unit55>>()

    /**
     * Holds three picker values for the washAesthetics stats entry, built only by calcWashWash; a
     * value of 0 or 5 in all three makes the description show the "- - " placeholder.
     */
    class Unit55 {
        var clothesAttribute = PickerKV()
        var clothesTexture = PickerKV()
        var clothesThickness = PickerKV()
    }

    /**
     * Returns -1 when timerData is absent or its data is null, and otherwise the index of the last
     * entry that matches. Because indexOfLast is used, a later matching entry wins over an earlier
     * one, and -1 still comes back when nothing matches.
     */
    fun findCurrentTimeIndex(): Int {
        if (AppHelper.timerData.isPresent.not()) {
            return -1
        }
        val findIndex = when {
            AppHelper.timerData.get().`data` != null -> (AppHelper.timerData.get().`data` as Iterable<TimerDatesDataClone?>).indexOfLast {
                var has = false
                // An entry is only examined when one of its dates passes findDay; entries with
                // null dates stay false.
                if (it?.dates?.any { day -> findDay(day) } == true) {
                    has = DateTimeHelper.currentTimestamp >= DateTimeHelper.getTimestamp(day = 0, formatDate = it.beginDate)!!
                    // Once the begin timestamp has passed, the entry matches only if the end
                    // timestamp has also passed, the begin and end dates differ and beginDateMin
                    // is larger than endDateMin. For example, with begin and end dates both
                    // already past, beginDateMin 1320 and endDateMin 360, the entry matches; with
                    // beginDateMin 300 it does not.
                    has = if (has) {
                        (DateTimeHelper.currentTimestamp > DateTimeHelper.getTimestamp(day = 0, formatDate = it.endDate)!!)
                        && it.beginDate != it.endDate && it.beginDateMin!! > it.endDateMin!!
                    } else {
                        false
                    }
                }

                has
            }
            else -> -1
        }

        return findIndex
    }


    /**
     * 任务使用记录
     */
    var taskList: List<DeviceTask> = emptyList()

    //洗衣机
    var washerWashCycleClone: WasherWashCycleClone? = null

    //烘干机
    var dryerDryCycleClone: DryerDryCycleClone? = null
    /**
     * Stays Option.none() unless transform finds a present timer id for the device.
     */
    var timerSwitchId: Option<BigInteger> = Option.none()

    //烤箱
    var ovenRecipe = OvenRecipeClone()
    var ovenModes: Option<List<OvenModeClone>> = Option.none()

    //工作状态
    var workStatus: Int = 0

    var floorCoverType: OptionVal? = null
    var gearModeList: Option<List<String>> = Option.none()

    var conditionList: Option<List<DeviceCondition>> = Option.none()


    //康复指导列表
    var deviceUserClients: Option<List<UserClient>> = Option.none()


    //设备信息
    var deviceInfo: Option<DeviceClone>? = null

    //品牌信息
    var deviceBrand: Option<DeviceBrandClone>? = null

    //幕布信息
    var wetCurtainInfo: Option<WetCurtainClone>? = null

    //机器描述
    var deviceDescription: Option<String>? = null

    //设备信息
    var deviceModel: Option<DeviceModelClone>? = null


    //机器智能定时器列表
    var userDeviceTimeList = mutableListOf<UserDeviceTimeVO>()

    /**
     * Keeps its empty default in transform when the device has no bind relation or the first one
     * has no userId.
     */
    var bindRelationId: String = ""

    var description: String = ""

    /**
     * Typed Any? because calcWashWash stores either the mode name or the userDeviceTimeId here.
     */
    var modes: List<Any?> = emptyList()

    /**
     * Filled only by calcDryerDry, with one line per dryer mode stat.
     */
    var dryingTextResult: String = ""


    companion object {
        /**
         * Builds a single view object, reading each part from obj unless needCooMode redirects it
         * to deviceMode for the matching device type; models is searched for a fuller model record
         * before the device's own model is used.
         */
        fun transform(obj: DeviceClone, models: List<DeviceModelClone>? = emptyList(), needCooMode: Boolean = false): DeviceAppVO {

            val bindRelation = obj.bindRelations?.firstOrNull()
            return DeviceAppVO().apply {
                // Only the first bind relation is read; its userId goes through toLong before
                // being turned into text.
                bindRelation?.userId?.let {
                    bindRelationId = it.toLong().toString()
                }
                ovenModes = obj.ovenModeList
                deviceUserClients = obj.userClientList
                //洗衣机
                washerWashCycleClone = (
                        if (needCooMode && obj.deviceType.value == DeviceType.WASHER.value)
                            deviceMode(deviceId = "${obj.id}") {
                                washerWashCycleClone
                            }
                        else
                            obj.washerWashCycle)?.get()?.let {
                    // The washer cycle comes from deviceMode only for a WASHER with needCooMode,
                    // else from obj.washerWashCycle; if the chosen Option is null or empty,
                    // calcWashWash is not called.
                    calcWashWash(deviceClone = obj, washerWashCycleClone = it)
                }
                //烘干机
                dryerDryCycleClone = (
                        if (needCooMode && obj.deviceType.value == DeviceType.DRYER.value)
                            deviceMode(deviceId = "${obj.id}") {
                                dryerDryCycleClone
                            }
                        else
                            obj.dryerDryCycle)?.get()?.let {
                    // A dryer cycle without a modeName gets the fixed default label as its mode
                    // name.
                    calcDryerDry(deviceClone = obj, dryerDryCycleClone = it, modeName = it.modeName ?: "客户端预设模式")
                }

                when {
                    // The three device-type branches make the same deviceMode call; any other
                    // type, or needCooMode false, uses obj.timerSwitchId. The value is assigned
                    // only when present, so an absent id leaves the default none.
                    needCooMode && obj.deviceType.value == DeviceType.WASHER.value -> deviceMode(deviceId = "${obj.id}") { timerSwitchId }
                    needCooMode && obj.deviceType.value == DeviceType.DRYER.value -> deviceMode(deviceId = "${obj.id}") { timerSwitchId }
                    needCooMode && obj.deviceType.value == DeviceType.COOKER.value -> deviceMode(deviceId = "${obj.id}") { timerSwitchId }
                    else -> obj.timerSwitchId
                }.isPresent.let {
                    if (it) {
                        // The same selection is evaluated again for the assignment, so deviceMode
                        // may run twice for one device.
                        timerSwitchId =
                            when {
                                needCooMode && obj.deviceType.value == DeviceType.WASHER.value -> deviceMode(deviceId = "${obj.id}") { timerSwitchId }
                                needCooMode && obj.deviceType.value == DeviceType.DRYER.value -> deviceMode(deviceId = "${obj.id}") { timerSwitchId }
                                needCooMode && obj.deviceType.value == DeviceType.COOKER.value -> deviceMode(deviceId = "${obj.id}") { timerSwitchId }
                                else -> obj.timerSwitchId
                            }
                    }
                }

                //烤箱
                ovenRecipe = (if (needCooMode && obj.deviceType.value == DeviceType.COOKER.value)
                    deviceMode(deviceId = "${obj.id}") { ovenRecipeClone }
                else obj.ovenRecipeClone)?.let {
                    // A missing recipe leaves a new empty OvenRecipeClone rather than null.
                    calcRecipe(obj, it)
                } ?: OvenRecipeClone()
                //工作状态
                workStatus = obj.workStatus?.toInt() ?: 0

                // deviceInfo, deviceModel and deviceBrand stay null on a DeviceAppVO that was not
                // built through transform.
                deviceInfo = Option.of(obj)
                // Prefers the entry in models whose id equals the device's model value. For
                // example, if models holds ids 7 and 9 and the device refers to 9, entry 9 is
                // used; with no match, or models null, the device's own model is kept.
                deviceModel = Option.of(
                        models?.find { model -> model.id == obj.deviceModel.get()?.value }
                                ?: obj.deviceModel.get()
                )

                //品牌信息
                deviceBrand = deviceModel?.get()?.brand

                // description is set only when a device specification is present, and otherwise
                // stays empty.
                obj.deviceSpecification?.get()?.let {
                    description = createSpecificationDesc(it)
                }

                //幕布信息
                wetCurtainInfo = obj.wetCurtainInfo
            }
        }

        //洗衣机
        fun calcWashWash(deviceClone: DeviceClone, washerWashCycleClone: WasherWashCycleClone): DeviceAppVO {
            // Builds washer display data: the mode list plus a description line taken from the
            // washAesthetics stats.
            return DeviceAppVO().apply {
                modes = mutableListOf(washerWashCycleClone.modeName ?: washerWashCycleClone.userDeviceTimeId)

                // When there is no bind relation or userId, toString on the null gives the text
                // "null" here, not an empty string.
                bindRelationId = deviceClone.bindRelations?.firstOrNull()?.userId.toString()
                // Only the first stats entry coded washAesthetics is used; without one, the list
                // is empty and description stays empty.
                val deviceModeStatsVaules = washerWashCycleClone.userDeviceModeStatsList
                        .firstOrNull { it.code == "washAesthetics" }
                        .let {
                            if (it == null)
                                listOf()
                            else
                                mutableListOf<Unit55>(
                                        Unit55().apply {
                                            val trimItem = it.aggregateDeviceModeStatsList.get().firstOrNull { item -> item.code == "clothesAttribute" }
                                            // A sub-item whose value is none gets value 5 and the
                                            // label "null". A missing sub-item compares null to
                                            // none, which is false, so it gets value 5 with an
                                            // empty label instead.
                                            clothesAttribute =
                                                    if (trimItem?.value == Option.none<UInt>())
                                                        PickerKV(value = 5L.toUInt(), label = "null")
                                                    else PickerKV(value = trimItem?.value?.get()
                                                            ?: 5L.toUInt(), label = trimItem?.optionalValueList
                                                            ?.firstOrNull { one ->
                                                                one.value == (trimItem.value.get()
                                                                        ?: 5L.toUInt())
                                                            }?.label
                                                            ?: (""))
                                            // Texture follows the same rule as the attribute
                                            // above, keyed by the clothesTexture code.
                                            val trimItem2 = it.aggregateDeviceModeStatsList.get().firstOrNull { item -> item.code == "clothesTexture" }
                                            clothesTexture =
                                                    if (trimItem2?.value == Option.none<UInt>())
                                                        PickerKV(value = 5L.toUInt(), label = "null")
                                                    else PickerKV(value = trimItem2?.value?.get()
                                                            ?: 5L.toUInt(), label = trimItem2?.optionalValueList
                                                            ?.firstOrNull { one ->
                                                                one.value == (trimItem2.value.get()
                                                                        ?: 5L.toUInt())
                                                            }?.label ?: (""))
                                            // Thickness follows the same rule again, keyed by the
                                            // clothesThickness code.
                                            val trimItem3 = it.aggregateDeviceModeStatsList.get().firstOrNull { item -> item.code == "clothesThickness" }
                                            clothesThickness =
                                                    if (trimItem3?.value == Option.none<UInt>())
                                                        PickerKV(value = 5L.toUInt(), label = "null")
                                                    else PickerKV(value = trimItem3?.value?.get()
                                                            ?: 5L.toUInt(), label = trimItem3?.optionalValueList
                                                            ?.firstOrNull { one ->
                                                                one.value == (trimItem3.value.get()
                                                                        ?: 5L.toUInt())
                                                            }?.label ?: (""))
                                        }
                                )
                        }
                deviceModeStatsVaules.forEach {
                    val clothesAttribute = it.clothesAttribute.value
                    val clothesTexture = it.clothesTexture.value
                    val clothesThickness = it.clothesThickness.value
                    // The placeholder line is written only when every value is 0 or 5. For
                    // example, values 5, 0, 5 give "- - \n", while 2, 5, 5 give the three labels
                    // joined by dashes and followed by two newlines.
                    if ((clothesAttribute.toInt() == 0 || clothesAttribute.toInt() == 5) && (clothesTexture.toInt() == 0 || clothesTexture.toInt() == 5)
                            && (clothesThickness.toInt() == 0 || clothesThickness.toInt() == 5)) {
                        description += "- - \n"
                    } else {
                        description += "${it.clothesAttribute.label} - ${it.clothesTexture.label}- ${it.clothesThickness.label}\n\n"
                    }
                }
            }
        }

        //烘干机
        private fun calcDryerDry(deviceClone: DeviceClone, dryerDryCycleClone: DryerDryCycleClone, modeName: String): DeviceAppVO {
            // Builds dryer display data. The cycle's own description is used when it is non-empty;
            // otherwise the mode name followed by the fixed suffix is used.
            return DeviceAppVO().apply {
                modes = mutableListOf(modeName)
                bindRelationId = deviceClone.bindRelations?.firstOrNull()?.userId.toString()

                description = if (dryerDryCycleClone.description.isEmpty()) dryerDryCycleClone.modeName + "烘干" else dryerDryCycleClone.description

                // Each stat becomes its description (empty when none), a space and its name,
                // ending with a newline. For example, two stats give two lines, such as "d1 n1\n
                // d2 n2\n" written without the separator.
                dryingTextResult = dryerDryCycleClone.userDeviceModeStatsList.joinToString("") { item ->
                    "${item.description.ifNoneNull { "" }} ${item.name}\n"
                }

                description = if (description.isEmpty() || description == "") dryingTextResult else description
            }
        }


        //烤箱
        fun calcRecipe(deviceClone: DeviceClone, ovenRecipeClone: OvenRecipeClone): OvenRecipeClone {
            // Works on ovenRecipeClone.copy() rather than the argument itself, and attaches the
            // device's userDeviceModeList as deviceModeVOList.
            return ovenRecipeClone.copy().apply {
                val items = deviceClone.userDeviceModeList
                this.deviceModeVOList = Option.of(items)
            }
        }

        //查所有属性
        fun calcRecipe55(ovenRecipeClone: OvenRecipeClone): OvenRecipeClone {
            // Keeps only the cook mode stats that have a non-empty code and a present value, so an
            // entry with code "" or a none value is dropped.
            return ovenRecipeClone.copy().apply {
                userCookModeStatsList = this.userCookModeStatsList.filter {
                    it.code.isNotEmpty() && it.value.isPresent
                }
            }
        }


    }
}
