package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

/**
 * Represents the vote request.
 *
 * @constructor Creates a new instance of this class.
 */
@JsonClass(generateAdapter = true)
class VoteRequest
