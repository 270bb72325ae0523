/*
 * Suspends while the view model saves the given mode order for the activity's device, so callers
 * must invoke it from a coroutine.
 */
package com.rallato.app.ui.device

import com.rallato.app.viewmodel.DeviceViewModel

/**
 * 排序列表执行器
 * 执行排序操作
 */
class SortListAction(
    private val model: DeviceViewModel,
    private val activity: WashModeListActivity,
    private val sortList: List<Map<String, String>>
) {
    suspend operator fun invoke() {
        model.sortModes(activity.deviceId, sortList)
    }
}
