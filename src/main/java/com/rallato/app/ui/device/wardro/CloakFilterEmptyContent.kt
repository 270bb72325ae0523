/*
 * Builds the placeholder row a lazy list shows when a filter finds nothing: a light grey,
 * full-width band 214dp tall. The band holds an 80dp icon above a 16sp grey label, and both show
 * the same fixed text.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.R
import com.rallato.app.ui.theme.ThemeColors

internal val CloakFilterEmptyContent: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(214.dp)
            .background(
                color = ThemeColors.BlackF7F7F7.color,
            ), contentAlignment = Alignment.TopStart
    ) {
        // The column's own align(Center) puts it in the middle of the box, so the box's TopStart
        // contentAlignment does not move it. Each child then overrides the column's Start
        // alignment with CenterHorizontally.
        Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top, modifier = Modifier.align(Alignment.Center)) {
            Image(
                painter = painterResource(R.drawable.ic_filter_empty_result),
                contentDescription = "暂无内容",
                modifier = Modifier.size(80.dp).align(Alignment.CenterHorizontally)
            )
            // Uses the same string as the image's content description, so the label and the icon
            // read alike.
            Text(
                text = "暂无内容",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = ThemeColors.BlackP40.color,
                fontSize = 16.sp
            )
        }
    }
}
