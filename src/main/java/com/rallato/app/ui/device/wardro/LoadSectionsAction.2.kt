/*
 * Callable that, on each invocation, launches loadSectionsCoroutine in the given scope so that it
 * refills the shared section list from the view model's wardrobe data.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.launch

/** 启动「加载服装分类分段」协程。 */
internal class LoadSectionsAction(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val model: DeviceViewModel,
    private val sectionList: androidx.compose.runtime.MutableState<androidx.compose.runtime.snapshots.SnapshotStateList<com.rallato.app.component.ItemSection>>,
) : (String) -> Unit {
    override fun invoke(group: String) {
        scope.launch { loadSectionsCoroutine(model, sectionList) }
    }
}
