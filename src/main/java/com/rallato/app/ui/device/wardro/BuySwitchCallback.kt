/*
 * Handles the buy switch. It stores the switch as 1 or 0 in the shared state, then sets the
 * current cloth's wardrobe from either the bought or the not-bought section list. The value used
 * is the first item of that list's first section, converted with toWardroItem.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.SectionData2
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone

internal class BuySwitchCallback(
    val buySwitchState: MutableState<Long>,
    val currentCloth: MutableState<ClothItem>,
    val buySectionList: MutableState<SnapshotStateList<SectionData2>>,
    val unBuySectionList: MutableState<SnapshotStateList<SectionData2>>
) : (Boolean) -> Unit {
    override operator fun invoke(checked: Boolean) {
        MultiCloakClothDetailActivity.setBuySwitchValue(buySwitchState, if (checked) 1L else 0L)
        if (checked == true) {
            // Both first() calls need at least one section with at least one item, or they throw
            // NoSuchElementException, so the chosen list must be loaded before the switch is used.
            MultiCloakClothDetailActivity.getClothState(currentCloth).wardrobe = (
                WardrobeLabelClone.toWardroItem(
                    MultiCloakClothDetailActivity.getBuySectionList(
                        buySectionList
                    ).first().items.first()
                )
            )
        } else {
            MultiCloakClothDetailActivity.getClothState(currentCloth).wardrobe = (
                WardrobeLabelClone.toWardroItem(
                    MultiCloakClothDetailActivity.getUnBuySectionList(
                        unBuySectionList
                    ).first().items.first()
                )
            )
        }
    }
}
