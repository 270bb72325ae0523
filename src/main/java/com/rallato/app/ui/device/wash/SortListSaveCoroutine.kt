/*
 * Saves the given sort list for the activity's device through the view model when invoked from a
 * coroutine.
 */
package com.rallato.app.ui.device.wash

import com.rallato.app.viewmodel.DeviceViewModel

/**
* 保存模式排序列表的协程执行器，
* 调用 ViewModel 保存排序。
*/
internal class SortListSaveCoroutine(
    private val model: DeviceViewModel,
    private val activity: WashModeListActivity,
    private val sortList: List<Map<String, String>>
) {
    suspend operator fun invoke() {
        model.saveSort(deviceId = activity.deviceId, sortList = sortList)
    }
}
