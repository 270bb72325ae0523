/*
 * Draws one recipe card in a horizontal list and sends a tap on it to RecipeListItemClick.
 * RecipeItemContent is built once per list pass with the list snapshot and the state that holds
 * it, then invoked per index. The card shows an image, the name, an optional program label and the
 * duration. A tap writes the recipe into the current home device's state, clears the customize
 * flag and opens the detail screen with both the device and recipe ids.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import android.content.Intent
import com.rallato.app.helper.AppHelper

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.rallato.app.model.RecipeData
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * Holds the recipe snapshot and its state so a single instance can render any index of the row.
 */
class RecipeItemContent(
    private val items: List<*>,
    private val receipListDelegate: MutableState<List<RecipeData>>,
    private val activity: CookModeAcitivty,
    private val context: Context
) {

    @Composable
    operator fun invoke(itemIndex: Int) {
        // The cast throws if an entry is not a RecipeData.
        val item = items[itemIndex] as RecipeData
        // Looks up the position by equality in the state's current list, so an equal earlier entry
        // gives that earlier index, and an entry missing from the list gives -1 and gets no
        // leading spacer.
        val index = receipListDelegate.value.indexOf(item)
        // leading gap before the first card of the row
        if (index == 0) {
            Spacer(Modifier.width(24.dp))
        }
        // The remembered interaction source with a null indication makes the whole row tappable
        // without a visual press effect.
        Row(
            Modifier.clickable(
                remember { MutableInteractionSource() },
                null,
                onClick = RecipeListItemClick(activity, context, item)
            )
        ) {
            // Fixed 150 by 230 card; the 156 tall image area leaves 74 for the spacers and text
            // below.
            Column(
                Modifier
                    .width(150.dp)
                    .height(230.dp)
                    .background(Color.White, RoundedCornerShape(24.dp))
            ) {
                // Only the top corners are rounded here, matching the top of the card.
                Box(
                    Modifier
                        .background(Color.White, RoundedCornerShape(24.dp, 24.dp, 0.dp, 0.dp))
                        .height(156.dp)
                        .fillMaxWidth()
                ) {
                    // Crop fills the box and the clip rounds the image's top corners like the box.
                    AsyncImage(
                        model = item.backgroundImage.get() as String,
                        contentDescription = null,
                        modifier = Modifier.clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)),
                        contentScale = ContentScale.Crop
                    )
                }
                Spacer(Modifier.height(12.dp))
                Text(
                    item.chineseName.toString(),
                    Modifier.padding(start = 16.dp),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
                Spacer(Modifier.height(4.dp))
                Row {
                    // The program label and its divider appear only for positive program numbers;
                    // otherwise the row holds just the duration.
                    if (item.programNum > 0L) {
                        // single-digit program numbers are shown with a leading zero
                        val programLabel =
                            if (item.programNum < 10L && item.programNum.toString().length < 2) "0" + item.programNum
                            else item.programNum
                        // Shows the padded label, so 7 becomes P07 while 12 stays P12.
                        Text(
                            "菜单-P$programLabel",
                            Modifier.padding(start = 16.dp),
                            color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                            fontSize = 12.sp
                        )
                        Spacer(Modifier.width(10.dp))
                        // A 1 by 12 vertical bar, centred in the row, separating the program label
                        // from the duration.
                        Divider(
                            Modifier
                                .width(1.dp)
                                .height(12.dp)
                                .align(Alignment.CenterVertically),
                            color = RustColors.toComposeColor(JIColor.BlackBack5()),
                            thickness = 1.dp
                        )
                        Spacer(Modifier.width(10.dp))
                    }
                    // The duration followed by the minutes suffix, with no start padding of its
                    // own.
                    Text(
                        "${item.duration}分钟",
                        color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                        fontSize = 12.sp
                    )
                }
            }
            // This trailing gap sits inside the clickable row, so tapping the space after a card
            // also opens that card.
            Spacer(Modifier.width(15.dp))
        }
    }
}

/**
 * Makes the recipe the device's current one and opens the detail screen with its id.
 */
class RecipeListItemClick(
    private val activity: CookModeAcitivty,
    private val context: Context,
    private val item: RecipeData
) : () -> Unit {
    override fun invoke() {
        // The lookup throws if currentHomeIndex is outside deviceList; cookingMode is left as it
        // is.
        AppHelper.deviceList[AppHelper.currentHomeIndex].currentRecipe.value = item
        AppHelper.customizeRecipe = false
        // Unlike the mode click, this also passes the recipe id to the detail screen.
        activity.startActivity(Intent(context, CookDetailActivity::class.java).putExtra("deviceId", activity.deviceId).putExtra("recipeId", item.id))
    }
}
