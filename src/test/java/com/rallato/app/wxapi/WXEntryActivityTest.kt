package com.rallato.app.wxapi

import android.app.Application
import android.os.Looper
import com.rallato.app.bloc.StandIn
import com.rallato.app.bloc.lazyInit
import com.rallato.app.helper.AppHelper
import com.rallato.app.ui.login.BindPhoneActivity
import com.rallato.app.ui.setting.ShadowAnalytics
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Files

/** WeChat sign-in: the auth code that WeChat hands back signs a new user in, who is then asked for a phone to bind. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class WXEntryActivityTest {
    @Test
    fun authCodeOfANewWeChatUserOpensPhoneBinding() {
        val host = "http://127.0.0.1:${StandIn.port}/"
        lazyInit(mapOf("http_host" to host, "ws_host" to "ws://127.0.0.1:1", "web_host" to host,
            "cache_dir" to Files.createTempDirectory("bloc").toString()))
        AppHelper.mApp = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()

        activity.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "auth-7"; state = "login" })
        // The sign-in call no longer blocks the main thread, so wait for it to open the next screen.
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BindPhoneActivity::class.java.name, next.component?.className)
        assertEquals("auth-7", next.getStringExtra("authCode"))
        assertTrue(AppHelper.mToken.isNotEmpty())
        assertTrue(activity.isFinishing)
    }
}
