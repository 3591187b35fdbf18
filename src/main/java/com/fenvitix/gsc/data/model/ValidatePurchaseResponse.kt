package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Votes granted by a validated purchase.
 */
@JsonClass(generateAdapter = true)
data class ValidatePurchaseResponse(
    val votes: Int
)
