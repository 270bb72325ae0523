package com.rallato.app.ui.order

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.rallato.app.helper.WXLoginHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.rallato.app.ui.setting.ShadowAnalytics
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.Screens.click
import com.rallato.app.ui.setting.Screens.hasText
import com.rallato.app.ui.setting.Screens.nodes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The pay sheet through DeviceViewModel and the core against the backend stand-in, whose orders stay unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class PaymentTest {
    @Test
    fun wechatPaymentOfAnUnpaidOrderReportsFailureToThePage() {
        val model = Screens.signIn("13800000205")
        val orderNo = JSON.parseObject(Screens.test("createOrder", "{\"amount\":\"1990\"}")).getString("data")
        val toWeChat = mutableListOf<BaseReq>()
        WXLoginHelper.appId = "wx00000000"
        WXLoginHelper.wxApi = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") toWeChat.add(args[0] as BaseReq)
            if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as IWXAPI
        val intent = Intent(Intent.ACTION_MAIN).putExtra("orderNo", orderNo).putExtra("payType", 1).putExtra("fromDetail", "1")
        val controller = Robolectric.buildActivity(PayShowDialog::class.java, intent).setup()
        val sheet = controller.get()
        Screens.waitUntil { sheet.nodes().hasText("￥19.90") }

        sheet.click("确认支付")
        Screens.waitUntil { toWeChat.isNotEmpty() }
        assertEquals(model.uiState.pay.params["prepayId"], (toWeChat.single() as PayReq).prepayId)
        controller.pause().resume()
        Screens.waitUntil { sheet.isFinishing }

        val toPage = shadowOf(sheet).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).resultCode)
        assertEquals(listOf("false", "19.90"), listOf(toPage.getStringExtra("success"), toPage.getStringExtra("payAmountYuan")))
        val result = shadowOf(sheet).nextStartedActivity
        assertEquals(PayResultActivity::class.java.name, result.component?.className)
        assertEquals("false", result.getStringExtra("success"))
    }
}
