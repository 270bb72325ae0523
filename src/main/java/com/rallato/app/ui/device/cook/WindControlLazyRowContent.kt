/*
 * Supplies the content of the wind-control LazyRow. It reads the current wind list from state once
 * per invocation and registers one entry per element. Each entry is drawn by a new
 * WindControlItemContent that receives the same list and shared states.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.internal.composableLambdaInstance
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class WindControlLazyRowContent(
    private val windControlList: MutableState<out List<DeviceFuncItemClone>>,
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val isShowConfirmDialog: MutableState<Boolean>,
    private val isRotating: MutableState<Boolean>,
    private val showColor: MutableState<Color>,
    private val isShowTopAction: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val currentFunc: MutableState<DeviceFuncItemClone>,
    private val activity: CookerHoodModeActivity,
    private val currentUIStatus: MutableState<Int>
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        // This one snapshot feeds both the count and the per-index lookups, so they stay
        // consistent within one pass.
        val items = CookerHoodModeActivity.getWindControlList(windControlList)
        // Items carry no key and no content type
        val defaultContentType: (DeviceFuncItemClone) -> Any? = { null }
        // With a null key, the lazy list identifies entries by position, so remembered state such
        // as the dialog callback belongs to an index, not to an item, if the list changes order.
        listScope.items(
            items.size,
            key = null,
            contentType = { index -> defaultContentType(items[index]) },
        ) { index ->
                WindControlItemContent(
                    items,
                    currentDevice,
                    isShowConfirmDialog,
                    windControlList,
                    isRotating,
                    showColor,
                    isShowTopAction,
                    coroutineScope,
                    currentFunc,
                    activity,currentUIStatus
                )(this, index)
        }

    }
}
