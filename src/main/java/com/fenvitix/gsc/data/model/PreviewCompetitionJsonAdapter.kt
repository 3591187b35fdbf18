/*
 * Reads and writes PreviewCompetition as a JSON object with the keys id, created, title,
 * performances and state. Each value goes through an adapter taken from the Moshi instance at
 * construction, so the date, list and enum formats follow that Moshi's configuration. fromJson
 * gathers values into local nullables in any key order and builds the object only after the
 * closing brace. id, title and state are required and must not be null, while created and
 * performances may be missing or null.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

class PreviewCompetitionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PreviewCompetition>() {

    /**
     * selectName returns a position in this list, and the when branches in fromJson match on those
     * positions, so inserting or reordering a name here shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "created", "title",
        "performances", "state")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java,
        emptySet(), "created")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "title")
    /**
     * The element type is supplied through Types.newParameterizedType because List<Performance>
     * loses its type argument at runtime, and Moshi needs it to read each element as a
     * Performance.
     */
    private val nullableListOfPerformanceAdapter: JsonAdapter<List<Performance>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Performance::class.java),
        emptySet(), "videos")
    private val competitionStateAdapter: JsonAdapter<CompetitionState> = moshi.adapter(
        CompetitionState::class.java, emptySet(), "state")

    override fun toJson(writer: JsonWriter, value: PreviewCompetition?) {
        // A null object is rejected here instead of being written as JSON null; callers must use
        // nullSafe() for that.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("created")
        nullableDateAdapter.toJson(writer, value.created)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("performances")
        // Null created or performances values go to the writer as null, and the writer's
        // serializeNulls setting decides whether such keys appear at all.
        nullableListOfPerformanceAdapter.toJson(writer, value.performances)
        writer.name("state")
        competitionStateAdapter.toJson(writer, value.state)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PreviewCompetition)"
    }

    override fun fromJson(reader: JsonReader): PreviewCompetition {
        var id: Int? = null
        var created: Date? = null
        var title: String? = null
        var performances: List<Performance>? = null
        var state: CompetitionState? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For example, in {"id":3,"extra":{"a":1},"title":"A",...} the key "extra" gives -1
            // and is skipped together with its whole nested value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A literal null for a required field fails at once with the JSON path, before
                    // the missing-property checks below.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    // A JSON null and an absent key both leave created null, so the two cases
                    // cannot be told apart afterwards.
                    created = nullableDateAdapter.fromJson(reader)
                }
                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                3 -> {
                    performances = nullableListOfPerformanceAdapter.fromJson(reader)
                }
                4 -> {
                    state = competitionStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state", reader)
                }
            }
        }
        reader.endObject()
        // Required fields are checked only after endObject, so a missing id, title or state is
        // reported once the object has been fully read; a repeated key keeps its last value.
        return PreviewCompetition(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            created = created,
            title = title ?: throw Util.missingProperty("title", "title", reader),
            performances = performances,
            state = state ?: throw Util.missingProperty("state", "state", reader)
        )
    }
}
