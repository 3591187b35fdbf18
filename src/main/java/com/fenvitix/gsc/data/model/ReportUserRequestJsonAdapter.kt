/*
 * Reads and writes ReportUserRequest as a JSON object with the keys "description" and "reason",
 * the same scheme as the report request adapter but without a type key. fromJson loops over the
 * keys in any order, skips unknown ones and builds the result once the object is closed.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [ReportUserRequest].
 */
class ReportUserRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReportUserRequest>() {
  /**
   * Positions 0 and 1 map to the description and reason branches of fromJson, so reordering these
   * names changes which field each key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("description",
      "reason")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "desc")

  private val reportReasonTypeAdapter: JsonAdapter<ReportReasonType> =
      moshi.adapter(ReportReasonType::class.java, emptySet(), "reportReason")

  override fun toJson(writer: JsonWriter, value: ReportUserRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("reason")
    reportReasonTypeAdapter.toJson(writer, value.reason)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): ReportUserRequest {
    var description: String? = null
    var reason: ReportReasonType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> description = nullableStringAdapter.fromJson(reader)
        // An explicit null reason throws at once, while a missing reason throws only after
        // endObject.
        1 ->
            reason = reportReasonTypeAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("reportReason", "reason", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"reason":"SPAM","extra":1} yields a null description and reason SPAM, and the
    // extra key is skipped.
    return ReportUserRequest(
        description = description,
        reason = reason ?: throw Util.missingProperty("reportReason", "reason", reader)
    )
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(ReportUserRequest)"
  }
}
