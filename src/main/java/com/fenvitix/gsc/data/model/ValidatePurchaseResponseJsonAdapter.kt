/*
 * Converts ValidatePurchaseResponse to and from a JSON object carrying one integer key, "votes".
 * Writing emits exactly that key. Reading skips any other key and fails if "votes" is absent or
 * null.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ValidatePurchaseResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ValidatePurchaseResponse>() {


    private val options: JsonReader.Options = JsonReader.Options.of("votes")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "votes")


    override fun toJson(writer: JsonWriter, value: ValidatePurchaseResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("votes")
        intAdapter.toJson(writer, value.votes)
        writer.endObject()
    }


    override fun fromJson(reader: JsonReader): ValidatePurchaseResponse {
        // Holds the parsed "votes" value. It stays null until the key is seen, which lets the end
        // of parsing detect a missing key.
        var result0: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
                // If "votes" appears twice, the later value replaces the earlier one.
                result0 = intAdapter.fromJson(reader) ?: throw unexpectedNull("votes", "votes", reader)
            }

            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }

        reader.endObject()

        // For {"votes": 5, "status": "ok"} the extra key is skipped and the result holds 5.
        return ValidatePurchaseResponse(result0 ?: throw missingProperty("votes", "votes", reader))
    }


    override fun toString(): String {
        return "GeneratedJsonAdapter(ValidatePurchaseResponse)"
    }
}
