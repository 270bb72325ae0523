/*
 * Draws a 16 dp clickable image that swaps between two drawable resources on each tap, holding the
 * current choice in remembered Compose state. The click handler runs the caller's callback and
 * then flips that state through the private helpers, so the next recomposition picks the other
 * resource.
 */
package com.rallato.app.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun ImageSelector(
    selectRes: Int,
    unSelectRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    selected: Boolean = false
) {
    // The remembered state is seeded from selected only on first composition; later changes to the
    // parameter don't reset it, and taps alone drive it afterwards.
    val selectedState = remember { mutableStateOf(selected) }
    // Example: with selected = false the unSelectRes drawable shows first, and one tap switches it
    // to selectRes.
    Image(
        painter = painterResource(id = if (isSelected(selectedState)) selectRes else unSelectRes),
        contentDescription = "Image",
        modifier = Modifier
            .size(16.dp)
            .then(modifier)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // The callback runs before the flip, so it still sees the old state.
                onClick.invoke()
                // Each click flips the shown image between the two resources
                updateSelected(selectedState, !isSelected(selectedState))
            },
    )
}

/**
 * Writing the MutableState value is what triggers recomposition of the Image.
 */
private fun setSelected(selectedState: MutableState<Boolean>, selected: Boolean) {
    selectedState.value = selected
}

/**
 * Every state change from the click handler goes through this path.
 */
private fun updateSelected(selectedState: MutableState<Boolean>, selected: Boolean) {
    setSelected(selectedState, selected)
}
