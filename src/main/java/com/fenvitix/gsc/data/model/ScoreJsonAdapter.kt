/*
 * Converts Score to and from a JSON object with five optional integer members: votes, views,
 * comments, ranking and points. Writing emits each member through one shared integer adapter.
 * Reading collects whichever members appear, leaves the rest null and builds a Score from them.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ScoreJsonAdapter(moshi: Moshi) : JsonAdapter<Score>() {
    private val options: JsonReader.Options = JsonReader.Options.of("votes", "views", "comments", "ranking",
            "points")
    /**
     * One boxed-integer adapter serves all five members; "votes" is only the field name Moshi uses
     * in its messages.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "votes")

    override fun toJson(writer: JsonWriter, value: Score?) {
        // A null Score is rejected rather than written as JSON null; nullSafe() must wrap the
        // adapter for that case.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("votes")
        nullableIntAdapter.toJson(writer, value.votes)
        writer.name("views")
        nullableIntAdapter.toJson(writer, value.views)
        writer.name("comments")
        nullableIntAdapter.toJson(writer, value.comments)
        writer.name("ranking")
        nullableIntAdapter.toJson(writer, value.ranking)
        writer.name("points")
        nullableIntAdapter.toJson(writer, value.points)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Score? {
        var votes: Int? = null
        var views: Int? = null
        var comments: Int? = null
        var ranking: Int? = null
        var points: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's position in options, so 0 is votes and 4 is points; a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> votes = nullableIntAdapter.fromJson(reader)
                1 -> views = nullableIntAdapter.fromJson(reader)
                2 -> comments = nullableIntAdapter.fromJson(reader)
                3 -> ranking = nullableIntAdapter.fromJson(reader)
                4 -> points = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Score(votes, views, comments, ranking, points)
    }

    override fun toString(): String = "GeneratedJsonAdapter(Score)"
}
