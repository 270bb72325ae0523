package com.rallato.app.helper

import android.app.Activity
import android.app.Application
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.ui.device.SortDeviceActivity
import com.rallato.app.ui.login.LoginWelcomActivity
import com.rallato.app.ui.webview.RallatoWebview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).create().get()

    @Before
    fun setUp() {
        AppHelper.mApp = activity.application
    }

    @Test
    fun rallatoPageOpensItsScreenWithTheParams() {
        // The map passed to start arrives as string extras on the intent.
        Router.start(activity, "rallato://login?from=msg", mapOf("phone" to "13800000000"))

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LoginWelcomActivity::class.java.name, intent.component!!.className)
        assertEquals("13800000000", intent.getStringExtra("phone"))
    }

    @Test
    fun deviceSortRouteHandsTheDevicesWithoutTheAddEntry() {
        // The second DeviceAppVO has no deviceId, and it is the one left out of sortTempList.
        AppHelper.deviceList = listOf(DeviceAppVO().apply { deviceId = "d1" }, DeviceAppVO())
        Router.start(activity, "rallato://deviceSort")

        assertEquals(listOf("d1"), AppHelper.sortTempList.map { it.deviceId })
        assertEquals(SortDeviceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun httpUrlOpensTheWebViewAndBlankUrlNothing() {
        Router.start(activity, "https://portal.example/mall")
        assertEquals(RallatoWebview::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        Router.start(activity, "null")
        // nextStartedActivity consumes what it returns, so null here means this call started
        // nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun queryPairsWithoutExactlyOneEqualsSignAreDropped() {
        // "flag" has no '=' and "a=b=c" has two, so both are dropped; "empty=" keeps an empty
        // value.
        assertEquals(mapOf("deviceId" to "d1", "empty" to ""), Router.parseUrlParams("rallato://x?deviceId=d1&flag&a=b=c&empty="))
    }
}
