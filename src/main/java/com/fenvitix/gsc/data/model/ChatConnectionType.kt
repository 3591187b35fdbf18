package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * State of the chat connection between two users.
 */
@JsonClass(generateAdapter = false)
enum class ChatConnectionType {
    /**
     * Parsed by constant name, so each must match the backend's string.
     */
    REQUESTED,
    ACCEPTED,
    BLOCKED
}
