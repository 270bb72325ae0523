// Stand-in for the animated-bottom-sheet helpers (com.egoriku.animatedbottomsheet.extension): how far a Material
// bottom sheet is open, and a click without ripple.
package com.egoriku.animatedbottomsheet.extension

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** 0 when the sheet rests collapsed, 1 when it rests expanded, and the fraction in between while it moves. */
fun getSheetProgress(scaffoldState: BottomSheetScaffoldState): Float {
    val sheet = scaffoldState.bottomSheetState
    val progress = sheet.progress
    return when {
        sheet.currentValue == sheet.targetValue -> if (sheet.currentValue == BottomSheetValue.Expanded) 1f else 0f
        sheet.targetValue == BottomSheetValue.Expanded -> progress
        else -> 1f - progress
    }
}

fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
        onClick = onClick,
    )
}
