/*
 * Robolectric test that shows a Compose screen with a Scaffold and a ModalBottomSheet, runs the
 * main looper, and then checks that resources from the lifecycle, Material3 and AppCompat
 * libraries resolve inside the app's build.
 */
package com.rallato.app

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibraryResourcesTest {
    @Test
    fun composeScreenRendersWithTheLibrariesResources() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // The Scaffold's padding is passed to the body text so the body does not sit under the
            // top bar.
            Scaffold(topBar = { Text("top") }) { Text("body", Modifier.padding(it)) }
            ModalBottomSheet(onDismissRequest = {}) { Text("sheet") }
        }
        // Composition and the sheet's setup run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // setContent must attach the activity as lifecycle owner on the decor view; the check
        // fails if that wiring is absent.
        assertSame(activity, activity.window.decorView.getTag(androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner))
        assertEquals("Bottom Sheet", activity.getString(androidx.compose.material3.R.string.m3c_bottom_sheet_pane_title))
        val text = ContextCompat.getColorStateList(activity, androidx.appcompat.R.color.abc_primary_text_material_light)!!
        // The expected value is the default colour of AppCompat's light primary text list, so this
        // fails if AppCompat's resources are not merged.
        assertEquals(0xde000000.toInt(), text.defaultColor)
    }
}
