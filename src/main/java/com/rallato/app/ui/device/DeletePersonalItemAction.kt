/*
 * Deletes a personal recipe when invoked. It drops the item from the shown list at once, starts a
 * coroutine that removes it through the view model, then closes the menu and clears the long-press
 * selection.
 */
package com.rallato.app.ui.device

import androidx.compose.runtime.MutableState
import com.rallato.app.model.CookRecipe
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeletePersonalItemAction(
    private val item: CookRecipe,
    private val scope: CoroutineScope,
    private val personalData: MutableState<MutableList<CookRecipe>>,
    private val model: DeviceViewModel,
    private val activity: CookModeListActivity,
    private val expanded: MutableState<Boolean>,
    private val longPressedIndex: MutableState<Int?>
) : Function1<Int, Unit> {
    override fun invoke(itemIndex: Int) {
        CookModeListActivity.getPersonalData(personalData).remove(item)
        // The launch does not wait, so the list and menu update before the removal through the
        // view model finishes.
        scope.launch {
            DeletePersonalDataCoroutine(model, item, activity).run()
        }
        CookModeListActivity.setExpanded(expanded, false)
        CookModeListActivity.setLongPressedIndex(longPressedIndex, null)
    }
}
