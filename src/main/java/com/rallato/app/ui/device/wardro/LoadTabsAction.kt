/*
 * Zero-argument callable that launches loadTabsCoroutine in the given scope, which appends labels
 * to the shared wardroList; the tabs list needs at least four entries because the coroutine reads
 * the fourth route.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.model.BottomBarModel
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.launch

/** 启动「加载标签列表」协程。 */
internal class LoadTabsAction(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val model: DeviceViewModel,
    private val tabs: List<BottomBarModel>,
    private val wardroList: androidx.compose.runtime.MutableState<androidx.compose.runtime.snapshots.SnapshotStateList<WardrobeLabelClone>>,
) : () -> Unit {
    override fun invoke() {
        scope.launch { loadTabsCoroutine(model, tabs, wardroList) }
    }
}
