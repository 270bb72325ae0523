package com.rallato.app.ui.device

internal class ToggleItemAction(
    private val item: CookerHoodModeItem,
) : (Boolean) -> Unit {
    // The passed value is ignored; the item's own state is flipped
    override fun invoke(checked: Boolean) {
        // Calling this twice restores the item's original checked state.
        item.isChecked = !item.isChecked
    }
}
