/*
 * Toggles picker items on an AssetViewModel up to one past AppHelper.pickeGalleryMaxSize, then
 * checks that the extra pick is ignored and that a repeat tap removes that item while the rest
 * stay in pick order.
 */
package com.rallato.app.component.imgpicker

import android.app.Application
import com.rallato.app.component.imgpicker.viewmodel.AssetViewModel
import com.rallato.app.helper.AppHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssetViewModelTest {
    /**
     * Only the id and its content URI vary between items; all other ImagePickItem fields are the
     * same.
     */
    private fun item(id: Long) = ImagePickItem(id, "content://media/external/images/media/$id", null, null, 0, "", 1, "image/jpeg", 0, 0)

    @Test
    fun pickingStopsAtTheGalleryLimitAndASecondTapDropsThePick() {
        val viewModel = AssetViewModel(MediaRepository(RuntimeEnvironment.getApplication()))
        (1L..AppHelper.pickeGalleryMaxSize + 1L).forEach { viewModel.toggle(item(it)) }
        // With a limit of N, ids 1 to N are kept and N+1 is dropped.
        assertEquals((1L..AppHelper.pickeGalleryMaxSize).toList(), viewModel.selected.map { it.id })
        viewModel.toggle(item(1))
        // Removing id 1 shifts nothing else: the remaining ids 2 to N keep their order.
        assertEquals((2L..AppHelper.pickeGalleryMaxSize).toList(), viewModel.selected.map { it.id })
    }
}
