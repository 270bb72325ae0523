package com.rallato.app.ui.device.cook

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rallato.app.component.WindModeItem
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Lazy-row item content for one wind-control entry. It draws a leading gap before the first entry,
 * the WindModeItem itself and a trailing gap.
 */
class WindControlItemContent(
    private val items: List<DeviceFuncItemClone>,
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val isShowConfirmDialog: MutableState<Boolean>,
    private val windControlList: MutableState<List<DeviceFuncItemClone>>,
    private val isRotating: MutableState<Boolean>,
    private val showColor: MutableState<Long>,
    private val isShowTopAction: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val currentFunc: MutableState<DeviceFuncItemClone>,
    private val activity: CookerHoodModeActivity,
    private val currentUIStatus: MutableState<String>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var cHanged = changed
        // Only ask the composer about itemScope and index when the caller has not already said
        // whether they changed. 4 means changed and 2 means same.
        if ((changed and 6) == 0) {
            cHanged = cHanged or if (composer.changed(itemScope)) 4 else 2
        }
        if ((changed and 48) == 0) {
            cHanged = cHanged or if (composer.changed(index)) 32 else 16
        }
        // Skip only when both the scope and the index are reported unchanged and the composer
        // allows skipping.
        if ((cHanged and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            // Uses the same key as composableLambdaInstance in WindControlLazyRowContent.
            traceEventStart(
                -632812321,
                cHanged,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
            )
        }
        val item = items[index]

        // This position comes from the live windControlList, not from the index parameter. An item
        // that is missing gets -1 and no leading spacer. With duplicate items, only the first
        // occurrence gets it.
        val currentIndex = CookerHoodModeActivity.getWindControlList(windControlList).indexOf(item)
        // The group keeps the slot layout stable whether or not the spacer is emitted.
        composer.startReplaceableGroup(916271945)
        if (currentIndex == 0) {
            Spacer(Modifier.width(24.dp), composer, 6)
        }
        composer.endReplaceableGroup()

        val device = currentDevice.element as DeviceAppVO

        // Remember the confirm dialog callback across recompositions
        val dialogChanged = composer.changed(isShowConfirmDialog)
        var onShowConfirmDialog = composer.rememberedValue()
        // Build a new callback only when a different state object is passed in.
        if (dialogChanged || onShowConfirmDialog == Composer.Empty) {
            onShowConfirmDialog = ShowConfirmDialogLambda(isShowConfirmDialog)
            composer.updateRememberedValue(onShowConfirmDialog)
        }

        @Suppress("UNCHECKED_CAST")
        WindModeItem(
            device, item, CookerHoodModeActivity.getShowColor(showColor),
            CookerHoodModeActivity.isRotating(isRotating),
            CookerHoodModeActivity.isShowTopAction(isShowTopAction),
            WindControlItemAction(
                item,
                currentDevice,
                coroutineScope,
                currentFunc,
                isRotating,
                windControlList,
                activity,currentUIStatus
            ), onShowConfirmDialog as () -> Unit,
            composer, 72, 0
        )
        // Every item gets this trailing gap, including the last one.
        Spacer(Modifier.width(10.dp), composer, 6)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
