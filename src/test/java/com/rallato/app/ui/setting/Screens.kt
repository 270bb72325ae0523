package com.rallato.app.ui.setting

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.rallato.app.bloc.StandIn
import com.rallato.app.bloc.lazyInit
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.main.OpenDeviceDetailAction
import com.rallato.app.viewmodel.DeviceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.time.Duration

/** Analytics stay off the network in tests. */
@Implements(className = "com.umeng.analytics.MobclickAgent")
class ShadowAnalytics {
    companion object {
        @JvmStatic @Implementation fun onEvent(context: Context?, eventId: String?, map: Map<String, String>?) {}
        @JvmStatic @Implementation fun onEventObject(context: Context?, eventId: String?, map: Map<String, Any>?) {}
        @JvmStatic @Implementation fun onProfileSignIn(userId: String?) {}
        @JvmStatic @Implementation fun onProfileSignOff() {}
    }
}

/**
 * A core signed in against the backend stand-in, and the compose content of the screens, for the tests of ui/setting,
 * ui/msg, ui/webview and ui/order.
 */
object Screens {
    private val host get() = "http://127.0.0.1:${StandIn.port}/"

    /** A fresh core signed in as a new user with [phone]; AppHelper holds the session as the sign-in screens leave it. */
    fun signIn(phone: String, socket: Boolean = false): DeviceViewModel {
        lazyInit(mapOf("http_host" to host, "ws_host" to if (socket) "ws://127.0.0.1:${StandIn.port}" else "ws://127.0.0.1:1", "web_host" to host,
            "cache_dir" to Files.createTempDirectory("bloc").toString()))
        val model = DeviceViewModel.INSTANTCE
        model.refreshData()
        AppHelper.mApp = RuntimeEnvironment.getApplication()
        AppHelper.mToken = ""
        runBlocking {
            model.sendVerifyCode(phone, "login")
            model.loginByCode(phone, StandIn.expect("sms $phone "))
        }
        AppHelper.mToken = model.uiState.user.user.token
        AppHelper.mUserId = model.uiState.user.user.userId
        AppHelper.mPhone = phone
        return model
    }

    /** POSTs a JSON body to one of the stand-in's test-only endpoints and returns the raw reply. */
    fun test(path: String, body: String): String {
        val conn = URL(host + "test/" + path).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("token", AppHelper.mToken)
        conn.doOutput = true
        conn.outputStream.use { it.write(body.toByteArray()) }
        return conn.inputStream.use { it.readBytes().decodeToString() }
    }

    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** As [waitUntil], for screens that animate without end: the clock moves a frame at a time. */
    fun waitFrames(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    /** Binds a stand-in device of [deviceModel] to the signed-in user and opens its screen as its home card does. */
    fun <T : Activity> openFromCard(model: DeviceViewModel, id: String, deviceModel: String, screen: Class<T>): T {
        runBlocking {
            model.bindDevice(id, deviceModel, "SKU-" + deviceModel.replace("-", ""), "")
            model.loadHomeData()
        }
        AppSession.INSTANTCE.init(RuntimeEnvironment.getApplication())
        val index = AppHelper.deviceList.indexOfFirst { it.deviceId == id }
        val home = Robolectric.buildActivity(Activity::class.java).create().get()
        OpenDeviceDetailAction(PagerState(index) { AppHelper.deviceList.size }, AppHelper.deviceList[index], model, index, home,
            CoroutineScope(Dispatchers.Main), mutableStateOf(false))()
        return Robolectric.buildActivity(screen, shadowOf(home).nextStartedActivity).setup().get()
    }

    /** The activity's semantics nodes once drawn, as a frame on a device lays the screen out. */
    fun Activity.laidOut(): List<SemanticsNode> {
        val view = window.decorView.composeRoot() ?: return emptyList()
        view.view.draw(Canvas(Bitmap.createBitmap(view.view.width, view.view.height, Bitmap.Config.ARGB_8888)))
        return view.semanticsOwner.getAllSemanticsNodes(true)
    }

    fun View.composeRoot(): ViewRootForTest? =
        this as? ViewRootForTest ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).composeRoot() } }

    /** The merged semantics nodes of the activity's content, or of the dialog shown last when [dialog]. */
    fun Activity.nodes(dialog: Boolean = false): List<SemanticsNode> =
        ((if (dialog) ShadowDialog.getLatestDialog()?.window ?: return emptyList() else window).decorView.composeRoot()?.semanticsOwner
            ?.getAllSemanticsNodes(true) ?: emptyList())

    fun List<SemanticsNode>.hasText(text: String) = any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    fun Activity.click(label: String, dialog: Boolean = false) = nodes(dialog)
        .first { n -> SemanticsActions.OnClick in n.config && listOf(n).hasText(label) }.config[SemanticsActions.OnClick].action!!()
}
