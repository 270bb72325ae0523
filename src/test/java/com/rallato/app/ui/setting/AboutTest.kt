package com.rallato.app.ui.setting

import android.app.Application
import com.rallato.app.bloc.lazyInit
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.OSSHelper
import com.rallato.app.ui.setting.Screens.click
import com.rallato.app.ui.setting.Screens.hasText
import com.rallato.app.ui.setting.Screens.nodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/** The about screen through DeviceViewModel and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class AboutTest {
    @Test
    fun aboutShowsTheServiceVersionFromTheBackend() {
        Screens.signIn("13800000203")
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        Screens.waitUntil { about.nodes().hasText("服务版本") && about.nodes().hasText("1.0.0") }
    }

    @Test
    fun logReportWithoutNetworkSaysItFailedAndKeepsTheLog() {
        Screens.signIn("13800000206")
        lazyInit(mapOf("http_host" to "http://127.0.0.1:1/", "ws_host" to "ws://127.0.0.1:1", "web_host" to "http://127.0.0.1:1/",
            "cache_dir" to Files.createTempDirectory("bloc").toString()))
        OSSHelper.init()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        LogHelper.loge("before the report")

        settings.click("日志上报")
        Screens.waitUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("上报失败", ShadowToast.getTextOfLatestToast())
        assertTrue(File(settings.filesDir, "app_log.txt").readText().contains("before the report"))
    }
}
