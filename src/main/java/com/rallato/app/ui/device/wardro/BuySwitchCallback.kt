package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.rallato.app.component.ItemSection
import com.rallato.app.model.WardrobeLabelClone

/**
 * Switch callback that stores 1 or 0 in buySwitchState, then sets the cloth's buy item from the
 * bought or not-bought list.
 */
internal class BuySwitchCallback(
    val buySwitchState: MutableState<Long>,
    val currentCloth: MutableState<WardrobeItem?>,
    val buySectionList: MutableState<SnapshotStateList<ItemSection>>,
    val unBuySectionList: MutableState<SnapshotStateList<ItemSection>>
) : (Boolean) -> Unit {
    override operator fun invoke(checked: Boolean) {
        MultiCloakClothDetailActivity.setBuySwitchValue(buySwitchState, if (checked) 1L else 0L)
        // Each branch takes the first item of the first section. first() throws
        // NoSuchElementException if the list or that section is empty.
        if (checked == true) {
            MultiCloakClothDetailActivity.getClothState(currentCloth).setBuyItem(
                WardrobeLabelClone.toWardroItem(
                    MultiCloakClothDetailActivity.getBuySectionList(
                        buySectionList
                    ).first().items.first()
                )
            )
        } else {
            MultiCloakClothDetailActivity.getClothState(currentCloth).setBuyItem(
                WardrobeLabelClone.toWardroItem(
                    MultiCloakClothDetailActivity.getUnBuySectionList(
                        unBuySectionList
                    ).first().items.first()
                )
            )
        }
    }
}
