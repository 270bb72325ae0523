/*
 * Composable body for the whole bottom sheet; it emits an expanded view and then a collapsed view.
 * Both get the same values from the scaffold state, the previous progress and the toggle. They
 * differ only in the content lambda each receives, wrapped by composableLambda under its own key.
 * Reading previousProgress.value here subscribes this body to changes of that state.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.layout.k_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * BottomSheet 的内容。
 * 包含展开与收起两种视图。
 */
class SheetContent(
    private val scaffoldState: androidx.compose.material.l_2,
    private val previousProgress: MutableState<Float>,
    private val activity: CookModeListActivity,
    private val sheetToggle: () -> Unit,
    private val bottomSheetScrollEnabled: MutableState<Boolean>
) : (k_2, Composer, Int) -> Unit {
    override fun invoke(sheetContent: k_2, composer: Composer, changed: Int) {
        // As in the collapsed content, the body is skipped only when the masked flags equal 16 and
        // the composer is skipping.
        if (changed and 81 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(237050465, changed, -1, "com.rallato.app.ui.device.CookModeListActivity.CookModeListContent.<anonymous>.<anonymous> (CookModeListActivity.kt:286)")
            }

            activity.SheetExpanded(
                scaffoldState.a().f(),
                com.egoriku.animatedbottomsheet.extension.a_2.a(scaffoldState),
                previousProgress.value,
                sheetToggle,
                scaffoldState.a(),
                composableLambda(composer, -1645859824, true, SheetExpandedContent(activity, sheetToggle, bottomSheetScrollEnabled)),
                composer,
                2293760
            )

            activity.SheetCollapsed(
                scaffoldState.a().f(),
                com.egoriku.animatedbottomsheet.extension.a_2.a(scaffoldState),
                previousProgress.value,
                sheetToggle,
                scaffoldState.a(),
                composableLambda(composer, 866588335, true, SheetCollapsedContent(activity, sheetToggle)),
                composer,
                2293760
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
