/*
 * Pay sheet composable. When shown, it loads the order's pay info keyed by orderNo and lists
 * channel_list as selectable rows, with channel 1 picked at first. On confirm it requests a prepay
 * for the chosen channel and opens the WeChat or Alipay SDK. Completion is detected per channel:
 * Alipay's callback queries at once, while WeChat is queried on the next ON_RESUME while waiting
 * holds "wechat". queryResult then sets the activity result, starts PayResultActivity and finishes
 * the host activity.
 */
package com.rallato.app.ui.order

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.rallato.app.R
import com.rallato.app.component.MainButton
import com.rallato.app.component.noRippleClickable
import com.rallato.app.helper.AlipayHelper
import com.rallato.app.helper.WXLoginHelper
import com.rallato.app.models.Event
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors
import com.rallato.app.viewmodel.DeviceViewModel
import java.math.BigDecimal
import kotlinx.coroutines.launch

/**
 * The pay sheet of PayShowDialog: the order's amount and the channels the backend offers
 * (1 WeChat Pay, 2 Alipay). Once the pay app is done the payment is queried, the result goes back
 * to the web page that asked for it and PayResultActivity shows it.
 */
@Composable
fun PayShowContent(isShow: Boolean, orderNo: String = "", payType: Int = 0, fromDetail: String = "0") {
    // Returning early drops all remembered state below, so hiding and showing again resets channel
    // and waiting and reruns PayBaseInfo.
    if (!isShow) return
    val model = DeviceViewModel.INSTANTCE
    // The composition must be hosted by an Activity; any other context throws ClassCastException
    // here.
    val activity = LocalContext.current as Activity
    val scope = rememberCoroutineScope()
    val channel = remember { mutableStateOf(1L) }
    // The platform whose pay app is open; WeChat reports back only by closing WXPayEntryActivity.
    val waiting = remember { mutableStateOf("") }
    // Moves the decimal point two places left, so a pay_amount of 1999 reads as 19.99, and
    // toPlainString keeps the text out of exponent notation.
    fun amountYuan() = BigDecimal.valueOf(model.uiState.pay.pay_amount).movePointLeft(2).toPlainString()

    // Runs after the QueryPay event completes and reads the outcome from uiState: success is
    // "true" only when pay.result is 1, and the caller and PayResultActivity get the same success
    // and amount.
    suspend fun queryResult(platform: String) {
        model.update(Event.QueryPay(model.uiState.pay.pay_no, platform))
        val amountYuan = amountYuan()
        val success = (model.uiState.pay.result == 1L).toString()
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("success", success).putExtra("payAmountYuan", amountYuan)
            .putExtra("error", model.uiState.error_msg))
        activity.startActivity(Intent(activity, PayResultActivity::class.java).putExtra("success", success).putExtra("amount", amountYuan)
            .putExtra("payNo", model.uiState.pay.pay_no).putExtra("fromDetail", fromDetail))
        // Finishing delivers the result set above to whoever started this activity for a result.
        activity.finish()
    }

    // Keyed on orderNo, so a new order number reruns PayBaseInfo while recompositions with the
    // same number do not.
    LaunchedEffect(orderNo) { model.update(Event.PayBaseInfo(orderNo, payType.toString())) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered once; the lambda reads waiting.value on each event, so it sees the platform set
    // by the latest confirm.
    val observer = remember {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && waiting.value.isNotEmpty()) scope.launch { queryResult(waiting.value) }
        }
    }
    // SideEffect runs after every recomposition, and LifecycleRegistry ignores an observer that is
    // already added.
    SideEffect { lifecycleOwner.lifecycle.addObserver(observer) }

    Column(
        modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(horizontal = 24.dp, vertical = 24.dp)
    ) {
        Text(text = "￥${amountYuan()}", fontSize = 28.sp, color = RustColors.toComposeColor(JIColor.Black()),
            modifier = Modifier.align(Alignment.CenterHorizontally))
        Spacer(modifier = Modifier.height(24.dp))
        model.uiState.pay.channel_list.forEach { item ->
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp).noRippleClickable { channel.value = item },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Any code other than 1 is drawn as Alipay, matching the else branch taken on
                // confirm.
                Image(painter = painterResource(if (item == 1L) R.drawable.ic_wxpay else R.drawable.ic_alipay), contentDescription = null,
                    modifier = Modifier.size(24.dp))
                Spacer(modifier = Modifier.width(12.dp))
                Text(text = if (item == 1L) "微信支付" else "支付宝", fontSize = 15.sp, modifier = Modifier.weight(1f))
                Image(painter = painterResource(if (channel.value == item) R.drawable.ic_single_checked else R.drawable.ic_single_uncheck),
                    contentDescription = null, modifier = Modifier.size(20.dp))
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        MainButton(modifier = Modifier.fillMaxWidth(), name = "确认支付", onClick = {
            scope.launch {
                // Channel 1 takes the WeChat path; every other value takes the Alipay path, even a
                // code not offered in channel_list.
                if (channel.value == 1L) {
                    // When update returns false the coroutine ends here, so no pay app opens and
                    // waiting keeps its earlier value.
                    if (!model.update(Event.WechatPrePay(orderNo, payType.toString(), amountYuan()))) return@launch
                    val params = model.uiState.pay.params
                    // Set before the SDK call, so the ON_RESUME that follows returning from WeChat
                    // starts the query.
                    waiting.value = "wechat"
                    // Missing parameter keys are passed as empty strings instead of stopping here.
                    WXLoginHelper.pay(WXLoginHelper.appId, params["partnerId"] ?: "", params["prepayId"] ?: "", params["packageValue"] ?: "",
                        params["nonceStr"] ?: "", params["timeStamp"] ?: "", params["sign"] ?: "")
                } else {
                    if (!model.update(Event.AlipayPrePay(orderNo, payType.toString(), amountYuan()))) return@launch
                    // Alipay reports through this callback, which queries with platform "alipay";
                    // waiting is not set, so ON_RESUME does not query again.
                    AlipayHelper.INSTANCE.pay(activity, model.uiState.pay.params["orderInfo"] ?: "") { scope.launch { queryResult("alipay") } }
                }
            }
        })
    }
}
