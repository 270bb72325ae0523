/*
 * Draws a round 32dp clickable button with a shadow and a centred 16dp icon loaded from a drawable
 * resource. The layers stack inside one Box: a white shadowed circle, then a circle of bgColor,
 * then the icon. Each click is passed to onClick.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rallato.app.ui.theme.ThemeColors2

@Composable
fun ShadowEditIcon(modifier: Modifier, iconRes: Int, bgColor: Color = ThemeColors2.BlackP5.color,onClick: () -> Unit){
    // size(32.dp) comes before the caller's modifier, so it sets the constraints that the caller's
    // modifier works within.
    Box(
        modifier = Modifier
            .size(32.dp)
            .then(modifier)
            .background(Color.White, CircleShape)
            .noRippleClickable {
                onClick()
            },
        contentAlignment = Alignment.TopStart
    ) {
        //阴影
        Box(modifier = Modifier
            .shadow(elevation = 4.dp, shape = CircleShape)
            .fillMaxWidth(1f)
            .background(Color.White, CircleShape)
        )

        // This circle is drawn after the shadowed white circle, so bgColor lies over that white
        // fill while the shadow still shows around the edge.
        Box(modifier = Modifier
            .fillMaxWidth(1f)
            .background(bgColor, CircleShape)
        )

        // The icon is drawn last so it sits on top of both circles, centred and sized to 16dp.
        Icon(
            painter = painterResource(iconRes),
            "",
            modifier = Modifier.align(Alignment.Center).size(16.dp)
        )
    }
}
