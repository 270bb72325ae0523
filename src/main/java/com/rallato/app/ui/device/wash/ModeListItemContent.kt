package com.rallato.app.ui.device.wash

import androidx.compose.foundation.layout.e1_2
import androidx.compose.foundation.layout.r1_2
import androidx.compose.foundation.lazy.c_2
import androidx.compose.material.m0_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.q_2
import androidx.compose.runtime.t1_2
import androidx.compose.ui.j

import com.rallato.app.component.ModeItem
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

import kotlin.jvm.internal.Lambda

/**
 * Row content for the other-mode list. These rows use a black button, have no delete, and their
 * right icon moves the row into the user list.
 */
class ModeListItemContent(
    private val items: List<Any>,
    private val isEditingState: t1_2<Boolean>,
    private val activity: DeviceModeListActivity,
    private val usermodeListState: t1_2<MutableList<DeviceModeClone>>,
    private val modelistDataState: t1_2<MutableList<DeviceModeClone>>
) : Lambda<Unit>(4), (c_2, Int, n_2, Int) -> Unit {

    override fun invoke(
        lazyItemScope: c_2,
        index: Int,
        composer: n_2,
        changedFlags: Int
    ) {
        var stateIdx = changedFlags
        if (changedFlags and 6 == 0) {
            stateIdx = stateIdx or if (composer.T(lazyItemScope)) 4 else 2
        }
        if (changedFlags and 0x30 == 0) {
            stateIdx = stateIdx or if (composer.i(index)) 32 else 16
        }
        // Same skip rule: 146 means the scope and index are unchanged and nothing is forced.
        if (stateIdx and 0x93 == 146 && composer.t()) {
            composer.A()
        } else {
            if (q_2.I()) {
                q_2.R(-1091073711, stateIdx, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)")
            }

            val item = items[index]
            val itemIdx = stateIdx and 14 or (stateIdx and 112)
            // Throws ClassCastException if the list holds anything other than DeviceModeClone.
            item as DeviceModeClone
            val m = item.chineseName
            val n = item.programDesc
            val o = if (item.backgroundImage.isPresent) item.backgroundImage.get() as String else ""
            val p = if (item.whiteIcon.isPresent) item.whiteIcon.get() as String else ""

            val r = RustColors.toComposeColor(JIColor.Black())

            val t = DeviceModeListActivity.delegateReadBooleanC(isEditingState)

            // resultActionText and canRemove are always false here, so these rows never offer
            // removal or the top button. The click handler is given the row's own item.
            ModeItem(
                modeTitle = m,
                modeDesc = n,
                imageUrl = o,
                rightIcon = p,
                item = item,
                buttonColor = r,
                onItemClick = ModeItemSelectedHandler(item, index, activity, isEditingState, usermodeListState),
                onDeleteClick = NoOpIndexCallback,
                index = index,
                resultActionText = false,
                isEditing = t,
                enableEditing = false,
                rightIconClick = MoveItemToUserList(item, usermodeListState, modelistDataState),
                topButtonClick = NoOpAction2,
                canRemove = false,
                isFullMode = false,
                composer,
                (itemIdx shl 21) and 0xe000000 or 0xc08000,
                3072,
                51712
            )

            val lineColor = RustColors.toComposeColor(JIColor.BlackBack5())
            val lineThickness = z0.h_2.g(1f)
            m0_2.a(
                e1_2.k(r1_2.g(j.a_5, 0f, 1, null), z0.h_2.g(24f), 0f, 2, null),
                lineColor,
                lineThickness,
                0f,
                composer,
                390,
                8
            )
            // Ends the trace section opened above.
            if (q_2.I()) {
                q_2.Q()
            }
        }
    }
}
