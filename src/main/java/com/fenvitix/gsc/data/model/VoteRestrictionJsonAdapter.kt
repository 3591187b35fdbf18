/*
 * Reads and writes a VoteRestriction, a JSON object holding the dates lastVote and
 * nextAllowedVote, using one Date adapter taken from Moshi at construction. It uses the same two
 * date keys as VoteResponse, without the nested vote. Both keys are optional and unknown keys are
 * skipped, so {} yields VoteRestriction(null, null).
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

/**
 * Decodes, encodes [VoteRestriction].
 *
 * @param[moshi] A Moshi instance.
 *
 * @constructor Creates a new instance of this class using [moshi].
 */
class VoteRestrictionJsonAdapter(moshi: Moshi) : JsonAdapter<VoteRestriction>() {
    /**
     * Index 0 maps to lastVote and index 1 to nextAllowedVote in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lastVote", "nextAllowedVote")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "lastVote")

    override fun fromJson(reader: JsonReader): VoteRestriction {
        var lastVote: Date? = null
        var nextAllowedVote: Date? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> lastVote = nullableDateAdapter.fromJson(reader)
                1 -> nextAllowedVote = nullableDateAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val result = VoteRestriction(lastVote, nextAllowedVote)
        return result
    }

    override fun toJson(writer: JsonWriter, value: VoteRestriction?) {
        // The value must be non-null. Callers that may hold null must wrap this adapter with
        // nullSafe(), which writes JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lastVote")
        nullableDateAdapter.toJson(writer, value.lastVote)
        writer.name("nextAllowedVote")
        nullableDateAdapter.toJson(writer, value.nextAllowedVote)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VoteRestriction)"
}
