package com.rallato.app.ui.device.wardro

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.model.ClothItem
import com.rallato.app.models.WardrobeClothesParams
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.ShadowAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Optional

/** The cloakroom's grouping and deleting of clothes through DeviceViewModel and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class CloakroomTest {
    private fun cloth(image: String, secondClassify: String) = WardrobeClothesParams(Optional.empty(), Optional.of(image), Optional.empty(),
        Optional.of(image), Optional.of(secondClassify.substringBeforeLast('-')), Optional.of(secondClassify), Optional.of("wardrobe-1"),
        Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.of(1L))

    @Test
    fun deletingCheckedClothesRemovesThemAndRegroupsTheRestBySubCategory() {
        val model = Screens.signIn("13800000301")
        val activity = Robolectric.buildActivity(CloakroomActivity::class.java).get()
        activity.wardroCodes = listOf("wardrobe-1")
        runBlocking {
            model.saveClothes(listOf(cloth("http://127.0.0.1/a.png", "classify-1-1"), cloth("http://127.0.0.1/b.png", "classify-2-1"),
                cloth("http://127.0.0.1/c.png", "classify-1-1")))
            model.loadWardrobeClothes(activity.wardroCodes)
        }
        val photoList = mutableStateOf(model.uiState.user.wardrobe_clothes_list.get().map { ClothItem.transform(it) }.toMutableStateList())
        val groupedPhotos = activity.groupPhotos(photoList.value, true).entries.map { Pair(it.key, it.value as List<ClothItem>) }
            .toMutableStateList()
        assertEquals(listOf("T恤" to 2, "牛仔裤" to 1), groupedPhotos.map { it.first.headerText to it.second.size })
        assertEquals(listOf(0, 1, 2), groupedPhotos.flatMap { it.second }.map { it.index })

        groupedPhotos[0].second.first { it.imageUrl.endsWith("a.png") }.isChecked = true
        val isMultiCheck = mutableStateOf(true)
        activity.loadingState.value = true
        runBlocking { loadWardrobeCoroutine(groupedPhotos, model, activity, photoList, isMultiCheck) }

        assertEquals(listOf("牛仔裤" to listOf("http://127.0.0.1/b.png"), "T恤" to listOf("http://127.0.0.1/c.png")),
            groupedPhotos.map { it.first.headerText to it.second.map { c -> c.imageUrl } })
        assertEquals(2, model.uiState.user.wardrobe_clothes_list.get().size)
        assertFalse(isMultiCheck.value)
        assertFalse(activity.loadingState.value)
    }
}
