/*
 * Holds app-wide state in a companion object and offers static helpers used across screens. Fields
 * here are shared by the whole process: Compose-backed ones (deviceList, sortTempList,
 * uploadLocalClothList, the filter lists) notify readers when they are reassigned, while plain
 * vars do not. init must run first with the Application, because it stores mApp, reads version
 * info, seeds currentModeCache and builds UA, and logout, connectedWifi and systemProxy read mApp
 * later. The other helpers cover permissions, Bluetooth, string formatting, emoji detection and
 * image download or saving, and asyncDownloadShareImg writes its result into currentDeviceBitmap.
 */
package com.rallato.app.helper

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Proxy
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.provider.Settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.toBitmap

import com.rallato.app.bloc.clearDiskCache

import com.rallato.app.model.ClothItem
import com.rallato.app.model.WardrobeLabelClone
import com.rallato.app.model.DataSource
import com.rallato.app.model.DeviceAppVO
import com.rallato.app.model.DeviceModeClone
import com.rallato.app.model.DeviceState2
import com.rallato.app.model.DeviceStatus
import com.rallato.app.model.UserDeviceModeStatsClone
import com.rallato.app.models.DeviceChildBle
import com.rallato.app.models.DeviceInfo
import com.rallato.app.models.UserDeviceModeStats
import com.rallato.app.ui.webview.RallatoWebview
import com.rallato.app.viewmodel.DeviceViewModel
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Has no instance members; everything lives in the companion and is reached through the class
 * name.
 */
class AppHelper {
    companion object {
        var cookingMode: Boolean = false;
        var needModeSetup: Boolean = true
        /**
         * Reading this before the first assignment throws UninitializedPropertyAccessException, so
         * check isCurrentAppDeviceInit first.
         */
        lateinit var currentAppDevice: DeviceAppVO
        var sharedDevice: DeviceAppVO = DeviceAppVO()
        /**
         * Backed by Compose state, so assigning a new list recomposes readers; it starts with one
         * default DeviceAppVO rather than empty, so firstOrNull lookups can match that
         * placeholder.
         */
        var deviceList: List<DeviceAppVO> by mutableStateOf(listOf<DeviceAppVO>(DeviceAppVO())) //设备列表
        /**
         * A concurrent map, so it can be read and filled from coroutines on different threads
         * without extra locking.
         */
        var modeCacheList: ConcurrentHashMap<String,List<DeviceModeClone>> = ConcurrentHashMap() // 用以保存已经获取过的常用模式

        var sortTempList: List<DeviceAppVO> by mutableStateOf(listOf<DeviceAppVO>(DeviceAppVO())) //临时修改的设备排序

        var connectingModeId: String = ""
        var connectingStatus = 0
        var connectDeviceAddress = ""
        var connectingModeName = ""
        var connectDeviceName = ""
        var connectResetDesc = ""
        var connectSampleGraph = ""
        var connectModeId: String = ""
        var connectShowWifiName = ""
        var connectDeviceSerialId: String = ""
        var filterBleId: String = ""
        var scanBleArr: List<DeviceChildBle> = listOf()
        var reportId = ""
        var permissionACName = "进入MiniJ"
        var UA = ""
        var SPM = ""
        /**
         * Always three slots; initUA joins them with dots only when the first slot is non-empty.
         */
        var FRP = Array<String>(3){""}
        var mApp: Application? = null
        var isReset = false
        var isShowPowerOnFail = false
        var isScrollingProgrammatically = false

        var selectIndex: Int = 0
        var currentHomeIndex: Int = 0
        var swtichSort: Int = 0
        var isBackScan = false
        var customizeRecipe = false
        var needRefreshTime = false
        var isNeedFetchDetailApi = false
        var needRefreshGramTime = false
        var deviceSerialId: String = ""
        var deviceName: String = ""
        @JvmField
        var NAVIGATION_HEIGHT: Int = 0
        var currentpage: String = "home"
        var currentDevice: DeviceState2 = DeviceState2.init()

        /**
         * Query suffixes appended to image URLs to ask the server for a resized copy; the number
         * in each name is not the pixel size, e.g. pngEndfix64 asks for 128x128 and pngEndfix48
         * for 100x100.
         */
        var pngEndfix64: String = "?x-oss-process=image/resize,w_128,h_128"
        var pngEndfix100: String = "?x-oss-process=image/resize,w_200,h_200"
        var pngEndfix200: String = "?x-oss-process=image/resize,w_400,h_400"
        var pngEndfix48: String = "?x-oss-process=image/resize,w_100,h_100"
        var pngEndfix400: String = "?x-oss-process=image/resize,w_800,h_800"

        /**
         * Set by initCurrentModeCache, which init calls, so reads after init do not throw.
         */
        lateinit var currentModeCache: DeviceModeClone

        var userDeviceModeStatsList: List<UserDeviceModeStats> = listOf()
        var userCookModeStatsList: List<UserDeviceModeStatsClone> = listOf()

        var mToken = ""
        var mUserId: String = ""
        var mPhone: String = ""

        var versionName : String = ""
        var versionCode : Int = 1
        var betaCode = 1
        var provinceName: String = "北京市"
        var cityName: String = "北京市"
        var areaName : String = "朝阳区"
        var areaCode : String = ""
        var cityCode : String = ""
        var provinceCode : String = ""
        var registrationID : String = ""
        var dataSorce = DataSource.INTERNET
        var mockStatus = DeviceStatus.UNUSED;

        var deviceModeVOList: List<DeviceModeClone> = listOf()
        var modeList : List<DeviceModeClone> = ArrayList();//接口获取到的用于显示的数据

        /**
         * Declared read-only but holds a mutable map; init replaces it with a fresh empty one.
         */
        var isShowTransAni: Map<String, Boolean> = mutableMapOf()

        var connectBleId: String = ""
        var deviceMap : Map<String, DeviceInfo> = mapOf()
        var deviceMapForModId : Map<String, DeviceInfo> = mapOf()

        /**
         * A blank 100x100 placeholder until asyncDownloadShareImg succeeds; a failed load leaves
         * the previous bitmap in place.
         */
        var currentDeviceBitmap: Bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        var pickeGalleryMaxSize = 9; // 分享图片最多选择几张
        var connectFialdDeviceId: String = ""
        var connectFialdMacAddress: String = ""

        /**
         * Activities register here on creation and leave on destruction; the list allows
         * duplicates, and remove drops only the first match.
         */
        val activities = mutableListOf<Activity>()
        fun addActivity(activity: Activity) {
            activities += activity
        }
        fun removeActivity(activity: Activity) {
            activities.remove(activity)
        }
        var skuCode : String = ""
        var sn : String = ""

        var isButtonEnabled: MutableMap<String, Boolean> = mutableMapOf()
        /**
         * Uses the property reference to test the lateinit field without reading it, so it never
         * throws.
         */
        val isCurrentAppDeviceInit: Boolean get() = ::currentAppDevice.isInitialized

        // 用于上传衣服的数据
        // 选择衣服的图片
        var currentPhotoUri: Uri? = null
        // 上传图片的列表
        var uploadLocalClothList: MutableList<ClothItem> by mutableStateOf(mutableListOf<ClothItem>(
            ClothItem()))

        /**
         * A snapshot list wrapped in state: element changes and replacing the whole list are both
         * observed by Compose.
         */
        var firstFilterList: SnapshotStateList<WardrobeLabelClone> by mutableStateOf(mutableStateListOf())
        var filterAllDataList: SnapshotStateList<WardrobeLabelClone> by mutableStateOf(mutableStateListOf())
        var needSaveData = false

        /**
         * Opens the system page for this app's details, where the user can grant permissions that
         * were denied.
         */
        fun openPermissionSettings(activity: Activity) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivity(intent)
        }

        /**
         * Expects AARRGGBB with an optional leading '#'; for "#80FF0000" it yields alpha 128, red
         * 255, green 0, blue 0. Fewer than eight digits make substring throw, and non-hex text
         * makes toInt throw NumberFormatException.
         */
        fun parseHexColor(hexColor: String): Color {
            val hex = if (hexColor.startsWith("#")) hexColor.substring(1) else hexColor
            val alpha = hex.substring(0, 2).toInt(16)
            val red = hex.substring(2, 4).toInt(16)
            val green = hex.substring(4, 6).toInt(16)
            val blue = hex.substring(6, 8).toInt(16)
            return Color(red, green, blue, alpha)
        }

        /**
         * Returns true only when nothing needs asking; a false result means a request or settings
         * screen was started, and the caller should check again once that result arrives under
         * REQUEST_PERMISSTION_IMAGE.
         */
        fun checkAndRequestCameraPermissions(context: Activity, hasCameraPermission: Boolean = true): Boolean {

            // An empty entry stands for "no camera needed" and is skipped in the loop below.
            val cameraPermission = if (hasCameraPermission) {
                Manifest.permission.CAMERA
            } else {
                ""
            }
            // 根据 Android 版本决定需要请求的权限
            val permissionsToRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                listOf(
                    cameraPermission,
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            } else {
                listOf(cameraPermission, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            // 检查哪些权限未授予
            val notGrantedPermissions = mutableListOf<String>()
            for (permission in permissionsToRequest) {
                if (permission.isEmpty()) continue
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    notGrantedPermissions.add(permission)
                }
            }
            LogHelper.loge("notGrantedPermissions = $notGrantedPermissions")

            // On API 30 and up, camera is asked for on its own first; missing read or write
            // storage alone does not block a true result here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (notGrantedPermissions.contains(Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.CAMERA), RallatoWebview.REQUEST_PERMISSTION_IMAGE)
                    return false
                } else {
                    // When all-files access is not in the missing list, the method returns true
                    // even if read or write storage is still missing.
                    if (!notGrantedPermissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                        return true
                    } else {
                        // The app-op check can report access as granted even when
                        // checkSelfPermission does not, so it is tried before sending the user to
                        // settings.
                        if (isManageExternalStoragePermissionGranted(context)){
                            return true
                        }
                        if (!Environment.isExternalStorageManager()) {
                            // 优先申请MANAGE_EXTERNAL_STORAGE权限
                            LogHelper.loge("优先申请MANAGE_EXTERNAL_STORAGE权限")
                            // All-files access cannot be granted through a runtime dialog, so the
                            // user is sent to the system settings page for this package.
                            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                            intent.data = Uri.parse("package:${context.packageName}")
                            context.startActivityForResult(intent, RallatoWebview.REQUEST_PERMISSTION_IMAGE)
                        }
                        return false
                    }
                }
            } else {
                // All missing permissions are requested together, and the method returns
                // false until a later call finds them granted.
                if (notGrantedPermissions.isNotEmpty()) {
                    ActivityCompat.requestPermissions(context, notGrantedPermissions.toTypedArray(), RallatoWebview.REQUEST_PERMISSTION_IMAGE)
                    return false
                } else {
                    return true
                }
            }
        }
        /**
         * On API 30 and up it reads the app-op mode for this app's uid, and only MODE_ALLOWED
         * counts as granted; a default or ignored mode returns false.
         */
        fun isManageExternalStoragePermissionGranted(context: Context): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                val mode = appOps.unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                    context.packageManager.getPackageUid(context.packageName, 0),
                    context.packageName
                )
                mode == AppOpsManager.MODE_ALLOWED
            } else {
                // 低于 API 30 的设备没有此权限，改为检查写外部存储权限
                context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            }
        }
        /**
         * Only checks and never requests; a false result leaves it to the caller to ask for the
         * missing Bluetooth or location permissions.
         */
        fun checkBlePermissions(context: Activity): Boolean {
            // 根据 Android 版本决定需要请求的蓝牙和位置权限
            val permissionsToRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // BLUETOOTH_SCAN and BLUETOOTH_CONNECT exist only from API 31, so older devices
                // check the smaller set.
                arrayOf(
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            } else {
                arrayOf(
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            }

            // 检查哪些权限未授予
            val notGrantedPermissions = mutableListOf<String>()
            for (permission in permissionsToRequest) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    notGrantedPermissions.add(permission)
                }
            }

            // 返回权限是否全部授予
            return notGrantedPermissions.isEmpty()
        }

        /**
         * Does nothing without scan permission on API 31 and up, on devices with no adapter, or
         * when no discovery is running.
         */
        @SuppressLint("MissingPermission")
        fun stopBluetoothScan(context : Context) {
            // 获取蓝牙适配器
            val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

            // 先检查蓝牙扫描权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }

            if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering) {
                bluetoothAdapter.cancelDiscovery()
            }
        }

        /**
         * Takes the word characters after the last dot at the very end: "a/b.png" gives "png", and
         * "x.png?w=1" gives null because the query follows the extension.
         */
        fun getFileExtensionFromUrl(url: String): String? {
            // 正则表达式，用于匹配文件名后缀
            val regex = Regex("""\.(\w+)$""")
            return regex.find(url)?.groupValues?.get(1)
        }

        fun maskPhoneNumber(phoneNumber: String): String {
            // Replaces every run of eleven digits, so "13812345678" becomes "138****5678"; shorter
            // input is returned unchanged.
            val regex = Regex("""(\d{3})\d{4}(\d{4})""") // 保留前3位和后4位，中间4位替换为*
            return regex.replace(phoneNumber, "$1****$2")
        }

        /**
         * Builds a mini program launch request for the configured account and sends it through the
         * shared API held by WXLoginHelper; an empty path opens the mini program's home page.
         */
        fun openMP(path: String) {
            val req = WXLaunchMiniProgram.Req()
            req.userName = Constans.KEY_WECHATMP // 填小程序原始ID
            req.path = path                       //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = 0 // 可选打开 开发版，体验版和正式版
            WXLoginHelper.wxApi.sendReq(req)
        }

        // 生成随机10个数字
        fun generateRandomNumber(): String {
          // The result always has exactly ten characters and may begin with 0.
          val random = Random(System.currentTimeMillis())
           val sb = StringBuilder()
                for (i in 0 until 10) {
                  sb.append(random.nextInt(10)) // 添加一个0到9之间的随机数
               }

            return sb.toString() // 返回拼接的字符串
        }

        /**
         * Keys and values are inserted verbatim: {"a":"1","b":"2"} gives "a=1&b=2", and an empty
         * map gives "".
         */
        fun hashMapToQueryString(map: Map<String, String>): String {
            return map.entries.joinToString("&") { "${it.key}=${it.value}" }
        }

        fun stringToUnicode(input: String): String {
            val sb = StringBuilder()
            for (char in input) {
                sb.append("\\u")
                sb.append(char.code.toString(16).padStart(4, '0'))
            }
            return sb.toString()
        }

        // 方法：从文件路径创建 URI
        fun getUriFromFile(context: Context, filePath: String): Uri {
            val file = File(filePath)
            return FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
        }
        /**
         * Finds the first char that isEmojiCharacter accepts and extends to the next rejected one;
         * in "ab😀c" both surrogate halves are accepted, so it returns the two-char pair, and it
         * returns null when nothing matches.
         */
        fun extractFirstEmoji(str: String): String? {
            return str.indexOfFirst { isEmojiCharacter(it) }.takeIf { it != -1 }?.let {
                str.substring(it, (it + 1 until str.length).firstOrNull { idx -> !isEmojiCharacter(str[idx]) } ?: str.length)
            }
        }
        /**
         * Accepts control chars below 0x20 other than NUL, tab, LF and CR, surrogate halves from
         * 0xD800 to 0xDFFF, and 0xFFFE or 0xFFFF.
         */
        fun isEmojiCharacter(c: Char): Boolean {
            return c != 0.toChar() && c != 0x9.toChar() && c != 0xA.toChar() && c != 0xD.toChar() &&
                    ((c.code < 0x20) ||
                            (c.code > 0xD7FF && c.code < 0xE000) ||
                            (c.code > 0xFFFD) ||
                            (c.code > 0x10000 && c.code < 0x10FFFF))
        }
        /**
         * Unlike extractFirstEmoji, this matches whole code points in fixed emoji blocks and
         * regional indicators, returning the first one found or null.
         */
        fun extractFirstEmojiNormal(str: String): String? {
            val emojiRegex = Regex("[\\x{1F600}-\\x{1F64F}\\x{1F300}-\\x{1F5FF}\\x{1F680}-\\x{1F6FF}\\x{1F900}-\\x{1F9FF}\\x{1F1E6}-\\x{1F1FF}]")
            return emojiRegex.find(str)?.value
        }

        /**
         * Returns true when extractFirstEmoji finds a run, i.e. when the string does contain one;
         * the identity test against null behaves like !=.
         */
        fun noContainsEmoji(str: String): Boolean {
            return extractFirstEmoji(str) !== null
        }

        /**
         * Also resets selectIndex to 0 so the selection agrees with the emptied mode.
         */
        fun initCurrentModeCache() {
            AppHelper.currentModeCache = DeviceModeClone.empty()
            selectIndex = 0
        }


        fun init(app: Application) {
            this.mApp = app;
            // A null versionName is stored as "", so the UA built below never contains "null".
            AppHelper.versionName = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: "";
            AppHelper.versionCode = app.packageManager.getPackageInfo(app.packageName, 0).versionCode;
            betaCode = 1

            // Replacing the map drops any flags set before init.
            this.isShowTransAni = mutableMapOf<String, Boolean>()
            initCurrentModeCache()
            initUA()
        }

        fun initUA() {
            // With FRP = ["a","b","c"], SPM = "x" and versionName "1.2" this gives
            // "FRP_a.b.c_SPM_x_RallatoApp_Android_1.2". UA is not recomputed on its own, so call
            // this again after FRP or SPM change.
            UA = "FRP_" + (if (FRP[0].isNotEmpty()) FRP.joinToString(".") else "") + "_SPM_" + SPM + "_RallatoApp_Android_" + versionName
            LogHelper.loge("UA======$UA")
        }

        /**
         * Returns the status bar height in pixels as a Float, or 0f when the system exposes no
         * such resource.
         */
        fun getStatusBarHeight(context: Context): Float {
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                // 获取状态栏高度
                context.resources.getDimensionPixelSize(resourceId).toFloat()
            } else {
                // 如果没有找到资源，返回0
                0f
            }
        }

        /**
         * Returns at once; the bitmap lands in currentDeviceBitmap later, so a reader right after
         * the call may still see the previous image.
         */
        fun asyncDownloadShareImg(context: Context, deviceId: String) {
            val imageLoader = SingletonImageLoader.get(context)
            val device = AppHelper.deviceList.firstOrNull { it.deviceId == deviceId }

            LogHelper.loge("wechat share ------ device = $deviceId  corverUrl = ${device?.brand}")
            // The cover URL is taken from the matching device's brand field, then from the view
            // model's current device cover, and otherwise is empty.
            val coverUrl = if (device?.brand?.isNotEmpty() == true) {
                device.brand
            } else {
                if (DeviceViewModel.INSTANTCE.uiState.device.current.coverUrl.isPresent) {
                    DeviceViewModel.INSTANTCE.uiState.device.current.coverUrl.get()
                } else {
                    ""
                }
            }
            val shareUrl = device?.modelName
            LogHelper.loge("wechat share ------ deviceId = ${deviceId}  imageurl = $shareUrl")
            LogHelper.loge("wechat share ------  coverUrl = ${device?.brand}  $coverUrl  ${DeviceViewModel.INSTANTCE.uiState.device.current.deviceId}")
            // When no cover URL is found, the device's modelName is used as the image address
            // instead, and either way a 300x300 resize suffix is appended.
            val shareCoverUrl = "${if (!coverUrl.isNullOrEmpty()) coverUrl else shareUrl}?x-oss-process=image/resize,w_300,h_300"
            LogHelper.loge("wechat share ------  shareUrl = $shareCoverUrl")
            // 使用 Coil 加载图片并转换为 Bitmap
            imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .data(shareCoverUrl)
                    .listener( object :ImageRequest.Listener {
                        // Only success is handled, so a failed or cancelled load leaves
                        // currentDeviceBitmap unchanged.
                        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                            val bitmap = result.image.toBitmap()
                            currentDeviceBitmap = bitmap
                        }
                    })
                    .build()
            )
        }

        /**
         * Compares only the top activity of each task, so an activity lower in a task's back stack
         * returns false.
         */
        fun isActivityInStack(context: Context, activityClass: Class<out Activity>): Boolean {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningTasks = activityManager.getRunningTasks(Integer.MAX_VALUE)
            for (task in runningTasks) {
                val componentName = task.topActivity
                if (componentName != null && componentName.className == activityClass.name) {
                    return true
                }
            }
            return false
        }

        /**
         * Splits the id into two-character groups joined by colons: "AABBCCDDEEFF" gives
         * "AA:BB:CC:DD:EE:FF"; an odd length leaves a one-character last group.
         */
        fun getMac(deviceId: String): String {
            val mac = deviceId

            val emailCode = mac.chunked(2).joinToString(":")
            return emailCode
        }

        /**
         * Returns false on hardware with no Bluetooth adapter, otherwise whether the radio is on.
         */
        fun isBluetoothEnabled(): Boolean {
            // 获取当前设备的 BluetoothAdapter
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter == null) {
                // 该设备不支持蓝牙
                return false
            }
            // 返回蓝牙的开启状态
            return bluetoothAdapter.isEnabled
        }

        /**
         * Runs the blocking HTTP call on the IO dispatcher; a non-2xx response yields null, while
         * network errors thrown by execute reach the caller.
         */
        suspend fun downloadImage(url: String, context: Context): Uri? {
            return withContext(Dispatchers.IO) {
                var imageUri: Uri? = null // 在 withContext 内部声明
                val client = OkHttpClient()
                val request = Request.Builder().url(url).build()
                val response = client.newCall(request).execute()
                if (response.isSuccessful) {
                    val inputStream = response.body?.byteStream()
                    // The name takes the URL's last ten characters, so two URLs that end alike
                    // overwrite the same file.
                    val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "downloaded_image${url.takeLast(10)}.png")
                    // A short last path segment leaves a '/' in the name; create the folders it names.
                    file.parentFile?.mkdirs()

                    FileOutputStream(file).use { outputStream ->
                        inputStream?.copyTo(outputStream)
                    }

                    // This authority must match a declared provider, just as in getUriFromFile.
                    val authority = "${context.packageName}.fileprovider"
                    inputStream?.close()
                    LogHelper.loge("File path:-=------------- ${file.absolutePath}, Size: ${file.length()}")
                    imageUri = FileProvider.getUriForFile(context, authority, file)
                }
                imageUri
            }
        }


        /**
         * Fire-and-forget: it returns before the write happens, and any failure is swallowed, so
         * the caller gets no result or error.
         */
        fun saveImage(rawBytes: ByteArray,context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val bitmap =
                        BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.size)
                    val timestamp = System.currentTimeMillis()
                    // Saved as a full-quality JPEG in the app's private files directory, named by
                    // the current time in milliseconds.
                    val filename = "scan_$timestamp.jpg"
                    val out = context.openFileOutput(filename, Context.MODE_PRIVATE)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.close()
                } catch (e: Exception) {
                    // 保存失败时忽略
                }
            }
        }
        /**
         * The platform reports the SSID in double quotes, and the substring strips the first and
         * last character, so "\"Home\"" becomes "Home". Needs mApp set by init.
         */
        val connectedWifi: String get() = run {
           val context = AppHelper.mApp?.applicationContext
           val wifiManager: WifiManager = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager
           wifiManager.connectionInfo.ssid.run {
                substring(1, length-1)
            }
        }
        /**
         * Reads the platform's global proxy host for the application context; null when none is
         * set.
         */
        val systemProxy
            get() = run {
                val context = AppHelper.mApp?.applicationContext
                Proxy.getHost(context)
            }
        /**
         * Logged in simply means a non-empty token; logout clears it.
         */
        fun isLogined() = run {
            AppHelper.mToken.length > 0
        }

        /**
         * Ends a session the server no longer accepts: wipes the core's cache and the stored user,
         * then opens the login page in a new task. Needs init to have stored mApp.
         */
        fun logout() {
            clearDiskCache()
            mToken = ""
            mUserId = ""
            mPhone = ""
            currentHomeIndex = 0
            // The token is already cleared at this point, so screens opened by the login route see
            // isLogined as false.
            Router.start(mApp!!, "rallato://login")
        }

        /**
         * Asks the package manager for the package named below; NameNotFoundException means it is
         * not installed and the method returns false.
         */
        fun isWeixinAvilible(context: Context): Boolean {
            val packageManager = context.packageManager // 获取packagemanager
            try {
                if (packageManager.getPackageInfo("com.tencent.mm", 1) != null) {
                    return true
                }
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return false
        }

        /**
         * shouldShowRequestPermissionRationale is true only after a prior denial without "don't
         * ask again", so a never-asked or permanently denied permission returns false; a
         * non-Activity context throws ClassCastException.
         */
        fun isPermissionDenied(context: Context, permission: String): Boolean {
            // 检查权限是否被拒绝
            return ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, permission)
        }
        /**
         * Needs a letter first and a digit last: "A1" and "AB-9" match, while "1A" and a lone "A"
         * do not.
         */
        fun isSN(input: String): Boolean {
            val regex = "^[a-zA-Z].*\\d$".toRegex()
            return regex.matches(input)
        }
    }

}
