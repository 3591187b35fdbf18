package com.fenvitix.gsc.data.model

import android.net.Uri
import com.squareup.moshi.JsonClass

/**
 * A user profile.
 */
@JsonClass(generateAdapter = true)
data class ProfileResponse(
    val id: Int,
    val type: ProfileType,
    val currentName: CurrentName?,
    val created: String?,
    val updated: String?,
    val description: String?,
    val creatorId: Int?,
    val profilePicture: Uri?,
    val country: String?,
    val countryFlag: String?,
    val occupation: String?,
    val birthInformation: BirthInformation?,
    val performances: List<Performance>?,
    val currentPurchasedVotes: Int?,
    val chatState: ChatConnectionType?,
    val chatId: Int?,
    val collectedViews: Int?,
    val bonusVotes: Int?,
    val favourite: Boolean?,
    val joinGotTalent: Boolean?,
    val gotTalentAnswer1: String?,
    val gotTalentAnswer2: String?
) {
    /** The purchased (plus) votes left to spend. */
    val votes: Int get() = currentPurchasedVotes ?: 0
}
