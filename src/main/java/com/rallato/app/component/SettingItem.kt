/*
 * Renders one settings row inside a 72 dp white card with rounded corners. The row shows a leading
 * image, a title, an optional outlined badge and a trailing arrow. The leading image is loaded
 * from remoteUrlImg when that string is non-empty; otherwise the drawable resource is used. Taps
 * reach onClick through debounceClickable.
 */
package com.rallato.app.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.R
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * iconResId is used only when remoteUrlImg is empty. subTitle appears only when it is longer than
 * one character.
 */
@Composable
fun SettingItem(
    @DrawableRes iconResId: Int = R.drawable.ic_setting,
    remoteUrlImg: String = "",
    title: String,
    subTitle: String = "",
    onClick: () -> Unit
) {
    // The click modifier comes before the horizontal padding, so the tap area covers the full row,
    // including the 20 dp side insets.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(Color.White, RoundedCornerShape(16.dp))
            .debounceClickable { onClick() }
            .padding(horizontal = 20.dp),
    ) {
        if(remoteUrlImg.isNotEmpty()){
            // With a null content description, accessibility services treat the remote image as
            // decorative.
            AsyncImage(
                model = remoteUrlImg,
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }else {
            Icon(
                painter = painterResource(id = iconResId),
                contentDescription = "Icon",
                modifier = Modifier
                    .size(24.dp)
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
        Text(text =title,
            style = TextStyle(fontSize = 16.sp)
            )

        // A one-character subtitle is handled like an empty one, so no badge is drawn. For
        // example, "N" is hidden and "New" is shown.
        if(subTitle.length>1) {
            Spacer(modifier = Modifier.width(12.dp))
            Box(
                modifier = Modifier
                    .height(18.dp)
                    .background(
                        RustColors.toComposeColor(JIColor.GreenBackF3F9F7()),
                        RoundedCornerShape(10.dp)
                    )
                    .border(1.dp, RustColors.toComposeColor(JIColor.GreenText8BBEAB()), RoundedCornerShape(10.dp))
                , contentAlignment = Alignment.Center ){
                Text(text =subTitle,
                    fontSize = 10.sp,
                    modifier = Modifier.padding(horizontal = 5.dp),

                    color = RustColors.toComposeColor(JIColor.GreenText8BBEAB())
                )
            }
        }
        // The spacer uses weight 0.5 when a badge is shown and 1 otherwise. Because it is the only
        // weighted child, it takes all remaining width in both cases and pushes the arrow to the
        // end.
        Spacer(modifier = Modifier.weight(if(subTitle.length>1)0.5f else 1f))
        Icon(painter = painterResource(id = R.drawable.ic_more_right)
            ,
            contentDescription ="Arrow" ,
            modifier = Modifier.size(24.dp)
        )
    }
}
