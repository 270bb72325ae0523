/*
 * Renders one recipe as a tappable card for a horizontal lazy row: an image header, the recipe
 * name, an optional padded menu number, and the cooking time. The card is built from the items
 * snapshot the row passed in. Its position check reads the live recipe list state instead, so both
 * must hold the same objects for the leading spacer to appear. Tapping anywhere on the card runs a
 * ReceiptItemClickAction built from the activity, the context and that recipe.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import coil3.compose.AsyncImage
import com.rallato.app.model.CookRecipe
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors

class ReceiptItemContent(
    val items: List<CookRecipe>,
    val receipList: MutableState<List<CookRecipe>>,
    val activity: CookModeAcitivty,
    val context: Context
) {

    @Composable
    fun Content(index: Int) {
        // Throws if index is outside items; the lazy row only passes indices below the count it
        // was given, which is the size of this same list.
        val item = items.get(index)
        // Shadows the parameter with the recipe's position in the current list state. indexOf
        // compares with equals, returns the first match, and gives -1 when the recipe is absent.
        val index = CookModeAcitivty.readReceipList(receipList)
            .indexOf<CookRecipe>(item)

        // Only the first card gets a 24dp left inset, so the row starts indented without adding
        // space between later cards.
        if (index == 0)
            Spacer(
                modifier = Modifier.width(24.dp)
            )
        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = remember {
                        // Remembered so the same interaction source survives recomposition; with
                        // indication null, taps show no ripple.
                        MutableInteractionSource()
                    }, indication = null,
                    onClick = ReceiptItemClickAction(activity, context, item)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Fixed 150x230dp white card with 24dp corners; the image box takes 156dp of that
            // height, leaving the rest for the text.
            Column(
                modifier = Modifier
                    .width(150.dp)
                    .height(230.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(
                            24.dp
                        )
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(
                                topStart = 24.dp, topEnd = 24.dp,
                                bottomStart = 0.dp, bottomEnd = 0.dp
                            )
                        )
                        .height(156.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The image is cropped to fill its box and clipped to the same top-only
                    // corners, so it does not poke past the card's rounded top.
                    AsyncImage(
                        model = item.photo.get(),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.clip(
                            RoundedCornerShape(
                                topStart = 24.dp, topEnd = 24.dp,
                                bottomStart = 0.dp, bottomEnd = 0.dp
                            )
                        )
                    )
                }
                Spacer(
                    modifier = Modifier.height(12.dp)
                )
                Text(
                    text = item.name.toString(), fontSize = 14.sp,
                    modifier = Modifier.padding(
                        start = 16.dp, top = 0.dp, end = 0.dp,
                        bottom = 0.dp
                    ),
                    fontWeight = FontWeight.Normal,
                )
                Spacer(
                    modifier = Modifier.height(4.dp)
                )
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The menu number and its divider are shown only for positive numbers;
                    // otherwise the row holds just the time.
                    if (item.number > 0) {
                        // Single-digit menu numbers are padded to two digits
                        Text(
                            text = "菜单-P" + ((if (item.number < 10) {
                                if (item.number.toString().length >= 2)
                                    item.number
                                else
                                    "0" + item.number
                            } else
                                item.number).toString()),
                            fontSize = 12.sp,
                            modifier = Modifier.padding(
                                start = 16.dp, top = 0.dp, end = 0.dp,
                                bottom = 0.dp
                            ),
                            color = ThemeColors.color(JIColor.BlackDesc40()),
                        )
                        Spacer(
                            modifier = Modifier.width(10.dp)
                        )
                        // A 1dp-wide vertical bar, centered in the row, separates the menu number
                        // from the time.
                        Divider(
                            modifier = Modifier
                                .width(1.dp)
                                .height(12.dp)
                                .align(Alignment.CenterVertically),
                            color = ThemeColors.color(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                        Spacer(
                            modifier = Modifier.width(10.dp)
                        )
                    }
                    // Minutes are always shown, followed by a minutes suffix.
                    Text(
                        text = item.minutes.toString() + "分钟", fontSize = 12.sp,
                        color = ThemeColors.color(JIColor.BlackDesc40()),
                    )
                }
            }
            // This trailing 15dp gap inside the clickable row sets the spacing to the next card
            // and is part of its tap area.
            Spacer(
                modifier = Modifier.width(15.dp)
            )
        }
    }
}
