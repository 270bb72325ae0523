/*
 * Deletes a personal recipe. It removes the recipe from the shown list at once and starts its
 * deletion for this device through the view model in a coroutine. It then closes the menu and
 * clears the long-pressed index.
 */
package com.rallato.app.ui.device.cook

import androidx.compose.runtime.MutableState
import com.rallato.app.model.RecipeData
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeletePersonalRecipeAction(
    private val item: RecipeData,
    private val coroutineScope: CoroutineScope,
    private val personalDataDelegate: MutableState<MutableList<RecipeData>>,
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val expandedDelegate: MutableState<Boolean>,
    private val longPressedIndexDelegate: MutableState<Int?>,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        CookModeListActivity.getPersonalData(personalDataDelegate).remove(item)
        // The deletion is not awaited, so the list and menu change before it finishes.
        coroutineScope.launch {
            model.deletePersonalRecipe(item.id, activity.deviceId)
        }
        CookModeListActivity.setExpanded(expandedDelegate, false)
        CookModeListActivity.setLongPressedIndex(longPressedIndexDelegate, null)
    }
}
