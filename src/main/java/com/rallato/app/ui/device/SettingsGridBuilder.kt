/*
 * Builds the cards of a lazy grid from a list of cooker hood mode items held in Compose state. The
 * class is itself a function of LazyGridScope, so a grid can take it as its content lambda. Each
 * call reads the list through CookerHoodModeActivity.readTimerStateProxy and adds one fixed-height
 * card per entry. Each card's switch hands its changes to a
 * CookerHoodModeActivity.ToggleItemAction built for that entry.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import androidx.compose.foundation.background

/**
 * Grid content: one card per settings switch, showing title, icon, detail text and a switch.
 */
class SettingsGridBuilder(
    private val settingsSwitchList: MutableState<List<CookerHoodModeItem>>
) : (LazyGridScope) -> Unit {

    /**
     * Called with the grid's scope; the cards it adds depend on the list read at the start of this
     * call.
     */
    override fun invoke(scope: LazyGridScope) {
        // The list is read once per call, so every card in this pass comes from the same list
        // value.
        val items = CookerHoodModeActivity.readTimerStateProxy(settingsSwitchList)

        // The index is ignored and no key is given, so the grid tracks items by their position.
        scope.itemsIndexed(
            items = items
        ) { _, item ->
            Box(
                modifier = Modifier
                    .height(124.dp)
                    .fillMaxWidth()
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(24.dp)
                    )
            ) {
                // This inner box adds the 20 dp padding inside the 124 dp-high outer card.
                Box(
                    modifier = Modifier
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(24.dp)
                        )
                        .padding(20.dp)
                ) {
                    Column {
                        // SpaceBetween pushes the title to the left edge and the 24 dp icon to the
                        // right.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // Kept to one line and cut with an ellipsis, so a long title never
                            // makes the row taller.
                            Text(
                                text = item.title,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500,
                                color = Color.Black,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // Coil loads item.icon asynchronously, and the slot stays 24 dp square
                            // while it loads.
                            AsyncImage(
                                model = item.icon,
                                contentDescription = "",
                                modifier = Modifier
                                    .size(24.dp)
                            )
                        }
                        Spacer(modifier = Modifier.height(2.dp))
                        // detail goes through toString, so a value that is not a string is shown
                        // in its string form.
                        Text(
                            text = item.detail.toString(),
                            fontSize = 12.sp,
                            color = Color.Black.copy(alpha = 0.4f)
                        )
                        // The switch shows item.isChecked and passes each toggle to this item's
                        // ToggleItemAction. It displays the new state only once item.isChecked
                        // changes. The offset moves it 8 dp left and 10 dp down without changing
                        // the space the other children take.
                        Switch(
                            checked = item.isChecked,
                            onCheckedChange = CookerHoodModeActivity.ToggleItemAction(item),
                            modifier = Modifier
                                .offset(x = -(8.dp), y = 10.dp)
                        )
                    }
                }
            }
        }
    }
}
