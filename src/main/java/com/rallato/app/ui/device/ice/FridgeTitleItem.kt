/*
 * Draws the list header: a 60 dp gap, a 24 sp title with 24 dp horizontal padding, then a 20 dp
 * gap.
 */
package com.rallato.app.ui.device.ice

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Used through FridgeDetailSingletons as the lambda for the list header.
 */
@Composable
fun LazyItemScope.FridgeTitleItem() {
    val companion = Modifier
    Spacer(companion.height(60.dp))
    Text("冰箱藏室", companion.padding(horizontal = 24.dp), fontSize = 24.sp)
    Spacer(companion.height(20.dp))
}
