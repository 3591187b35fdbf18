/*
 * Converts a PostPerfToCompetitionRequest to and from a JSON object with one required integer key,
 * competitionId. Writing emits only that key, and reading skips any other key. Reading fails when
 * competitionId is absent or null, so a request built here always carries a value.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostPerfToCompetitionRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostPerfToCompetitionRequest>() {

    /**
     * selectName matches names against this table: "competitionId" gives index 0, and any other
     * name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("competitionId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(),
        "competitionId"
    )

    override fun toJson(writer: JsonWriter, value: PostPerfToCompetitionRequest?) {
        // A null request is rejected rather than written as JSON null; wrap the adapter with
        // nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("competitionId")
        intAdapter.toJson(writer, value.competitionId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PostPerfToCompetitionRequest)"
    }

    override fun fromJson(reader: JsonReader): PostPerfToCompetitionRequest {
        var competitionId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If the key appears more than once, each value is read and the last one is kept.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    competitionId = intAdapter.fromJson(reader)
                    // A literal null is reported here, with the reader's path, separately from an
                    // absent key, which is only detected after the loop.
                    if (competitionId == null) {
                        throw Util.unexpectedNull(
                            "competitionId", "competitionId",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // For example, {"other":5} leaves competitionId unset and fails here once the whole object
        // has been consumed.
        if (competitionId == null) {
            throw Util.missingProperty("competitionId", "competitionId", reader)
        }
        return PostPerfToCompetitionRequest(competitionId)
    }
}
