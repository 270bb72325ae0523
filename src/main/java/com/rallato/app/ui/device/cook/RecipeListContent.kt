/*
 * Fills a lazy row with one recipe card per entry of the state's current list, reading that list
 * once per pass and sharing one RecipeItemContent across all indices.
 */
package com.rallato.app.ui.device.cook

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

import com.rallato.app.model.RecipeData

class RecipeListContent(
    private val receipListDelegate: MutableState<List<RecipeData>>,
    private val activity: CookModeAcitivty,
    private val context: Context
) : (LazyListScope) -> Unit {

    override fun invoke(lazyRow: LazyListScope) {
        val item = receipListDelegate.value
        val itemContent = RecipeItemContent(item, receipListDelegate, activity, context)
        // A null key leaves positions as item identities, and the adapter gives every item a null
        // content type.
        lazyRow.items(item.size, null, HelpListContentTypeAdapter(HelpListNullContentType, item)) { index ->
            itemContent(index)
        }
    }
}
