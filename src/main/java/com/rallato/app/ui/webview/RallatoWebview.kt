/*
 * Hosts a web page in a JS-bridged web view and answers the page's native requests. onCreate reads
 * the URL, an optional title and a full-screen flag from the launching intent, builds the chrome
 * around the page and loads it. Results from scanners, payment, camera and gallery arrive in
 * onActivityResult and go back to the page as JSON through the shared completeCallback. Picked or
 * captured images are copied to a local file, re-encoded as JPEG and uploaded through uploadImage,
 * which collects URLs until selectedCount are done. The page's own file inputs are served through
 * fileChooserCallback and pendingPhotoUri, and lifecycle changes are pushed to the page with
 * callHandler.
 */
package com.rallato.app.ui.webview

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.alibaba.fastjson.JSON
import com.rallato.app.R
import com.rallato.app.component.NoFontScaleActivity
import com.rallato.app.component.ToastHelper
import com.rallato.app.helper.AndroidBug5497Workaround
import com.rallato.app.helper.AppHelper
import com.rallato.app.helper.LogHelper
import com.rallato.app.helper.OSSHelper
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * One activity instance per page; every reply to the page goes through the companion's
 * completeCallback, so replies are shared across instances rather than owned by this one.
 */
class RallatoWebview : NoFontScaleActivity() {

    lateinit var webview: DWebView

    lateinit var title : TextView
    lateinit var customTitle : TextView
    private var pageTitle: String = ""

    lateinit var errorView : FrameLayout
    lateinit var tvReload : TextView

    lateinit var statusbarheight: View
    lateinit var statusbarheight2: View
    lateinit var fullscreenHeader: LinearLayout
    lateinit var llFullBack: LinearLayout
    lateinit var fullImgBack: ImageView
    lateinit var titleLl: RelativeLayout
    lateinit var titlefull: TextView
    /**
     * Comes from the intent extra or, failing that, from a fullScreen= parameter in the URL; the
     * scroll listener and the title callback read it after onCreate.
     */
    private var isFullScreen = false
    /**
     * Required intent extra; the !! in onCreate throws if it is absent, and the lifecycle handlers
     * pass it to the page.
     */
    lateinit var url : String

    companion object {
        /**
         * Lives in the companion, so one pending reply is shared by all instances; each result
         * branch completes it with a JSON string, and onDestroy nulls it.
         */
        var completeCallback: CompletionHandler<String>? = null
        /**
         * Codes are the base plus an offset, so REQUEST_SELECT_FILE is 8 + 3 = 11 and the set runs
         * 11 to 18 with no duplicates, which keeps the branches in onActivityResult apart.
         */
        private val REQUEST_CODE_BASE = 8
        var REQUEST_SELECT_FILE: Int = REQUEST_CODE_BASE + 3
        var REQUEST_ANALAYS_BARCODE: Int = REQUEST_CODE_BASE + 4
        var REQUEST_PERMISSTION_IMAGE: Int = REQUEST_CODE_BASE + 5
        var REQUEST_IMAGE_PICKER: Int = REQUEST_CODE_BASE + 6
        var REQUEST_IMAGE_CAPTURE: Int = REQUEST_CODE_BASE + 7
        var REQUEST_PAY: Int = REQUEST_CODE_BASE + 8
        var REQUEST_IMAGE_EDIT: Int = REQUEST_CODE_BASE + 9
        var REQUEST_ANALAYS_QRCODE: Int = REQUEST_CODE_BASE + 10

        /**
         * The four loggers serve as the reply callbacks for the lifecycle calls to the page; they
         * only log the integer the page returns.
         */
        private fun logAppearResult(integer: Int?) {
            LogHelper.loge("call succeed,return value is $integer")
        }
        private fun logForegroundResult(integer: Int?) {
            LogHelper.loge("call succeed,return value is $integer")
        }
        private fun logDisappearResult(integer: Int?) {
            LogHelper.loge("call succeed,return value is $integer")
        }
        private fun logBackgroundResult(integer: Int?) {
            LogHelper.loge("call succeed,return value is $integer")
        }
    }

    // 声明一个filePathCallback用来给沙盒回调URI用
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null

    // 拍照保存文件（用来存储拍摄照片的文件的Uri）
    private var pendingPhotoUri: String? = null

    /**
     * Kept because inside the anonymous client objects below, this refers to the client, not the
     * activity.
     */
    private var context:Context = this

    /**
     * One map per finished upload; uploadImage sends the whole list once it holds selectedCount
     * entries, then empties it.
     */
    private var imageUrls: MutableList<HashMap<String, String>> = mutableListOf()

    /**
     * The number of uploads the current batch waits for: 1 for a capture or single pick, otherwise
     * the clip count capped at AppHelper.pickeGalleryMaxSize.
     */
    private var selectedCount: Int = 0

    /**
     * Branch order matters: the picker and capture branches that require RESULT_OK come first, so
     * the last branch is reached only when those requests are cancelled or fail.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        LogHelper.loge("requestCode =======$requestCode")
        if (requestCode == REQUEST_SELECT_FILE) {
            // With no pending chooser there is nothing to answer, so the result is dropped and
            // pendingPhotoUri stays as it was.
            if (fileChooserCallback == null) return

            // The empty default means a cancelled chooser still gets an answer, with no files in
            // it.
            var results = arrayOf<Uri>()

            // A non-null pending URI means the camera was launched, because onShowFileChooser
            // clears it before opening the plain chooser.
            val photoUri = pendingPhotoUri

            // 获取系统拍照图片的路径
            if (resultCode == Activity.RESULT_OK && photoUri != null) {
                results = arrayOf(Uri.parse(photoUri))
            }
            // 配置相册返回结果
            else if (resultCode == Activity.RESULT_OK && intent != null) {
                val dataString = intent.dataString
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                }
            }
            // The callback is answered once and then cleared together with the photo URI, so the
            // next chooser starts from a clean state.
            fileChooserCallback!!.onReceiveValue(results)
            fileChooserCallback = null
            pendingPhotoUri = null
        }
        else if (requestCode == REQUEST_ANALAYS_BARCODE) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val barcode: String? = intent.getStringExtra("barcode")
                if (null != completeCallback) {
                    val paramObj: HashMap<String, String> = HashMap<String ,String>()
                    // A missing extra becomes the text "null"; a scan of 123 replies
                    // {"result":"123"}.
                    paramObj["result"] = barcode.toString()
                    completeCallback?.complete(JSON.toJSONString(paramObj))
                }
            }
        }
        else if (requestCode == REQUEST_ANALAYS_QRCODE) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // Same reply shape as the barcode branch, but read from the qrcode extra.
                val barcode: String? = intent.getStringExtra("qrcode")
                if (null != completeCallback) {
                    val paramObj: HashMap<String, String> = HashMap<String ,String>()
                    paramObj["result"] = barcode.toString()
                    completeCallback?.complete(JSON.toJSONString(paramObj))
                }
            }
        }
        else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Camera captures requested through the bridge read their file from
            // AppHelper.currentPhotoUri, not from pendingPhotoUri, which belongs to the page's
            // file input.
            val selectedImageUri = AppHelper.currentPhotoUri
            if (selectedImageUri != null) {
                // Set to 1 before uploading so the single result completes the batch in
                // uploadImage.
                selectedCount = 1
                val bmp: Bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(selectedImageUri))
                val tmpPath: File? = resolveUriToFile(this, selectedImageUri)
                val fos = FileOutputStream(tmpPath)
                // 压缩图片
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos)
                uploadImage(tmpPath.toString())
            }
        }
        else if (requestCode == REQUEST_IMAGE_PICKER && resultCode == Activity.RESULT_OK){
            val selectedImageUri: Uri? = intent?.data
            LogHelper.loge("========Uri = $selectedImageUri")
                // 获取原始图
                if (intent?.clipData != null) {
                    val clip: ClipData? = intent.clipData
                    val clipCount: Int = clip!!.itemCount
                    selectedCount = clip.itemCount
                    var pickeGalleryMaxSize = clip.itemCount
                    if (clipCount > AppHelper.pickeGalleryMaxSize) {
                        pickeGalleryMaxSize = AppHelper.pickeGalleryMaxSize
                        selectedCount = AppHelper.pickeGalleryMaxSize
                    }
                    for (i in 0 until pickeGalleryMaxSize) {
                        val uri: Uri? = clip.getItemAt(i).uri
                        LogHelper.loge(" i ===== $i   AppHelper.pickeGalleryMaxSize ==== ${AppHelper.pickeGalleryMaxSize}")
                        uploadImageUri(uri!!)
                    }
                }
                else if (selectedImageUri != null) {
                    selectedCount = 1
                    uploadImageUri(selectedImageUri)
            }
        }
        else if (requestCode == REQUEST_PERMISSTION_IMAGE && resultCode == Activity.RESULT_OK) {
            ToastHelper.showContextToast(this, "已成功授权")
        }
        else if (requestCode == REQUEST_PAY) {
            // Each missing extra becomes the text "null", so the page always receives all three
            // keys.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val success: String? = intent.getStringExtra("success")
                val payAmountYuan: String? = intent.getStringExtra("payAmountYuan")
                val error: String? = intent.getStringExtra("error")
                if (null != completeCallback) {
                    val paramObj: HashMap<String, String> = HashMap<String ,String>()
                    paramObj["success"] = success.toString()
                    paramObj["payAmountYuan"] = payAmountYuan.toString()
                    paramObj["error"] = error.toString()
                    completeCallback?.complete(JSON.toJSONString(paramObj))
                }
            }
        }
        // 取消选择也要回调
        else if (requestCode == REQUEST_IMAGE_PICKER || requestCode == REQUEST_IMAGE_CAPTURE) {
            // Replies with an empty JSON array, [], so the page's pending picker or capture call
            // still ends.
            if (null != completeCallback) {
                val list: ArrayList<Any> = ArrayList()
                completeCallback?.complete(JSON.toJSONString(list))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview_content)
        AppHelper.addActivity(this)

        // 接收传递的数据
        isFullScreen = intent.getBooleanExtra("isFullScreen", false)
        // Required extra; the page cannot load without it.
        url = intent.getStringExtra("url")!!
        pageTitle =intent.getStringExtra("title") ?: ""
        // The URL is consulted only when the extra did not already ask for full screen.
        if (isFullScreen == false){
            // url中以fullScreen获取
            if (url.contains("fullScreen")){
                if (url.split("fullScreen=").size > 1) {
                    // Only the text after the first fullScreen= is read and it must be exactly
                    // true, ignoring case: ?fullScreen=true gives true, but ?fullScreen=true&a=1
                    // gives "true&a=1", which is false. A URL that contains fullScreen but not
                    // fullScreen= leaves the flag false.
                    isFullScreen = url.split("fullScreen=")[1].toBoolean()
                }
            }
            // 默认全屏参数false
            else {
                isFullScreen = false
            }
        }

        LogHelper.loge("url = $url   isFullScreen = $isFullScreen")

        // Gets the final flag, so it runs only after both the extra and the URL have been checked.
        AndroidBug5497Workaround.assistActivity(this, isFullScreen!!)

        // The layout must contain every one of these ids; each lookup is asserted non-null.
        webview = findViewById(R.id.webview)!!
        statusbarheight = findViewById(R.id.statusbarheight)!!
        statusbarheight2 = findViewById(R.id.statusbarheight2)!!
        fullscreenHeader = findViewById(R.id.rl_fullscreen_header)!!
        llFullBack = findViewById(R.id.ll_full_back)!!
        fullImgBack = findViewById(R.id.full_img_back)!!
        titleLl = findViewById(R.id.titlell)!!
        titlefull = findViewById(R.id.tv_full)!!
        title = findViewById(R.id.tv_title)!!
        customTitle = findViewById(R.id.custom_title)!!

        errorView = findViewById(R.id.error_view)!!
        tvReload = findViewById(R.id.tv_reload)!!

        // Full-screen mode hides the native title bar, sizes both spacer views to the status bar
        // height and starts the floating header fully transparent.
        if (isFullScreen!!) {
            titleLl.visibility = View.GONE
            llFullBack.visibility = View.VISIBLE
            statusbarheight.layoutParams.height = AppHelper.getStatusBarHeight(this).toInt()
            statusbarheight2.layoutParams.height = AppHelper.getStatusBarHeight(this).toInt()
            fullscreenHeader.alpha = 0f
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            // This assignment replaces the one before it, so the flags that take effect are these
            // three together.
            window.decorView.systemUiVisibility =
                (
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    )
        }
        else {
            // Dark status-bar icons on a white bar for the normal layout.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            window.statusBarColor = Color.WHITE
        }

        fullImgBack.setOnClickListener{
            finish()
        }

        // A non-empty title extra is shown here and also stops onReceivedTitle from overwriting
        // the title views.
        if (pageTitle.isNotEmpty()) {
            customTitle.text = pageTitle
        }
        else {
            customTitle.visibility = View.GONE
        }

        // The bridge object is registered with a null namespace before the page loads, so its
        // methods are available from the start.
        webview.addJavascriptObject(WebJsBridge(this), null)
        val userAgent = webview.settings.userAgentString
        // The app marker is appended after two underscores to the default agent, giving
        // agent__marker, which the page can test for.
        webview.settings.setUserAgent("${userAgent}__${AppHelper.UA}")
        // Content and file URLs may be loaded, but pages from file URLs are not given access to
        // other file or cross-origin content.
        webview.settings.allowContentAccess = true
        webview.settings.allowFileAccess = true
        webview.settings.setAllowFileAccessFromFileURLs(false)
        webview.settings.setAllowUniversalAccessFromFileURLs(false)
        // Fades the header in over the first 200 pixels: scrollY 50 gives alpha 0.25, 100 gives
        // 0.5, and anything from 200 up gives 1.
        webview.setOnScrollChangeListener{ v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (isFullScreen!!) {
                // 根据ScrollY值调整标题栏的透明度
                val alpha: Float =
                    if (scrollY <= 200) scrollY / 200f else 1f // 设置阈值，例如当滚动超过200像素时标题栏完全不透明
                fullscreenHeader.alpha = alpha
            }
        }
        findViewById<View>(R.id.img_back)!!.setOnClickListener{
            finish()
        }
        tvReload.setOnClickListener {
            webview.reload()
        }

        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, s: String?) {
                super.onPageFinished(view, s)
                LogHelper.loge("webview  finish .....")
            }
            override fun onPageStarted(view: WebView?, s: String?, bitmap: Bitmap?) {
                LogHelper.loge("webview  start .....")
                super.onPageStarted(view, s, bitmap)
                // Each new load hides a previous error screen, so a reload that succeeds shows the
                // page again.
                errorView.visibility = View.GONE
                webview.visibility = View.VISIBLE
            }
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                e: WebResourceError?
            ) {
                super.onReceivedError(view, request, e)
                LogHelper.loge("webview  errorCode ${e?.errorCode}")
                LogHelper.loge("webview  errorMessage ${e?.description}")
                // Only error code -2 swaps in the error screen; other errors are logged and the
                // page stays visible.
                if (e?.errorCode == -2) {
                    errorView.visibility = View.VISIBLE
                    webview.visibility = View.GONE
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
                LogHelper.loge("shouldOverrideUrlLoading ----- $s")

                // Returning true keeps the web view from loading the tel: link itself and hands it
                // to the dialer.
                if (s != null && s.startsWith("tel:")) {
                    val intent: Intent = Intent("android.intent.action.DIAL", Uri.parse(s))
                    startActivity(intent)
                    return true
                }
                // Returns true even when no mail app exists; the exception is only printed.
                if (s != null && s.startsWith("mailto:")) {
                    val intent: Intent = Intent("android.intent.action.SENDTO", Uri.parse(s))
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                    return true
                }

                return super.shouldOverrideUrlLoading(view, s)
            }

        }
        webview.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (pageTitle.length == 0 && title != null && !title.contains("/")) {
                    this@RallatoWebview.title.text = title
                    if (isFullScreen!!){
                        titlefull.text = title
                    }
                }
            }
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                LogHelper.loge("调用文件上传")
                fileChooserCallback = filePathCallback
                // 指定图片uri
                val isCaptureEnabled: Boolean = fileChooserParams!!.isCaptureEnabled
                if (isCaptureEnabled) {
                    try {
                        var photoFile: File? = null
                        photoFile = createImageFile()
                        if (photoFile != null) {
                            // Stored as a file: URI of the real path, which onActivityResult hands
                            // back to the page; the camera itself receives a content URI from the
                            // provider.
                            pendingPhotoUri = "file:" + photoFile.absolutePath
                            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", photoFile)
                            )
                            if (ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.CAMERA
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                startActivityForResult(cameraIntent, REQUEST_SELECT_FILE)
                                return true
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                // Cleared so a gallery result is not taken for a camera photo in onActivityResult.
                pendingPhotoUri = null
                val chooserIntent: Intent? = fileChooserParams.createIntent()
                try {
                    // If no app can handle the chooser, the callback is dropped, a toast is shown
                    // and false is returned.
                    startActivityForResult(chooserIntent!!, REQUEST_SELECT_FILE)
                } catch (e: ActivityNotFoundException) {
                    fileChooserCallback = null
                    ToastHelper.showContextToast(context, "您的设备不支持文件选择器")
                    return false
                }
                return true
            }

            override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
                super.openFileChooser(uploadMsg, acceptType, capture)
            }
        }
        webview.setBackgroundColor(Color.WHITE)
        // Loaded last, after the bridge, settings and both clients are in place, so the first page
        // events reach them.
        webview.loadUrl(url)
        DWebView.setWebContentsDebuggingEnabled(false)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Nulling the shared callback keeps replies from reaching a page whose activity is gone.
        completeCallback = null
        AppHelper.removeActivity(this)
    }
    override fun onResume() {
        super.onResume()

        // On each resume the page receives onAppear and then onForeground, both with the URL;
        // onStop sends the matching pair.
        webview.callHandler("onAppear", arrayOf<Any>(url)) { value: Int? ->
            logAppearResult(value)
        }
        webview.callHandler("onForeground", arrayOf<Any>(url)) { value: Int? ->
            logForegroundResult(value)
        }
    }

    override fun onStop() {
        super.onStop()
        webview.callHandler("onDisappear", arrayOf<Any>(url)) { value: Int? ->
            logDisappearResult(value)
        }
        webview.callHandler("onBackground", arrayOf<Any>(url)) { value: Int? ->
            logBackgroundResult(value)
        }
    }

    /**
     * Uploads one file; a batch of several picks calls this once per file, and the results are
     * joined through imageUrls.
     */
    fun uploadImage(filrPath:String){
            OSSHelper.upload(true,filrPath, OSSHelper.imgObKey, callback = object : OSSHelper.OnUploadCallback{
                // A failure replies {"success":"false"} at once, even in the middle of a batch,
                // and shows a network toast.
                override fun onFailure() {
                    val paramObj: HashMap<String, String> = HashMap<String ,String>()
                    paramObj["success"] = "false"
                    completeCallback?.complete(JSON.toJSONString(paramObj))
                    ToastHelper.showContextToast(applicationContext,"上传图片失败，请检查网络连接是否正常")
                }

                override fun onSuccess(result:String) {
                    if (result.isNotEmpty()){
                        val paramObj = HashMap<String, String>()
                        paramObj["imgUrl"] = result
                        paramObj["type"] = AppHelper.getFileExtensionFromUrl(result).toString()
                        paramObj["success"] = "true"
                        // A list already longer than the expected count belongs to an earlier
                        // batch and is dropped first.
                        if (imageUrls.size > selectedCount) {
                            imageUrls.clear()
                        }
                        imageUrls.add(paramObj)
                        LogHelper.loge("imageUrls-------- ${imageUrls.size}  pickeGalleryMaxSize ======== ${AppHelper.pickeGalleryMaxSize}  selectedCount =====${selectedCount}")
                        // With selectedCount 3, the third success sends a JSON array of three
                        // maps, each holding imgUrl, type and success. The list is then emptied
                        // and the gallery limit is set back to 1.
                        if (selectedCount <= AppHelper.pickeGalleryMaxSize && imageUrls.size == selectedCount) {
                            completeCallback?.complete(JSON.toJSONString(imageUrls))
                            imageUrls.clear()
                            AppHelper.pickeGalleryMaxSize = 1
                        }
                    }
                }
            })
    }

    /**
     * Creates a uniquely named JPEG in the app's external Pictures directory, with the timestamp
     * as the name prefix; createTempFile adds a random part, so two calls in the same second do
     * not clash. It also sets pendingPhotoUri as a side effect.
     */
    fun createImageFile(): File? {
        // 时间
        val imageFileName = SimpleDateFormat("yyyyMMdd_HHmmss",
            Locale.getDefault()).format(Date())
        // 创建文件
        val imageFile = File.createTempFile("JPEG_" + imageFileName + "_", ".jpg", getExternalFilesDir(
            Environment.DIRECTORY_PICTURES))
        pendingPhotoUri = "file:" + imageFile.absolutePath
        return imageFile
    }

    /**
     * Decodes the source, copies or locates it as a file, re-encodes it at full JPEG quality when
     * it is a readable image, and uploads the path.
     */
    fun uploadImageUri(uri: Uri) {
        val bmp: Bitmap? = BitmapFactory.decodeStream(contentResolver.openInputStream(uri))
        val tmpPath: File? = resolveUriToFile(this, uri)

        val mimeType = getMimeType(this, uri)
        // An image the decoder cannot read is uploaded as it is.
        if (bmp != null && mimeType.contains("image")) {
            var out: FileOutputStream? = null
            try {
                out = FileOutputStream(tmpPath)
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                out?.close()
            }
        }

        uploadImage(tmpPath.toString())
    }

    /**
     * Turns a content URI into a File that the uploader can read by path.
     */
    fun resolveUriToFile(context: Context, uri: Uri?): File? {
        if (uri == null) return null
        // 兼容Android 10 文件路径找不到问题的处理，此处处理思路将uri的字节拷贝到一个正式的文件路径内再后续使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentResolver: ContentResolver = context.contentResolver
            val mimeType: String? = contentResolver.getType(uri)
            val mimeTypeMap: MimeTypeMap = MimeTypeMap.getSingleton()
            val extension: String? = mimeTypeMap.getExtensionFromMimeType(mimeType)
            val file = File.createTempFile("temp", ".$extension", context.getExternalCacheDir())
            try {
                // A URI that opens no stream returns the empty temp file instead of null.
                val inputStream: InputStream = contentResolver.openInputStream(uri) ?: return file
                inputStream.use { inputStream1 ->
                    FileOutputStream(file).use { fileOutputStream -> inputStream1.copyTo(fileOutputStream) }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                LogHelper.loge("复制文件异常")
                // A failed copy returns null instead of a partly written file.
                return null
            }
            return file
        } else {
            // Before Android 10, the file path is read from the DATA column of the first row; with
            // no rows the result is null.
            val projection = arrayOf(MediaStore.MediaColumns.DATA)
            val query: Cursor? = context.getContentResolver().query(uri, projection, null, null, null)

            return query?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(projection[0])
                    val imagePath = cursor.getString(columnIndex)
                    File(imagePath)
                } else {
                    null
                }
            }
        }
    }

    /**
     * An unknown type becomes an empty string, so the contains("image") test in uploadImageUri is
     * false for it.
     */
    fun getMimeType(context: Context, uri: Uri): String {
        val mimeType = context.contentResolver.getType(uri)
        return mimeType ?: ""
    }

}
