/*
 * Adds one lazy-list entry per recipe in the current list, and each entry is rendered as a card by
 * ReceiptItemContent.
 */
package com.rallato.app.ui.device

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.rallato.app.model.CookRecipe
import kotlin.jvm.functions.Function1

class ReceiptRowContent(
    val receipList: MutableState<List<CookRecipe>>,
    val activity: CookModeAcitivty,
    val context: Context
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        // Read once per invocation, so the count, the content-type lookup and every card all see
        // the same list snapshot.
        val items = CookModeAcitivty.readReceipList(receipList)

        // With a null key, entries are identified by position rather than by recipe.
        scope.items(
            count = items.size,
            key = null,
            contentType = ItemContentTypeLookup
                (ReceiptNullContentType, items),
            itemContent = { index ->
                ReceiptItemContent(items, receipList, activity, context).Content(index)
            }
        )
    }
}
