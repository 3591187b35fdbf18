/*
 * Reads and writes a Competition as a JSON object with the keys id, title and state, and hands
 * each value to an adapter taken from the given Moshi. Writing emits all three keys in that order.
 * Reading accepts the keys in any order and skips unknown keys. It builds the Competition only
 * after the object closes with every key present and non-null.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [Competition].
 */
class CompetitionJsonAdapter(moshi: Moshi) : JsonAdapter<Competition>() {
    /**
     * Each key's position sets the index selectName returns in fromJson (0 id, 1 title, 2 state),
     * so reordering this list means changing the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "state"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val competitionStateAdapter: JsonAdapter<CompetitionState> = moshi.adapter(CompetitionState::class.java,
        emptySet(), "state")

    override fun toJson(writer: JsonWriter, value: Competition?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("state")
        competitionStateAdapter.toJson(writer, value.state)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Competition? {
        var id: Int? = null
        var title: String? = null
        var state: CompetitionState? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, and an explicit null fails here at
                // once rather than at the missing-property checks.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> state = competitionStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These checks run after endObject, so {"id":1,"title":"x"} is read fully, passes the id
        // and title checks and then fails on state.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        if (state == null) {
            throw Util.missingProperty("state", "state", reader)
        }

        return Competition(id, title, state)
    }

    /**
     * 34 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(Competition)")
    }
}
