/*
 * Converts ReportRequest to and from a JSON object with the keys "type", "description" and
 * "reason", passing each value to an adapter taken from the supplied Moshi at construction. toJson
 * writes all three names in a fixed order. fromJson accepts the keys in any order, skips unknown
 * ones and builds the request only after the object is closed.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [ReportRequest].
 */
class ReportRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReportRequest>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is type, 1 is description and
   * 2 is reason.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type",
      "description", "reason")

  private val reportTypeAdapter: JsonAdapter<ReportType> = moshi.adapter(ReportType::class.java,
      emptySet(), "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "desc")

  private val reportReasonTypeAdapter: JsonAdapter<ReportReasonType> =
      moshi.adapter(ReportReasonType::class.java, emptySet(), "reportReason")

  override fun toJson(writer: JsonWriter, value: ReportRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    reportTypeAdapter.toJson(writer, value.type)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("reason")
    reportReasonTypeAdapter.toJson(writer, value.reason)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): ReportRequest {
    var type: ReportType? = null
    var description: String? = null
    var reason: ReportReasonType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for type fails at once instead of counting as absent. A repeated key
        // overwrites the earlier value.
        0 -> {
          type = reportTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        }
        1 -> description = nullableStringAdapter.fromJson(reader)
        2 ->
            reason = reportReasonTypeAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("reportReason", "reason", reader)
        -1 -> {
          // Unknown keys, for which selectName returns -1, are consumed with their whole value so
          // the loop stays on the next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared fails here, after endObject. Only description may be
    // absent, and it then stays null.
    return ReportRequest(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        description = description,
        reason = reason ?: throw Util.missingProperty("reportReason", "reason", reader)
    )
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(ReportRequest)"
  }
}
