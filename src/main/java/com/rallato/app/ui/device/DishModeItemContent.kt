/*
 * Draws one pill-shaped, clickable chip in a horizontal lazy row of dish functions, showing an
 * icon and a name with set spacing. A function counts as selected when its state equals 1, and
 * that choice sets the fill, the icon variant and the text colour. Clicks go to an
 * ItemClickHandler built from the same item, context, scope, view model and device. The chip is
 * looked up by index, so items must be the same list the row iterates.
 */
package com.rallato.app.ui.device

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
import com.rallato.app.component.ClickableCard
import com.rallato.app.model.DishFunction
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.ThemeColors
import com.rallato.app.viewmodel.DeviceViewModel
import com.rallato.app.model.Device2
import kotlinx.coroutines.CoroutineScope

class DishModeItemContent(
	private val items: List<DishFunction>,
	private val context: Context,
	private val coroutineScope: CoroutineScope,
	private val model: DeviceViewModel,
	private val currentDevice: Device2
) {
	@Composable
	operator fun invoke(
		itemScope: LazyItemScope,
		index: Int
	) {
		val item = items.get(index)
		// Only the first chip gets a 20 dp leading gap, which indents the row start.
		if (index == 0) {
			Spacer(modifier = Modifier.width(20.dp))
		}
		// The value is converted with toLong before comparing, so 0 reads as unselected and 1 as
		// selected.
		var selected = item.selectedState().value.toLong() == 1L
		// Selected chips get a 60% white fill and the others a faint 5% black fill.
		var _selected = if (selected) Color.White.copy(alpha = 0.6f) else Color.Black.copy(
			alpha = 0.05f
		)

		Box {
			Row(
				modifier = ClickableCard(
					Modifier
						.height(48.dp)
						.background(
							color = _selected,
							shape = RoundedCornerShape(24.dp)
						),
					ItemClickHandler(
						item,
						context,
						coroutineScope,
						model,
						currentDevice
					)
				),
				verticalAlignment = Alignment.CenterVertically
			) {
				Spacer(Modifier.width(16.dp))

				// The icon switches to its selected variant together with the fill and text
				// colour.
				AsyncImage(
					model = if (selected) item.selectedIcon() else item.icon(),
					contentDescription = "",
					modifier = Modifier.size(24.dp),
					contentScale = ContentScale.Crop
				)
				Spacer(Modifier.width(10.dp))
				Text(
					item.name(),
					fontSize = 15.sp,
					fontWeight = FontWeight.Medium,
					color = if (selected) Color.Black.copy(0.8f) else ThemeColors.color(JIColor.BlackDesc40())
				)
				Spacer(Modifier.width(24.dp))
			}
		}
		// A 12 dp gap follows every chip, including the last.
		Spacer(modifier = Modifier.width(12.dp))
	}
}
