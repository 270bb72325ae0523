/*
 * Lays out a fixed fault or tip banner in one row: an icon, the title and content texts, and a
 * small action button, all drawn from the parameters it is given.
 */
package com.rallato.app.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * Banner of a device fault or a shortage tip on the detail screens: the icon, the title, the
 * content below it when there is one, and a small button on the right.
 */
@Composable
fun FaultView(
    title: String,
    content: String,
    buttonText: String,
    icon: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer 20dp horizontal padding comes before the white background, so it forms a margin.
    // The inner 16dp comes after it, so it spaces the content inside the card.
    Row(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(icon), "", Modifier.size(24.dp))
        Spacer(Modifier.width(8.dp))
        // weight(1f) lets the texts take the width left over, so the button stays at the right
        // edge.
        Column(Modifier.weight(1f)) {
            Text(title, color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.W500)
            // With empty content only the title is drawn, and the row centres it vertically
            // against the icon and the button.
            if (content.isNotEmpty()) {
                Text(content, color = RustColors.colorOf(JIColor.BlackDesc40()), fontSize = 12.sp)
            }
        }
        Spacer(Modifier.width(8.dp))
        SmallButton(name = buttonText, onClick = onClick)
    }
}
