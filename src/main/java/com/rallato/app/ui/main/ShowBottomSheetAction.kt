/*
 * Suspends until the sheet has finished showing, then writes a log marker.
 */
package com.rallato.app.ui.main

import androidx.compose.material3.SheetState

import com.rallato.app.helper.LogHelper

class ShowBottomSheetAction(private val sheetState: SheetState) {
    suspend operator fun invoke() {
        sheetState.show()
        LogHelper.loge("11111222222233333333")
    }
}
