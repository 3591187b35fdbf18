/*
 * Reads and writes a VoteResponse, a JSON object that nests a Vote under vote and carries two
 * dates, lastVote and nextAllowedVote. The nested object goes to the Vote adapter that Moshi
 * supplies. Both dates go through a single Date adapter from the same Moshi instance, which
 * decides how dates are formatted. All three keys are optional, so {} decodes to
 * VoteResponse(null, null, null).
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

/**
 * Decodes, encodes [VoteResponse].
 *
 * @param[moshi] A Moshi instance.
 *
 * @constructor Creates a new instance of this class using [moshi].
 */
class VoteResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VoteResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("vote", "lastVote", "nextAllowedVote")

    /**
     * Resolved once at construction, so creating this adapter fails early if Moshi cannot supply
     * an adapter for Vote.
     */
    private val nullableVoteAdapter: JsonAdapter<Vote?> = moshi.adapter(Vote::class.java, emptySet(), "vote")

    /**
     * Shared by lastVote and nextAllowedVote in both fromJson and toJson.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "lastVote")

    override fun fromJson(reader: JsonReader): VoteResponse {
        var vote: Vote? = null
        var lastVote: Date? = null
        var nextAllowedVote: Date? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The Vote adapter reads the whole nested object, which leaves the reader at the
                // next key of this outer object.
                0 -> vote = nullableVoteAdapter.fromJson(reader)
                1 -> lastVote = nullableDateAdapter.fromJson(reader)
                2 -> nextAllowedVote = nullableDateAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val result = VoteResponse(vote, lastVote, nextAllowedVote)
        return result
    }

    override fun toJson(writer: JsonWriter, value: VoteResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vote")
        // A null vote is passed to the nested adapter as is, with no special case here.
        nullableVoteAdapter.toJson(writer, value.vote)
        writer.name("lastVote")
        nullableDateAdapter.toJson(writer, value.lastVote)
        writer.name("nextAllowedVote")
        nullableDateAdapter.toJson(writer, value.nextAllowedVote)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(VoteResponse)"
}
