/*
 * A portrait-only Compose screen for one wardrobe cloth item, which it reads as a serializable
 * "item" extra in onCreate. The screen pairs a MagicSheet page with a bottom sheet, and both share
 * one set of remembered states, so a write from either side shows on the other. Two result
 * launchers, one for a single permission and one for an activity result, write back into those
 * same states. A lifecycle observer recomputes the list of permissions not yet granted on every
 * resume. Static helpers in the companion read and write MutableState values and expose two
 * private fields of the activity.
 */
package com.rallato.app.ui.device.wardro

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.rallato.app.component.MagicSheet
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.SectionData2
import com.rallato.app.component.NoticeDialog
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.ImageUploadHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.ClothCategory
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.model.cloakItems
import com.rallato.app.model.WardrobeClothItemClone
import com.rallato.app.viewmodel.DeviceViewModel

class SingleCloakClothDetailActivity : NoFontScaleActivity() {

    /**
     * Read from outside only through the companion's getMaxImageCount, so changing it here changes
     * what those callers see.
     */
    private var maxImageCount = 3

    /**
     * On API 30 (R) and above the array has four entries, with MANAGE_EXTERNAL_STORAGE added, and
     * below that it has three. For example, an API 29 device checks only camera, read and write
     * storage.
     */
    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    else arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Null until FilterResultContent first composes, then holds the permissions from the array
     * that checkSelfPermission reports as not granted. The companion's getGrantedPermissions turns
     * null into an empty list.
     */
    private var grantedPermissions: List<String>? = null

    /**
     * Activity-level Compose state, not tied to any composition, and set back to false on every
     * ON_RESUME.
     */
    private val showDialog = mutableStateOf(false)

    /**
     * Starts as the value from WardrobeClothItemClone.init() and is replaced in onCreate by the
     * intent extra before setContent runs, so composables and getClothItem see the passed item.
     */
    private var clothItem = WardrobeClothItemClone.init();

    /**
     * Builds the whole screen. It creates the shared states, the two launchers, the resume
     * observer and the system bar effect, starts the one-time section load, then composes
     * MagicSheet and, while isRequestingPermission is true, a NoticeDialog.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun FilterResultContent(model: DeviceViewModel = DeviceViewModel.INSTANTCE) {
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current

        val screenWidths = LocalConfiguration.current.screenWidthDp.dp

        val statusBarHeight = AppHelper.getStatusBarHeight(context).pxToDp()

        val categoryItem = cloakItems

        val isLoading = remember { mutableStateOf(false) }
        var isRequestingPermission = remember { mutableStateOf(false) }
        var isNeedGovern = remember { mutableStateOf(true) }

        val permissionCheckPassed =
            remember { mutableStateOf<Boolean?>(null) }
        // A RequestPermission contract asks for one permission per launch and reports a Boolean.
        // PermissionReqCallback stores that Boolean in permissionCheckPassed, which stays null
        // until the first result.
        val backDispatcherPermission = ActivityResultContracts.RequestPermission()

        val permissionLauncher =
            rememberLauncherForActivityResult(
                contract = backDispatcherPermission,
                onResult = PermissionReqCallback(
                    permissionCheckPassed
                )
            )

        // 未授予的权限
        val pendingPermissions = this.permissions.filter {
            // This filter runs again on each recomposition, so grantedPermissions follows the
            // current grant state even without a resume.
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        grantedPermissions = pendingPermissions

        val lifecycleOwner = LocalLifecycleOwner.current

        // remember keeps one observer instance across recompositions. Every SideEffect run
        // therefore registers that same object.
        val lifecycleEventObserver = remember {
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        // Repeats the check on resume, which catches grants changed while the
                        // activity was in the background, then hides the activity-level dialog.
                        this.grantedPermissions = this.permissions.filter { permission ->
                            ContextCompat.checkSelfPermission(
                                this, permission
                            ) != PackageManager.PERMISSION_GRANTED
                        }
                        this.setShowDialog(false)
                    }

                    else -> {}
                }
            }
        }

        val systemUiController = rememberSystemUiController()

        // SideEffect runs after each successful composition, so the observer registration and the
        // transparent status bar with dark icons are applied again on every recomposition.
        SideEffect(
            SystemBarEffect(
                lifecycleOwner,
                lifecycleEventObserver,
                systemUiController,
                true
            )
        )

        /**
         * 从相机拍照返回后 拿到的图片uri
         */
        val capturedImageUri = remember { mutableStateOf<Uri?>(Uri.parse("")) }

        val bottomSheetState: SheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )
        // Only this flag uses rememberSaveable, so whether the sheet is open survives activity
        // recreation while the other remembered states reset.
        var isAnalysis = rememberSaveable { mutableStateOf(false) }
        var clothName = remember { mutableStateOf("") }
        var clothIndex = remember {
            mutableStateOf(ClothCategory.CLASSIFY.key)
        }
        var selectItems =
            remember { mutableStateOf(mutableStateListOf<SectionData2>()) }
        var updateSelectItems =
            remember { mutableStateOf(mutableStateListOf<WardrobeLabelClone>()) }
        var isShowSelectItems = remember { mutableStateOf(false) }
        var isCloseTip = remember { mutableStateOf(0) }
        var refreshTime = remember { mutableStateOf(0L) }
        var value = remember { mutableStateOf(WardrobeClothItemClone.init()) }

        // The same MutableState objects go to the result handler, the loading coroutine and both
        // sheet builders, which is how a value written in one place reaches the others.
        var localImaPAth = remember { mutableStateOf("") }

        val backDispatcherResult = ActivityResultContracts.StartActivityForResult()
        // Started through StartActivityForResult. ImageEditResultHandler gets the model, context
        // and five states it may write, including capturedImageUri and localImaPAth.
        val cameraLauncher =
            rememberLauncherForActivityResult(
                contract = backDispatcherResult,
                onResult = ImageEditResultHandler(
                    model,
                    context,
                    localImaPAth,
                    isCloseTip,
                    value,
                    capturedImageUri
                )
            )

        // Keyed on Unit, so it starts once when this composable enters composition and is
        // cancelled when it leaves. Recompositions do not restart it.
        LaunchedEffect(key1 = Unit) {
            sectionLoadCoroutine(model, categoryItem, this@SingleCloakClothDetailActivity, context, selectItems, value, isCloseTip, localImaPAth, capturedImageUri)
        }


        // isAnalysis opens the sheet and DismissSheetAction gets that same state to close it. Each
        // slot calls a builder with the shared states and invokes the composable lambda it
        // returns.
        MagicSheet(
            isOpen = isAnalysis.value,
            onDismiss = DismissSheetAction(isAnalysis),
            sheetState = bottomSheetState,
            content = {
                FilterResultContent(
                    screenWidths.value,
                    context,
                    localImaPAth,
                    isCloseTip,
                    coroutineScope,
                    value,
                    this@SingleCloakClothDetailActivity,
                    isLoading,
                    model,
                    capturedImageUri,
                    permissionLauncher,
                    cameraLauncher,
                    statusBarHeight,
                    selectItems,
                    clothIndex,
                    clothName,
                    isShowSelectItems,
                    isAnalysis,
                    updateSelectItems,
                    isNeedGovern,
                    isRequestingPermission
                )()
            },
            sheetContent = {
                FilterResultContent2(
                    clothIndex,
                    clothName,
                    selectItems,
                    value,
                    isShowSelectItems,
                    coroutineScope,
                    model,
                    bottomSheetState,
                    isAnalysis,
                    isLoading,
                    updateSelectItems,
                    isNeedGovern
                )()
            }
        )

        // The dialog is composed only while isRequestingPermission is true. NoticeDismissAction
        // and HideNoticeAction each receive that state, and ConfirmSubmitAction also gets the
        // scope, loading flag, model, activity and current value.
        if (isRequestingPermission.value) {
            NoticeDialog(
                title = "温馨提示",
                msg = "删除后无法恢复，您确定要删除吗",
                confirmMsg = "确定",
                cancelMsg = "取消",
                showDialog = isRequestingPermission.value,
                onDismiss = NoticeDismissAction(isRequestingPermission),
                onConfirm = ConfirmSubmitAction(
                    coroutineScope,
                    isRequestingPermission,
                    isLoading,
                    model,
                    this@SingleCloakClothDetailActivity,
                    value
                ),
                onCancle = HideNoticeAction(isRequestingPermission)
            )
        }
    }

    /**
     * Adapts the launcher callback to a plain function type. The Boolean cast holds because the
     * RequestPermission contract always delivers a Boolean.
     */
    class PermissionReqCallback(private val launchedEffect: MutableState<Boolean?>) :
        (Any?) -> Unit {
        override fun invoke(result: Any?) {
            // The result is the Boolean grant of the single permission requested.
            launchedEffect.value = result as Boolean
        }
    }

    /**
     * Wraps the system bar setup as a () -> Unit so SideEffect can take an object carrying the
     * lifecycle owner, observer, controller and icon choice.
     */
    class SystemBarEffect(
        private val lifecycleOwner: LifecycleOwner,
        private val lifecycleEventObserver: LifecycleEventObserver,
        private val systemUiController: SystemUiController,
        private val useDarkIcons: Boolean
    ) : () -> Unit {
        override operator fun invoke() {
            lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
            systemUiController.setStatusBarColor(
                Color.Transparent,
                useDarkIcons
            )
        }
    }

    /**
     * Called by the resume observer, and open to other callers that need to hide or show the
     * activity-level dialog.
     */
    fun setShowDialog(show: Boolean) {
        this.showDialog.value = show
    }

    fun getClothItem(): WardrobeClothItemClone = this.clothItem

    /**
     * The generic getters and setters only read or assign MutableState.value, whatever their names
     * suggest. The first two expose private activity fields to code outside the class.
     */
    companion object {
        fun getGrantedPermissions(activity: SingleCloakClothDetailActivity) = activity.grantedPermissions.orEmpty()
        fun getMaxImageCount(activity: SingleCloakClothDetailActivity) = activity.maxImageCount
        fun <T> getClothItemFlag(state: MutableState<T>) = state.value
        fun <T> getStringValueFlag(state: MutableState<T>) = state.value
        fun <T> getStringValueSet(state: MutableState<T>) = state.value
        fun <T> getSnapshotStateSet(state: MutableState<T>) = state.value
        fun <T> getSnapshotStateFlag(state: MutableState<T>) = state.value
        fun <T> getBooleanValueFlag(state: MutableState<T>) = state.value
        fun <T> getFlagState(state: MutableState<T>) = state.value
        fun <T> getIntValueFlag(state: MutableState<T>) = state.value
        fun <T> getTextState(state: MutableState<T>) = state.value
        fun <T> getUriState(state: MutableState<T>) = state.value
        fun <T> setFlagState(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setBooleanValueFlag(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setIntValueFlag(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setTextState(state: MutableState<T>, value: T) { state.value = value }
        fun <T> setUriState(state: MutableState<T>, value: T) { state.value = value }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The upload helper is set up with this activity before any content composes.
        ImageUploadHelper.init(this)
        // The first assignment lays content out behind the status bar with stable insets, and the
        // second ORs in the light status bar flag so the layout flags are kept.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // 强制竖屏模式
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The cast needs a WardrobeClothItemClone under "item". If the extra is absent, the
        // non-null cast throws and onCreate fails before any content is set.
        val transCloth = intent.getSerializableExtra("item") as WardrobeClothItemClone
        clothItem = transCloth
        LogHelper.loge("transCloth ====== ${clothItem}")
        setContent {
            FilterResultContent()
        }
    }
}
