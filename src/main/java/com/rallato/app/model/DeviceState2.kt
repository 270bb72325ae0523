/*
 * Holds the state the device main screen reads, and converts it to and from the Device model
 * through the companion object mapper. transform builds a DeviceState2 from a Device, and
 * reTransform builds a Device back. Both copy plain and Optional fields by reference, and hand
 * nested mode, recipe, fridge, function, setting, cooker-hood and popup values to those types' own
 * converters only when the Optional is present. init and initDevice give blank starting values for
 * each side. A Device → state → Device round trip is not exact for two fields, currentDeviceMode
 * and recommendTimeList, noted where it happens.
 */
package com.rallato.app.model

import com.rallato.app.models.Device
import com.rallato.app.models.DeviceCharacterMap
import com.rallato.app.models.DeviceMode
import com.rallato.app.models.Recipe
import com.rallato.app.models.ValleyElectricityTime
import java.util.Collections
import java.util.Optional
import kotlin.jvm.optionals.getOrElse

// 设备主界面使用的设备状态，mapper 负责与 Device 相互转换

class DeviceState2(
    val deviceId: String,
    val deviceType: Optional<String>,//设备类型
    val imageUrl: String,
    val coverUrl: Optional<String>,//设备封面图片
    val deviceName: String,
    val deviceNickName: Optional<String>,
    val deviceModel: String,//设备型号
    val deviceSerial: String,//设备序列号
    val deviceSerialId: String,//设备序列号
    val backgroundImageUrl: Optional<String>,
    val firmwareVersion: Optional<String>,
    val wifiVersion: Optional<String>,//wifi固件版本号
    val newOrOldAppOnlineStatus: Optional<Long>,//是否在线
    val appointTimeType: Optional<String>,
    val deviceModeCode: String,//设备模式编码
    var currentDeviceMode: Optional<DeviceModeClone>,//设备当前模式
    var runCurrentUserDeviceMode: Optional<DeviceModeClone>,//用户当前运行的自定义模式
    var runCurrentDeviceMode: Optional<DeviceModeClone>,//设备当前运行的非自定义模式
    var runCurrentDeviceCustomizeRecipe: Optional<RecipeData>,//用户当前运行的自定义菜谱
    var runCurrentDeviceIntelligentRecipe: Optional<RecipeData>,//设备当前运行的非自定义菜谱
    var predictExecTime: Optional<Long>,//预估执行时间
    val specificFile: Optional<String>,
    var deviceCharacterMap: Optional<DeviceCharacterMap>,
    val sortType: Optional<Long>,
    val modes: Optional<List<DeviceMode>>,//设备全部的模式
    val userModes: Optional<List<DeviceMode>>,//用户自定义模式
    val modeList: Optional<List<DeviceMode>>,
    val steamRoastModes: Optional<List<DeviceMode>>,//蒸烤箱模式数据
    val intelligentRecipeModes: Optional<List<Recipe>>,//智能菜谱模式
    val supportModes: Optional<List<DeviceMode>>,//支持的模式
    val cleanModes: Optional<List<DeviceMode>>,//自清洁模式
    val chooseModes: Optional<List<DeviceMode>>,
    val currentRecipe: Optional<Recipe>,
    val deviceColor: Optional<String>,
    val userDeviceBindRelationId: Optional<String>,
    val customizeRecipes: Optional<List<Recipe>>,
    val fridgeWarehouseList: Optional<List<FridgeWarehouseModel>>,
    val fridgeWarehouseFunctionList: Optional<List<FunctionClone>>,
    val settingList: Optional<List<DeviceSettingClone>>,
    val cookerHoodState: Optional<CookerHoodStateClone>,
    val valleyElectricityTime: Optional<ValleyElectricityTime>,
    val recommendTimeList:List<Map<String, Long>>,
    val uvRemainingTimeVO: Optional<Map<String, String>>,
    val headTips:Optional<PopupData>,
    val sn: Optional<String>,
    val skuCode: Optional<String>,
    val matchSn: Optional<String>,
    val matchSkuCode: Optional<String>,
    val warrantyCardRelationStatus: Optional<Long>,
    val showApplyWarrantyCard: Optional<Boolean>,
    val switchColor: Optional<Boolean>,
    val testLinkUrl: Optional<String>,
    val uiType: Optional<Long>

) {
    // Stateless converter: each function reads only its argument, or nothing for the two blank
    // builders, and returns a new object.
    companion object mapper {
        /**
         * Builds a blank state with no Device behind it. Most Optionals here are empty, but some
         * are present: deviceType, nickname, background image, firmware and wifi versions and
         * specificFile hold "", and online status, predicted time and sortType hold 0L. So an
         * isPresent check on them passes and callers get "" or 0. currentDeviceMode is also
         * present, holding FACTORY.empty(), which matches the rule transform keeps that a state
         * always has a current mode.
         */
        fun init(): DeviceState2 {
            // Named arguments, so their order here need not follow the constructor; every
            // parameter must still be given, since none has a default.
            return DeviceState2(
                deviceId = "",
                deviceType = Optional.of(""),
                imageUrl = "",
                coverUrl = Optional.empty(),
                deviceName = "",
                deviceNickName = Optional.of(""),
                deviceModel = "",
                deviceSerial = "",
                deviceSerialId = "",
                backgroundImageUrl = Optional.of(""),
                firmwareVersion = Optional.of(""),
                wifiVersion = Optional.of(""),
                newOrOldAppOnlineStatus = Optional.of(0L),
                appointTimeType = Optional.empty(),
                deviceModeCode = "",
                currentDeviceMode = Optional.of(DeviceModeClone.FACTORY.empty()),
                runCurrentUserDeviceMode = Optional.empty(),
                runCurrentDeviceMode = Optional.empty(),
                runCurrentDeviceCustomizeRecipe = Optional.empty(),
                runCurrentDeviceIntelligentRecipe = Optional.empty(),
                predictExecTime = Optional.of(0L),
                specificFile = Optional.of(""),
                deviceCharacterMap = Optional.empty(),
                sortType = Optional.of(0L),
                modes = Optional.empty(),
                userModes = Optional.empty(),
                modeList = Optional.empty(),
                steamRoastModes = Optional.empty(),
                intelligentRecipeModes = Optional.empty(),
                supportModes = Optional.empty(),
                cleanModes = Optional.empty(),
                chooseModes = Optional.empty(),
                currentRecipe = Optional.empty(),
                deviceColor = Optional.empty(),
                userDeviceBindRelationId = Optional.empty(),
                customizeRecipes = Optional.empty(),
                fridgeWarehouseList = Optional.empty(),
                fridgeWarehouseFunctionList = Optional.empty(),
                settingList = Optional.empty(),
                cookerHoodState = Optional.empty(),
                valleyElectricityTime = Optional.empty(),
                recommendTimeList = listOf(),
                uvRemainingTimeVO = Optional.empty(),
                headTips = Optional.empty(),
                sn = Optional.empty(),
                skuCode = Optional.empty(),
                matchSn = Optional.empty(),
                matchSkuCode = Optional.empty(),
                warrantyCardRelationStatus = Optional.empty(),
                showApplyWarrantyCard = Optional.empty(),
                switchColor = Optional.empty(),
                testLinkUrl = Optional.empty(),
                uiType = Optional.empty()
            )
        }


        /**
         * Builds a blank Device positionally, so each argument must sit in the matching slot of
         * Device's constructor; two neighbours of the same type swapped would still compile. The
         * first fifteen slots repeat init's values. The sixteenth is a present blank DeviceMode.
         * Then come four empties, then 0L, "", an empty and 0L. Every slot after that is empty.
         */
        fun initDevice(): Device {
            // The inner DeviceMode literal is the same blank mode transform builds as its
            // fallback, so a change to DeviceMode's parameter list needs both places edited.
            return Device(
                "",
                Optional.of(""),
                "",
                Optional.empty(),
                "",
                Optional.of(""),
                "",
                "",
                "",
                Optional.of(""),
                Optional.of(""),
                Optional.of(""),
                Optional.of(0L),
                Optional.empty(),
                "",
                Optional.of(
                    DeviceMode(
                        "",
                        0,
                        0,
                        0,
                        Optional.of(0L),
                        "",
                        "",
                        "",
                        Optional.of(""),
                        Optional.of(""),
                        "",
                        0,
                        Optional.empty(),
                        listOf(),
                        listOf(),
                        listOf(),
                        listOf(),
                        Optional.of(""),
                        Optional.of(0L),
                        Optional.of(""),
                        Optional.of(0L),
                        Optional.of(0L),
                        Optional.of(false)
                    )
                ),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.of(0L),
                Optional.of(""),
                Optional.empty(),
                Optional.of(0L),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty(),
                Optional.empty()
            )
        }

        /**
         * Builds a Device from screen state, the reverse of transform. Values whose type both
         * classes share are passed on as the same instances, so the Device and the state end up
         * holding the very same Optionals and lists. Only the Clone, RecipeData,
         * FridgeWarehouseModel and PopupData values are converted, each only when present; an
         * absent one gives an empty Optional.
         */
        fun reTransform(data: DeviceState2): Device {
            // The locals from here to deviceModeCode are one-to-one copies that only give names to
            // the positional arguments passed below.
            val deviceId = data.deviceId
            val deviceType = data.deviceType
            val imageUrl = data.imageUrl
            val coverUrl = data.coverUrl
            val deviceName = data.deviceName
            val deviceNickName = data.deviceNickName
            val deviceModel = data.deviceModel
            val deviceSerial = data.deviceSerial
            val deviceSerialId = data.deviceSerialId
            val backgroundImageUrl = data.backgroundImageUrl
            val firmwareVersion = data.firmwareVersion
            val wifiVersion = data.wifiVersion
            val newOrOldAppOnlineStatus = data.newOrOldAppOnlineStatus
            val appointTimeType = data.appointTimeType
            val deviceModeCode = data.deviceModeCode
            // A present user mode goes through DeviceModeClone.FACTORY.reTransform, and an absent
            // one stays absent. These conversions read only data, so their order among themselves
            // does not matter.
            val runCurrentUserDeviceMode = if (data.runCurrentUserDeviceMode.isPresent) Optional.of(
                DeviceModeClone.FACTORY.reTransform(data.runCurrentUserDeviceMode.get())) else Optional.empty()

            // Empty stays empty here. But a state from transform or init always has a current mode
            // unless the var was later set to empty. So a Device whose current mode was empty
            // comes back from the round trip holding the converted fallback mode instead of an
            // empty Optional.
            val currentDeviceMode = if (data.currentDeviceMode.isPresent) Optional.of(
                DeviceModeClone.FACTORY.reTransform(data.currentDeviceMode.get())) else Optional.empty()
            // The running non-custom mode is converted the same way and stays empty when absent.
            val runCurrentDeviceMode = if (data.runCurrentDeviceMode.isPresent) Optional.of(
                DeviceModeClone.FACTORY.reTransform(data.runCurrentDeviceMode.get())) else Optional.empty()
            // Recipes use RecipeData.reTransfer, the counterpart of the RecipeData.transfer call
            // in transform.
            val runCurrentDeviceCustomizeRecipe = if (data.runCurrentDeviceCustomizeRecipe.isPresent) Optional.of(
                RecipeData.reTransfer(data.runCurrentDeviceCustomizeRecipe.get())) else Optional.empty()
            // The intelligent recipe follows the same present-or-empty rule as the custom recipe.
            val runCurrentDeviceIntelligentRecipe = if (data.runCurrentDeviceIntelligentRecipe.isPresent) Optional.of(
                RecipeData.reTransfer(
                    data.runCurrentDeviceIntelligentRecipe.get())) else Optional.empty()
            // predictExecTime, like the other var fields, is read at call time, so any value
            // assigned to the state after construction is what the Device gets.
            val predictExecTime = data.predictExecTime
            val specificFile = data.specificFile
            // deviceCharacterMap is a var as well; its current Optional is passed on without
            // conversion.
            val deviceCharacterMap = data.deviceCharacterMap
            val sortType = data.sortType
            // List Optionals are passed on whole, with no per-item conversion, because both
            // classes use DeviceMode and Recipe for them.
            val modeList = data.modeList
            val userModes = data.userModes
            val modes = data.modes
            val steamRoastModes = data.steamRoastModes
            val intelligentRecipeModes = data.intelligentRecipeModes

            // Support, clean and choose modes, the current recipe, colour, bind relation id and
            // custom recipes are shared the same way.
            val supportModes = data.supportModes
            val cleanModes = data.cleanModes
            val chooseModes = data.chooseModes
            val currentRecipe = data.currentRecipe
            val deviceColor = data.deviceColor
            val userDeviceBindRelationId = data.userDeviceBindRelationId
            val customizeRecipes = data.customizeRecipes

            // Fridge warehouses are converted item by item through FridgeWarehouseModel.CONVERTER.
            // map keeps order and size, so a present empty list stays a present empty list.
            val fridgeList = if (data.fridgeWarehouseList.isPresent) Optional.of(
                data.fridgeWarehouseList.get().map { FridgeWarehouseModel.CONVERTER.reTransform(it) }
            ) else Optional.empty()

            // Function items are converted one by one with FunctionClone.reTransform under the
            // same present-or-empty rule.
            val functionList = if (data.fridgeWarehouseFunctionList.isPresent) Optional.of(
                data.fridgeWarehouseFunctionList.get().map { FunctionClone.reTransform(it) }
            ) else Optional.empty()

            // Settings are converted per item with DeviceSettingClone.reTransform; absent stays
            // absent.
            val settingList = if (data.settingList.isPresent) Optional.of(
                data.settingList.get().map { DeviceSettingClone.reTransform(it) }
            ) else Optional.empty()

            // The cooker hood state is converted only when present.
            val cookerHoodState = if (data.cookerHoodState.isPresent) Optional.of(
                CookerHoodStateClone.reTransform(
                    data.cookerHoodState.get())) else Optional.empty()

            // The same ValleyElectricityTime Optional instance is handed to the Device.
            val valleyElectricityTime1 = data.valleyElectricityTime
            // Always present, because the state field is a plain non-null list. Example: a Device
            // with an empty recommendTimeList becomes listOf() in transform, and comes back here
            // as Optional.of of that empty list rather than an empty Optional.
            val recommendTimeList = Optional.of(data.recommendTimeList)
            val uvRemainingTimeVO = data.uvRemainingTimeVO
            // A present popup goes through PopupData.reTransfer; otherwise the Device gets an
            // empty Optional.
            val headTips = if (data.headTips.isPresent) Optional.of(PopupData.reTransfer(data.headTips.get())) else Optional.empty()
            // From sn to uiType, all nine product, warranty and display fields are copied
            // unchanged.
            val sn = data.sn
            val skuCode: Optional<String> = data.skuCode
            val matchSn: Optional<String> = data.matchSn
            val matchSkuCode: Optional<String> = data.matchSkuCode
            val warrantyCardRelationStatus: Optional<Long> = data.warrantyCardRelationStatus
            val showApplyWarrantyCard: Optional<Boolean> = data.showApplyWarrantyCard
            val switchColor: Optional<Boolean> = data.switchColor
            val testLinkUrl: Optional<String> = data.testLinkUrl
            val uiType: Optional<Long> = data.uiType

            // Positional call: the order must match Device's constructor slot for slot. It differs
            // from this class's own field order in places: customizeRecipes comes before
            // currentRecipe, and the fridge, function, setting and cooker-hood values come before
            // deviceColor. Copying the order from DeviceState2 would put values in the wrong
            // slots, silently where neighbours share a type.
            val result = Device(
                deviceId,
                deviceType,
                imageUrl,
                coverUrl,
                deviceName,
                deviceNickName,
                deviceModel,
                deviceSerial,
                deviceSerialId,
                backgroundImageUrl,
                firmwareVersion,
                wifiVersion,
                newOrOldAppOnlineStatus,
                appointTimeType,
                deviceModeCode,
                runCurrentUserDeviceMode,
                currentDeviceMode,
                runCurrentDeviceMode,
                runCurrentDeviceCustomizeRecipe,
                runCurrentDeviceIntelligentRecipe,


                predictExecTime,
                specificFile,
                deviceCharacterMap,
                sortType,
                modes,
                userModes,
                modeList,
                steamRoastModes,
                intelligentRecipeModes,

                supportModes,
                cleanModes,
                chooseModes,
                customizeRecipes,
                currentRecipe,

                fridgeList,
                functionList,
                settingList,
                cookerHoodState,
                deviceColor,
                userDeviceBindRelationId,
                valleyElectricityTime1,
                recommendTimeList,
                uvRemainingTimeVO,
                headTips,
                sn,
                skuCode,
                matchSn,
                matchSkuCode,
                warrantyCardRelationStatus,
                showApplyWarrantyCard,
                switchColor,
                testLinkUrl,
                uiType
            )
            // Returns a new Device; the input state is only read.
            return result
        }

        /**
         * Builds screen state from a Device. Unlike reTransform, it never leaves currentDeviceMode
         * empty, and it turns the optional recommendTimeList into a plain list. Every other field
         * either passes through by reference or, for nested types, goes through that type's
         * transform only when present.
         */
        fun transform(data: Device): DeviceState2 {
            // One-to-one copies up to appointTimeType; the named arguments below make their order
            // free.
            val deviceId = data.deviceId
            val deviceType = data.deviceType
            val imageUrl = data.imageUrl
            val coverUrl = data.coverUrl
            val deviceName = data.deviceName
            val deviceNickName = data.deviceNickName
            val deviceModel = data.deviceModel
            val deviceSerial = data.deviceSerial
            val deviceSerialId = data.deviceSerialId
            val backgroundImageUrl = data.backgroundImageUrl
            val firmwareVersion = data.firmwareVersion
            val wifiVersion = data.wifiVersion
            val newOrOldAppOnlineStatus = data.newOrOldAppOnlineStatus
            val deviceModeCode = data.deviceModeCode
            val appointTimeType = data.appointTimeType
            // 没有当前模式时使用一个空模式
            val currentDeviceMode = Optional.of(
                DeviceModeClone.FACTORY.transform(data.currentDeviceMode.getOrElse {
                    // getOrElse runs this lambda only when the Device has no current mode, so the
                    // blank mode is built only then. Either way the result goes through
                    // DeviceModeClone.FACTORY.transform and is wrapped with Optional.of, so the
                    // state's currentDeviceMode is always present. Example:
                    // Device.currentDeviceMode = Optional.empty() gives a state whose current mode
                    // is the converted blank mode.
                    DeviceMode(
                        "",
                        0,
                        0,
                        0,
                        Optional.of(0L),
                        "",
                        "",
                        "",
                        Optional.of(""),
                        Optional.of(""),
                        "",
                        0,
                        Optional.empty(),
                        Collections.emptyList(),
                        Collections.emptyList(),
                        Collections.emptyList(),
                        Collections.emptyList(),
                        Optional.of(""),
                        Optional.of(0L),
                        Optional.of(""),
                        Optional.of(0L),
                        Optional.of(0L),
                        Optional.of(false)
                    )
                }))
            // Running modes, unlike the current one, stay empty when the Device has none.
            val runCurrentDeviceMode = if (data.runCurrentDeviceMode.isPresent) Optional.of(
                DeviceModeClone.FACTORY.transform(data.runCurrentDeviceMode.get())) else Optional.empty()
            // The user's running custom mode uses the same converter and the same empty rule.
            val runCurrentUserDeviceMode = if (data.runCurrentUserDeviceMode.isPresent) Optional.of(
                DeviceModeClone.FACTORY.transform(data.runCurrentUserDeviceMode.get())) else Optional.empty()
            // Running recipes go through RecipeData.transfer only when present.
            val runCurrentDeviceCustomizeRecipe = if (data.runCurrentDeviceCustomizeRecipe.isPresent) Optional.of(
                RecipeData.transfer(data.runCurrentDeviceCustomizeRecipe.get())) else Optional.empty()
            val runCurrentDeviceIntelligentRecipe = if (data.runCurrentDeviceIntelligentRecipe.isPresent) Optional.of(
                RecipeData.transfer(data.runCurrentDeviceIntelligentRecipe.get())) else Optional.empty()

            // predictExecTime and deviceCharacterMap land in var fields, holding the Device's own
            // Optional instances until something reassigns them.
            val predictExecTime = data.predictExecTime
            val specificFile = data.specificFile
            val deviceCharacterMap = data.deviceCharacterMap
            val sortType = data.sortType

            // These maybe-prefixed locals alias the Device's Optionals directly, so the state
            // shares the mode lists rather than rebuilding them.
            val maybeModes = data.modes
            val maybeUserModes = data.userModes
            val maybeModeList = data.modeList


            // Steam-roast, intelligent recipe, support, clean and choose modes, current recipe,
            // colour and bind relation id are shared the same way.
            val maybeSteamRoastModes = data.steamRoastModes
            val maybeIntelligentRecipeModes = data.intelligentRecipeModes
            val maybeSupportModes = data.supportModes
            val maybeCleanModes = data.cleanModes
            val maybeChooseModes = data.chooseModes
            val maybeCurrentRecipe = data.currentRecipe
            val maybeDeviceColor = data.deviceColor
            val maybeUserDeviceBindRelationId = data.userDeviceBindRelationId

            // Custom recipes keep the Recipe type on both sides, so no conversion is needed.
            val maybeCustomizeRecipes = data.customizeRecipes

            // Fridge warehouses are converted per item with
            // FridgeWarehouseModel.CONVERTER.transform, keeping order; absent stays absent.
            val warehouseList = if (data.fridgeWarehouseList.isPresent) Optional.of(
                data.fridgeWarehouseList.get().map {
                    FridgeWarehouseModel.CONVERTER.transform(it)
                }
            ) else Optional.empty()
            // The Device's functionList feeds the state's fridgeWarehouseFunctionList, converted
            // per item by FunctionClone.transform.
            val functionList = if (data.functionList.isPresent) Optional.of(
                data.functionList.get().map {
                    FunctionClone.transform(it)
                }
            ) else Optional.empty()

            // Settings are converted per item by DeviceSettingClone.transform.
            val settingList = if (data.settingList.isPresent) Optional.of(
                data.settingList.get().map { DeviceSettingClone.transform(it) }) else Optional.empty()

            // The cooker hood state is converted only when the Device has one.
            val cookerHoodState = if (data.cookerHoodState.isPresent) Optional.of(
                CookerHoodStateClone.transform(
                    data.cookerHoodState.get())) else Optional.empty()

            // The valley electricity time Optional is shared unchanged.
            val maybeValleyElectricityTime = data.valleyElectricityTime
            // Device keeps this list optional but the state field is a plain list, so absence
            // becomes listOf(). After this step the screen cannot tell a missing list from an
            // empty one, and reTransform sends back a present empty list.
            val maybeRecommendTimeList = if (data.recommendTimeList.isPresent) data.recommendTimeList.get() else listOf()
            val maybeUvRemainingTimeVO = data.uvRemainingTimeVO
            // A present popup goes through PopupData.transfer; otherwise headTips is empty.
            val maybeHeadTips = if (data.headTips.isPresent) {
                Optional.of(PopupData.transfer(data.headTips.get()))
            } else {
                Optional.empty()
            }

            // The nine product, warranty and display fields from sn to uiType are copied
            // unchanged.
            val sn = data.sn
            val skuCode: Optional<String> = data.skuCode
            val matchSn: Optional<String> = data.matchSn
            val matchSkuCode: Optional<String> = data.matchSkuCode
            val warrantyCardRelationStatus: Optional<Long> = data.warrantyCardRelationStatus
            val showApplyWarrantyCard: Optional<Boolean> = data.showApplyWarrantyCard
            val switchColor: Optional<Boolean> = data.switchColor
            val testLinkUrl: Optional<String> = data.testLinkUrl
            val uiType: Optional<Long> = data.uiType

            // Named arguments, so their order need not follow the constructor; a parameter added
            // to DeviceState2 must be supplied here and in init.
            val result = DeviceState2(
                deviceId = deviceId,
                deviceType = deviceType,
                imageUrl = imageUrl,
                coverUrl = coverUrl,
                deviceName = deviceName,
                deviceNickName = deviceNickName,
                deviceModel = deviceModel,
                deviceSerial = deviceSerial,
                deviceSerialId = deviceSerialId,
                backgroundImageUrl = backgroundImageUrl,
                firmwareVersion = firmwareVersion,
                wifiVersion = wifiVersion,
                newOrOldAppOnlineStatus = newOrOldAppOnlineStatus,
                appointTimeType = appointTimeType,
                deviceModeCode = deviceModeCode,
                currentDeviceMode = currentDeviceMode,
                runCurrentUserDeviceMode = runCurrentUserDeviceMode,
                runCurrentDeviceMode = runCurrentDeviceMode,
                runCurrentDeviceCustomizeRecipe = runCurrentDeviceCustomizeRecipe,
                runCurrentDeviceIntelligentRecipe = runCurrentDeviceIntelligentRecipe,


                predictExecTime = predictExecTime,
                specificFile = specificFile,
                deviceCharacterMap = deviceCharacterMap,
                sortType = sortType,
                modes = maybeModes,
                userModes = maybeUserModes,
                modeList = maybeModeList,
                steamRoastModes = maybeSteamRoastModes,
                intelligentRecipeModes = maybeIntelligentRecipeModes,
                supportModes = maybeSupportModes,
                cleanModes = maybeCleanModes,
                chooseModes = maybeChooseModes,
                currentRecipe = maybeCurrentRecipe,
                deviceColor = maybeDeviceColor,
                userDeviceBindRelationId = maybeUserDeviceBindRelationId,
                customizeRecipes = maybeCustomizeRecipes,

                fridgeWarehouseList = warehouseList,
                fridgeWarehouseFunctionList = functionList,
                settingList = settingList,
                cookerHoodState = cookerHoodState,

                valleyElectricityTime = maybeValleyElectricityTime,
                recommendTimeList = maybeRecommendTimeList,
                uvRemainingTimeVO = maybeUvRemainingTimeVO,
                headTips = maybeHeadTips,
                sn = sn,
                skuCode = skuCode,
                matchSn = matchSn,
                matchSkuCode = matchSkuCode,
                warrantyCardRelationStatus = warrantyCardRelationStatus,
                showApplyWarrantyCard = showApplyWarrantyCard,
                switchColor = switchColor,
                testLinkUrl = testLinkUrl,
                uiType = uiType
            )
            // Returns a new state; the Device is only read.
            return result
        }
    }
}
