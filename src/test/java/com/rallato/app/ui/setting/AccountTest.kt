package com.rallato.app.ui.setting

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.rallato.app.helper.AppHelper
import com.rallato.app.ui.login.LoginWelcomActivity
import com.rallato.app.ui.setting.Screens.click
import com.rallato.app.ui.setting.Screens.hasText
import com.rallato.app.ui.setting.Screens.nodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Profile and account screens through DeviceViewModel and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class AccountTest {
    @Test
    fun logoutFromProfileEndsSessionAndOpensLogin() {
        val model = Screens.signIn("13800000202")
        val profile = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        Screens.waitUntil { profile.nodes().hasText("13800000202".replaceRange(3, 7, "****")) }

        profile.click("退出登录")
        Screens.waitUntil { profile.nodes(dialog = true).hasText("确定退出当前账号吗？") }
        profile.click("确定", dialog = true)
        Screens.waitUntil { profile.isFinishing }

        assertEquals("", AppHelper.mToken)
        assertEquals("", model.uiState.user.user.token)
        assertEquals(LoginWelcomActivity::class.java.name, shadowOf(profile).nextStartedActivity.component?.className)
    }

    @Test
    fun rejectedNicknameKeepsTheScreenOpen() {
        val model = Screens.signIn("13800000205")
        val screen = Robolectric.buildActivity(ModifyNameActivity::class.java, Intent().putExtra("name", "用户0205")).setup().get()
        screen.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("新昵称"))
        shadowOf(Looper.getMainLooper()).idle()
        AppHelper.mToken = "expired"

        screen.click("提交修改")
        Screens.waitUntil { model.uiState.error_code.isNotEmpty() }

        assertEquals("401", model.uiState.error_code)
        assertFalse(screen.isFinishing)
    }
}
