package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * State of a performance's competition.
 */
@JsonClass(generateAdapter = false)
enum class CompetitionState {
    /**
     * Parsed by name, so a new backend state needs a constant here.
     */
    STARTED,
    ONGOING,
    FINISHED,
    UNASSIGNED
}
