/*
 * Draws the 24dp title-bar icon on the left, showing a back arrow normally and a close icon while
 * multi-select mode is on.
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

//标题内左边图标
@Composable
fun BackIconContent(isMultiCheck: MutableState<Boolean>) {
    // Reading the state's value during composition subscribes this composable, so the icon swaps
    // whenever the flag changes.
    var mIsMultiCheck = isMultiCheck.value
    Icon(painter = painterResource(id = if (!mIsMultiCheck)R.drawable.ic_back_atr else R.drawable.close_back), contentDescription = "Back",
        modifier = Modifier.size(24.dp),
        )
}
