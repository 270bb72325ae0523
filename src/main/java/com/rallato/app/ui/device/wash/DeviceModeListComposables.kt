/*
 * Holds one reusable composable lambda that draws the back icon from a drawable resource at 24 dp,
 * with "Back" as its accessibility description.
 */
package com.rallato.app.ui.device.wash

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallato.app.R

object DeviceModeListComposables {
    /**
     * Kept as a val in an object, so every caller gets the same lambda instance.
     */
    internal val lambda1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_back_atr),
            contentDescription = "Back",
            modifier = Modifier.size(24.dp)
        )
    }
}
