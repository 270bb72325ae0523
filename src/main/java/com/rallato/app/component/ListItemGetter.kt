package com.rallato.app.component

/**
 * LazyList items 的 contentType 回调：访问指定位置的元素后返回 null
 */
internal val ListItemGetter = { items: List<*> ->
    val indexGetter: (Int) -> Any? = { index: Int ->
        items[index]
        null
    }
    indexGetter
}
