/*
 * Draws a 24 dp back icon whose drawable follows the multi-select flag: close_back while
 * multi-select is on, ic_back_atr otherwise.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallato.app.R

@Composable
private fun BackIconContent(
    isMultiCheck: MutableState<Boolean>
) {
    // Reading .value during composition makes the icon recompose whenever the flag flips.
    val resourceId = if (isMultiCheck.value) {
        R.drawable.close_back
    } else {
        R.drawable.ic_back_atr
    }

    Icon(
        painter = painterResource(id = resourceId),
        contentDescription = "Back",
        modifier = Modifier.size(24.dp)
    )
}
