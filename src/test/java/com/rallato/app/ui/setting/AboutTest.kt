package com.rallato.app.ui.setting

import android.app.Application
import com.rallato.app.ui.setting.Screens.hasText
import com.rallato.app.ui.setting.Screens.nodes
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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
}
