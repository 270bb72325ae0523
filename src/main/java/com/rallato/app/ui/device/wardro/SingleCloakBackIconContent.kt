/*
 * Draws the 24dp back icon from ic_back_atr with a fixed content description. No tint is passed,
 * so Icon uses its default tint. It is shared through SingleCloakDetailSingletons.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallato.app.R

internal val SingleCloakBackIconContent: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_back_atr),
        contentDescription = "Back",
        modifier = Modifier.size(24.dp)
    )
}
