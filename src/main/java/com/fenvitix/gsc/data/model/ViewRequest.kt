/*
 * Declares ViewRequest, a field-less class marked for Moshi JSON handling.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ViewRequest
