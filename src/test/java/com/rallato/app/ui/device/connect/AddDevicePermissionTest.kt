/*
 * Opens the add-device screen after sign-in and session init, then feeds its permission callback a
 * grant for every permission named. Next it drains every activity the screen started and checks
 * that ScanActivity is not among them.
 */
package com.rallato.app.ui.device.connect

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import com.rallato.app.helper.AppSession
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.ShadowAnalytics
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The add-device screen's own permission request: its grant opens no camera scan (a screen of its own, as it leaves the scan state behind). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp", shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class AddDevicePermissionTest {
    @Test
    fun grantedBluetoothPermissionsDoNotOpenTheCameraScan() {
        Screens.signIn("13800000142")
        AppSession.INSTANTCE.init(RuntimeEnvironment.getApplication())
        val add = Robolectric.buildActivity(AddDeviceActivity::class.java).setup().get()
        // The screen asks for the Bluetooth permissions by itself on first open; granting them opens nothing.
        val asked = arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION)
        // The result array has one PERMISSION_GRANTED entry per permission name, since the
        // callback reads the two arrays in parallel; 0 is the request code passed here.
        add.onRequestPermissionsResult(0, asked, IntArray(asked.size) { PackageManager.PERMISSION_GRANTED })
        // generateSequence stops at the first null nextStartedActivity, so the list holds every
        // start queued on the activity, not only the first, and a scan start anywhere in it fails
        // the check.
        val started = generateSequence { shadowOf(add).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(ScanActivity::class.java.name in started)
    }
}
