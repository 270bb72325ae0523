package com.rallato.app.ui.msg

import android.app.Application
import com.rallato.app.models.Event
import com.rallato.app.models.UserEvent
import com.rallato.app.ui.setting.ShadowAnalytics
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.Screens.click
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The notification centre through DeviceViewModel and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class MessagesTest {
    @Test
    fun readAllInNotificationCentreClearsUnreadCount() {
        val model = Screens.signIn("13800000201")
        runBlocking { model.update(Event.User(UserEvent.UnreadCount())) }
        assertTrue(model.uiState.user.unread_count > 0)

        val centre = Robolectric.buildActivity(MsgTypeaActivity::class.java).setup().get()
        Screens.waitUntil { model.uiState.user.message_list.map { it.isNotEmpty() }.orElse(false) }
        centre.click("全部已读")
        Screens.waitUntil { model.uiState.user.message_list.get().all { it.readOrNot } && model.loadingState.value == false }

        runBlocking { model.update(Event.User(UserEvent.UnreadCount())) }
        assertEquals(0L, model.uiState.user.unread_count)
    }
}
