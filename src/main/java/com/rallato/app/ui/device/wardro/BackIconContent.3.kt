/*
 * Builds a composable that draws a 24 dp back icon whose image follows the isMultiCheck state as
 * read through UploadClothActivity.readSaveFlag.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.rallato.app.R

fun backIconContent(
    isMultiCheck: MutableState<Boolean>
): @Composable () -> Unit = {
    Icon(
        painter = painterResource(
            if (UploadClothActivity.readSaveFlag(isMultiCheck = isMultiCheck)) {
                // Shown while readSaveFlag reports true; the content description stays "Back" for
                // both images.
                R.drawable.close_back
            } else {
                R.drawable.ic_back_atr
            }
        ),
        contentDescription = "Back",
        modifier = Modifier.size(24.dp)
    )
}
