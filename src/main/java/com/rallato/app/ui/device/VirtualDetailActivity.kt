/*
 * Shows a 3D model loaded from a file path passed in the launching intent, either in a plain 3D
 * scene or placed on a real surface through ARCore. It also offers controls to close the screen,
 * play an animation, switch between the two modes and recolor one material. onCreate copies the
 * intent extras into the two fields, sets up a fullscreen layout and portrait orientation, then
 * sets VirtualDetailContent as the content. That composable builds one Filament engine, its
 * loaders and a single model instance, all shared by both modes. In AR mode, session updates and
 * taps call createModelAnchorNode, which puts that same model instance under an ARCore anchor
 * together with a hidden bounding box. The engine and loaders are destroyed when the composable
 * leaves composition.
 */
package com.rallato.app.ui.device

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.activity.compose.setContent
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.filament.Engine
import com.google.android.filament.gltfio.FilamentInstance
import com.google.ar.core.Anchor
import com.google.ar.core.Config
import com.google.ar.core.Frame
import com.google.ar.core.Plane
import com.google.ar.core.Session
import com.google.ar.core.TrackingFailureReason
import com.rallato.app.R
import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.SwitchButton
import com.rallato.app.component.noRippleClickable
import com.rallato.app.component.pxToDp
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.DeviceType
import com.rallato.app.models.JIColor
import com.rallato.app.ui.theme.RustColors

import dev.romainguy.kotlin.math.Float4

import io.github.sceneview.Scene
import io.github.sceneview.animation.Transition.animateRotation
import io.github.sceneview.ar.ARScene
import io.github.sceneview.ar.arcore.createAnchorOrNull
import io.github.sceneview.ar.arcore.getUpdatedPlanes
import io.github.sceneview.ar.arcore.isValid
import io.github.sceneview.ar.getDescription
import io.github.sceneview.ar.node.AnchorNode
import io.github.sceneview.ar.rememberARCameraNode
import io.github.sceneview.loaders.MaterialLoader
import io.github.sceneview.loaders.ModelLoader
import io.github.sceneview.material.setColor
import io.github.sceneview.math.Position
import io.github.sceneview.math.Rotation
import io.github.sceneview.node.CameraNode
import io.github.sceneview.node.CubeNode
import io.github.sceneview.node.ModelNode
import io.github.sceneview.node.Node
import io.github.sceneview.rememberCameraNode
import io.github.sceneview.rememberCollisionSystem
import io.github.sceneview.rememberEngine
import io.github.sceneview.rememberEnvironmentLoader
import io.github.sceneview.rememberMaterialLoader
import io.github.sceneview.rememberModelLoader
import io.github.sceneview.rememberNode
import io.github.sceneview.rememberNodes
import io.github.sceneview.rememberOnGestureListener
import io.github.sceneview.rememberView

import java.io.File

import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

/**
 * Screen holding one model viewer; all state lives in the composable except the two fields, which
 * onCreate fills before any composition runs.
 */
@SuppressLint("UseKtx")
class VirtualDetailActivity : NoFontScaleActivity() {

    /**
     * Filled in onCreate from the "deviceType" extra through DeviceType.fromString, and keeps
     * UNKOWN until then.
     */
    var deviceType: DeviceType = DeviceType.UNKOWN
    /**
     * Filled in onCreate before setContent, so it is set by the time VirtualDetailContent first
     * reads it. A missing extra becomes the text "null", because null.toString() returns "null" in
     * Kotlin.
     */
    var filePath: String = ""


    /**
     * Builds the rendering objects once with remember, then lays out the selected scene with the
     * overlay controls on top. The engine, loaders, model instance and nodes survive
     * recomposition, so switching modes or recoloring never reloads the model.
     */
    @Composable
    fun VirtualDetailContent() {
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current

        val systemUiController = rememberSystemUiController()
        // Alpha 0 makes the system bars fully transparent over the scene, and SideEffect applies
        // this value on every recomposition.
        val titleBarAlpha = 0f
        val useDarkIcons = true

        // The status bar height in pixels is converted to dp and later used as a top spacer, so
        // the close button sits below the status bar in the fullscreen layout.
        val titleBarHeight = AppHelper.getStatusBarHeight(context).pxToDp()

        // 0 shows the 3D scene and any other value shows AR. SwitchButton writes its index into
        // listOf("3D", "AR") here, so 1 means AR.
        var selectedMode by remember { mutableStateOf(0) }

        // 创建一个渲染引擎
        val engine: Engine = rememberEngine()
        // 加载模型的 loader
        val modelLoader: ModelLoader = rememberModelLoader(engine)
        //加载hdr贴图
        val environmentLoader = rememberEnvironmentLoader(engine);
        // Keyed on environmentLoader, so the HDR sky is created once per loader. The !! throws if
        // the asset cannot be turned into an environment.
        val environment = remember(environmentLoader) {
            environmentLoader.createHDREnvironment("environments/sky_2k.hdr")!!
        }
        // 创建相机节点，并设置相机的位置
        val cameraNode: CameraNode =
            rememberCameraNode(engine).apply {
                // 相机移动至： x = 0 米，y = 0 米，z = 0 米
                position = Position(x = 0.0f, y = 0.0f, z = 0.0f)
            }
        // 创建包含相机节点的场景节点
        val sceneNode: Node = rememberNode(engine).addChildNode(cameraNode)
        // 加载普通 Glb模型
        var modelInstance = remember(modelLoader) { modelLoader.createModelInstance(File(filePath)) }

        // ModelNode wraps the shared modelInstance for the 3D mode. With autoAnimate false,
        // animations play only when the animation button calls playAnimation.
        val modelNode = rememberNode {
            ModelNode(
                modelInstance = modelInstance,
                autoAnimate = false,
                scaleToUnits = 0.2f
            )
        }

        // 动态创建相机动画关键帧
        val infiniteTransition = rememberInfiniteTransition("CameraTransition")

        infiniteTransition.animateRotation(
            initialValue = Rotation(x = 0.0f, y = 0.0f, z = 0.0f),  // 初始角度
            targetValue = Rotation(x = 0.0f, y = 360f, z = 0.0f),    // 目标角度（绕y轴旋转）
            animationSpec =
                infiniteRepeatable(
                    animation = tween(durationMillis = 20.seconds.toInt(DurationUnit.MILLISECONDS))
                )
        )

        // Objects used only by ARScene. They are still created on the shared engine even while 3D
        // mode is showing.
        val arCameraNode = rememberARCameraNode(engine)
        val materialLoader = rememberMaterialLoader(engine)
        // Holds the anchor nodes placed in AR. Empty means nothing has been placed yet, which
        // turns on auto-placement in onSessionUpdated and picks the hint text below.
        val childNodes = rememberNodes()
        val view  = rememberView(engine)
        val collisionSystem = rememberCollisionSystem(view)
        // Shows ARCore's detected planes until the first tap placement turns it off. Automatic
        // placement leaves it on.
        var planeRenderer by remember { mutableStateOf(true) }
        // Null while tracking works. Otherwise the reason's description replaces the hint text.
        var trackingFailureReason by remember {mutableStateOf<TrackingFailureReason?>(null)}
        // Latest ARCore frame, stored on every session update so the tap handler can hit-test
        // against it. It stays null until the first update, and taps before then do nothing.
        var frame by remember {mutableStateOf<Frame?>(null)}

        LaunchedEffect(Unit) {
        }

        // Throws IllegalStateException if modelInstance is null, before any scene or node uses it.
        checkNotNull(modelInstance)

        // SideEffect runs after each successful recomposition, so the transparent bar color and
        // dark icons are applied again if something else changes them.
        SideEffect {
            systemUiController.setSystemBarsColor(
                color = Color.White.copy(alpha = titleBarAlpha),
                darkIcons = useDarkIcons
            )
        }

        // Children are drawn in order: the scene first, then the close button column and the
        // bottom controls on top of it.
        Box(Modifier.fillMaxSize()) {
            // Changing selectedMode removes one scene composable and composes the other. Both take
            // the same engine and modelLoader, and these are destroyed only by the
            // DisposableEffect at the end.
            when(selectedMode) {
                0 -> {
                    //3D
                    Scene(
                        modifier = Modifier.fillMaxSize(),
                        childNodes = listOf(sceneNode, modelNode),
                        engine = engine,
                        modelLoader = modelLoader,
                        cameraNode = cameraNode,
                        environment = environment
                    )
                }

                else -> {
                    //AR
                    ARScene(
                        modifier = Modifier.fillMaxSize(),
                        engine = engine,
                        modelLoader = modelLoader,
                        view = view,
                        collisionSystem = collisionSystem,
                        sessionConfiguration = { session: Session, config: Config ->
                            config.depthMode =
                                when (session.isDepthModeSupported(Config.DepthMode.AUTOMATIC)) {
                                    // Depth is used only when the device reports support for
                                    // automatic depth mode, and is disabled otherwise.
                                    true -> Config.DepthMode.AUTOMATIC
                                    else -> Config.DepthMode.DISABLED
                                }
                            config.instantPlacementMode = Config.InstantPlacementMode.LOCAL_Y_UP
                            config.lightEstimationMode =
                                Config.LightEstimationMode.ENVIRONMENTAL_HDR
                        },
                        planeRenderer = planeRenderer,
                        cameraNode = arCameraNode,
                        childNodes = childNodes,
                        onSessionUpdated = { session: Session, updatedFrame: Frame ->
                            frame = updatedFrame

                            // 尚未放置模型时，自动放在第一个朝上的水平面中心
                            if (childNodes.isEmpty()) {
                                // Runs on every session update while nothing is placed. It takes
                                // the first plane updated in this frame that faces up horizontally
                                // and anchors at that plane's center pose. For example, if a frame
                                // updates a wall plane and a floor plane, the floor is chosen. If
                                // no such plane exists or no anchor can be made, nothing is added
                                // and the next frame tries again.
                                updatedFrame.getUpdatedPlanes()
                                    .firstOrNull { it.type == Plane.Type.HORIZONTAL_UPWARD_FACING }
                                    ?.let { plane -> plane.createAnchorOrNull(plane.centerPose) }
                                    ?.let { anchor ->
                                        childNodes += createModelAnchorNode(
                                            filePath,
                                            engine,
                                            modelLoader,
                                            materialLoader,
                                            modelInstance,
                                            anchor
                                        )
                                    }
                            }
                        },
                        onTrackingFailureChanged = { reason: TrackingFailureReason? ->
                            trackingFailureReason = reason
                        },
                        onGestureListener = rememberOnGestureListener(
                            onSingleTapConfirmed = { motionEvent: MotionEvent, node: Node? ->
                                if (node == null) {
                                    // Taps add a model only when they hit no existing node, so
                                    // tapping a placed model does not stack another one on it.
                                    frame?.let {
                                        // hitTest takes the tap position in screen pixels from the
                                        // MotionEvent. The first result passing isValid, with
                                        // depth-point and point hits disallowed, gets an anchor.
                                        it.hitTest(motionEvent.x, motionEvent.y)
                                    }?.let { hitResults ->
                                        hitResults.firstOrNull { it.isValid(depthPoint = false, point = false) }
                                            ?.createAnchorOrNull()
                                            ?.let { anchor ->
                                                planeRenderer = false
                                                // Each accepted tap appends one more anchor node.
                                                // Every node is built from the same modelInstance,
                                                // not a new copy loaded from filePath.
                                                childNodes += createModelAnchorNode(
                                                    filePath,
                                                    engine,
                                                    modelLoader,
                                                    materialLoader,
                                                    modelInstance,
                                                    anchor
                                                )
                                            }
                                    }
                                }
                            }
                        )
                    )
                    // The hint text is chosen in this order: the tracking failure description if
                    // there is one; otherwise "point your phone down" while childNodes is empty;
                    // otherwise "tap anywhere to add model".
                    Text(
                        color = Color.White,
                        modifier = Modifier
                            .systemBarsPadding()
                            .fillMaxWidth()
                            .align(Alignment.TopCenter)
                            .padding(start = 32.dp, top = 16.dp, end = 32.dp),
                        textAlign = TextAlign.Center,
                        fontSize = 28.sp,
                        text = trackingFailureReason?.let { it.getDescription(LocalContext.current) } ?: if (childNodes.isEmpty()) stringResource(
                            R.string.point_your_phone_down
                        ) else stringResource(R.string.tap_anywhere_to_add_model)
                    )
                }
            }


            // Top overlay, pushed below the status bar by the spacer that follows.
            Column (
                modifier = Modifier.fillMaxWidth().padding(start = 20.dp)
            ){
                Spacer(modifier = Modifier.height(titleBarHeight))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                ){
                    // A round 60dp button with no ripple. Tapping it calls finish(), which ends
                    // the activity and so disposes the composition and runs the cleanup at the end
                    // of VirtualDetailContent.
                    Box (
                        modifier = Modifier
                            .size(60.dp)
                            .background(
                                color = RustColors.toComposeColor(JIColor.WhiteBack20()),
                                shape = CircleShape
                            )
                            .noRippleClickable{
                                finish()
                            },
                        contentAlignment = Alignment.Center
                    ){
                        Icon(
                            painter = painterResource(R.drawable.ic_new_close),
                            contentDescription = "新返回",
                            modifier = Modifier.size(24.dp)
                        )
                    }
                }

            }


            // Bottom-left controls stacked vertically: the animation button, the mode switch and
            // the color swatches.
            Column (
                modifier = Modifier
                    .align(alignment = Alignment.BottomStart)
                    .padding(horizontal = 20.dp)
            ){
                // Plays animation index 0 once (loop false) on the 3D modelNode only. AR nodes
                // made by createModelAnchorNode are separate ModelNode objects and are not
                // affected.
                MainButton(
                    name = "动画",
                    onClick = {
                        modelNode.playAnimation(0, false)
                    }
                )
                Spacer(modifier = Modifier.height(20.dp))
                // The selected index is written straight into selectedMode, and that recomposes
                // the Box above with the other scene.
                SwitchButton(
                    width = 150,
                    selectedItem = selectedMode,
                    name = listOf("3D", "AR"),
                    onOptionSelected = {
                        selectedMode =  it
                    }
                )
                Spacer(modifier = Modifier.height(20.dp))
                // Row holding a translucent rounded panel with three color swatches.
                Row (
                    modifier = Modifier.fillMaxWidth()
                ){
                    //颜色
                    Box (
                        modifier = Modifier
                            .height(60.dp)
                            .align(Alignment.CenterVertically)
                            .background(
                                color = Color.White.copy(alpha = 0.2f),
                                shape = RoundedCornerShape(20.dp)
                            )
                    ){
                        // Each item is a 24dp circle. Tapping it looks up the body material on
                        // modelInstance by its exact name and sets that material's color. The
                        // black, blue and red items differ only in the RGBA value they pass.
                        LazyRow (
                            modifier = Modifier.padding(top = 20.dp)
                        ){
                            // Black swatch. Unlike the other two, it uses clickable, so it shows a
                            // ripple.
                            item {
                                Spacer(modifier = Modifier.size(20.dp))
                                Box (
                                    modifier = Modifier
                                        .background(
                                            color = Color.Black,
                                            shape = CircleShape
                                        )
                                        .align(Alignment.Center)
                                        .size(24.dp)
                                        .clickable {
                                            //更换颜色
                                            val materialInstance =
                                                modelInstance.materialInstances.find { it.name == "UG002D60E9E5nswh_body1_material" }
                                            // Logs the name that was found, or null when no
                                            // material instance has that name.
                                            LogHelper.loge("-------materialName ======= ${materialInstance?.name}")

                                            // setColor failures are logged and swallowed, so a bad
                                            // material never crashes the screen. A missing
                                            // material only writes a log line.
                                            materialInstance?.let {
                                                try {
                                                    // Float4 holds red, green, blue and alpha in the 0
                                                    // to 1 range, so (0, 0, 0, 1) is opaque black.
                                                    // modelInstance is the same object handed to the AR
                                                    // anchor nodes.
                                                    it.setColor(Float4(0.0f, 0.0f, 0.0f, 1.0f))
                                                } catch (e: Exception) {
                                                    LogHelper.loge("Failed to set color: ${e.message}")
                                                    e.printStackTrace()
                                                }
                                            } ?: run {
                                                LogHelper.loge("Material not found")
                                            }
                                        }
                                )
                            }
                            item {
                                Spacer(modifier = Modifier.size(30.dp))
                                Box (
                                    modifier = Modifier
                                        .background(
                                            color = Color.Blue,
                                            shape = CircleShape
                                        )
                                        .size(24.dp)
                                        .noRippleClickable {
                                            // Same lookup as the black swatch. Here the RGBA value
                                            // is (0, 0, 1, 1), which is opaque blue.
                                            val materialInstance =
                                                modelInstance.materialInstances.find { it.name == "UG002D60E9E5nswh_body1_material" }
                                            LogHelper.loge("-------materialName ======= ${materialInstance?.name}")

                                            materialInstance?.let {
                                                try {
                                                    it.setColor(Float4(0.0f, 0.0f, 1.0f, 1.0f))
                                                } catch (e: Exception) {
                                                    LogHelper.loge("Failed to set color: ${e.message}")
                                                    e.printStackTrace()
                                                }
                                            } ?: run {
                                                LogHelper.loge("Material not found")
                                            }
                                        }
                                )
                            }
                            item {
                                Spacer(modifier = Modifier.size(30.dp))
                                Box (
                                    modifier = Modifier
                                        .background(
                                            color = Color.Red,
                                            shape = CircleShape
                                        )
                                        .size(24.dp)
                                        .noRippleClickable {
                                            // Same lookup again. (1, 0, 0, 1) sets opaque red.
                                            val materialInstance =
                                                modelInstance.materialInstances.find { it.name == "UG002D60E9E5nswh_body1_material" }
                                            LogHelper.loge("-------materialName ======= ${materialInstance?.name}")

                                            materialInstance?.let {
                                                try {
                                                    it.setColor(Float4(1.0f, 0.0f, 0.0f, 1.0f))
                                                } catch (e: Exception) {
                                                    LogHelper.loge("Failed to set color: ${e.message}")
                                                    e.printStackTrace()
                                                }
                                            } ?: run {
                                                LogHelper.loge("Material not found")
                                            }
                                        }
                                )
                                // A trailing 20dp spacer matches the leading one in the first
                                // item, so the row has equal padding at both ends.
                                Spacer(modifier = Modifier.size(20.dp))
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.height(46.dp))

            }
        }

        // Keyed on Unit, so onDispose runs once, when VirtualDetailContent leaves composition. The
        // loaders are destroyed before the engine because they were created from it.
        DisposableEffect(key1 = Unit) {
            onDispose {
                environmentLoader.destroy()
                modelLoader.destroy()
                engine.destroy()
            }   // 销毁
        }

    }

    // 创建锚点节点，挂载可编辑的模型及其包围盒
    fun createModelAnchorNode(
        path: String,
        engine:Engine,
        modelLoader: ModelLoader,
        materialLoader: MaterialLoader,
        modelInstances: FilamentInstance,
        anchor: Anchor
    ): AnchorNode {

        // Builds the AR node tree for one placement: an AnchorNode at the ARCore anchor holds an
        // editable ModelNode, and that ModelNode holds a hidden half-transparent box matching the
        // model's bounds. The box is shown only while one of the two nodes is being transformed by
        // a gesture.
        return AnchorNode(engine = engine, anchor = anchor).apply{

            // Scaled to 0.5 units, against 0.2 in the 3D mode. isEditable lets the user transform
            // the model with gestures.
            val modelNode = ModelNode(
                modelInstance = modelInstances,
                scaleToUnits = 0.5f
            ).apply {
                isEditable = true
            }


            // The box takes its size from modelNode.extent and its center from modelNode.center.
            // Because it is added as a child of modelNode, it follows the model when the model is
            // moved or scaled.
            val boundingBoxNode = CubeNode(
                engine = engine,
                size = modelNode.extent,
                center = modelNode.center,
                materialInstance = materialLoader.createColorInstance(
                    color = Color.White.copy(alpha = .5f)
                )
            ).apply {
                // Starts hidden and becomes visible only through the onEditingChanged callbacks
                // below.
                isVisible = false
            }
            // Create the transformable model and add it to the anchor.
            modelNode.addChildNode(boundingBoxNode)
            // The model goes under the anchor so it stays fixed to the real-world pose ARCore
            // tracks for that anchor.
            addChildNode(modelNode)

            // The same callback goes on both the model and the anchor node. The box shows while
            // the set of active editing transforms is not empty and hides once it becomes empty.
            listOf(modelNode, this).forEach {
                it.onEditingChanged = { editingTransforms ->
                    boundingBoxNode.isVisible = editingTransforms.isNotEmpty()
                }
            }
        }
    }


    /**
     * The order matters: the fields must be set before setContent, because the composable reads
     * filePath when it first creates the model instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra reaches fromString as the text "null".
        deviceType = DeviceType.fromString(intent.getStringExtra("deviceType").toString())
        filePath = intent.getStringExtra("filePath").toString()


        // The first assignment replaces all flags to get a stable fullscreen layout, and the
        // second ORs in light status bar icons. Running the two lines the other way round would
        // drop the light flag.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // 设置界面为竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Compose hosts the whole UI. There is no XML layout.
        setContent {
            VirtualDetailContent()
        }
    }

    /**
     * Only calls super. The engine and loaders are freed by the DisposableEffect when the
     * composition is disposed.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
