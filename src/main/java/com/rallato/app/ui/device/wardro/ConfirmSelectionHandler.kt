/*
 * Acts as the callback the selection sheet calls with a group key and the chosen labels. In the
 * given scope it hides the sheet and then writes the choice into the matching field of the current
 * cloth. Season and style keep every selected label in order. Color and fabric keep only the
 * first, or a blank label when the list is empty. When the coroutine completes, the open flag is
 * cleared unless the sheet is still visible.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class ConfirmSelectionHandler(
    private val coroutineScope: CoroutineScope,
    private val sheetState: SheetState,
    private val currentCloth: MutableState<ClothItem>,
    private val openBottomSheet: MutableState<Boolean>,
) : (String, List<WardrobeLabelClone>) -> Unit {
    override fun invoke(
        group: String,
        value: List<WardrobeLabelClone>,
    ) {
        coroutineScope.launch {
            LogHelper.loge(" onConfirm value  ====== $value}")
            // hide() suspends, so the cloth fields below are written only after it returns.
            sheetState.hide()
            val item =
                if (value.isNotEmpty()) {
                    value.first()
                } else {
                    WardrobeLabelClone.init()
                }
            when {
                // A group matching none of these keys leaves the cloth unchanged, though the sheet
                // is still hidden.
                group == ClothCategory.SEASON.key -> {
                    currentCloth.value.seasonList =
                        value.map { WardrobeLabelClone.toWardroItem(it) }

                }

                group == ClothCategory.COLOR.key -> {
                    currentCloth.value.color =
                        WardrobeLabelClone.toWardroItem(item)

                }

                group == ClothCategory.FABRIC.key -> {
                    currentCloth.value.fabric =
                        WardrobeLabelClone.toWardroItem(item)

                    LogHelper.loge(" onConfirm item  ====== $item\n  ${currentCloth.value.fabric}}")
                }

                group == ClothCategory.STYLE.key -> {
                    currentCloth.value.styleList =
                        value.map { WardrobeLabelClone.toWardroItem(it) }

                }
            }
        }.invokeOnCompletion {
            // This also runs if the coroutine is cancelled, so the flag is only cleared when the
            // sheet really ended up hidden.
            if (!sheetState.isVisible) {
                openBottomSheet.value = false
            }
        }
    }
}
