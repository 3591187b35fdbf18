package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * One page of favourite users.
 */
@JsonClass(generateAdapter = true)
data class FavoriteUsersResponse(
    val content: List<FavoriteUser>,
    val totalElements: Int
)
