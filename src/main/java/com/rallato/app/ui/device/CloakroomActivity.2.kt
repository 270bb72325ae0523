/*
 * Shows a portrait-locked, edge-to-edge activity whose Compose content lists a fixed set of
 * drawable photos in a grid under a search field, split into sections by label. onCreate sets
 * window flags and orientation, then hands control to CkloaroomContent, which builds the photo
 * list, groups it with groupPhotosByLabel and renders it inside BottomSheetLayout. Tapping a
 * section header switches the column setting between 3 and 2, with animation, and tapping a photo
 * stores its label and opens the sheet. The sheet's button passes that label to model.getDatas and
 * then hides the sheet, while a one-time effect appends filter groups from model.getFilters.
 */
package com.rallato.app.ui.device

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleEventObserver

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.R
import com.rallato.app.component.BaseActivity
import com.rallato.app.component.FilterGroup
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.model.FilterLabel
import com.rallato.app.model.PortraitData
import com.rallato.app.models.WardrobeLabel
import com.rallato.app.viewmodel.ProgramViewModel

import kotlinx.coroutines.launch

import unnamed.BottomSheetLayout

/**
 * Activity hosting the screen; it declares no fields, so all screen state lives in Compose state
 * inside CkloaroomContent.
 */
@Suppress("ktlint:standard:multiline-expression-wrapping")
class CloakroomActivity : BaseActivity() {
    /**
     * Composable body of the screen; its state sits in remember or rememberSaveable slots, so
     * writing those values triggers recomposition of the parts that read them.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    @Suppress("FunctionName", "ktlint:standard:function-naming", "UNUSED_CHANGED_VALUE")
    fun CkloaroomContent(
        model: ProgramViewModel = ProgramViewModel.INSTANTCE,
    ) {
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current

        // Width in dp from the current configuration; it is divided by the animated column count
        // to give the grid's minimum cell size.
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp

        // Status bar height converted with pxToDp; it becomes the main column's top padding
        // because onCreate lets content draw beneath the status bar.
        val topPadding = pxToDp(AppHelper.getStatusBarHeight(context))

        val sheetFraction = remember { mutableStateOf(1f) }
        // Column setting for the grid; it is only ever 3 or 2, switched by tapping a section
        // header, so the division in the grid's column spec never divides by zero.
        var gridColumnCount by remember { mutableStateOf(3) }
        val portraitList = PortraitData.portraitList()
        var searchText by remember { mutableStateOf("") }
        // Label of the most recently tapped photo; it is shown as the sheet button's text and sent
        // to model.getDatas when that button is pressed.
        var stateText by remember { mutableStateOf("") }
        // The inner list is a snapshot state list, so appending to it from the getFilters callback
        // updates the count shown in the sheet without replacing the outer state.
        val filterList by remember { mutableStateOf(mutableStateListOf<FilterGroup>()) }
        val selectedList by remember { mutableStateOf(mutableStateListOf<WardrobeLabel>()) }
        val labelList by remember { mutableStateOf(mutableStateListOf<FilterGroup>()) }
        val lifecycleOwner = LocalLifecycleOwner.current
        val lifecycleEventObserver = remember {
            LifecycleEventObserver { _, _ -> }
        }

        val systemUiController = rememberSystemUiController()
        val useDarkIcons = true

        // Runs after every successful composition, so the transparent bars with dark icons are
        // reapplied on each recomposition, not just once.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
            systemUiController.setSystemBarsColor(Color.Transparent, darkIcons = useDarkIcons)
        }
        // Built anew on every recomposition; the order of the add calls fixes the order of the
        // sections and of the images within each section.
        val photos = arrayListOf<Photo>()

        // 明确矩阵-衣柜（铺满）
        photos.add(Photo(R.drawable.test_1, "上衣"))
        photos.add(Photo(R.drawable.test_2, "上衣"))
        photos.add(Photo(R.drawable.test_3, "上衣"))
        photos.add(Photo(R.drawable.test_4, "上衣"))
        photos.add(Photo(R.drawable.test_5, "上衣"))
        photos.add(Photo(R.drawable.test_1, "上衣"))
        photos.add(Photo(R.drawable.test_2, "上衣"))
        photos.add(Photo(R.drawable.test_3, "上衣"))
        photos.add(Photo(R.drawable.test_4, "上衣"))
        photos.add(Photo(R.drawable.test_5, "上衣"))
        photos.add(Photo(R.drawable.test_1, "上衣"))
        photos.add(Photo(R.drawable.test_2, "上衣"))
        photos.add(Photo(R.drawable.test_3, "上衣"))
        photos.add(Photo(R.drawable.test_4, "上衣"))
        photos.add(Photo(R.drawable.test_5, "上衣"))
        photos.add(Photo(R.drawable.test_1, "上衣"))
        photos.add(Photo(R.drawable.test_2, "上衣"))
        photos.add(Photo(R.drawable.test_3, "上衣"))
        photos.add(Photo(R.drawable.test_4, "上衣"))
        photos.add(Photo(R.drawable.test_5, "上衣"))

        photos.add(Photo(R.drawable.test_6, "下身"))
        photos.add(Photo(R.drawable.test_7, "下身"))
        photos.add(Photo(R.drawable.test_8, "下身"))
        photos.add(Photo(R.drawable.test_9, "下身"))
        photos.add(Photo(R.drawable.test_6, "下身"))
        photos.add(Photo(R.drawable.test_7, "下身"))
        photos.add(Photo(R.drawable.test_8, "下身"))
        photos.add(Photo(R.drawable.test_9, "下身"))
        photos.add(Photo(R.drawable.test_6, "下身"))
        photos.add(Photo(R.drawable.test_7, "下身"))
        photos.add(Photo(R.drawable.test_8, "下身"))
        photos.add(Photo(R.drawable.test_9, "下身"))
        photos.add(Photo(R.drawable.test_6, "下身"))
        photos.add(Photo(R.drawable.test_7, "下身"))
        photos.add(Photo(R.drawable.test_8, "下身"))
        photos.add(Photo(R.drawable.test_9, "下身"))
        // For this list the result has two keys: 上衣 first with 20 photos and 下身 second with 16,
        // because grouping keeps first-seen order.
        val photosByLabel = groupPhotosByLabel(photos)

        // Moves over 200 ms from the old column setting to the new one, passing through fractional
        // values such as 2.5, so the grid's minimum cell size changes on every frame of the
        // switch.
        val animatedColumnCount by animateFloatAsState(
            targetValue = gridColumnCount.toFloat(),
            animationSpec = tween(200, easing = LinearOutSlowInEasing)
        )
        var slideOffset by remember { mutableStateOf(0f) }
        // skipPartiallyExpanded makes the sheet go straight between hidden and fully expanded.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // Whether the sheet is requested open; rememberSaveable keeps this flag and the one below
        // across activity recreation.
        var sheetOpenState by rememberSaveable { mutableStateOf(false) }
        var bottomSheetVisibility by rememberSaveable { mutableStateOf(true) }

        // Keyed on Unit, so the request is made once when this content enters composition and is
        // not repeated on recompositions.
        LaunchedEffect(Unit) {
            model.getFilters { _, wardrobeLabel: List<WardrobeLabel> ->
                val name = if (wardrobeLabel.isNotEmpty() && wardrobeLabel.count() > 0 && wardrobeLabel.first().name.isPresent) {
                    wardrobeLabel.first().name.get()
                } else {
                    ""
                }

                // Each label is mapped through FilterLabel.transform in order; an empty response
                // gives an empty list rather than null.
                val filterItems = if (wardrobeLabel.isNotEmpty()) {
                    wardrobeLabel.map { FilterLabel.transform(it) }.toMutableList()
                } else arrayListOf()

                // Each callback invocation appends one group, with no check for an existing group
                // of the same name.
                filterList.add(FilterGroup(name, filterItems))
            }
        }
        // visible is bound to sheetOpenState, and a dismiss request clears that flag, so the flag
        // stays in step with the dismissal.
        BottomSheetLayout(
            visible = sheetOpenState,
            sheetState = sheetState,
            onDismissRequest = { sheetOpenState = false },
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = topPadding)
                ) {
                    // Typing only updates searchText; the IME search action sends the current text
                    // to model.getDatas, and the grid below is built from the fixed photo list,
                    // not from this text.
                    OutlinedTextField(
                        value = searchText,
                        onValueChange = { query -> searchText = query },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = { model.getDatas(searchText) })
                    )
                    // Example: with a 360 dp screen and a column setting of 3, minSize is 120 dp,
                    // and Adaptive fits as many columns as reach that width after the 12 dp
                    // content padding and spacing. The graphicsLayer offset moves the drawn grid
                    // without changing its layout.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(minSize = (screenWidth / animatedColumnCount)),
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer { translationY = slideOffset },
                        contentPadding = PaddingValues(12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Each section emits a header item spanning the full row, followed by its
                        // photos, so every label starts on a new row.
                        photosByLabel.forEach { (labelText, imageList) ->
                            item(span = { GridItemSpan(maxLineSpan) }) {
                                Text(
                                    text = labelText,
                                    style = MaterialTheme.typography.labelLarge,
                                    modifier = Modifier.clickable {
                                        // Flips between the two allowed settings and resets the
                                        // vertical offset, so the grid is drawn at its laid-out
                                        // position.
                                        gridColumnCount = if (gridColumnCount == 3) 2 else 3
                                        slideOffset = 0f
                                    }
                                )
                            }
                            // Each photo is cropped into a square cell, and its label also serves
                            // as the content description.
                            items(imageList) { photo ->
                                Image(
                                    painter = painterResource(id = photo.imageRes),
                                    contentDescription = photo.label,
                                    contentScale = ContentScale.Crop,
                                    modifier = Modifier
                                        .aspectRatio(1f)
                                        .clickable {
                                            // The label is stored before the sheet opens, so the
                                            // sheet's button shows and sends this photo's label.
                                            stateText = photo.label
                                            sheetOpenState = true
                                        }
                                )
                            }
                        }
                    }
                }
            },
            sheetContent = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Shows the sizes of filterList, selectedList and labelList. Once the button
                    // below sets the flag to false it stays false on this screen, so later
                    // openings show only the button.
                    if (bottomSheetVisibility) {
                        Text(
                            text = "${filterList.size} / ${selectedList.size} / ${labelList.size}",
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                    // Order of steps: request data for the chosen label, hide the counts line,
                    // then animate the sheet away.
                    Button(
                        onClick = {
                            model.getDatas(stateText)
                            bottomSheetVisibility = false
                            coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                                // invokeOnCompletion also runs when hide is cancelled, so the open
                                // flag is cleared only if the sheet actually ended up hidden;
                                // otherwise the flag stays true.
                                if (!sheetState.isVisible) {
                                    sheetOpenState = false
                                }
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(text = stateText)
                    }
                }
            }
        )
    }

    /**
     * Groups photos by label in one pass. mutableMapOf keeps insertion order, so keys follow each
     * label's first appearance and photos keep their input order within a key. Duplicates are
     * kept, and empty input gives an empty map. Example: labels A, B, A put the first and third
     * photos under A and the second under B.
     */
    fun groupPhotosByLabel(photoList: List<Photo>): Map<String, List<Photo>> {
        val groupedPhotos = mutableMapOf<String, MutableList<Photo>>()

        for (photo in photoList) {
            val label = photo.label
            // The list is created for the first photo carrying a new label, so the add below
            // always finds a list.
            if (!groupedPhotos.containsKey(label)) {
                groupedPhotos[label] = mutableListOf()
            }
            groupedPhotos[label]?.add(photo)
        }

        // The mutable map is returned under the read-only Map type, so callers see it only as Map.
        return groupedPhotos
    }

    /**
     * Configures the window before composing. The first systemUiVisibility assignment replaces all
     * existing flags, so the light status bar flag has to be ORed in after it or it would be lost.
     * Portrait orientation is then requested and the content is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置窗口标志以实现背景图片到statusBar的效果
        // 设置启用EdgeToEdge
        window.decorView.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        // 状态栏使用深色图标
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // 设置默认屏幕方向为竖屏
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // No model is passed, so CkloaroomContent falls back to its default,
        // ProgramViewModel.INSTANTCE.
        setContent {
            this.CkloaroomContent()
        }
    }
}
