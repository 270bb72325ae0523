// Stand-in for the Compose "reorderable" library (org.burnoutcrew.reorderable): drag a lazy list or grid item after a
// long press; while it is dragged it follows the pointer, and each time its centre passes over another visible item
// onMove(from, to) is called so that the caller moves the item in its own list.
package org.burnoutcrew.reorderable

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.zIndex

data class ItemPosition(val index: Int, val key: Any?)

abstract class ReorderableState<T>(var onMove: (ItemPosition, ItemPosition) -> Unit) {
    var draggingItemKey by mutableStateOf<Any?>(null)
        private set
    private var dragDelta by mutableStateOf(Offset.Zero)
    private var dragStart = Offset.Zero
    private var movedFromIndex: Int? = null

    /** Visible items as (index, key, bounds relative to the container). */
    protected abstract fun visibleItems(): List<Triple<Int, Any?, Rect>>

    protected open fun hits(bounds: Rect, point: Offset): Boolean = bounds.contains(point)

    protected open fun constrain(delta: Offset): Offset = delta

    /** Offset of the dragged item from the place the layout gives it. */
    internal fun translationOf(key: Any?): Offset {
        if (key == null || key != draggingItemKey) return Offset.Zero
        val bounds = visibleItems().firstOrNull { it.second == key }?.third ?: return Offset.Zero
        return dragStart + dragDelta - bounds.topLeft
    }

    /** Starts a drag of the item with [key], or of the item under [position] when no key is known. */
    internal fun startDrag(key: Any?, position: Offset): Boolean {
        if (draggingItemKey != null) return false
        val item = visibleItems().firstOrNull { if (key != null) it.second == key else hits(it.third, position) }
            ?: return false
        draggingItemKey = item.second
        dragStart = item.third.topLeft
        dragDelta = Offset.Zero
        movedFromIndex = null
        return true
    }

    /**
     * The list never scrolls when the dragged item reaches its edge, unlike the library, which
     * auto-scrolls during a drag.
     */
    internal fun dragBy(delta: Offset) {
        val key = draggingItemKey ?: return
        dragDelta += constrain(delta)
        val items = visibleItems()
        val from = items.firstOrNull { it.second == key } ?: return
        if (from.first == movedFromIndex) return
        val center = (from.third.translate(dragStart + dragDelta - from.third.topLeft)).center
        val to = items.firstOrNull { it.second != key && hits(it.third, center) } ?: return
        movedFromIndex = from.first
        onMove(ItemPosition(from.first, from.second), ItemPosition(to.first, to.second))
    }

    /**
     * The item drops back into place at once; the library can animate it back and reports the
     * drag's end to the caller.
     */
    internal fun endDrag() {
        draggingItemKey = null
        dragDelta = Offset.Zero
        movedFromIndex = null
    }
}

class ReorderableLazyListState(
    val listState: LazyListState,
    onMove: (ItemPosition, ItemPosition) -> Unit,
) : ReorderableState<LazyListState>(onMove) {
    override fun visibleItems(): List<Triple<Int, Any?, Rect>> {
        val info = listState.layoutInfo
        val cross = if (info.orientation == Orientation.Vertical) info.viewportSize.width else info.viewportSize.height
        return info.visibleItemsInfo.map {
            val rect = if (info.orientation == Orientation.Vertical) {
                Rect(0f, it.offset.toFloat(), cross.toFloat(), (it.offset + it.size).toFloat())
            } else {
                Rect(it.offset.toFloat(), 0f, (it.offset + it.size).toFloat(), cross.toFloat())
            }
            Triple(it.index, it.key, rect)
        }
    }

    private val vertical get() = listState.layoutInfo.orientation == Orientation.Vertical

    override fun hits(bounds: Rect, point: Offset): Boolean =
        if (vertical) point.y >= bounds.top && point.y < bounds.bottom else point.x >= bounds.left && point.x < bounds.right

    override fun constrain(delta: Offset): Offset = if (vertical) Offset(0f, delta.y) else Offset(delta.x, 0f)
}

class ReorderableLazyGridState(
    val gridState: LazyGridState,
    onMove: (ItemPosition, ItemPosition) -> Unit,
) : ReorderableState<LazyGridState>(onMove) {
    override fun visibleItems(): List<Triple<Int, Any?, Rect>> =
        gridState.layoutInfo.visibleItemsInfo.map {
            val left = it.offset.x.toFloat()
            val top = it.offset.y.toFloat()
            Triple(it.index, it.key, Rect(left, top, left + it.size.width, top + it.size.height))
        }
}

@Composable
fun rememberReorderableLazyListState(
    onMove: (ItemPosition, ItemPosition) -> Unit,
    listState: LazyListState = rememberLazyListState(),
): ReorderableLazyListState =
    remember(listState) { ReorderableLazyListState(listState, onMove) }.also { it.onMove = onMove }

@Composable
fun rememberReorderableLazyGridState(
    onMove: (ItemPosition, ItemPosition) -> Unit,
    gridState: LazyGridState = rememberLazyGridState(),
): ReorderableLazyGridState =
    remember(gridState) { ReorderableLazyGridState(gridState, onMove) }.also { it.onMove = onMove }

private val LocalReorderableKey = staticCompositionLocalOf<Any?> { null }

/** One list or grid item that can be dragged; [content] learns whether it is the item being dragged. */
@Composable
fun ReorderableItem(
    reorderableState: ReorderableState<*>,
    key: Any?,
    modifier: Modifier = Modifier,
    index: Int? = null,
    content: @Composable BoxScope.(isDragging: Boolean) -> Unit,
) {
    val itemKey = key ?: index
    val isDragging = itemKey != null && reorderableState.draggingItemKey == itemKey
    val dragModifier = if (isDragging) {
        Modifier.zIndex(1f).graphicsLayer {
            val offset = reorderableState.translationOf(itemKey)
            translationX = offset.x
            translationY = offset.y
        }
    } else Modifier
    CompositionLocalProvider(LocalReorderableKey provides itemKey) {
        Box(modifier.then(dragModifier)) { content(isDragging) }
    }
}

/** Makes the element a drag surface: a long press on an item (or on the element inside an item) starts the drag. */
fun Modifier.reorderable(state: ReorderableState<*>): Modifier = reorderGesture(state)

/** A drag handle: a long press on it starts dragging the item it belongs to. */
fun Modifier.detectReorderAfterLongPress(state: ReorderableState<*>): Modifier = reorderGesture(state)

private fun Modifier.reorderGesture(state: ReorderableState<*>): Modifier = composed {
    val key = LocalReorderableKey.current
    pointerInput(state, key) {
        awaitEachGesture {
            val down = awaitFirstDown(requireUnconsumed = false)
            val longPress = awaitLongPressOrCancellation(down.id) ?: return@awaitEachGesture
            // Several surfaces can see the same press (a handle inside an item inside the list): the first one to start
            // the drag follows the pointer until it is lifted.
            if (!state.startDrag(key, longPress.position)) return@awaitEachGesture
            try {
                while (true) {
                    val event = awaitPointerEvent()
                    val change = event.changes.firstOrNull { it.id == down.id } ?: break
                    if (!change.pressed) break
                    state.dragBy(change.positionChange())
                    change.consume()
                }
            } finally {
                state.endDrag()
            }
        }
    }
}
