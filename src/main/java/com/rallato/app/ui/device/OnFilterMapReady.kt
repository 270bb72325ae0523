/*
 * Filter-confirm callback: in one coroutine it hides the sheet, turns the filter items into up to
 * six lists for the wardrobe filter call, and caches the converted wardrobe under a key built from
 * the map's keys; the open flag is cleared afterwards if the sheet is hidden.
 */
package com.rallato.app.ui.device

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothesConverters
import com.rallato.app.model.FilterItem
import com.rallato.app.model.FilterParamUtils
import com.rallato.app.viewmodel.ProgramViewModel
import kotlin.jvm.optionals.getOrDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class OnFilterMapReady(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val model: ProgramViewModel,
    private val filterMapDelegate: MutableState<MutableMap<String, List<ClothesConverters>>>,
    private val openBottomSheetDelegate: MutableState<Boolean>,
) : (Map<String, String>, List<FilterItem>) -> Unit {
    override fun invoke(map: Map<String, String>, list: List<FilterItem>) {
        LogHelper.loge("filterMpa ========= ${map.entries.map { it.key }}")
        coroutineScope.launch {
            sheetState.hide()
            val assembled = FilterParamUtils.assembleParam(list)
            // Index 0 is read directly, so assembleParam must return at least one list; positions
            // 1 to 5 default to empty lists.
            model.filterWardrobeClothes(
                assembled[0],
                assembled.getOrElse(1) { emptyList() },
                assembled.getOrElse(2) { emptyList() },
                assembled.getOrElse(3) { emptyList() },
                assembled.getOrElse(4) { emptyList() },
                assembled.getOrElse(5) { emptyList() },
            )
            // The cache is written only when the user's wardrobe list is present and non-empty;
            // otherwise it stays unchanged.
            model.appViewModel.user.wardrobe_clothes_list.takeIf { it.isPresent }?.get()?.let {
                if (it.isNotEmpty()) {
                    // Cache the converted wardrobe under the joined filter keys
                    val cache = filterMapDelegate.value
                    // The keys are joined in map order, so keys color and season give
                    // color_season, and a repeated key overwrites the earlier entry.
                    cache[map.entries.map { it.key }.joinToString("_")] =
                        model.appViewModel.user.wardrobe_clothes_list.getOrDefault(listOf()).map {
                            ClothesConverters.transform(
                                it
                            )
                        }.toList()
                }
            }
        }.invokeOnCompletion {
            // This also runs after failure or cancellation; the flag is cleared only when the
            // sheet is no longer visible.
            if (!sheetState.isVisible) {
                openBottomSheetDelegate.value = false
            }
        }
    }
}
