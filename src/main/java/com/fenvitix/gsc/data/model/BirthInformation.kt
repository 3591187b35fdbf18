package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

/**
 * Birth date of a profile and whether its age is shown.
 */
@JsonClass(generateAdapter = true)
data class BirthInformation(
    val dateOfBirth: LocalDate?,
    val displayAge: Boolean? = null,
    val age: Int? = null
)
