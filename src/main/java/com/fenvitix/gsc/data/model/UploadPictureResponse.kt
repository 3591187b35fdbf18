package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Names of uploaded pictures.
 */
@JsonClass(generateAdapter = true)
data class UploadPictureResponse(
    val fileNames: List<Picture>
)
