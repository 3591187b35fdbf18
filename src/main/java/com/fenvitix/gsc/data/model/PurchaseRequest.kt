package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * A Play Store purchase to validate.
 */
@JsonClass(generateAdapter = true)
data class PurchaseRequest(
    val packageId: String,
    val packageName: String,
    val purchaseToken: String
)
