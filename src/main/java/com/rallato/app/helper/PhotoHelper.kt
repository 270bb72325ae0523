/*
 * Builds camera capture intents that write into a fresh file in the public Pictures folder,
 * remembers that file across the camera round trip, and shrinks images into PNG copies.
 * createCameraIntent stores the file path and its FileProvider URI in default shared preferences
 * under the two key fields. getPhotoFile must be called afterwards to read them back, ask the
 * media scanner to index the URI and return the file. compress reads only the image bounds first,
 * picks a power-of-two sample size for a 200 by 200 target, then decodes and writes the smaller
 * bitmap.
 */
package com.rallato.app.helper

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class PhotoHelper {
    /**
     * Preference keys written by createCameraIntent and read by getPhotoFile; each capture
     * overwrites them, so only the latest one is kept.
     */
    val TEMP_CAMERA_FILE_URI = "temp_photo_file_uri"
    val TEMP_CAMERA_FILE_PATH = "temp_photo_file_path"

    private fun addPhotoToGallery(context: Context, photoUri: Uri) {
        try {
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            mediaScanIntent.data = photoUri
            context.sendBroadcast(mediaScanIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun savePhotoFilePath(context: Context, path: String) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit().putString(TEMP_CAMERA_FILE_PATH, path)
            .apply()
    }

    private fun savePhotoFileUri(context: Context, uri: Uri) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit().putString(TEMP_CAMERA_FILE_URI, uri.toString())
            .apply()
    }

    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // An image within the requested size in both dimensions keeps a sample size of 1, for
        // example 180 by 150 against 200 by 200.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight &&
                halfWidth / inSampleSize >= reqWidth
            ) {
                // Doubles while both halves divided by the current size still reach the request.
                // For 1600 by 1200 against 200 by 200 the halves are 800 and 600; sizes 1 and 2
                // pass, so it reaches 4, then 600/4 = 150 fails and 4 is returned, decoding about
                // 400 by 300.
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    fun compress(file: File): File? {
        // First decode with inJustDecodeBounds=true to check dimensions
        var resultFile: File? = null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(file.path, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 200, 200)

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false

        val bitmap = BitmapFactory.decodeFile(file.path, options)
        // A file that cannot be decoded returns null before anything is written.
        if (bitmap == null) return null

        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val fileName = "${timeStamp}_"
        val pictureFolder: File? =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        var fos: FileOutputStream? = null
        try {
            // createTempFile adds random characters after the timestamp prefix, so two calls in
            // the same second still get different names.
            val imageFile = File.createTempFile(fileName, ".png", pictureFolder)
            resultFile = imageFile
            fos = imageFile.outputStream()
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return resultFile
    }

    fun createCameraIntent(context: Context): Intent {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "${timeStamp}_"
            // Create an image file name
            val storageDir: File? =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val imageFile =
                File.createTempFile(imageFileName, ".jpg", storageDir)
            val photoUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.FileProvider",
                imageFile
            )

            // These flags let the camera app read and write the content URI passed as
            // EXTRA_OUTPUT.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            val filePath = imageFile.path

            savePhotoFilePath(context, filePath)
            savePhotoFileUri(context, photoUri)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        } catch (e: Exception) {
            // If file creation or the URI lookup fails, the intent is still returned, but without
            // EXTRA_OUTPUT and without updating the stored path and URI.
            e.printStackTrace()
        }

        return takePictureIntent
    }

    fun getPhotoFile(context: Context): File {
        val photoUri = Uri.parse(
            PreferenceManager.getDefaultSharedPreferences(context)
                .getString(TEMP_CAMERA_FILE_URI, "")
        )
        // The broadcast asks the media scanner to index the captured photo so it shows in the
        // gallery; any error is only printed.
        addPhotoToGallery(context, photoUri)
        val seleFilePath = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(TEMP_CAMERA_FILE_PATH, "")
        // Returns the path saved by the most recent createCameraIntent, whether or not the camera
        // wrote to it.
        return File(seleFilePath)
    }
}
