/*
 * Checks two plain helpers of AppHelper under Robolectric: recognizing a serial number in scanned
 * text, and masking a phone number inside a longer string.
 */
package com.rallato.app.helper

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppHelperTest {
    @Test
    fun scannedTextIsASerialNumberOnlyFromLetterToDigit() {
        // Text passes when it starts with a letter and ends with a digit; a leading digit or a
        // trailing letter fails.
        assertTrue(AppHelper.isSN("RA2024001"))
        assertFalse(AppHelper.isSN("1RA2024"))
        assertFalse(AppHelper.isSN("RA2024X"))
    }

    @Test
    fun phoneNumbersShowOnlyTheirFirstThreeAndLastFourDigits() {
        // The text before the number is kept.
        assertEquals("手机 138****5678", AppHelper.maskPhoneNumber("手机 13812345678"))
    }
}
