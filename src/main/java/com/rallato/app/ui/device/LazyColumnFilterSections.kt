/*
 * Fills a lazy column with one section for each entry of the filter map: a header row from
 * CategoryFilterRow for the key, then rows of up to three images from that key's list. The map is
 * read through the activity proxy each time the block runs, so sections follow the map's iteration
 * order and its current state value. The selection list and sheet flag are only passed on to the
 * header rows.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.rallato.app.model.ClothesConverters
import kotlin.collections.chunked
import kotlin.jvm.functions.Function1

internal class LazyColumnFilterSections(
    private val filterMap: MutableState<Map<String, MutableList<ClothesConverters>>>,
    private val activity: CloakFilterResultActivity,
    private val filterSelectItemList: MutableState<MutableList<ClothesConverters>>,
    private val openBottomSheet: MutableState<Boolean>,
    private val screenWidth: Float,
) : Function1<LazyListScope, Unit> {
    override fun invoke(LazyColumn: LazyListScope) {
        val map = CloakFilterResultActivity.readMapProxy(filterMap)
        map.forEach { (k, v) ->
            LazyColumn.item {
                CategoryFilterRow(k, activity, filterSelectItemList, openBottomSheet)
            }
            // Three images per row
            val list = v.chunked(3)
            LazyColumn.items(list) { items ->
                Row(modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    items.forEach { clothes ->
                        AsyncImage(
                            model = clothes.imageUrl,
                            contentDescription = null,
                            modifier = Modifier.padding(2.dp)
                                .size((screenWidth / 3).dp - 8.dp).aspectRatio(1f)
                        )
                    }
                }
            }
        }
    }
}
