/*
 * Draws one child row of a group: the item's name followed by an 18dp status icon. In multi-select
 * mode the icon shows the item's own checked flag, and tapping the icon flips it. In single mode
 * the icon is chosen by comparing the item's code with selectValue, and the icon cannot be
 * clicked.
 */
package com.rallato.app.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.AppColors

/**
 * 分组内容
 * @param item 分组内容数据
 * @param isMultiCheck 是否多选状态
 * @param selectValue 当前选中值
 */
class ItemRowContent (private val item: WardrobeLabelClone, private val isMultiCheck: Boolean, private val selectValue: String) {
    /**
     * item.isChecked.value is read during composition, so flipping it recomposes the row and swaps
     * the icon.
     */
    @Composable
    operator fun invoke() {
            // The 32dp start padding, against 24dp on section headers, indents the row under its
            // header.
            Row(
                modifier = Modifier.fillMaxWidth().background(color = Color.White)
                    .padding(start = 32.dp, end = 20.dp), verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = item.name,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500,
                    color = AppColors.colorOf(JIColor.Black()),
                )
                if (isMultiCheck) {
                    val multiCheckImgRes = if (item.isChecked.value) com.rallato.app.R.drawable.ic_single_checked else com.rallato.app.R.drawable.ic_single_uncheck
                    Image(
                        painter = painterResource(id = multiCheckImgRes),
                        contentDescription = "",
                        modifier = Modifier.size(18.dp).noRippleClickable {
                            // Only the icon handles the tap here, and it flips the flag without
                            // any callback. ItemClickAction, by contrast, also calls onMultiClick.
                            item.isChecked.value = !item.isChecked.value
                        },
                    )
                } else {
                    // An empty code gets the add icon before any comparison, so such a row never
                    // shows as selected, even when selectValue is also empty. Otherwise, with
                    // selectValue "a1" and code "a1", the row shows ic_single_checked; any other
                    // code shows ic_single_uncheck.
                    val checkedImgRes = if (item.code.length == 0) com.rallato.app.R.drawable.ic_cloack_add else
                        if (selectValue == item.code)
                            com.rallato.app.R.drawable.ic_single_checked else com.rallato.app.R.drawable.ic_single_uncheck
                    Image(
                        painter = painterResource(id = checkedImgRes),
                        contentDescription = "",
                        modifier = Modifier.size(18.dp),
                    )
                }
            }
    }
}
