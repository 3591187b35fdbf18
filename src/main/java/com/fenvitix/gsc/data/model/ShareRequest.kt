/*
 * Empty model type marked for Moshi to provide a JSON adapter.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ShareRequest
