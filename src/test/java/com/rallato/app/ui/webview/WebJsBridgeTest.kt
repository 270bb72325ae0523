package com.rallato.app.ui.webview

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.alibaba.fastjson.JSON
import com.rallato.app.helper.AppHelper
import com.rallato.app.ui.device.ProgramActivity
import com.rallato.app.ui.order.PayShowDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import wendu.dsbridge.CompletionHandler

/** What the web pages reach through the JS bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebJsBridgeTest {
    private val results = mutableListOf<Any?>()
    private val handler = object : CompletionHandler<Any?> {
        override fun complete(retValue: Any?) { results.add(retValue) }
        override fun complete() {}
        override fun setProgressData(value: Any?) {}
    }
    private val page = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val bridge = WebJsBridge(page).also { AppHelper.mApp = RuntimeEnvironment.getApplication() }

    @Test
    fun pageOpensLinksInTheWebContainerAndPaysInTheSheet() {
        bridge.open("{\"url\":\"http://127.0.0.1/mall\",\"title\":\"商城\"}", handler)
        val web = shadowOf(page).nextStartedActivity
        assertEquals(RallatoWebview::class.java.name, web.component?.className)
        assertEquals("http://127.0.0.1/mall", web.getStringExtra("url"))
        assertEquals("商城", web.getStringExtra("title"))

        bridge.pay("{\"orderNo\":\"O1\",\"payType\":2,\"fromDetail\":\"1\"}", handler)
        val pay = shadowOf(page).nextStartedActivityForResult
        assertEquals(PayShowDialog::class.java.name, pay.intent.component?.className)
        assertEquals(RallatoWebview.REQUEST_PAY, pay.requestCode)
        assertEquals("O1", pay.intent.getStringExtra("orderNo"))
        assertEquals(2, pay.intent.getIntExtra("payType", 0))
    }

    @Test
    fun controlLinkOpensTheProgramScreenForItsDevice() {
        bridge.open("{\"url\":\"rallato://controlWasher?deviceId=d1\"}", handler)
        val program = shadowOf(page).nextStartedActivity
        assertEquals(ProgramActivity::class.java.name, program.component?.className)
        assertEquals("d1", program.getStringExtra("deviceId"))
    }

    @Test
    fun userDataCarriesTheSession() {
        AppHelper.mToken = "t1"
        AppHelper.mUserId = "u1"
        AppHelper.mPhone = "13800000204"
        bridge.userData("", handler)
        val data = JSON.parseObject(results.single() as String)
        assertEquals(listOf("t1", "u1", "13800000204"), listOf(data.getString("token"), data.getString("userId"), data.getString("phone")))
    }

    @Test
    fun fileInputAskingForTheCameraGetsThePhotoTheCameraTakes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val web = Robolectric.buildActivity(RallatoWebview::class.java, Intent().putExtra("url", "http://127.0.0.1/mall")).setup().get()
        val chosen = mutableListOf<Array<Uri>?>()
        val capture = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = true
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }

        web.webview.webChromeClient.onShowFileChooser(web.webview, ValueCallback { chosen.add(it) }, capture)
        val camera = shadowOf(web).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        assertEquals(emptyList<Array<Uri>?>(), chosen)

        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertEquals("file", chosen.single()!!.single().scheme)
    }
}
