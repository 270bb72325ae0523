/*
 * Applies a confirmed classification choice to the cloth being edited. It first hides the sheet,
 * then takes the first selected label, or a blank one when nothing was chosen. Only for the
 * classify group, it looks up the selected label's parent among the user's loaded labels. The
 * parent then becomes the primary classification and the selected label the secondary one.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun classifyClothTask(
    sheetState: SheetState,
    value: List<WardrobeLabelClone>,
    group: String,
    model: DeviceViewModel,
    currentCloth: MutableState<ClothItem>,
) {
    sheetState.hide()
    val item =
        if (value.isNotEmpty()) {
            value.first()
        } else {
            WardrobeLabelClone.init()
        }
    // Any other group changes nothing here beyond hiding the sheet.
    if (group == ClothCategory.CLASSIFY.key) {
        // Look up the top-level label whose code matches the selected item's parent code
        var item2 = WardrobeLabelClone.init()
        model.uiState.user.wardrobe_label_list.get().forEach { wardrobeLabel ->
            LogHelper.loge(
                "wardrobeLabel ======  ${wardrobeLabel.code.orElse("")}   ${item.parentCode}   ${
                    wardrobeLabel.code.orElse(
                        "",
                    )
                } ",
            )
            // Every label is checked, so when several share the code the last one wins; with no
            // match, item2 stays the blank label.
            if (wardrobeLabel.code.orElse("") == item.parentCode) {
                item2 = WardrobeLabelClone.transform(wardrobeLabel)
            }
        }
        // Both fields are written on the held ClothItem in place; currentCloth.value itself is not
        // replaced.
        currentCloth.value.primaryClassify = WardrobeLabelClone.toWardroItem(item2)
        currentCloth.value.secondClassify = WardrobeLabelClone.toWardroItem(item)
    }
}
