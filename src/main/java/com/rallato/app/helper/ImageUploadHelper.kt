/*
 * Moves images between content URIs, bitmaps and files, and uploads them. The methods that read
 * mContext (bitmapToUri, handleImgUri, uriToBitmap, createImageFile) need init to have run first;
 * getFileFromUri, getFileType and urlToBitmapWithCoil take their own Context. handleImgUri chains
 * the steps: it copies the URI into a file, re-encodes image data there as JPEG, then passes the
 * path to uploadWithFuture, which turns the OSSHelper callback into a CompletableFuture awaited on
 * the IO dispatcher. Bitmaps come from URIs through uriToBitmap or from URLs through Coil, and
 * bitmapToUri writes a bitmap back out as a shareable PNG.
 */
package com.rallato.app.helper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.toBitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext

/**
 * A process-wide singleton. It keeps a Context, so init should
 * get an application context.
 */
@SuppressLint("StaticFieldLeak")
object ImageUploadHelper {

    /**
     * Kotlin lateinit, so any read before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The name only has one-second resolution; createTempFile adds a random suffix, so two
        // calls in the same second still get distinct files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        // getExternalFilesDir can return null when external storage is unavailable, in which case
        // createTempFile falls back to the default temp directory.
        val storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    fun init(context: Context) {
        mContext = context
    }

    /**
     * Writes the bitmap as a PNG under the app's external pictures directory and returns a content
     * URI for it, or null if any step throws.
     */
    fun bitmapToUri(bitmap: Bitmap): Uri? {
        var uri: Uri? = null
        try {
            val tempFileDir = File(mContext.cacheDir, "images")
            tempFileDir.mkdirs()
            // 指定保存文件的目录和文件名
            val outputDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // Two calls within the same millisecond get the same name and overwrite each other.
            val fileName = "downloaded_image${System.currentTimeMillis()}.png" // 使用当前时间戳命名文件
            val tempFile = File(outputDir, fileName)
            val fos = FileOutputStream(tempFile)

            // 压缩保存图片到文件
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            // The authority is the package name plus ".fileprovider"; if no provider with that
            // authority covers this directory, getUriForFile throws and the method returns null.
            uri = FileProvider.getUriForFile(
                mContext,
                "${mContext.packageName}.fileprovider",
                tempFile
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return uri
    }

    /**
     * On API 29 and up it copies the content into a temp file in the external cache; below that it
     * reads the file path from the MediaStore DATA column. A null URI, a null or empty cursor, or
     * an IOException while copying all give null.
     */
    fun getFileFromUri(context: Context, uri: Uri?): File? {
        if (uri == null) return null
        if (Build.VERSION.SDK_INT >= 29) {
            val resolver = context.contentResolver
            // If the resolver reports no MIME type or an unmapped one, the extension is null and
            // the file ends in ".null".
            val fileType = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri))
            val tempFile = File.createTempFile(
                "temp", ".$fileType",
                context.externalCacheDir
            )
            try {
                // 流为空时返回未写入内容的临时文件
                resolver.openInputStream(uri)?.use { `is` ->
                    FileOutputStream(tempFile).use { os ->
                        `is`.copyTo(os)
                    }
                }
                return tempFile
            } catch (e: IOException) {
                e.printStackTrace()
                LogHelper.loge("复制文件异常")
            }
        } else {
            //获取file本身
            val data = MediaStore.Images.Media.DATA
            val projection = arrayOf(data)
            val cursor = context.contentResolver.query(uri, projection, null, null, null)
                ?: return null
            cursor.use { c ->
                if (c.moveToFirst()) {
                    val columnIndex = c.getColumnIndex(projection[0])
                    val imagePath = c.getString(columnIndex)
                    return File(imagePath)
                }
            }
        }
        return null
    }


    /**
     * Returns the resolver's MIME type, such as "image/png", or an empty string when the resolver
     * has none.
     */
    fun getFileType(context: Context, uri: Uri): String {
        val contentResolver = context.contentResolver

        // 尝试从获取 mimeType
        val mimeType = contentResolver.getType(uri) ?: "" // 默认 mime 类型
        return mimeType
    }

    /**
     * Suspends until the upload finishes and returns the uploaded result string; upload failures
     * are logged and rethrown to the caller.
     */
    suspend fun handleImgUri(uri: Uri): String {
        val bitmap = BitmapFactory.decodeStream(mContext.contentResolver.openInputStream(uri))
        val file = getFileFromUri(mContext, uri)
        val type = getFileType(mContext, uri)
        // For example, "image/png" with a decodable bitmap is rewritten as JPEG over the copied
        // file, so the upload carries JPEG bytes whatever the extension; "application/pdf" is
        // uploaded exactly as copied.
        if (bitmap != null && type.contains("image")) {
            var out: FileOutputStream? = null
            try {
                out = FileOutputStream(file!!)
                bitmap!!.compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    out
                ) // 100指保存的图片品质为原图
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                out?.close()
            }
        }

        return withContext(Dispatchers.IO) {
            try {
                // 同步等待 CompletableFuture 完成
                val result = uploadWithFuture(file.toString()).await() // 在挂起函数中等待异步任务完成
                LogHelper.loge("图片上传成功: $result")
                result
            } catch (e: Exception) {
                LogHelper.loge("上传图片时发生异常: ${e.message}")
                throw e
            }
        }
    }

    /**
     * onFailure completes the future exceptionally; onSuccess completes it only for a non-empty
     * result, so an empty result leaves the future pending.
     */
    fun uploadWithFuture(filePath: String): CompletableFuture<String> {
        val future: CompletableFuture<String> = CompletableFuture()

        OSSHelper.uploadImg(true, filePath, object : OSSHelper.OnUploadCallback {
            override fun onFailure() {
                // 处理上传失败
                LogHelper.loge("Upload failed for: $filePath")
                future.completeExceptionally(Exception("Upload failed"))
            }

            override fun onSuccess(result: String) {
                if (result.isNotEmpty()) {
                    // 确保 Future 未完成时才调用 complete
                    if (!future.isDone) {
                        future.complete(result)
                    } else {
                        LogHelper.loge("Future 已经完成，无法再次完成: $filePath")
                    }
                }
            }
        })


        return future
    }


    /**
     * Decodes with ImageDecoder on API 28 and up, otherwise with BitmapFactory, and returns null
     * if decoding fails or throws.
     */
    fun uriToBitmap(imageUri: Uri): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // 使用 ImageDecoder 来解码图像
            bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(mContext.contentResolver, imageUri)
                ImageDecoder.decodeBitmap(source)
            } else {
                // 使用旧方法来加载 Bitmap
                val inputStream: InputStream? = mContext.contentResolver.openInputStream(imageUri)
                val tempBitmap = BitmapFactory.decodeStream(inputStream)
                inputStream?.close()
                tempBitmap
            }

            if (bitmap != null) {
                // 设置配置为 ARGB_8888 并确保创建可变副本
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true) // true 表示这次创建为可变图像
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }


    /**
     * Loads the URL through Coil's shared loader on the IO dispatcher and returns null if the
     * request throws, ends in an error result, or the image cannot be converted to a bitmap.
     */
    suspend fun urlToBitmapWithCoil(context: Context, url: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            // 同步加载图片
            val result = try {
                val loader = SingletonImageLoader.get(context)

                // 创建ImageRequest
                val request = ImageRequest.Builder(context)
                    .data(url)
                    .build()

                loader.execute(request)
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext null
            }

            // 在返回结果之前检查图片是否有效
            try {
                when (result) {
                    is SuccessResult -> {
                        result.image.toBitmap()
                    }

                    else -> null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

}
