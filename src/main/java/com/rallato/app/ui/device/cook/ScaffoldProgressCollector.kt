/*
 * Watches the bottom sheet's progress through snapshotFlow and passes each new value to
 * ScaffoldDirectionEmitter, which updates direction and previousProgress.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
class ScaffoldProgressCollector(
    private val scaffoldState: BottomSheetScaffoldState,
    private val previousProgress: MutableState<Float>,
    private val direction: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = snapshotFlow(ScaffoldProgressProvider(this.scaffoldState))
        val flowCollector = ScaffoldDirectionEmitter(this.previousProgress, this.direction)
        // collect keeps suspending until the calling coroutine is cancelled, because snapshotFlow
        // goes on waiting for state changes and skips any value equal to the previous one.
        flow.collect(flowCollector)
    }
}
