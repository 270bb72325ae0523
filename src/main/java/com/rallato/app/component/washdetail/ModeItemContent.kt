/*
 * Renders one card of a mode list: the mode name centred, an estimated-minutes line only while the
 * device is not working, and a rounded grey box with the current mode's program description. The
 * name, working flag and minutes are fixed when the object is built. The description is read from
 * currentMode each time invoke composes, so only that part follows state changes on its own.
 */
package com.rallato.app.component.washdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.model.DeviceModeClone
import com.rallato.app.ui.theme.ThemeColor

import kotlin.jvm.internal.Ref

class ModeItemContent(
    private val currentModeName: String,
    private val isWorking: Boolean,
    private val showTime: Int,
    private val currentMode: MutableState<DeviceModeClone>
) {
    /**
     * Being an operator, it is called as itemContent(scope) inside a lazy list item. The
     * full-width box makes the Column as wide as the item, so the two centred texts centre across
     * the whole card.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Column {
            Spacer(Modifier.height(30.dp))
            Text(
                text = currentModeName,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500
            )
            Spacer(Modifier.height(10.dp))
            if (isWorking == false) {
                // showTime is a plain value, not Compose state, so a new value shows only when
                // something else recomposes this card; 0 renders as "--分钟".
                Text(
                    text = "${if (showTime == 0) "--" else showTime.toString()}分钟",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = ThemeColor.BlackP50.color,
                    fontSize = 14.sp
                )
            }
            Spacer(Modifier.height(20.dp))
            // The box grows with the description between 64 and 128 dp, and text taller than that
            // gets no more than 128 dp of room.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 64.dp, max = 128.dp)
                    .background(ThemeColor.BlackP3.color, RoundedCornerShape(12.dp))
            ) {
                // Reading currentMode.value here is what makes a mode switch redraw the
                // description without building a new ModeItemContent.
                Text(
                    text = currentMode.value.programDesc,
                    modifier = Modifier.padding(16.dp),
                    color = ThemeColor.BlackP50.color,
                    fontSize = 14.sp
                )
            }
            Spacer(Modifier.height(20.dp))
        }
    }
}
