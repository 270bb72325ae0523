/*
 * Draws one clear-list card as a tappable row: a translucent rounded column with a circular
 * background image, a small white icon on top of it, and the mode's name below. The item is taken
 * from the list snapshot passed in. Its position is looked up again in the live clearList state,
 * and only an item found at position 0 gets a leading 24 dp spacer. Tapping the row runs
 * ClearListItemClick for that item.
 */
package com.rallato.app.ui.device.cook

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.DeviceModeClone

class ClearListItemContent(
    private val items: List<DeviceModeClone>,
    private val clearList: MutableState<List<DeviceModeClone>>,
    private val activity: CookModeAcitivty,
    private val context: Context
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
            val item = items[index]
            // indexOf compares with equals, so an item equal to the first entry also gets 0 and
            // its own spacer. An item missing from the current state gets -1 and no spacer.
            val selfIndex = CookModeAcitivty.readClearList(clearList).indexOf(item)
            if (selfIndex == 0) Spacer(Modifier.width(24.dp))
            // A null indication means no visual press feedback. The interaction source is
            // remembered so it survives recomposition.
            Row(Modifier.clickable(remember { MutableInteractionSource() }, null, onClick = ClearListItemClick(item, activity, context))) {
                Column(
                    Modifier.width(100.dp).height(120.dp).background(Color.White.copy(0.5f), RoundedCornerShape(36.dp)),
                    horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
                ) {
                    Spacer(Modifier.height(20.dp))
                    Box(Modifier.background(Color.White.copy(0.5f), CircleShape).height(48.dp).width(48.dp)) {
                        // Both images pass null as their content description, so accessibility
                        // services read no label for them.
                        AsyncImage(
                            if (item.backgroundImage.isPresent) item.backgroundImage.get() else "",
                            null,
                            Modifier.fillMaxSize().align(androidx.compose.ui.Alignment.Center).clip(CircleShape)
                        )
                        // The PNG suffix is only used when an icon name is present
                        AsyncImage(
                            if (item.whiteIcon.isPresent) item.whiteIcon.get() + AppHelper.pngEndfix48 else "",
                            null,
                            Modifier.size(24.dp).align(androidx.compose.ui.Alignment.Center)
                        )
                    }
                    Spacer(Modifier.height(10.dp))
                    Text(item.chineseName, fontWeight = FontWeight.Medium)
                }
                // A trailing 10 dp gap separates this card from the next one in the row.
                Spacer(Modifier.width(10.dp))
            }
    }
}
