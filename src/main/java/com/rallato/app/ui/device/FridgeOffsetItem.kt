/*
 * Draws a horizontally scrolling row of pill-shaped chips, one per entry of fridgeFunctionList,
 * and flips an entry's item.i() value between 0L and 1L when its chip is tapped. The row is
 * shifted sideways by offsetX and scrolled through the shared listState, so both can be driven
 * from outside this class. A tap is ignored while AppHelper.isButtonEnabled() holds false for the
 * chip's item.d() key. Otherwise it vibrates, launches ToggleItemCoroutine, flips the value, may
 * raise the notice through noticeContent and isShowNotice, marks the key disabled and launches
 * EnableButtonCoroutine, in that order.
 */
package com.rallato.app.ui.device

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DishFunction
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class FridgeOffsetItem(private val offsetX: MutableState<Float>,
                       private val listState: LazyListState,
                       private val fridgeFunctionList: MutableState<List<DishFunction>>,
                       private val context: Context,
                       private val coroutineScope: CoroutineScope,
                       private val activity: FridgeDetailActivity,
                       private val model: DeviceViewModel,
                       private val noticeContent: MutableState<String>,
                       private val isShowNotice: MutableState<Boolean>
) {
    /**
     * The chips are built from the current fridgeFunctionList value, and reading that state here
     * means assigning a new list rebuilds the row on recomposition.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope
    ) {
        // The lambda form of offset reads offsetX during placement, so changing it moves the row
        // without recomposing it; 12.6f rounds to a 13 px shift.
        LazyRow(
            modifier = Modifier
                .offset { IntOffset(offsetX.value.roundToInt(), 0) },
            state = listState
        ) {
            // Only the first chip gets the 20.dp lead, and every chip is followed by a 12.dp gap,
            // so the row starts 20.dp in and ends with 12.dp of space.
            itemsIndexed(fridgeFunctionList.value) { index, item ->
                // Leading space before the first item
                if (index == 0) {
                    Spacer(modifier = Modifier.width(20.dp))
                }
                Row(
                    modifier = Modifier
                        .height(48.dp)
                        .background(
                            if (item.i().value == 1L) {
                                // Only the exact value 1L gets the light fill; 0L and any other
                                // value get the dark tint.
                                Color.White.copy(alpha = 0.5f)
                            } else {
                                Color.Black.copy(alpha = 0.05f)
                            },
                            RoundedCornerShape(24.dp)
                        )
                        .clickable(enabled = true, onClick = onClick@{
                            // A key missing from the map gives null and counts as enabled, so only
                            // a stored false blocks the tap.
                            val enabled = AppHelper.isButtonEnabled().get(item.d()) as Boolean?
                            if (enabled != null && !enabled) {
                                return@onClick
                            }
                            //Click vibration
                            val vibrator =
                                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            // Each accepted tap gives a 50 ms one-shot vibration at the default
                            // amplitude.
                            vibrator.vibrate(
                                VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE)
                            )

                            LogHelper.loge("item.openStatus.value = ${item.i().value}")
                            // This coroutine is launched ahead of the local flip below and is
                            // handed the item itself.
                            coroutineScope.launch {
                                ToggleItemCoroutine(
                                    model = model,
                                    activity = activity,
                                    item = item
                                )
                            }
                            // Any nonzero value becomes 0L and only 0L becomes 1L, so a value of
                            // 2L turns into 0L rather than 1L.
                            if (item.i().value != 0L) {
                                item.i().value = 0L
                            } else {
                                item.i().value = 1L
                            }

                            // The value is read after the flip, so the notice appears only when an
                            // ice_making chip goes from 0L to 1L and the session check for this
                            // device and key returns true.
                            if (item.d() == "ice_making"
                                && AppSession.getINSTANTCE()
                                    .getParamNotificationCD(activity.getDeviceId(), item.d())
                                && item.i().value == 1L
                            ) {
                                noticeContent.value = item.e()
                                isShowNotice.value = true
                            }

                            // Further taps on this key stay blocked until something stores a value
                            // other than false for it; because the map is keyed by item.d(), chips
                            // sharing a key block each other.
                            AppHelper.isButtonEnabled().put(item.d(), false)
                            coroutineScope.launch {
                                EnableButtonCoroutine(item)
                            }

                        }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A chip's width is 16.dp plus the 24.dp icon, 10.dp, the label and 24.dp, so
                    // only the label varies it.
                    Spacer(modifier = Modifier.width(16.dp))

                    // 图片（未开启状态显示 notOnImage，开启状态显示 onImage）
                    AsyncImage(
                        model = if (item.i().value == 1L) {
                            // The image uses the same exact-1L test as the background, so icon and
                            // fill change together.
                            item.c()
                        } else {
                            item.h()
                        },
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = item.g(),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        color = Color.Black.copy(alpha = 0.8f)
                    )
                    Spacer(modifier = Modifier.width(24.dp))
                }
                Spacer(modifier = Modifier.width(12.dp))
            }
        }
    }
}
