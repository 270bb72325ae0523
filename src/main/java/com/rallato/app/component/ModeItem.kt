/*
 * Renders one row of a mode list. Each row has a 48dp circular badge with an icon, a title, a
 * one-line description and optional trailing action icons, all inside a fixed 88dp white strip.
 * The enableSwipe flag picks between two layouts. The swipe layout offers to-top and delete
 * actions. The other layout offers an add action, an optional sub-item indent and a badge that can
 * show the first letter of the name. Every user action leaves through a callback, and tapping the
 * row hands back modeItem. Besides the dismiss state, the only state kept here is one remembered
 * interaction source per clickable.
 */
package com.rallato.app.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R
import com.rallato.app.helper.AppHelper
import com.rallato.app.models.JIColor
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.ui.theme.RustColors

/**
 * Callers must pass a non-empty name when isPersonal is true and enableSwipe is false, because
 * that path takes its first character. The index parameter is the value a dismissal reports
 * through onItemDeleted.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ModeItem(
    name: String,
    desc: String,
    backIcon: String,
    icon: String,
    modeItem: DeviceModeClone,
    bgColor: Color,
    onItemClick: (DeviceModeClone) -> Unit,
    onItemDeleted: (Int) -> Unit,
    index: Int,
    enableSwipe: Boolean=false,
    isShowAdd:Boolean = false,
    isPersonal:Boolean=false,
    onOtherAddClick: () -> Unit,
    onToTopClick: () -> Unit,
    shouldSwpe:Boolean = true,
    isSubItems:Boolean = false
){
    // Remembered dismiss state; a dismissal is reported through onItemDeleted and never settled
    val dismissState = rememberDismissState(
        confirmStateChange = { value ->

            if (value != androidx.compose.material.DismissValue.DismissedToEnd &&
                value != androidx.compose.material.DismissValue.DismissedToStart) {
                true // Confirmed value
            } else {
                onItemDeleted(index)
                false // Manually handled
            }
        }
    )
    // Only one of the two layouts below is composed, so parameters used in just one branch have no
    // effect in the other: isSubItems and isPersonal apply only to the non-swipe layout, and
    // onToTopClick only to the swipe layout.
    if (enableSwipe) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {

            // The 88dp height minus 20dp of padding at the top and bottom leaves 48dp of content
            // height. That exactly fits the 48dp badge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(88.dp)
                    .background(Color.White)
            ) {

                // A tap anywhere on the row reports modeItem, and indication = null suppresses the
                // ripple. The trailing icons have their own clickables, which consume their taps,
                // so the row's onItemClick does not also fire for them.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 24.dp, vertical = 20.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onItemClick(modeItem) }
                ) {
                    Spacer(
                        modifier = Modifier.height(4.dp)
                    )

                    // When backIcon is non-empty, the disc is painted white and the image drawn
                    // over it covers it. Otherwise bgColor shows as a plain fill behind the 24dp
                    // icon. For example, backIcon "" with a blue bgColor gives a blue disc with
                    // the icon centred.
                    Box(
                        modifier = Modifier
                            .background(if (backIcon.isNotEmpty()) Color.White else bgColor, CircleShape)
                            .height(48.dp)
                            .width(48.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The background image is clipped to a circle so a square picture does not
                        // spill past the round backing.
                        if (backIcon.isNotEmpty()) {
                            coil3.compose.AsyncImage(
                                model = backIcon,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize()
                                    .align(Alignment.Center)
                                    .clip(CircleShape),
                            )
                        }


                        // Drawn after the background image, so the Box stacks it on top. The
                        // requested model is icon with the AppHelper.pngEndfix48 suffix
                        // appended.
                        coil3.compose.AsyncImage(
                            model = icon + AppHelper.pngEndfix48,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp).align(Alignment.Center)
                        )
                    }

                    Spacer(
                        modifier = Modifier.width(10.dp)
                    )

                    // The weighted Column is measured after its fixed-size siblings. It therefore
                    // takes the leftover width, and the trailing icons keep their 24dp and 50dp
                    // sizes however long the text is.
                    Column(modifier = Modifier.fillMaxWidth().weight(if (isShowAdd) 0.6f else 0.7f)) {
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = name,
                            fontSize = 15.sp,
                            color = RustColors.getColor(JIColor.Black())
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // A single line with an ellipsis keeps a long description from growing the
                        // row beyond its fixed 88dp height.
                        Text(
                            text = desc,
                            fontSize = 12.sp,
                            color = RustColors.getColor(JIColor.BlackDesc40()),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }

                    // In the swipe layout, isShowAdd shows the to-top and delete actions rather
                    // than an add icon.
                    if (isShowAdd) {
                        Spacer(
                            modifier = Modifier.width(10.dp)
                        )

                        // onToTopClick carries no arguments, so the caller's lambda must already
                        // capture which item it refers to.
                        androidx.compose.foundation.Image(
                            painter = painterResource(R.drawable.ic_totop),
                            contentDescription = "置顶",
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.CenterVertically)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) { onToTopClick() }
                        )

                        // The full-height, 50dp-wide box is the tap target, which is larger than
                        // the 24dp icon inside it. CenterEnd pins the icon to the right edge of
                        // that area.
                        Box(
                            modifier = Modifier.fillMaxHeight()
                                .width(50.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) { onItemDeleted(0) },
                            contentAlignment = Alignment.Center
                        ) {
                            androidx.compose.foundation.Image(
                                painter = painterResource(R.drawable.ic_delete_temp),
                                contentDescription = "",
                                modifier = Modifier.size(24.dp).align(Alignment.CenterEnd)
                            )
                        }
                    }
                }


            }
        }

    }else{
        // This non-swipe layout has the same 88dp white frame without the outer wrapper Box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(88.dp)
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp, vertical = 20.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onItemClick(modeItem) }
            ) {
                Spacer(
                    modifier = Modifier.height(4.dp)
                )
                // A 16dp indent for sub-items shifts the badge and text to the right. With
                // isSubItems false the spacer is zero width and the row matches a top-level item.
                Spacer(
                    modifier = Modifier.width(if (isSubItems) 16.dp else 0.dp)
                )
                Box(
                    modifier = Modifier
                        .background(if (backIcon.isNotEmpty()) Color.White else bgColor, CircleShape)
                        .height(48.dp)
                        .width(48.dp),
                    contentAlignment = Alignment.Center
                ) {

                    if (backIcon.isNotEmpty()) {
                        coil3.compose.AsyncImage(
                            model = backIcon,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize()
                                .align(Alignment.Center)
                                .clip(CircleShape),
                        )
                    }


                    // The badge shows the name's first character in white. substring(0, 1) throws
                    // StringIndexOutOfBoundsException on an empty name. With no backIcon, the
                    // letter sits on the bgColor disc.
                    if (isPersonal) {
                        Text(
                            modifier = Modifier.align(Alignment.Center),
                            text = name.substring(0, 1),
                            fontSize = 14.sp,
                            color = Color.White
                        )
                    } else {
                        // This overlay is declared before the icon, so it is drawn beneath it.
                        // Color(0x26C9740D) is ARGB with alpha 0x26 (38 of 255, about 15%), so it
                        // tints the disc rather than hiding it. The clip keeps the tint within the
                        // circle.
                        Box(
                            modifier = Modifier.fillMaxSize()
                                .align(Alignment.Center)
                                .clip(CircleShape)
                                .background(Color(0x26C9740D))
                        )
                        coil3.compose.AsyncImage(
                            model = icon + AppHelper.pngEndfix48,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp).align(Alignment.Center)
                        )
                    }

                }

                Spacer(
                    modifier = Modifier.width(10.dp)
                )

                Column(modifier = Modifier.fillMaxWidth().weight(if (isShowAdd) 0.6f else 0.7f)) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = name,
                        fontSize = 15.sp,
                        color = RustColors.getColor(JIColor.Black())
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = desc,
                        fontSize = 12.sp,
                        color = RustColors.getColor(JIColor.BlackDesc40()),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                // In this layout the only trailing action is the add icon, which calls
                // onOtherAddClick. Delete and to-top are not available here.
                if (isShowAdd) {
                    Spacer(
                        modifier = Modifier.width(10.dp)
                    )
                    androidx.compose.foundation.Image(
                        painter = painterResource(R.drawable.ic_add_green),
                        contentDescription = "添加到常用模式",
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.CenterVertically)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { onOtherAddClick() }
                    )
                }
            }
        }
    }
}
