/*
 * Reloads wardrobe clothes for a list of labels without touching any sheet or filter state. In a
 * coroutine on the given scope, it takes the activity's cloth category list and groups the labels
 * with ClothCategory.helper.assembleParam. It then passes positions 1 through 5 to the view
 * model's loadWardrobeClothes, using an empty list for any position that source lacks.
 */
package com.rallato.app.ui.device.wardro

import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnListLoaded(
    private val coroutineScope: CoroutineScope,
    private val model: DeviceViewModel,
    private val activity: CloakFilterResultActivity
) : (List<WardrobeLabelClone>) -> Unit {
    override fun invoke(list: List<WardrobeLabelClone>) {
        coroutineScope.launch {
            val clothCategoryList = CloakFilterResultActivity.getClothCategoryList(activity)
            val source = ClothCategory.helper.assembleParam(list)
            model.loadWardrobeClothes(
                clothCategoryList,
                source.getOrElse(1) { emptyList() },
                source.getOrElse(2) { emptyList() },
                source.getOrElse(3) { emptyList() },
                source.getOrElse(4) { emptyList() },
                source.getOrElse(5) { emptyList() }
            )
        }
    }
}
