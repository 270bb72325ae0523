/*
 * Checks the upgrade-reminder cooldown kept by the AppSession singleton: getUpgradeCD returns true
 * when no time is stored or the stored time is at least 24 hours old.
 */
package com.rallato.app.helper

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppSessionTest {
    @Test
    fun upgradeReminderWaitsTwentyFourHoursAfterTheLastOne() {
        val session = AppSession.INSTANTCE.apply { init(RuntimeEnvironment.getApplication()) }
        assertTrue(session.getUpgradeCD())

        // Times are stored as LocalDateTime.toString text; 23 hours ago is still inside the
        // cooldown.
        session.putUpgradeCD(LocalDateTime.now().minusHours(23).toString())
        assertFalse(session.getUpgradeCD())

        session.putUpgradeCD(LocalDateTime.now().minusHours(24).toString())
        assertTrue(session.getUpgradeCD())
    }
}
