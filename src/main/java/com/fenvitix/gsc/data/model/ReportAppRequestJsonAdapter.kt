/*
 * Converts ReportAppRequest to and from a JSON object in which two keys differ from the property
 * names: desc travels as description and reportReason travels as issueCategory. toJson writes the
 * three keys in a fixed order. fromJson reads them in any order and skips unknown keys. Only after
 * the object closes does it check that email and issueCategory were present. email and
 * reportReason must be non-null, while desc may be absent or null.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Moshi adapter for [ReportAppRequest]. */
class ReportAppRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ReportAppRequest>() {

    /**
     * Index 1 maps description to desc and index 2 maps issueCategory to reportReason, matching
     * the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "description", "issueCategory")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "email")

    /**
     * This adapter is nullable because desc is optional; the name desc passed here is the property
     * name, while the JSON key stays description.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "desc")

    private val reportReasonTypeAdapter: JsonAdapter<ReportReasonType> =
        moshi.adapter<ReportReasonType>(ReportReasonType::class.java, emptySet(), "reportReason")

    override fun toJson(writer: JsonWriter, value: ReportAppRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.desc)
        writer.name("issueCategory")
        reportReasonTypeAdapter.toJson(writer, value.reportReason)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReportAppRequest)"

    override fun fromJson(reader: JsonReader): ReportAppRequest {
        var email: String? = null
        var desc: String? = null
        var reportReason: ReportReasonType? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                1 -> desc = nullableStringAdapter.fromJson(reader)
                // unexpectedNull and missingProperty both receive the property name and the JSON
                // key, so their errors can name reportReason together with issueCategory.
                2 -> reportReason = reportReasonTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportReason", "issueCategory", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"email":"x"} leaves desc null without error, but it throws missingProperty
        // here because issueCategory never appeared.
        val result = ReportAppRequest(
            email = email ?: throw Util.missingProperty("email", "email", reader),
            desc = desc,
            reportReason = reportReason ?: throw Util.missingProperty("reportReason", "issueCategory", reader)
        )
        return result
    }
}
