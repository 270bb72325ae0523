package com.rallato.app.model

import com.rallato.app.helper.AppHelper
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.delay

class DeviceAppVO {

    class DeviceActions {

        class ValueChangeSync(val deviceItem: DeviceAppVO, val entry: Map.Entry<String, Any>){

            /**
             * Refreshes the device status only when the entry's value differs from the current state
             */
            suspend fun run() {
                if(deviceItem.statusState.value != entry.value){
                    DeviceViewModel.INSTANTCE.refreshDeviceStatus(deviceItem.deviceId, true)
                }
            }

        }

        class DeviceModeReset(val deviceItem: DeviceAppVO, val entry: Map.Entry<String, Any>){

            fun run() {
                if(deviceItem.statusState.value != entry.value){
                    // Reset the device mode and clear the cached mode stats
                    DeviceViewModel.INSTANTCE.resetDeviceMode(deviceItem.deviceId)
                    // The mode stats are cleared only when the value actually changed, so a
                    // repeated equal value keeps them.
                    AppHelper.userDeviceModeStatsList = listOf()
                }
            }
        }

        /**
         * Runs the call for the device after a delay of 3 seconds
         */
        class DelayedSyncCall(val deviceItem: DeviceAppVO){
            suspend fun run() {
                // delay is cancellable: if the calling coroutine is cancelled during the 3-second
                // wait, the sync request is never sent.
                delay(3_000)
                DeviceViewModel.INSTANTCE.requestDeviceSync(deviceItem.deviceId)
            }
        }

        class DelayedUpdateCall(val deviceItem: DeviceAppVO){
            suspend fun run() {
                // Same cancellation rule as the sync call: a cancelled wait skips the update
                // request.
                delay(3_000)
                DeviceViewModel.INSTANTCE.requestDeviceUpdate(deviceItem.deviceId)
            }
        }

    }



}
