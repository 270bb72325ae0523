/*
 * Parses the picked item's content URI string and returns the result of
 * ImageUploadHelper.handleImgUri for it.
 */
package com.rallato.app.ui.device.wardro

import android.net.Uri

import com.rallato.app.helper.ImageUploadHelper

import com.rallato.app.component.imgpicker.ImagePickItem

suspend fun loadImageFromUri(item: ImagePickItem) =
    ImageUploadHelper.handleImgUri(Uri.parse(item.contentUri))
