/*
 * Robolectric test that app resources of each kind (string, drawable, font) load through the
 * application's Resources, and that a generated id keeps a fixed value.
 */
package com.rallato.app

import android.app.Application
import android.graphics.BitmapFactory
import androidx.core.content.res.ResourcesCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun appResourcesResolveByTheirFixedIds() {
        val res = RuntimeEnvironment.getApplication().resources
        // A change in resource merging that shifts the ids makes this comparison fail.
        assertEquals(0x7f130020, R.string.agc_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E)
        assertTrue(res.getString(R.string.app_name).isNotEmpty())
        // decodeResource returns null when the drawable cannot be decoded as a bitmap.
        assertNotNull(BitmapFactory.decodeResource(res, R.drawable.ani_splash))
        assertNotNull(ResourcesCompat.getFont(RuntimeEnvironment.getApplication(), R.font.fridgetpro))
        // getResourceName gives package, type and entry, so this checks that the drawable is filed
        // under the app's package.
        assertEquals("com.rallato.app:drawable/home_select", res.getResourceName(R.drawable.home_select))
    }
}
