/*
 * Shows what the server returns for one scanned serial number and offers actions on it: open or
 * bind the device, bind an electronic warranty card, book a service, read the manual, and two more
 * entries. onCreate stores the "barCode" extra in barCodeState and AppHelper.sn, initializes
 * ImageUploadHelper, and then composes ScanResultContent. On each ON_RESUME, and whenever the
 * warranty sheet is dismissed, the composable calls model.loadSnDeviceInfo and copies the fields
 * of model.uiState into its own state. The warranty sheet picks an image with
 * startActivityForResult, and onActivityResult writes the picked URI and the upload result back
 * into the activity's state fields. Submitting calls model.submitWarranty and then switches the
 * sheet to its review view.
 */
package com.rallato.app.ui.device.connect

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.activity.compose.setContent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import coil3.compose.AsyncImage
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest

import com.rallato.app.R
import com.rallato.app.component.CustomServiceView
import com.rallato.app.component.MainButton
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.PopUpBack
import com.rallato.app.component.ScanItem
import com.rallato.app.component.TitleBar
import com.rallato.app.component.noRippleClickable
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.HostConfig
import com.rallato.app.helper.ImageUploadHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.model.CodeType
import com.rallato.app.models.DeviceInfo
import com.rallato.app.models.JIColor
import com.rallato.app.models.SNDeviceInfo
import com.rallato.app.ui.theme.AppColors
import com.rallato.app.viewmodel.DeviceViewModel

import java.util.Optional

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Three pieces of state live on the activity rather than in composition because onCreate and
 * onActivityResult write them from outside Compose. Since they are MutableState, those writes
 * still recompose the screen.
 */
class ScanResultActivity : NoFontScaleActivity() {

    companion object {
        /**
         * onActivityResult matches these codes against the incoming requestCode. The upload icon
         * in the warranty sheet passes REQUEST_SCAN_IMAGE_PICKER.
         */
        var REQUEST_SCAN_IMAGE_PICKER = 1001
        /**
         * Results under this code are not read from the returned Intent. They are taken from
         * AppHelper.currentPhotoUri.
         */
        var REQUEST_SCAN_IMAGE_CAPTURE = 1002
    }

    /**
     * Holds the scanned serial number. It is set once in onCreate, shown in the header and the
     * warranty sheet, and sent to submitWarranty.
     */
    val barCodeState = mutableStateOf("")
    /**
     * Holds the string that ImageUploadHelper.handleImgUri returns for the chosen image, not text
     * the user types. While it is empty the sheet shows the upload icon and turns submitting off.
     * Once it is filled, the sheet shows the thumbnail and the delete icon, and the value goes to
     * submitWarranty as the fourth argument.
     */
    val orderNoState = mutableStateOf("")
    /**
     * Written only by the picker branch of onActivityResult and cleared by the delete icon. It
     * drives the thumbnail and nothing else, so a capture result can fill orderNoState while this
     * stays null.
     */
    val selectedImageState = mutableStateOf<Uri?>(null)


    /**
     * Apart from the three activity fields, every value on the screen is held in remember slots
     * here. The model defaults to the shared DeviceViewModel.INSTANTCE, so the load and submit
     * calls go to the same instance that backs uiState.
     */
    @Composable
    fun ScanResultContent(
        model: DeviceViewModel = DeviceViewModel.INSTANTCE
    ) {
        val inputText = remember { mutableStateOf("") }
        val payMethodChosen = remember { mutableStateOf(CodeType.QRCODE) }

        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        // Each of these is overwritten by the reload block. Until the first load they keep their
        // defaults: unbound, warranty status 0, no order number and a service count of 0.
        var isDeviceBound by remember { mutableStateOf(false) }
        var isDialogShow by remember { mutableStateOf(false) }
        var isShowBindWarranty by remember { mutableStateOf(false) }
        // 0 shows the bind title and the input form. 1 shows the "under review" subtitle and the
        // progress look in ReviewComp. Any other value shows the view title and the success look.
        var bindWarrantyStatus by remember { mutableStateOf(0) }
        var hasOrderNo by remember { mutableStateOf(false) }
        var isEpaid by remember { mutableStateOf(false) }
        var serviceCount by remember { mutableStateOf(0) }
        // This is not remembered, so each recomposition reads it again from model.uiState. The
        // warranty tag check further down therefore sees the model's current value, whatever the
        // reload coroutine assigned.
        var snDeviceInfo: SNDeviceInfo = model.uiState.device.sn_device_info

        // Placeholder with empty strings and empty Optionals. It shows until the first ON_RESUME
        // load replaces it with the model's deviceSerial.
        var deviceInfo by remember {
            mutableStateOf(
                DeviceInfo(
                    "",
                    "",
                    "",
                    Optional.empty(),
                    "",
                    "",
                    Optional.empty(),
                    "",
                    Optional.empty(),
                    Optional.empty(),
                    Optional.empty(),
                    Optional.empty(),
                    ""
                )
            )
        }
        // Passed to ConnectButtonAction. It becomes an empty string when the server sends no
        // deviceId.
        var deviceId by remember { mutableStateOf("") }
        // 1: bindable here, 3: hidden, otherwise bound through the app
        var bindType by remember { mutableStateOf(0) }
        var snText by remember { mutableStateOf("") }
        var submitButtonEnable by remember { mutableStateOf(false) }
        // Channel code sent to submitWarranty: 1 for online purchase, 2 for offline, and 3 when the
        // server already has an order number. The default 1 matches isOnline starting as true.
        var submitChannel by remember { mutableStateOf(1) }

        // The result is ignored. The launcher only opens the other app's link.
        val launcher =
            rememberLauncherForActivityResult(
                contract = ActivityResultContracts.StartActivityForResult(),
                onResult = { result -> }
            )

        // Remembered, so the same ACTION_VIEW Intent aimed at HostConfig.host plus "app" is handed
        // to ConnectButtonAction on every recomposition.
        val intent = remember {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(HostConfig.host + "app")
            )
        }

        var isOnline by remember { mutableStateOf(true) }
        var orderNo by remember { mutableStateOf("") }
        // Flips to true only after submitWarranty returns. It turns the sheet into the review view
        // and the button into "close". Closing the sheet does not reset it.
        var isSubmit by remember { mutableStateOf(false) }

        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT exist only from API 31 (S), so the list has five
        // entries there. On API 30 and below it has three: BLUETOOTH, BLUETOOTH_ADMIN and
        // ACCESS_FINE_LOCATION.
        val neededPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        } else {
            arrayOf(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        }

        // This is recomputed on every recomposition and is only checked here, never requested. A
        // non-empty list routes the bind tap to PermissionActivity.
        val missingPermissions = neededPermissions.filter { perm ->
            ContextCompat.checkSelfPermission(
                context,
                perm
            ) != PackageManager.PERMISSION_GRANTED
        }

        // The owner is read from composition so the observer attaches to the lifecycle of the
        // hosting activity.
        val lifecycleOwner = LocalLifecycleOwner.current
        // The observer is remembered, so every addObserver call gets the same instance. ON_RESUME
        // fires again whenever the activity returns to the foreground, for example after the
        // gallery picker closes, so each return reloads the serial's data.
        val observer = remember {
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // The load must finish before uiState is read, or the copies below
                    // would hold the previous device. Each field is copied into state so the
                    // screen recomposes.
                    coroutineScope.launch {
                        // The serial comes from AppHelper.sn, which onCreate sets before
                        // setContent, so even the first resume loads the scanned code.
                        model.loadSnDeviceInfo(AppHelper.sn)
                        snDeviceInfo = model.uiState.device.sn_device_info
                        // When deviceSerial is absent, the current deviceInfo is kept. On the very
                        // first load that means the empty placeholder, so the name and image stay
                        // blank.
                        deviceInfo = snDeviceInfo.deviceSerial.orElse(deviceInfo)
                        deviceId = snDeviceInfo.deviceId.orElse("")
                        isDeviceBound = snDeviceInfo.deviceBindStatus
                        // When supportConnectNetwork is missing, bindType becomes 3 and the bind
                        // row is hidden rather than showing the other-app text. For example, a
                        // present value of 1 gives bindType 1 and the in-place bind flow.
                        bindType = deviceInfo.supportConnectNetwork.map { it.toInt() }.orElse(3)
                        snText = snDeviceInfo.warrantyExpiryDate.orElse("")
                        // A missing warrantyStatus counts as false, meaning "out of warranty". The tag
                        // at 275 is only drawn when the value is present, though.
                        isEpaid = snDeviceInfo.warrantyStatus.orElse(false)
                        bindWarrantyStatus = snDeviceInfo.warrantyCardBindStatus.toInt()
                        hasOrderNo = snDeviceInfo.hasSingleSourceno
                        // The count is a Long that Kotlin's toInt narrows to 32 bits. A missing
                        // count becomes 0, which hides the "services in progress" subtitle.
                        serviceCount = snDeviceInfo.penddingServiceOrderCount.orElse(0L).toInt()
                    }
                }
            }
        }
        // SideEffect runs after every successful composition, so addObserver is called again on
        // each recomposition. Because a lifecycle registry replays events up to its current state,
        // the first add still delivers ON_RESUME if the activity is already resumed.
        SideEffect {
            lifecycleOwner.lifecycle.addObserver(observer)
        }

        // Children of this Box are stacked: the scrolling list first, then TitleBar over its top,
        // then the two bottom sheets, so later entries draw above earlier ones.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .background(Color.White)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                // Moves the header 48dp down. TitleBar is drawn later in the same Box and overlays
                // the top of the column.
                Spacer(modifier = Modifier.height(48.dp))

                // The header is 128dp tall and its Row has 24dp of vertical padding on each side,
                // so 128 - 2 × 24 = 80dp of content height, matching the 80dp device image.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(128.dp)
                        .background(
                            color = AppColors.color(JIColor.BlackBack3())
                        )
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(128.dp)
                            .padding(
                                vertical = 24.dp
                            )
                    ) {
                        Spacer(modifier = Modifier.width(40.dp))
                        // Appends the size suffix pngEndfix100 to the image URL. The sheet
                        // at 503 uses the bare URL instead.
                        AsyncImage(
                            model = deviceInfo.imageUrl + AppHelper.pngEndfix100,
                            contentDescription = "设备图片",
                            modifier = Modifier.size(80.dp)
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        Column {
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = deviceInfo.deviceName!!,
                                color = Color.Black,
                                fontSize = 16.sp
                            )

                            Spacer(modifier = Modifier.height(4.dp))

                            // Reading barCodeState.value here subscribes the header to it, so the
                            // value set in onCreate shows on the first frame.
                            Text(
                                text = "SN:${barCodeState.value}",
                                color = AppColors.color(JIColor.BlackDesc40()),
                                fontSize = 12.sp
                            )

                            Spacer(modifier = Modifier.height(4.dp))
                            Row {
                                Text(
                                    text = snText,
                                    color = AppColors.color(JIColor.BlackDesc40()),
                                    fontSize = 12.sp,
                                )
                                Spacer(modifier = Modifier.width(12.dp))

                                // When isEpaid is true the tag has a green fill and border with
                                // the in-warranty label. When it is false the tag is grey with the
                                // out-of-warranty label.
                                if (snDeviceInfo.warrantyStatus.isPresent) {
                                    Box(
                                        contentAlignment = Alignment.Center,
                                        modifier = Modifier
                                            .height(18.dp)
                                            .background(
                                                color = AppColors.color(
                                                    if (isEpaid) JIColor.GreenBackF3F9F7() else JIColor.BlackSep10()
                                                ),
                                                shape = RoundedCornerShape(10.dp)
                                            )
                                            .border(
                                                1.dp,
                                                color = AppColors.color(
                                                    if (isEpaid) JIColor.GreenText8BBEAB()
                                                    else JIColor.BlackDesc40()
                                                ),
                                                shape = RoundedCornerShape(10.dp)
                                            )

                                    ) {
                                        Text(
                                            text = if (isEpaid) "整机在保" else "整机过保",
                                            modifier = Modifier.padding(horizontal = 5.dp),
                                            color = AppColors.color(
                                                if (isEpaid) JIColor.GreenText8BBEAB() else JIColor.BlackDesc40()
                                            ),
                                            fontSize = 10.sp,
                                        )
                                    }
                                }
                            }
                        }

                    }
                }

                // bindType 3 hides both this row and its divider.
                if (bindType != 3) {
                    // isDeviceBound is checked first, so a bound device always shows the "view
                    // device" title and text whatever bindType holds. For example, bound with
                    // bindType 2 shows "view", and unbound with bindType 1 shows "bind".
                    ScanItem(
                        imgUrl = "https://oss.app.example/static_file/20240701/png/icon-device-x4.png",
                        title = if (isDeviceBound) {
                            "查看设备"
                        } else if (bindType == 1) {
                            "绑定设备"
                        } else {
                            "下载示例公司 APP 绑定设备"
                        },
                        desc = if (isDeviceBound) {
                            "进入设备，可远程控制及获取设备通知等"
                        } else if (bindType == 1) {
                            "绑定设备，可远程控制及获取设备通知等"
                        } else {
                            "该设备只支持示例公司 APP 进行绑定"
                        },
                        // A bound device opens its home page, bindType 1 starts the reset and Wi-Fi
                        // flow, and any other device sends the user to the other app's link.
                        onClick = ConnectButtonAction(
                            context, missingPermissions, launcher, intent, mutableStateOf(isDeviceBound),
                            mutableStateOf(deviceId), mutableStateOf(bindType), mutableStateOf(deviceInfo)
                        )
                    )
                    Divider(
                        Modifier.fillMaxWidth(),
                        color = AppColors.color(JIColor.BlackBack5()),
                        thickness = 1.dp
                    )
                }


                // Only status 0 gives the "bind card" title. Status 1, which means under review,
                // already gets the "view card" title, and its subtitle and description mark it as
                // pending.
                val customServiceServiceText = when {
                    bindWarrantyStatus == 0 -> "绑定电子保修卡"
                    else -> "查看电子保修卡"
                }
                val customServiceDescText = when {
                    bindWarrantyStatus == 0 -> "绑定保修卡，查看保修信息，一键报修"
                    bindWarrantyStatus == 1 -> "您的保修卡申请正在审核中，请耐心等待"
                    else -> "查看保修信息，一键报修"
                }
                // The tap only opens the sheet. The content of the sheet picks the form, the
                // simple view or the review view from the status flags.
                ScanItem(
                    imgUrl = "https://oss.app.example/static_file/20240701/png/icon-ewarranty-x4.png",
                    title = customServiceServiceText,
                    subTitle = if (bindWarrantyStatus == 1) {
                        "审核中"
                    } else {
                        ""
                    },
                    desc = customServiceDescText,
                    onClick = {
                        isShowBindWarranty = true
                    }
                )
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = AppColors.color(JIColor.BlackBack5()),
                    thickness = 1.dp
                )


                val customServiceServiceAppointment = "服务预约"
                val customServiceDescAppointment = "快速预约安装维护服务"
                // The subtitle appears only for a positive count. For example, serviceCount 2
                // gives "2 个服务进行中", and 0 leaves it empty.
                ScanItem(
                    imgUrl = "https://oss.app.example/static_file/20240701/png/icon-appoint-x4.png",
                    title = customServiceServiceAppointment,
                    subTitle = if (serviceCount > 0)
                        "$serviceCount 个服务进行中"
                    else
                        "",
                    desc = customServiceDescAppointment,
                    onClick = {
                        isDialogShow = true
                    }
                )
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = AppColors.color(JIColor.BlackBack5()),
                    thickness = 1.dp
                )



                ScanItem(
                    imgUrl = "https://oss.app.example/static_file/20240701/png/icon-card-x4.png",
                    title = "电子说明书",
                    desc = "设备电子说明书及设备常见问题",
                    onClick = CommonProblemAction(context, mutableStateOf(deviceInfo))
                )

                Divider(
                    Modifier.fillMaxWidth(),
                    color = AppColors.color(JIColor.BlackBack5()),
                    thickness = 1.dp
                )

                ScanItem(
                    imgUrl = "https://oss.app.example/static_file/20240701/png/icon-wechat-x4.png",
                    title = "示例公众号",
                    desc = "第一时间获取最新优惠及活动",
                    onClick = WechatOfficialAction
                )
                Divider(
                    Modifier.fillMaxWidth(),
                    color = AppColors.color(JIColor.BlackBack5()),
                    thickness = 1.dp
                )
                ScanItem(
                    imgUrl = "https://oss.app.example/static_file/20240701/png/icon-assistant-x4.png",
                    title = "专属示例服务管家",
                    desc = "专属管家一对一服务",
                    onClick = AfterSalesQrAction
                )
                Spacer(modifier = Modifier.height(40.dp))

            }


            // The back arrow finishes the activity and then resets AppHelper.SPM, FRP (three empty
            // strings) and UA. finish() does not return early, so the resets still run.
            // BackHandler repeats the same sequence, and the two must change together.
            TitleBar(
                title = "",
                onBackClicked = {
                    finish()
                    AppHelper.SPM = ""
                    AppHelper.FRP = Array(3) { "" }
                    AppHelper.Companion.initUA()
                }
            )

            // Dismissing the warranty sheet reruns the same load-and-copy steps as the ON_RESUME
            // observer, so the list reflects a submission made in the sheet. A field added to one
            // block has to be added to the other.
            PopUpBack(
                isShow = isShowBindWarranty,
                onDismiss = {
                    isShowBindWarranty = false
                    coroutineScope.launch {
                        model.loadSnDeviceInfo(AppHelper.sn)
                        snDeviceInfo = model.uiState.device.sn_device_info
                        deviceInfo = snDeviceInfo.deviceSerial.orElse(deviceInfo)
                        deviceId = snDeviceInfo.deviceId.orElse("")
                        isDeviceBound = snDeviceInfo.deviceBindStatus
                        bindType = deviceInfo.supportConnectNetwork.map { it.toInt() }.orElse(3)
                        snText = snDeviceInfo.warrantyExpiryDate.orElse("")
                        isEpaid = snDeviceInfo.warrantyStatus.orElse(false)
                        bindWarrantyStatus = snDeviceInfo.warrantyCardBindStatus.toInt()
                        hasOrderNo = snDeviceInfo.hasSingleSourceno
                        serviceCount = snDeviceInfo.penddingServiceOrderCount.orElse(0L).toInt()
                    }
                },
                content = {
                    Column(
                        Modifier
                            .background(
                                Color.White,
                                RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)
                            )
                            .padding(horizontal = 20.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {

                        Spacer(modifier = Modifier.height(20.dp))
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(40.dp)
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_dialog_close),
                                contentDescription = "关闭按钮",
                                modifier = Modifier
                                    .size(32.dp)
                                    .align(Alignment.TopEnd)
                                    .noRippleClickable {
                                        // This only clears the flag. Unlike onDismiss, it does not
                                        // start a reload itself.
                                        isShowBindWarranty = false
                                    }
                            )
                        }

                        Spacer(modifier = Modifier.height(26.dp))
                        // status 0: not applied, 1: applied
                        if (hasOrderNo && bindWarrantyStatus == 0) {
                            submitChannel = 3
                            if (!isSubmit) {
                                submitButtonEnable = true
                                AsyncImage(
                                    model = deviceInfo.imageUrl,
                                    contentDescription = "设备图片",
                                    modifier = Modifier
                                        .size(160.dp)
                                        .align(Alignment.CenterHorizontally),
                                )
                                Spacer(modifier = Modifier.height(40.dp))
                                Text(
                                    text = deviceInfo.deviceName!!,
                                    color = Color.Black,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.W500,
                                    modifier = Modifier.fillMaxWidth(),
                                    textAlign = TextAlign.Center
                                )
                                Spacer(modifier = Modifier.height(4.dp))
                                Text(
                                    text = "SN：" + barCodeState.value,
                                    fontSize = 14.sp,
                                    color = AppColors.color(JIColor.BlackDesc40()),
                                    modifier = Modifier.fillMaxWidth(),
                                    textAlign = TextAlign.Center,
                                )

                            } else {
                                // After submitting in this branch the status is still 0 until the
                                // next reload, so ReviewComp takes its non-1 path and shows the
                                // success icon and the "submitted" text.
                                ReviewComp(bindWarrantyStatus)
                            }
                        } else {
                            // The form appears only while the status is 0 and nothing has been
                            // submitted in this composition. Otherwise ReviewComp gets the current
                            // status: 1 shows the progress look, and 2 or 3 show the success look.
                            if (bindWarrantyStatus == 0 && !isSubmit) {
                                Spacer(modifier = Modifier.height(8.dp))
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    Text(
                                        text = "SN码",
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.W500,
                                        color = Color.Black
                                    )
                                    Text(
                                        text = barCodeState.value,
                                        fontSize = 14.sp,
                                        color = AppColors.color(JIColor.BlackDesc40())
                                    )
                                }

                                Spacer(modifier = Modifier.height(32.dp))
                                Divider(
                                    Modifier.fillMaxWidth(),
                                    color = AppColors.color(JIColor.BlackBack5()),
                                    thickness = 1.dp
                                )
                                Spacer(modifier = Modifier.height(32.dp))

                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    Text(
                                        text = "购买渠道",
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.W500,
                                        color = Color.Black
                                    )

                                    // Each channel box sets isOnline and submitChannel together,
                                    // which keeps the highlighted box and the code sent to the
                                    // server in step: online is 1, offline is 2.
                                    Row {
                                        Box(
                                            modifier = Modifier
                                                .size(56.dp, 32.dp)
                                                .background(
                                                    color = AppColors.color(
                                                        if (isOnline) {
                                                            JIColor.GreenBackE9F3EF()
                                                        } else {
                                                            JIColor.BlackBack5()
                                                        }
                                                    ),
                                                    shape = RoundedCornerShape(8.dp)
                                                )
                                                .noRippleClickable {
                                                    isOnline = true
                                                    submitChannel = 1
                                                },
                                            contentAlignment = Alignment.Center
                                        ) {
                                            Text(
                                                text = "线上",
                                                color = if (isOnline) {
                                                    AppColors.color(JIColor.GreenButton64AD92())
                                                } else {
                                                    Color.Black
                                                },
                                                fontSize = 14.sp,
                                            )
                                        }
                                        Spacer(modifier = Modifier.width(20.dp))
                                        Box(
                                            modifier = Modifier
                                                .size(56.dp, 32.dp)
                                                .background(
                                                    color = AppColors.color(
                                                        if (isOnline) {
                                                            JIColor.BlackBack5()
                                                        } else {
                                                            JIColor.GreenBackE9F3EF()
                                                        }
                                                    ),
                                                    shape = RoundedCornerShape(8.dp)
                                                )
                                                .noRippleClickable {
                                                    isOnline = false
                                                    submitChannel = 2
                                                },
                                            contentAlignment = Alignment.Center
                                        ) {
                                            Text(
                                                text = "线下",
                                                color = if (isOnline) {
                                                    Color.Black
                                                } else {
                                                    AppColors.color(JIColor.GreenButton64AD92())
                                                },
                                                fontSize = 14.sp,
                                            )
                                        }
                                    }
                                }

                                Spacer(modifier = Modifier.height(32.dp))
                                Divider(
                                    Modifier.fillMaxWidth(),
                                    color = AppColors.color(JIColor.BlackBack5()),
                                    thickness = 1.dp
                                )

                                Spacer(modifier = Modifier.height(17.dp))
                                // The order number row exists only for online purchases. Switching
                                // to offline hides it but keeps orderNo, and the submit call then
                                // sends an empty string instead.
                                if (isOnline) {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // The pattern accepts only ASCII letters and digits,
                                        // including the empty string, so clearing the field is
                                        // allowed. A rejected edit leaves orderNo as it was:
                                        // typing "AB-" on "AB" keeps "AB".
                                        val regex = Regex("^[a-zA-Z0-9]*$")
                                        Text(
                                            text = "订单号",
                                            color = Color.Black,
                                            fontSize = 15.sp,
                                            fontWeight = FontWeight.W500
                                        )
                                        TextField(
                                            value = orderNo,
                                            onValueChange = {
                                                if (regex.matches(it)) {
                                                    orderNo = it
                                                }
                                                submitButtonEnable =
                                                    orderNo.isNotEmpty() && orderNoState.value.isNotEmpty()
                                            },
                                            textStyle = TextStyle(
                                                color = Color.Black,
                                                fontSize = 18.sp,
                                                textAlign = TextAlign.End
                                            ),
                                            placeholder = {
                                                Text(text = "请输入订单号")
                                            },
                                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),
                                            singleLine = true,
                                            maxLines = 1,
                                            shape = RoundedCornerShape(0.dp),
                                            colors = TextFieldDefaults.textFieldColors(
                                                textColor = Color.Black,
                                                backgroundColor = Color.Transparent,
                                                cursorColor = Color.Black,
                                                focusedIndicatorColor = Color.Transparent,
                                                unfocusedIndicatorColor = Color.Transparent
                                            )
                                        )
                                    }

                                    Spacer(modifier = Modifier.height(17.dp))

                                    Divider(
                                        Modifier.fillMaxWidth(),
                                        color = AppColors.color(JIColor.BlackBack5()),
                                        thickness = 1.dp
                                    )

                                    Spacer(modifier = Modifier.height(17.dp))

                                }


                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The label reads "order screenshot" for online and "order
                                    // invoice" for offline. The same upload slot feeds
                                    // orderNoState in both cases.
                                    Text(
                                        text = if (isOnline) {
                                            "订单截图"
                                        } else {
                                            "订单发票"
                                        },
                                        color = Color.Black,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.W500
                                    )
                                    if (orderNoState.value.isEmpty()) {
                                        submitButtonEnable = false
                                        Box(
                                            modifier = Modifier.size(62.dp)
                                        ) {
                                            Icon(
                                                painter = painterResource(id = R.drawable.ic_upload_img),
                                                contentDescription = "上传图片",
                                                modifier = Modifier
                                                    .size(54.dp)
                                                    .noRippleClickable {
                                                        (context as Activity).startActivityForResult(
                                                            Intent(Intent.ACTION_PICK).setType("image/*"),
                                                            REQUEST_SCAN_IMAGE_PICKER
                                                        )
                                                    }
                                            )
                                        }
                                    } else {
                                        // Offline needs only the uploaded image, and this branch
                                        // already has one. Online also needs an order number.
                                        // Example: offline gives true, and online with orderNo ""
                                        // gives false.
                                        submitButtonEnable = !isOnline ||
                                                (orderNo.isNotEmpty() && orderNoState.value.isNotEmpty())
                                        Box(
                                            modifier = Modifier.size(62.dp)
                                        ) {
                                            // The thumbnail draws only when a picked URI exists. A
                                            // capture result fills orderNoState but not
                                            // selectedImageState, so in that case the box can show
                                            // only the delete icon.
                                            selectedImageState.value?.let { uri ->
                                                LogHelper.loge("imageUri.value = === ${selectedImageState.value}")
                                                // The request is built from the URI in
                                                // selectedImageState, so a new pick replaces the
                                                // thumbnail in the next recomposition.
                                                val painter =
                                                    rememberAsyncImagePainter(
                                                        ImageRequest.Builder(LocalContext.current).data(
                                                            uri
                                                        ).build()
                                                    )
                                                Image(
                                                    painter = painter,
                                                    contentDescription = null,
                                                    modifier = Modifier
                                                        .size(54.dp)
                                                        .align(Alignment.Center)
                                                        .clip(RoundedCornerShape(8.dp)),
                                                    contentScale = ContentScale.Crop
                                                )
                                            }

                                            Image(
                                                painter = painterResource(id = R.drawable.ic_pic_delete),
                                                contentDescription = "删除图片",
                                                modifier = Modifier
                                                    .size(16.dp)
                                                    .align(Alignment.TopEnd)
                                                    .clickable {
                                                        // Clearing orderNoState puts the upload icon back
                                                        // and disables the button in the next composition.
                                                        // Clearing the URI removes the thumbnail.
                                                        orderNoState.value = ""
                                                        selectedImageState.value = null
                                                    }
                                            )
                                        }
                                    }
                                }

                                Spacer(modifier = Modifier.height(17.dp))

                                Divider(
                                    Modifier.fillMaxWidth(),
                                    color = AppColors.color(JIColor.BlackBack5()),
                                    thickness = 1.dp
                                )
                            } else {
                                ReviewComp(bindWarrantyStatus)
                            }
                        }

                        // Spacing before the button is 76dp while the form or simple view shows,
                        // and 157dp under the review view.
                        Spacer(
                            modifier = Modifier.height(
                                (if (!isSubmit) 76 else 157).dp
                            )
                        )

                        // The button exists only while the status is 0. For status 1 and above the
                        // sheet ends with CustomServiceView instead.
                        if (bindWarrantyStatus == 0) {

                            MainButton(
                                modifier = Modifier.fillMaxWidth(),
                                name =
                                    if (!isSubmit) "提交绑定"
                                    else "关闭",
                                color =
                                    if (!isSubmit) Color.Black
                                    else AppColors.color(JIColor.BlackBack3()),
                                textColor =
                                    if (!isSubmit) Color.White
                                    else Color.Black,
                                roundCorner = 24.dp,
                                onClick = {
                                    if (!isSubmit) {
                                        // isSubmit is set only after submitWarranty returns. The
                                        // order number is sent only for online purchases, and an
                                        // empty string otherwise.
                                        coroutineScope.launch {
                                            // Arguments in order: the scanned serial; the channel
                                            // as text ("1", "2" or "3"); the order number only
                                            // when online; the upload result from orderNoState;
                                            // and an empty fifth string. If the call throws, the
                                            // next line is skipped and the sheet stays in form
                                            // view.
                                            model.submitWarranty(
                                                barCodeState.value,
                                                submitChannel.toString(),
                                                if (isOnline) orderNo else "",
                                                orderNoState.value,
                                                ""
                                            )
                                            isSubmit = true
                                        }
                                    } else {
                                        // After a submission the button only closes the sheet.
                                        // Because onDismiss is not called here, no reload starts
                                        // from this tap.
                                        isShowBindWarranty = false
                                    }
                                },
                                enable = submitButtonEnable
                            )
                        } else {
                            CustomServiceView()
                        }
                        Spacer(modifier = Modifier.height(40.dp))
                    }

                }
            )
            // The service sheet has no reload on dismiss. Both onDismiss and the close icon only
            // clear isDialogShow.
            PopUpBack(
                isShow = isDialogShow,
                onDismiss = {
                    isDialogShow = false
                },
                content = {
                    Column(
                        modifier = Modifier
                            .background(
                                Color.White,
                                RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)
                            )
                            .padding(horizontal = 20.dp)
                            .padding(vertical = 24.dp)
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(40.dp)
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_dialog_close),
                                contentDescription = "关闭按钮",
                                modifier = Modifier
                                    .size(32.dp)
                                    .align(Alignment.TopEnd)
                                    .noRippleClickable {
                                        isDialogShow = false
                                    }
                            )
                        }
                        CustomServiceView()
                    }
                },
            )
            // Enabled at all times, so the system back gesture never reaches the default handler.
            // It performs the same finish and AppHelper resets as the title bar arrow.
            BackHandler(enabled = true) {
                finish()
                AppHelper.SPM = ""
                AppHelper.FRP = Array(3) { "" }
                AppHelper.Companion.initUA()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra returns null when the extra is missing, and Kotlin's toString on null
        // yields the text "null". That text then becomes the serial that is shown and loaded.
        val extra = intent.getStringExtra("barCode").toString()
        barCodeState.value = extra
        // AppHelper.sn must be set before setContent, because the ON_RESUME reload reads it rather
        // than barCodeState.
        AppHelper.sn = barCodeState.value
        LogHelper.loge("-------barCode = $barCodeState")
        // ImageUploadHelper is initialized before any composition, so handleImgUri in
        // onActivityResult finds it ready.
        ImageUploadHelper.init(this)
        setContent {

            ScanResultContent()
        }
    }

    /**
     * Has only two looks. Status 1 gives the progress icon, the "under review" title and the
     * three-day notice. Any other value, including the 0 passed right after a submission, gives
     * the success icon, the "submitted" title and the thank-you text.
     */
    @Composable
    fun ReviewComp(
        bindWarrantyStatus: Int = 1
        //0:未申请1：已上传，2：审核中，3：已绑定
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The icon and both text blocks follow the same status-1 test, so they always switch
            // together.
            Image(
                painter =
                    painterResource(
                        id = if (bindWarrantyStatus == 1) R.drawable.ic_bind_progress else {
                            R.drawable.ic_pay_success
                        }
                    ),
                contentDescription = "绑定成功图标",
                modifier = Modifier
                    .size(80.dp)
                    .align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = if (bindWarrantyStatus == 1) "审核中"
                else "提交成功，审核中",
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = if (bindWarrantyStatus == 1) {
                    "审核时间 3 天，请耐心等待。\n如有其他问题可联系示例管家咨询。"
                } else {
                    "感谢您的支持，我们将在3 个工作日内完成审核。"
                },
                color = AppColors.color(JIColor.BlackDesc40()),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )

        }
    }

    /**
     * Only RESULT_OK results are handled. A cancelled picker leaves selectedImageState and
     * orderNoState as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, uri: Intent?) {
        super.onActivityResult(requestCode, resultCode, uri)
        if (requestCode == REQUEST_SCAN_IMAGE_PICKER &&
            resultCode == Activity.RESULT_OK
        ) {
            // For ACTION_PICK the chosen image comes back as the data URI of the returned Intent.
            // When it is null, nothing changes.
            val imageUri = uri?.data


            LogHelper.loge("========Uri = $imageUri")
            imageUri?.let {
                // The URI is stored at once, but the sheet shows the thumbnail only after
                // orderNoState is non-empty. Until handleImgUri returns, the user still sees the
                // upload icon and a disabled button.
                selectedImageState.value = it
                // A fresh CoroutineScope has no parent job, so this upload is not cancelled with
                // the activity. Its result is written on the main thread, where the Compose state
                // write takes effect.
                CoroutineScope(Dispatchers.Main).launch {
                    orderNoState.value = ImageUploadHelper.handleImgUri(it)
                }

            }
        } else if (requestCode == REQUEST_SCAN_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The capture branch takes its URI from AppHelper.currentPhotoUri instead of the
            // returned Intent. It uploads and fills orderNoState but leaves selectedImageState
            // untouched.
            val imageUri = AppHelper.currentPhotoUri
            imageUri?.let {
                CoroutineScope(Dispatchers.Main).launch {
                    orderNoState.value = ImageUploadHelper.handleImgUri(it)
                }
            }
        }
    }
}
