/*
 * Suspends while collecting a snapshot flow of the list state, setting the top-action flag to
 * false on every emission, starting with the initial value.
 */
package com.rallato.app.ui.device

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

/**
 * 监听列表滚动位置，每次收到新值时将“回到顶部”入口隐藏。
 *
 * @param lazyListState 列表滚动状态。
 * @param isShowTopAction 控制置顶按钮可见性的状态。
 */
private suspend fun TopActionEffect(
    lazyListState: LazyListState,
    isShowTopAction: MutableState<Boolean>
) {
    // snapshotFlow emits again only when the value it reads changes.
    snapshotFlow { lazyListState.o() }.collect {
        isShowTopAction.value = false
    }
}
