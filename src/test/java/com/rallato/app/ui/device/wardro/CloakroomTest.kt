/*
 * Tests the cloakroom's handlers against a signed-in model. The cases cover grouping and deleting
 * clothes, turning a picked photo into a cloth found by a tag and colour filter, and the wardrobe
 * tab in two places. They also cover how wide a row of filter results is drawn and how a classify
 * label is added through the edit sheet. Most tests call the screen's handlers directly with state
 * objects. They then read the states those handlers write and, after a reload, the model's lists.
 * Activities that only provide methods and fields are built without setup().
 */
package com.rallato.app.ui.device.wardro

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.compositionContext
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.rallato.app.component.EditContentSheet
import com.rallato.app.component.SectionData2
import com.rallato.app.model.BottomBarModel
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import com.rallato.app.component.imgpicker.ImagePickItem
import com.rallato.app.component.imgpicker.MediaRepository
import com.rallato.app.component.imgpicker.viewmodel.AssetViewModel
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.AppSession
import com.rallato.app.helper.ImageUploadHelper
import com.rallato.app.helper.OSSHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.models.WardrobeClothesParams
import com.rallato.app.ui.setting.Screens
import com.rallato.app.ui.setting.Screens.click
import com.rallato.app.ui.setting.Screens.hasText
import com.rallato.app.ui.setting.Screens.laidOut
import com.rallato.app.ui.setting.Screens.nodes
import com.rallato.app.ui.setting.ShadowAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import java.util.Optional
import javax.imageio.ImageIO

/** The cloakroom's grouping and deleting of clothes through DeviceViewModel and the core against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowAnalytics::class], instrumentedPackages = ["com.umeng"])
class CloakroomTest {
    /**
     * The image URL fills two fields. The primary classify is the sub-category up to its last '-':
     * "classify-1-1" gives "classify-1". Every cloth goes into wardrobe-1-1.
     */
    private fun cloth(image: String, secondClassify: String) = WardrobeClothesParams(Optional.empty(), Optional.of(image), Optional.empty(),
        Optional.of(image), Optional.of(secondClassify.substringBeforeLast('-')), Optional.of(secondClassify), Optional.of("wardrobe-1-1"),
        Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.of(1L))

    @Test
    fun deletingCheckedClothesRemovesThemAndRegroupsTheRestBySubCategory() {
        val model = Screens.signIn("13800000301")
        // Built without setup(), since only its fields and methods are used.
        val activity = Robolectric.buildActivity(CloakroomActivity::class.java).get()
        activity.wardroCodes = listOf("wardrobe-1-1")
        runBlocking {
            // Photos a and c share a sub-category, and b has another.
            model.saveClothes(listOf(cloth("http://127.0.0.1/a.png", "classify-1-1"), cloth("http://127.0.0.1/b.png", "classify-2-1"),
                cloth("http://127.0.0.1/c.png", "classify-1-1")))
            model.loadWardrobeClothes(activity.wardroCodes)
        }
        val photoList = mutableStateOf(model.uiState.user.wardrobe_clothes_list.get().map { ClothItem.transform(it) }.toMutableStateList())
        // The grouping is copied into a state list of pairs, so the handler can regroup it in
        // place.
        val groupedPhotos = activity.groupPhotos(photoList.value, true).entries.map { Pair(it.key, it.value as List<ClothItem>) }
            .toMutableStateList()
        // The groups are shown in this order with these sizes. Indexes then run 0, 1, 2 across the
        // groups in that order.
        assertEquals(listOf("T恤" to 2, "牛仔裤" to 1), groupedPhotos.map { it.first.headerText to it.second.size })
        assertEquals(listOf(0, 1, 2), groupedPhotos.flatMap { it.second }.map { it.index })

        // Marks photo a for deletion.
        groupedPhotos[0].second.first { it.imageUrl.endsWith("a.png") }.isChecked = true
        val isMultiCheck = mutableStateOf(true)
        // Set to true so the test can see the handler clear it.
        activity.loadingState.value = true
        // Deletes the checked clothes, reloads, and regroups into the same list.
        runBlocking { loadWardrobeCoroutine(groupedPhotos, model, activity, photoList, isMultiCheck) }

        // After the deletion, the group order is reversed, and the T恤 group keeps only c.
        assertEquals(listOf("牛仔裤" to listOf("http://127.0.0.1/b.png"), "T恤" to listOf("http://127.0.0.1/c.png")),
            groupedPhotos.map { it.first.headerText to it.second.map { c -> c.imageUrl } })
        assertEquals(2, model.uiState.user.wardrobe_clothes_list.get().size)
        // Multi-select mode and loading both end once the deletion is done.
        assertFalse(isMultiCheck.value)
        assertFalse(activity.loadingState.value)
    }

    @Test
    fun aPickedPhotoOpensItsDetailAndBecomesAClothInAllClothesThatATagAndColourFilterFindsAlone() {
        val model = Screens.signIn("13800000302")
        // The upload helpers are set up before the handler uploads the photo.
        OSSHelper.init()
        val activity = Robolectric.buildActivity(CloakroomActivity::class.java).get()
        ImageUploadHelper.init(activity)
        activity.wardroCodes = listOf(AppSession.INSTANTCE.wardroCode)
        val photo = File(activity.cacheDir, "trousers.png")
        // A 40 by 80 image filled with red, from which the recognition below is expected to give
        // "裤装" and "红色".
        ImageIO.write(BufferedImage(40, 80, BufferedImage.TYPE_INT_RGB).apply { createGraphics().run { color = java.awt.Color.RED; fillRect(0, 0, 40, 80) } },
            "png", photo)
        val picked = ImagePickItem(1, Uri.fromFile(photo).toString(), photo.path, photo.name, 0, "", 1, "image/png", photo.length(), 0)

        // The handler must leave exactly one recognised cloth in AppHelper's upload list and start
        // the detail screen.
        runBlocking { ImageListHandler(activity, this, activity, mutableStateOf(true))(listOf(picked), AssetViewModel(MediaRepository(activity))) }
        val recognised = AppHelper.uploadLocalClothList.single()
        assertEquals(listOf("裤装", "红色"), listOf(recognised.primaryClassify.desc, recognised.color.desc))
        // The detail activity is built from the intent the handler started, and it must draw the
        // recognised colour.
        val detail = Robolectric.buildActivity(MultiCloakClothDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        Screens.waitFrames { detail.laidOut().hasText("红色") }
        runBlocking {
            model.loadWardrobeLabels(ClothCategory.STYLE.key, "unBought")
            // Takes the first label of the first style group as the tag.
            val tag = WardrobeLabelClone.transform(model.uiState.user.wardrobe_label_list.get().first().data.get().first())
            recognised.styleList = listOf(WardrobeLabelClone.toWardroItem(tag))
            // Saves the recognised cloth with that tag next to a cloth without it, so the filter
            // has something to leave out.
            model.saveClothes(listOf(ClothItem.toWardrobeClothParam(recognised), cloth("http://127.0.0.1/b.png", "classify-1-1")))
            model.loadWardrobeClothes(activity.wardroCodes)
        }
        assertEquals(2, model.uiState.user.wardrobe_clothes_list.get().size)

        runBlocking {
            model.loadWardrobeFilterMap(activity.wardroCodes)
            // Collects every style and colour label from the filter map. !! throws if either key
            // is absent.
            val tags = listOf(ClothCategory.STYLE.key, ClothCategory.COLOR.key).flatMap { model.uiState.user.wardrobe_filter_map.get()[it]!! }
                .flatMap { it.data.get() }.map { WardrobeLabelClone.transform(it) }
            // Applying those labels must leave only the recognised red cloth with the tag.
            LabelsChangeHandler(this, model)(tags)
        }
        assertEquals(listOf(recognised.imageUrl), model.uiState.user.wardrobe_clothes_list.get().map { it.imageUrl.get() })
    }
    /** Two wardrobes with compartments and a new empty one, saved by the user as the "衣柜" tab shows them. */
    private fun wardrobes(phone: String) = Screens.signIn(phone).also { model ->
        runBlocking {
            model.saveItem("", "", ClothCategory.WARDROBE.key, "客房衣柜", "bought")
            model.loadWardrobeLabels(ClothCategory.WARDROBE.key, "bought")
            val guest = model.uiState.user.wardrobe_label_list.get().first { it.name.get() == "客房衣柜" }.code.get()
            model.saveItem("", guest, ClothCategory.WARDROBE.key, "上层", "bought")
            model.saveItem("", "", ClothCategory.WARDROBE.key, "新衣柜", "bought")
        }
    }

    @Test
    fun theFilterResultsWardrobeTabGivesEachWardrobeWithCompartmentsOneNewEntry() {
        val model = wardrobes("13800000303")
        val wardroList = mutableStateOf(mutableStateListOf<WardrobeLabelClone>())
        val openBottomSheet = mutableStateOf(false)
        runBlocking {
            // The tab click fills wardroList and opens the bottom sheet.
            TabClickAction(BottomBarModel(0, 0, "衣柜", 1, "wardrobe"), this, mutableStateOf(mutableStateListOf<SectionData2>()), wardroList,
                model, mutableStateOf(""), mutableStateOf(""), openBottomSheet, mutableStateOf(false))()
        }
        // Here each wardrobe with compartments gets one "新建" entry and the empty one gets none.
        // The tests also expect "我的衣橱" to be present.
        assertEquals(listOf("我的衣橱" to 1, "客房衣柜" to 1, "新衣柜" to 0), wardroList.value.map { it.name to it.data.count { d -> d.name == "新建" } })
        assertEquals(true, openBottomSheet.value)
    }

    @Test
    fun theCloakroomsWardrobeTabOpensItsSheetWithANewWardrobeThatHasNoCompartments() {
        val model = wardrobes("13800000304")
        val wardroList = mutableStateOf(mutableStateListOf<WardrobeLabelClone>())
        val openBottomSheet = mutableStateOf(false)
        runBlocking {
            // The cloakroom's loader, given the same tab.
            loadTabLabels(model, BottomBarModel(0, 0, "衣柜", 1, "wardrobe"), mutableStateOf(mutableStateListOf()), mutableStateOf(true),
                mutableStateOf(true), wardroList, mutableStateOf(""), mutableStateOf(""), openBottomSheet)
        }
        // Unlike the tab click, this loader also gives the empty wardrobe one "新建" entry.
        assertEquals(listOf("我的衣橱" to 1, "客房衣柜" to 1, "新衣柜" to 1), wardroList.value.map { it.name to it.data.count { d -> d.name == "新建" } })
        assertEquals(true, openBottomSheet.value)
    }

    @Test
    fun aFullRowOfFilterResultsShowsItsThreePhotos() {
        // The row is drawn in a plain host. The filter result activity is only passed in as an
        // argument and is never set up.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val activity = Robolectric.buildActivity(CloakFilterResultActivity::class.java).get()
        // One row of three default clothes for a 360 dp width.
        val row = ListItemContent(listOf(List(3) { ClothItem.init() }), activity, 360.dp, mutableStateOf(false), host, mutableIntStateOf(0))
        // The row needs a LazyItemScope receiver, so it is invoked inside a LazyColumn item.
        host.setContent { LazyColumn { item { row.invoke(this, 0) } } }
        shadowOf(Looper.getMainLooper()).idle()
        Screens.waitFrames { host.laidOut().count { SemanticsActions.OnClick in it.config } == 3 }
        val widths = host.laidOut().filter { SemanticsActions.OnClick in it.config }.map { it.boundsInRoot.width }
        // Each of the three clickable photos must be drawn with a positive width.
        assertEquals(3, widths.count { it > 0f })
    }

    @Test
    fun aNameTypedForTheClassifySheetsNewEntryIsSavedAsANewLabel() {
        val model = Screens.signIn("13800000305")
        val sectionList = mutableStateOf(mutableStateListOf<SectionData2>())
        // Fills sectionList with the classify sections the sheet shows.
        runBlocking { CloakroomActivity.onGroupSelectedHandle(model, sectionList) }
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // A screen that an earlier test leaves animating can leave Compose's shared main-thread dispatcher waiting on a
        // message that the looper reset dropped, so the sheet recomposes through a recomposer of its own, a frame each 16 ms.
        val recomposer = Recomposer(Dispatchers.Main)
        host.window.decorView.compositionContext = recomposer
        CoroutineScope(Dispatchers.Main).launch(object : MonotonicFrameClock {
            // Each frame waits 16 ms and passes the current time in nanoseconds.
            override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = delay(16).let { onFrame(System.nanoTime()) }
        }) { recomposer.runRecomposeAndApplyChanges() }
        host.setContent {
            // GroupSelectedHandler receives the sheet's edits and saves new labels through the
            // model.
            EditContentSheet("分类", sectionList.value, onEditData = GroupSelectedHandler(rememberCoroutineScope(), model, sectionList),
                onCancelClick = {}, onConfirmClick = { _, _ -> })
        }
        shadowOf(Looper.getMainLooper()).idle()
        Screens.waitFrames { host.laidOut().hasText("新建") }
        // Tapping "新建" must bring up a text field in the sheet's window.
        host.click("新建")
        // State written outside a frame reaches the composition once the snapshot's changes are sent.
        Screens.waitFrames { Snapshot.sendApplyNotifications(); host.nodes(true).any { SemanticsActions.SetText in it.config } }
        // Types the new label's name into that field.
        host.nodes(true).first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("内衣"))
        Screens.waitFrames { Snapshot.sendApplyNotifications(); host.nodes(true).any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "内衣" } }
        // Clicks the last clickable node in the sheet once the typed text shows.
        host.nodes(true).last { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()

        // The new label must appear before the trailing "新建" entry.
        Screens.waitUntil { sectionList.value.map { it.headerText } == listOf("上衣", "裤装", "裙装", "外套", "内衣", "新建") }
        runBlocking { model.loadWardrobeLabels(ClothCategory.CLASSIFY.key, "") }
        // After a reload, the saved classify labels include the new one at the end.
        assertEquals(listOf("上衣", "裤装", "裙装", "外套", "内衣"), model.uiState.user.wardrobe_label_list.get().map { it.name.get() })
    }
}
