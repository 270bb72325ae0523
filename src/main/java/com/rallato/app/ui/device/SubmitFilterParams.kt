/*
 * Filter-submit callback that leaves any sheet alone and launches a coroutine that turns the
 * filter items into parameter lists and passes them to the wardrobe filter call.
 */
package com.rallato.app.ui.device

import com.rallato.app.model.FilterItem
import com.rallato.app.model.FilterParamUtils
import com.rallato.app.viewmodel.ProgramViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubmitFilterParams(
    private val coroutineScope: CoroutineScope,
    private val model: ProgramViewModel,
) : (List<FilterItem>) -> Unit {
    override fun invoke(list: List<FilterItem>) {
        coroutineScope.launch {
            // assembleParam must return at least one list because index 0 is read directly;
            // indices 1 to 5 fall back to empty lists.
            val assembled = FilterParamUtils.assembleParam(list)
            model.filterWardrobeClothes(
                assembled[0],
                assembled.getOrElse(1) { emptyList() },
                assembled.getOrElse(2) { emptyList() },
                assembled.getOrElse(3) { emptyList() },
                assembled.getOrElse(4) { emptyList() },
                assembled.getOrElse(5) { emptyList() },
            )
        }
    }
}
