/*
 * Supplies the body of a bottom sheet as a composable slot, choosing between a multi-select sheet
 * and a filter list according to a shared Boolean flag. Each call reads the current title,
 * sections, filter items and selected indices from the state holders it was given. The event
 * handlers are created anew on every call from the same coroutine scope, sheet state and
 * open-sheet flag, and the view model is added for the two filter callbacks.
 */
package com.rallato.app.ui.device

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.rallato.app.component.FilterListContent
import com.rallato.app.component.MultiCheckSheet
import com.rallato.app.viewmodel.ProgramViewModel
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

/**
 * Every constructor argument is captured once, but the MutableState holders are read through
 * .value inside invoke, so the slot follows later changes to them without being rebuilt.
 */
class FilterResultContentSlot(
    private val isMultiCheckDelegate: MutableState<Boolean>,
    private val sheetTitleDelegate: MutableState<String>,
    private val sectionListDelegate: MutableState<List<MultiCheckSection>>,
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val openBottomSheetDelegate: MutableState<Boolean>,
    private val filterListDelegate: MutableState<List<FilterItem>>,
    private val filterSelectItemListDelegate: MutableState<List<Int>>,
    private val model: ProgramViewModel,
    private val filterMapDelegate: MutableState<Map<String, List<String>>>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Skip recomposition when nothing has changed
        if (((changed and 11) == 2) && composer.skipping) {
            // Returning right after skipToGroupEnd keeps the content emitted last time and
            // bypasses both trace calls, so no unmatched traceEventEnd is issued.
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1527744797,
                changed,
                -1,
                "com.rallato.app.ui.device.CloakFilterResultActivity.FilterResultContent.<anonymous> (CloakFilterResultActivity.kt:427)"
            )
        }
        if (isMultiCheckDelegate.value) {
            // Each branch opens its own replaceable group with a distinct key, so toggling the
            // flag swaps one sheet body for the other instead of reusing the previous branch's
            // slots.
            composer.startReplaceableGroup(-1824713731)
            MultiCheckSheet(
                sheetTitleDelegate.value,
                sectionListDelegate.value,
                HideSheetAction(coroutineScope, sheetState, openBottomSheetDelegate),
                DismissOnSelect(coroutineScope, sheetState, openBottomSheetDelegate),
                composer,
                0,
                0
            )
            composer.endReplaceableGroup()
        } else {
            composer.startReplaceableGroup(-1824712919)
            FilterListContent(
                filterListDelegate.value,
                filterSelectItemListDelegate.value,
                DismissSheetAction(coroutineScope, sheetState, openBottomSheetDelegate),
                OnFilterMapReady(
                    coroutineScope,
                    sheetState,
                    model,
                    filterMapDelegate,
                    openBottomSheetDelegate
                ),
                SubmitFilterParams(coroutineScope, model),
                NoOpAction,
                composer,
                196672,
                0
            )
            composer.endReplaceableGroup()
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
