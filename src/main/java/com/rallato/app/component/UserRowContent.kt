/*
 * Draws one row of a section: the entry's name on the left and a check icon on the right, inside a
 * white bar 64dp high. The row gets its index within the section so it can tell whether it is the
 * last one. In multi-check mode the icon follows the item's own isChecked flag, and its
 * debounceClickable click runs ToggleCheckedAction. Otherwise the icon only shows whether the
 * item's code matches the shared checkCode and has no click handler of its own.
 */
package com.rallato.app.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rallato.app.R
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

class UserRowContent(
    private val index: Int,
    private val sectionData: WardrobeLabelClone,
    private val item: WardrobeLabelClone,
    private val selectItemList: MutableState<MutableList<WardrobeLabelClone>>,
    private val isMultiCheck: Boolean,
    private val checkCode: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // The last row of a section gets rounded bottom corners
        val modifier = Modifier
            .fillMaxWidth()
            .background(
                Color.White,
                if (index == sectionData.data.lastIndex) {
                    // Example: a section with 3 entries has lastIndex 2, so only index 2 gets the
                    // 16dp corners. An empty data list gives lastIndex -1, which no row matches.
                    RoundedCornerShape(0.dp, 0.dp, 16.dp, 16.dp)
                } else {
                    RoundedCornerShape(0.dp)
                }
            )
            .height(64.dp)
            .padding(start = 32.dp, end = 20.dp)
        // SpaceBetween pushes the name and the icon to opposite ends of the row.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = item.name,
                color = RustColors.colorOf(JIColor.Black()),
                fontSize = 14.sp,
                fontWeight = FontWeight.W500
            )
            if (isMultiCheck) {
                Image(
                    painterResource(
                        if (item.isChecked.value) {
                            R.drawable.ic_single_checked
                        } else {
                            R.drawable.ic_single_uncheck
                        }
                    ),
                    "",
                    Modifier
                        .size(18.dp)
                        .debounceClickable(onClick = ToggleCheckedAction(item, selectItemList))
                )
            } else {
                Image(
                    painterResource(
                        if (item.code.length == 0) {
                            R.drawable.ic_cloack_add
                        } else {
                            // Single selection is kept outside the item. With checkCode "a1", only
                            // the row whose code is "a1" shows the checked icon.
                            if (getCheckCode(checkCode) == item.code) {
                                R.drawable.ic_single_checked
                            } else {
                                R.drawable.ic_single_uncheck
                            }
                        }
                    ),
                    "",
                    Modifier.size(18.dp)
                )
            }
        }
    }
}
