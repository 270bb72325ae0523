/*
 * Draws one chip of the horizontal function row: an icon and a name inside a rounded 48 dp pill,
 * styled from the function's openStatus. Taps go through debounceClickable to ItemClickAction.
 * DishModeRow creates one per item and passes its index. The spacers give the row a 20 dp lead-in
 * and 12 dp gaps between chips.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.component.debounceClickable
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.FunctionClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope

internal class DishModeItemContent(
    private val items: List<FunctionClone>,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val currentDevice: DeviceAppVO,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
            // index comes from a lazy row built over this same list and its size, so it stays
            // within bounds.
            val item = items.get(index)
            // Leading gap before the first item
            if (index == 0) {
                Spacer(Modifier.width(20.dp))
            }
            Box {
            // An openStatus of 1, compared as a Long, marks the function as on and gets a 60%
            // white fill; anything else gets a 5% black tint.
            val background = Modifier.height(48.dp).background(
                if (item.openStatus.value.toLong() == 1L) Color.White.copy(alpha = 0.6f) else Color.Black.copy(alpha = 0.05f),
                RoundedCornerShape(24.dp)
            )
            // The modifier sits on the Row, so the whole pill, not just the icon or text, is the
            // tap target.
            val clickModifier = background.debounceClickable(onClick = ItemClickAction(item, context, coroutineScope, model, currentDevice))
            Row(clickModifier, verticalAlignment = Alignment.CenterVertically) {
            Spacer(Modifier.width(16.dp))
            // The icon and text colour follow the same openStatus rule as the background, so all
            // three switch together.
            AsyncImage(
                if (item.openStatus.value.toLong() == 1L) item.chooseIcon else item.noChooseIcon,
                "",
                Modifier.size(24.dp),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(10.dp))
            val text = item.name
            val color =
                if (item.openStatus.value.toLong() == 1L) Color.Black.copy(alpha = 0.8f) else RustColors.toColor(
                    JIColor.BlackDesc40()
                )
            Text(text, color = color, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            Spacer(Modifier.width(24.dp))
            }
            }
            // This trailing gap is added after every chip, including the last one.
            Spacer(Modifier.width(12.dp))
    }
}
