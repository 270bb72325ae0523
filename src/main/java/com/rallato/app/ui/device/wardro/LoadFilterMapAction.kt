/*
 * Hides the notice and raises the loading flag. A coroutine then removes every deleted cloth item
 * from each list in the shared filter map and lowers the flag afterwards.
 */
package com.rallato.app.ui.device.wardro

import androidx.compose.runtime.MutableState
import com.rallato.app.model.ClothItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class LoadFilterMapAction(
    private val isLoading: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val isShowNotice: MutableState<Boolean>,
    private val filterMap: MutableState<MutableMap<String, List<ClothItem>>>,
) : () -> Unit {

    override fun invoke() {
        isShowNotice.value = false
        isLoading.value = true // 开始加载
        coroutineScope.launch {
            val deleteList = ArrayList<ClothItem>()//构建删除的列表
            filterMap.value.forEach { key, list ->//清理已经删除的Wardrobe
                val newTabItems = list.filter{
                    !it.isDeleted()
                }
                filterMap.value[key] = newTabItems
                val deleteItem = list.filter {
                    it.isDeleted()
                }
                deleteList.addAll(deleteItem)
            }
            isLoading.value = false
        }
    }

}
