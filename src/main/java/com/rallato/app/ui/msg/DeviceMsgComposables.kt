/*
 * Holds one reusable composable lambda that draws the ic_back_atr drawable as a 24 dp icon
 * described as "Back".
 */
package com.rallato.app.ui.msg

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallato.app.R

object DeviceMsgComposables {
    /**
     * Being an object property, this lambda is created once and shared.
     */
    internal val lambda1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_back_atr),
            contentDescription = "Back",
            modifier = Modifier.size(24.dp),
        )
    }
}
