/*
 * Renders one wind-speed entry of a lazy row and wires up its tap handler. WindControlItemContent
 * is called once per index with the row's item list. It draws spacing around a WindModeItem and
 * passes it a WindControlItemAction, plus a callback that raises the confirm dialog flag. The
 * action updates the shared currentFunc and isRotating states synchronously, then starts
 * ModeSwitchCoroutine on the given scope.
 */
package com.rallato.app.ui.device.cook

import kotlinx.coroutines.launch
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rallato.app.component.WindModeItem
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceFuncItemClone
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class WindControlItemContent(
    private val items: List<DeviceFuncItemClone>,
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val isShowConfirmDialog: MutableState<Boolean>,
    private val windControlList: MutableState<out List<DeviceFuncItemClone>>,
    private val isRotating: MutableState<Boolean>,
    private val showColor: MutableState<Color>,
    private val isShowTopAction: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val currentFunc: MutableState<DeviceFuncItemClone>,
    private val activity: CookerHoodModeActivity,
    private val currentUIStatus: MutableState<Int>
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]

        // Position is taken from the shared state list, not from index; indexOf matches by equals,
        // so with equal duplicate items only the first match gets the leading gap.
        val currentIndex = CookerHoodModeActivity.getWindControlList(windControlList).indexOf(item)
        // Example: the first entry is laid out as a 24dp gap, the item, then a 10dp gap; later
        // entries only get the trailing 10dp.
        if (currentIndex == 0) {
            Spacer(Modifier.width(24.dp))
        }

        val device = currentDevice.element as DeviceAppVO

        // Remember the confirm dialog callback across recompositions
        // Build a new callback only when a different state object is passed in.
        val onShowConfirmDialog = remember(isShowConfirmDialog) { { isShowConfirmDialog.value = true } }

        // A new WindControlItemAction is built on every recomposition, unlike the remembered
        // dialog callback.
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
            ), onShowConfirmDialog
        )
        Spacer(Modifier.width(10.dp))
    }
}

/**
 * Tap on a wind speed: it becomes the current function; an idle hood asks for confirmation once,
 * otherwise the switch is sent at once.
 */
class WindControlItemAction(
    private val item: DeviceFuncItemClone,
    private val currentDevice: Ref.ObjectRef<DeviceAppVO>,
    private val coroutineScope: CoroutineScope,
    private val currentFunc: MutableState<DeviceFuncItemClone>,
    private val isRotating: MutableState<Boolean>,
    private val windControlList: MutableState<out List<DeviceFuncItemClone>>,
    private val activity: CookerHoodModeActivity,
    private val currentUIStatus: MutableState<Int>
) : (DeviceFuncItemClone) -> Unit {
    /**
     * Acts on the constructor's item rather than the argument. isRotating is set before launch, so
     * it is already true when the coroutine starts.
     */
    override fun invoke(it: DeviceFuncItemClone) {
        CookerHoodModeActivity.setCurrentFunc(currentFunc, item)
        CookerHoodModeActivity.setRotating(isRotating, true)
        coroutineScope.launch { ModeSwitchCoroutine(currentDevice, activity, false, isRotating, currentUIStatus, currentFunc)() }
    }
}
