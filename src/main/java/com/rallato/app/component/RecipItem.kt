/*
 * Draws one 88dp recipe row with a round 48dp avatar, the name, a one-line description and an
 * optional delete button. Taps and long presses anywhere on the row go to the caller's callbacks,
 * carrying the row's RecipeData or its index and the press position. The avatar loads backIcon as
 * a remote image if it is non-empty, and otherwise fills the circle with bgColor. A short text
 * drawn from the name can sit on top of either.
 */
package com.rallato.app.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.RecipeData
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

/**
 * Holds no state of its own, so every value shown comes from the arguments passed on each
 * recomposition.
 */
@Composable
fun RecipItem(
    name: String,
    desc: String,
    backIcon: String,
    icon: String,
    modeItem: RecipeData,
    bgColor: Color,
    onItemClick: (RecipeData) -> Unit,
    onItemDeleted: (Int) -> Unit,
    onLongPressed: (Offset, Int) -> Unit,
    index: Int,
    enableSwipe: Boolean = false,
    isShowAdd: Boolean = false,
    isPersonal: Boolean = false,
    onOtherAddClick: () -> Unit,
    onToTopClick: () -> Unit,
    shouldSwpe: Boolean = true,
    isSubItems: Boolean = false,
) {
    // The 88dp height minus the Row's 20dp top and bottom padding leaves exactly 48dp, the
    // avatar's size.
    Box(modifier = Modifier.fillMaxWidth().height(88.dp).background(Color.White)) {
        // 点击
        Row(modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = 20.dp).pointerInput(Unit) {
            // The pointerInput key is Unit, so this detector is set up once and is not restarted
            // when the arguments change. The long-press offset is in the Row's local coordinates.
            detectTapGestures(
                // 单击事件
                onTap = {
                    onItemClick(modeItem)
                },
                // 长按事件
                onLongPress = {
                    onLongPressed(it, index)
                },
            )
        }, verticalAlignment = Alignment.Top) {
            Spacer(modifier = Modifier.height(4.dp))
            // Indents sub-items by 16dp so they sit to the right of their parent rows.
            Spacer(modifier = Modifier.width(if (isSubItems) 16.dp else 0.dp))
            // If an image URL is present the circle is white behind it; otherwise bgColor is the
            // visible fill.
            Box(
                modifier = Modifier.background(
                    if (backIcon.isNotEmpty()) Color.White else bgColor, CircleShape
                ).height(48.dp).width(48.dp), Alignment.Center
            ) {
                if (backIcon.isNotEmpty()) {
                    AsyncImage(
                        model = backIcon,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().align(Alignment.Center)
                    )
                }
                // Names of one or two characters get no avatar text, because the length check
                // already rules out empty names. For example, "Soup" shows "S".
                if (name.isNotEmpty() && name.length > 2) {
                    var showBack = name.substring(0, 1)
                    LogHelper.loge("name ----- ${AppHelper.noContainsEmoji(name)}")
                    // When this helper returns true, its extracted value replaces the first
                    // character. Both calls log on every recomposition.
                    if (AppHelper.noContainsEmoji(name)) {
                        showBack = AppHelper.extractFirstEmojiNormal(name).toString()
                        LogHelper.loge("showBack ----- ${showBack}")
                    }
                    // Drawn after the image, so the text appears on top of it when both are
                    // present.
                    Text(
                        showBack, modifier = Modifier.align(Alignment.Center), color = Color.White, fontSize = 14.sp
                    )
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
            // This is the only weighted child, so it takes all the width left after the avatar,
            // the spacers and the optional 50dp button.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .weight(if (isShowAdd) 0.6f else 0.7f)
            ) {
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    name,
                    color = RustColors.toComposeColor(JIColor.Black()),
                    fontSize = 15.sp
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The description is cut to one line with an ellipsis, while the name has no line
                // limit.
                Text(
                    desc,
                    color = RustColors.toComposeColor(JIColor.BlackDesc40()),
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The click shows no ripple and always passes 0 to onItemDeleted, whatever this row's
            // index is.
            if (isShowAdd) {
                Box(modifier = Modifier.fillMaxHeight().width(50.dp).clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onItemDeleted(0) }), Alignment.Center) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_delete_temp),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp).align(Alignment.CenterEnd),
                    )
                }
            }
        }
    }
}
