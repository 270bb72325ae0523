/*
 * Draws a 24dp back icon whose drawable follows the shared multi-check flag. Because
 * isMultiCheck.value is read during composition, Compose redraws the icon whenever that flag
 * changes.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallato.app.R

class BackIconContent(
    private val isMultiCheck: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        androidx.compose.material.Icon(
            painter = painterResource(
                id = if (isMultiCheck.value) {
                    R.drawable.close_back
                } else {
                    R.drawable.ic_back_atr
                }
            ),
            contentDescription = "Back",
            modifier = Modifier.size(24.dp)
        )
    }
}
