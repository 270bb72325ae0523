package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallato.app.R

class BackIconContent(
    private val isMultiCheck: MutableState<Boolean>
) : @Composable (Composer, Int) -> Unit {

    @Composable
    override fun invoke(composer: Composer, i: Int) {
        // Draws only when the change flags or the composer forbid skipping. Otherwise it jumps
        // past this group and the previous icon stays on screen.
        if ((i and 0x0B) != 0x02 || !composer.skipping) {
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(
                    -1110808020,
                    i,
                    -1,
                    "com.rallato.app.ui.device.wardro.CloakFilterResultActivity.FilterResultContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CloakFilterResultActivity.kt:281)"
                )
            }
            // The icon follows multi-check mode: close_back while selecting, ic_back_atr
            // otherwise.
            androidx.compose.material.Icon(
                painter = painterResource(
                    id = if (CloakFilterResultActivity.getIsMultiCheck(isMultiCheck)) {
                        R.drawable.close_back
                    } else {
                        R.drawable.ic_back_atr
                    }
                ),
                contentDescription = "Back",
                modifier = Modifier.size(24.dp)
            )
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
