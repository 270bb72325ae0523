package com.rallato.app.ui.device.wardro

import android.net.Uri

import com.rallato.app.helper.ImageUploadHelper

import ka.b_2

/**
 * The string from item.g() is parsed as a Uri and handed on unchanged.
 */
suspend fun loadImageFromUri(item: b_2) =
    ImageUploadHelper.handleImgUri(Uri.parse(item.g()))
