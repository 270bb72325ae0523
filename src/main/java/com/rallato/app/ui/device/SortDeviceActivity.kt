/*
 * Shows a screen where the user long-presses and drags a list of devices into a new order, and
 * saves that order. The list starts from AppHelper.sortTempList and is kept in a Compose state.
 * The reorder library reports each drag step to the onMove callback. That callback rebuilds the
 * list, launches a save of the device ids through DeviceViewModel, and resets
 * AppHelper.currentHomeIndex to 0. The activity sets this content in onCreate and then reports an
 * event through MobAgent.
 */
package com.rallato.app.ui.device

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil3.compose.AsyncImage
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.TitleBar
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.MobAgent
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.launch
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable

/**
 * Hosts the sorting screen; it extends NoFontScaleActivity, so text sizes here are given in sp but
 * go through that base class.
 */
class SortDeviceActivity : NoFontScaleActivity() {
    /**
     * Builds the whole sorting UI from one state holder, data, which both the LazyColumn and the
     * onMove callback read, so every drag step recomposes the list in its new order.
     */
    @Composable
    fun SortDeviceContent(
        model: DeviceViewModel = DeviceViewModel.INSTANTCE,
    ) {
        // Tied to this composition, so the save coroutines launched from onMove and the lifecycle
        // observer are cancelled when the content leaves the screen.
        val coroutineScope = rememberCoroutineScope()
        model.loadingState.observeAsState()
        model.loadingState.observeAsState()

        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        // remember reads AppHelper.sortTempList only once, so later changes to that list are not
        // seen here; drags replace data.value with a new list instead of changing the old one.
        val data = remember { mutableStateOf(AppHelper.sortTempList) }
        // For each move, the item is taken out at from.index and put back at to.index; for
        // example, with [A, B, C, D], moving 0 to 2 removes A to give [B, C, D] and then inserts
        // it to give [B, C, A, D].
        val reorderState = rememberReorderableLazyListState(onMove = { from, to ->
            val list = data.value.toMutableList()
            LogHelper.loge("from = $from  to = $to")
            list.add(to.index, list.removeAt(from.index))
            // Persist the new order, then reset the home page index
            coroutineScope.launch {
                model.saveDeviceSort(data.value.map { it.deviceId })
                AppHelper.currentHomeIndex = 0
            }
            data.value = list
        })
        // Kept in remember so the same observer instance is used on every recomposition.
        val observer = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Started on every resume; the coroutine currently does no work
                    coroutineScope.launch {
                    }
                }
            }
        }
        // Runs after each successful composition and attaches the observer to the current
        // lifecycle owner.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(observer)
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.White)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                TitleBar(title = "", onBackClicked = { finish() })
                Column {
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                            .height(56.dp),
                        verticalAlignment = Alignment.Bottom
                    ) {
                        Text(
                            "设备排序", fontSize = 28.sp,
                            fontWeight = FontWeight.Light, color = RustColors.toComposeColor(JIColor.Black())
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        Text("长按拖动排序", fontSize = 12.sp, color = Color(0xFF979797))
                    }
                    Spacer(modifier = Modifier.height(40.dp))
                    // The list carries both reorderable and detectReorderAfterLongPress, and uses
                    // the reorder state's own listState, so drag gestures and scrolling share one
                    // scroll position.
                    LazyColumn(
                        modifier = Modifier
                            .reorderable(reorderState)
                            .padding(horizontal = 24.dp)
                            .detectReorderAfterLongPress(reorderState)
                        ,
                        state = reorderState.listState,
                    ) {
                        // deviceId is the key both here and in ReorderableItem, so each device
                        // must have a unique id; Compose rejects duplicate keys in a lazy list.
                        itemsIndexed(
                            items = data.value,
                            key = { _, item -> item.deviceId }
                        ) { index, item ->
                            ReorderableItem(
                                reorderableState = reorderState,
                                key = item.deviceId,
                                index = index,
                            ) { isDragging ->
                                animateDpAsState(if (isDragging) 1.dp else 0.dp)
                                // Alpha of the black tint behind a row: 0.03 at rest, animating to
                                // 0.1 while the row is dragged, which darkens it against the white
                                // background.
                                val t = animateFloatAsState(
                                    if (isDragging) 0.1f else 0.03f
                                )
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .detectReorderAfterLongPress(reorderState)
                                        .background(color = Color.White)
                                ) {
                                    // The rounded 16.dp background carries the drag tint; the
                                    // white Column around it stays behind the row so the tint
                                    // shows over white.
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .background(
                                                color = Color.Black.copy(alpha = t.value),
                                                shape = RoundedCornerShape(16.dp)
                                            )
                                    ) {
                                        Box(modifier = Modifier.padding(16.dp)) {
                                            // The image address is the device's modelName followed
                                            // by AppHelper.pngEndfix100; there is no content
                                            // description, so accessibility services skip the
                                            // image.
                                            AsyncImage(
                                                model = "${item.modelName}${AppHelper.pngEndfix100}",
                                                contentDescription = null,
                                                modifier = Modifier
                                                    .size(64.dp)
                                                    .align(Alignment.Center)
                                            )
                                        }
                                        Column(modifier = Modifier.align(alignment = Alignment.CenterVertically)) {
                                            Text(
                                                item.deviceName,
                                                modifier = Modifier.padding(end = 24.dp),
                                                fontSize = 16.sp,
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 1,
                                                color = RustColors.toComposeColor(JIColor.Black())
                                            )
                                            Spacer(modifier = Modifier.height(4.dp))
                                            // The status is read from item.statusText.value, so
                                            // this line follows that holder's current value,
                                            // followed by the device code.
                                            Text("${item.statusText.value} / ${item.deviceCode}", fontSize = 12.sp, color = RustColors.toComposeColor(JIColor.BlackDesc40()))
                                        }
                                    }
                                }
                            }
                            // Placed inside the item lambda but outside ReorderableItem, so every
                            // device is followed by a 20.dp gap.
                            Spacer(modifier = Modifier.height(20.dp))
                        }

                    }
                }
            }
        }
    }

    /**
     * Builds the Compose content first and then reports the event; the event call does not wait
     * for anything on the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default argument supplies DeviceViewModel.INSTANTCE, so this screen shares that one
        // view model instance.
        setContent {
            SortDeviceContent()
        }
        // Reports this fixed event name through MobAgent each time the activity is created,
        // including when it is re-created after a configuration change.
        MobAgent.onEvent("RALLATO_APP_XHSB_GDSZ_GDSBXX")
    }
}
