package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Profile data sent when creating or updating a profile.
 */
@JsonClass(generateAdapter = true)
data class ProfileRequest(
    val type: ProfileType,
    val currentName: CurrentName?,
    val description: String?,
    val profilePicture: String?,
    val country: String?,
    val occupation: String?,
    val birthInformation: BirthInformation?,
    val joinGotTalent: Boolean?,
    val gotTalentAnswer1: String?,
    val gotTalentAnswer2: String?
)
