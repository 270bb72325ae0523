package com.rallato.app.model

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.models.Device
import com.rallato.app.viewmodel.DeviceViewModel

// View object built from a bound Device.
data class DeviceAppVO(
    var position: Int = 0,
    var enabled: Boolean = false,
    var delayShutdown: Boolean = false,
    var deviceIndex: Int = 0,
    var deviceType: DeviceType = DeviceType.WASHER,
    var deviceCode: String = "",
    var backgroundImageUrl: String = "",
    var brand: String = "",
    var bindRelationId: String = "",
    var deviceCategory: String = "",
    var description: String = "",
    var color: String = "",
    var modes: List<Any> = mutableListOf(),
    var currentMode2: String = "",
    var displayColumns: Int = 1,
    var nameState: MutableState<String> = mutableStateOf(""),
    var config: DeviceState2 = DeviceState2.init(),
    var workState: MutableState<DeviceStatus> = mutableStateOf(DeviceStatus.UNUSED),
    var statusText: MutableState<String> = mutableStateOf("待机中"),
    var iceBoxStatus: MutableState<String> = mutableStateOf(""),
    var iceWaterTankStatus: MutableState<String> = mutableStateOf(""),
    var counterState: MutableState<Int> = mutableStateOf(0),
    var label: String = "",
    var remark: String = "",
    var noteState: MutableState<String> = mutableStateOf(""),
    var groups: List<Any> = mutableListOf(),
    var filterState: MutableState<String> = mutableStateOf(""),
    var rangeState: MutableState<String> = mutableStateOf(""),
    var options: List<Any> = mutableListOf(),
) {
    companion object {

        // Online: converts every bound device; otherwise returns two mock entries.
        fun transferRustHomeData(): List<DeviceAppVO> {
            val result = mutableListOf<DeviceAppVO>()

            when (AppHelper.dataSorce) {
                DataSource.INTERNET -> {

                    var i = 0;
                    for (device in DeviceViewModel.INSTANTCE.homeData.device.bind_list) {
                        try {
                            // transferRustProgramData catches its own parsing errors, so this
                            // catch only sees failures outside that inner try; a device that fails
                            // here is left out of the result.
                            result.add(transferRustProgramData(device, i))
                        } catch (e: Exception) {
                            LogHelper.loge(e.localizedMessage)

                        }
                        // The index advances even for a skipped device, so it always equals the
                        // device's position in bind_list, not its position in the result.
                        i++
                    }
                }
                else -> {
                    result.add(
                        mockVO(
                            bgImgUrl = "http://oss.vendor.example/lilith-test/eccd747b091a4f9caa4605484105fed1/dishwasher.png",
                            nName = "演示内裤机",
                            dType = DeviceType.WASHER,
                            dId = "virtualz99CUPrBFyRQ",

                            ))
                    result.add(
                        mockVO(
                            bgImgUrl = "https://oss.vendor.example/vegapunk/BASE/20231206/2cb8652288aa4fd1a1c05091bfe67fee.png",
                            nName = "我的冰箱",
                            dType = DeviceType.FRIDGE,
                        )
                    )
                }
            }

            return result
        }

        /**
         * On any exception the partly filled vo is still returned: fields set before the failure
         * keep their values and the rest stay at their defaults.
         */
        fun transferRustProgramData(device: Device, index: Int): DeviceAppVO {
            var vo = DeviceAppVO()
            LogHelper.loge("device============= ${device.deviceId}")
            try {
                vo.deviceCode = device.deviceId

                // An absent uiType counts as 0, so only an explicit 1 sets hasPendingChanges.
                val uiType = if (device.uiType.isPresent) device.uiType.get() else 0L
                vo.hasPendingChanges = uiType == 1L
                vo.displayMode = index

                vo.nickName = if (device.deviceNickName.isPresent) device.deviceNickName.get() else ""
                vo.firmwareVersion = if (device.deviceName.length>0) device.deviceName else ""
                vo.subtitle = if (device.userDeviceBindRelationId.isPresent) device.userDeviceBindRelationId.get() else ""
                vo.color = if (device.deviceColor.isPresent) device.deviceColor.get() else ""

                vo.wifiName = device.deviceSerial
                vo.macAddress = device.deviceSerialId
                vo.roomName = device.deviceModeCode
                vo.backgroundImageUrl =
                    if (device.backgroundImageUrl.isPresent) device.backgroundImageUrl.get() else ""
                vo.modelName = device.imageUrl
                // Brand falls back to imageUrl both when coverUrl is absent and when it is present
                // but empty.
                vo.brand = if (device.coverUrl.isPresent) device.coverUrl.get() else vo.modelName
                if (vo.brand.isEmpty()) {
                    vo.brand = vo.modelName
                }
                LogHelper.loge("vo ---- corverUrl =======" + vo.brand + "  ---- " + vo.modelName)
                // An absent deviceType gives UNKOWN, which matches none of the type-specific
                // branches below.
                vo.deviceType = if (device.deviceType.isPresent) DeviceType.fromString(device.deviceType.get()) else DeviceType.UNKOWN
                if (device.specificFile.isPresent)
                    vo.description2 = device.specificFile.get()

                if (vo.deviceType == DeviceType.FRIDGE) {
                    if (device.fridgeWarehouseList.isPresent) {
                        vo.sensors =
                            device.fridgeWarehouseList.get().map { FridgeWarehouseModel.CONVERTER.transform(it) }.toMutableList()

                        // Ice statuses are read only for a fridge that also has a warehouse list;
                        // a present but null value becomes "".
                        if (device.deviceCharacterMap.isPresent) {
                            vo.iceBoxStatus.value = if (device.deviceCharacterMap.get().ice_box_status.isPresent)
                                device.deviceCharacterMap.get().ice_box_status.get()?:""
                            else ""
                            vo.iceWaterTankStatus.value = if (device.deviceCharacterMap.get().ice_making_water_tank_status.isPresent)
                                device.deviceCharacterMap.get().ice_making_water_tank_status.get()?:""
                            else ""
                        }
                    }
                }

                if (vo.deviceType == DeviceType.TESTDEVICE) {
                    vo.modeName = if (device.testLinkUrl.isPresent) device.testLinkUrl.get() else ""
                }

                LogHelper.loge("vo --------- functionList ==========  ${device.functionList.isPresent}")
                if (device.functionList.isPresent) {
                    vo.rules =
                        device.functionList.get().map { FunctionClone.Companion.transform(it) }.toMutableList()
                    LogHelper.loge("vo ------ functionList = ${vo.rules}")
                }
                if (vo.deviceType == DeviceType.SMOKING_STOVE) {
                    if (device.cookerHoodState.isPresent) {
                        var hood = device.cookerHoodState.get()
                        vo.connectionInfo = CookerHoodStateClone.Companion.transform(hood)
                        // The delay-shutdown flag and countdown are copied from the hood state as
                        // they are at conversion time.
                        vo.isRefreshing = vo.connectionInfo.isDelayShutdown.value
                        vo.lastUpdated = vo.connectionInfo.delayShutdownCountdown.value.toLong()
                        LogHelper.loge("-------vo . isDelayShutdown = ${vo.isRefreshing}     delayShutdownCountdown === ${vo.lastUpdated}")
                        LogHelper.loge("vo ------ cookerHoodState = ${vo.connectionInfo}")
                    }
                }
                if (device.userModes.isPresent) {
                    vo.deviceList = device.userModes.get().map { DeviceModeClone.FACTORY.transform(it) }.toMutableList()
                    // The last user mode becomes the current one; an empty userModes list makes
                    // last() throw, which the outer catch handles, leaving every later field at
                    // its default.
                    vo.currentModeId = (vo.deviceList.last() as DeviceModeClone).modeId
                }
                if (device.modes.isPresent) {
                    // History lists user modes first, then the built-in modes.
                    val list = mutableListOf<DeviceModeClone>()
                    if (device.userModes.isPresent) {
                        list.addAll(device.userModes.get().map { DeviceModeClone.FACTORY.transform(it) })
                    }
                    list.addAll(device.modes.get().map { DeviceModeClone.FACTORY.transform(it) })
                    vo.historyList = list
                }
                if (device.sortType.isPresent) {
                    // sortType and predictExecTime are Longs; toInt keeps only the low 32 bits.
                    vo.sortOrder = device.sortType.get().toInt()
                }
                // Visible only when the status is exactly 2; absent or any other value gives
                // false.
                vo.visible = if (device.newOrOldAppOnlineStatus.isPresent && device.newOrOldAppOnlineStatus.get() == 2L) true else false
                if (device.predictExecTime.isPresent)
                    vo.counterState.value = device.predictExecTime.get().toInt()

                if (device.recommendTimeList.isPresent) {
                    vo.schedules = device.recommendTimeList.get()
                }

                if (device.headTips.isPresent) {
                    vo.powerConfig = PopupData.transfer(device.headTips.get())
                }

                // The character map is applied last, so anything it sets overrides the values
                // assigned above.
                vo = transferCharancterMap (device,vo)

            } catch (e: Exception) {
                LogHelper.loge("解析异常：${e.localizedMessage}")
                LogHelper.loge(Log.getStackTraceString(e))
                e.printStackTrace()
            }
            return vo
        }
    }
}
