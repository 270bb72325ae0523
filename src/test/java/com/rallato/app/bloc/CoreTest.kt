/*
 * Runs the core's user events against the test backend: SMS sign-in with a wrong and then the
 * right code, state kept across a restart and cleared by logout, and the unread count after
 * reading one message.
 */
package com.rallato.app.bloc

import com.rallato.app.models.UserEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The core through Bloc.kt against the backend stand-in, with the HTTP effects run here. */
class CoreTest : StandIn() {
    @Test
    fun signInBySmsCodeFillsUserAndToken() {
        start()
        user(UserEvent.SendCaptcha("13800000001", "login"))
        val code = expect("sms 13800000001 ")
        // The code used is always different from the real one ("0001" if the real code is "0000",
        // else "0000"), so this login must fail with an error and no token.
        user(UserEvent.Login("13800000001", if (code == "0000") "0001" else "0000"))
        assertNotEquals("", state().error_msg)
        assertEquals("", state().user.user.token)

        user(UserEvent.Login("13800000001", code))
        val view = state()
        assertEquals("13800000001", view.user.user.phone)
        assertTrue(view.user.user.token.isNotEmpty())
        assertEquals("", view.error_msg)
    }

    @Test
    fun restartKeepsUserAndLogoutClearsIt() {
        signIn("13800000002")
        val token = state().user.user.token
        // Starting again with the same cache directory is what brings the token back.
        start()
        assertEquals(token, state().user.user.token)

        user(UserEvent.Logout())
        assertEquals("", state().user.user.token)
        start()
        assertEquals("", state().user.user.token)
    }

    @Test
    fun readingMessageLowersUnreadCount() {
        signIn("13800000003")
        user(UserEvent.UnreadCount())
        val unread = state().user.unread_count
        user(UserEvent.MessageListByType("SYSTEM_NOTIFICATION"))
        // The test needs at least one unread system notification; first throws if there is none.
        val message = state().user.message_list_by_type.get().first { !it.readOrNot }
        user(UserEvent.SingleRead(message.id.get()))
        // Reading a single message must lower the count by exactly one.
        assertEquals(unread - 1, state().user.unread_count)
        assertTrue(state().user.message_list_by_type.get().first { it.id == message.id }.readOrNot)
    }
}
