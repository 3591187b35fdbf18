package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Kind of a profile: a plain user or a competitor who uploads performances.
 */
@JsonClass(generateAdapter = false)
enum class ProfileType {
    /**
     * Sent as text in ProfileRequest, so names must match the backend.
     */
    USER,
    COMPETITOR
}
