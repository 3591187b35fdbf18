/*
 * Converts a Comment to and from a JSON object with the keys id, created, value, voter and
 * reactionCount. Each field is handled by an adapter taken from the Moshi instance at
 * construction. fromJson walks the object once, matching each key to an index in options and
 * storing values in locals. It builds the Comment only after the object is closed and the four
 * required fields are confirmed present. toJson writes the same five keys in a fixed order, so its
 * output can be read back by fromJson.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

/**
 * [JsonAdapter] for [Comment] instances.
 */
class CommentJsonAdapter(moshi: Moshi) : JsonAdapter<Comment>() {

    /**
     * The order of these strings sets the indices that selectName returns, so reordering them
     * means reordering the when branches in fromJson too; for example, "voter" currently maps to
     * 3.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of(
            "id",
            "created",
            "value",
            "voter",
            "reactionCount"
    )

    @JvmField
    val intAdapter: JsonAdapter<Int> = moshi.adapter(
            Int::class.java,
            emptySet(),
            "id"
    )

    @JvmField
    val dateAdapter: JsonAdapter<Date> = moshi.adapter(
            Date::class.java,
            emptySet(),
            "created"
    )

    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "value"
    )

    @JvmField
    val voterAdapter: JsonAdapter<Voter> = moshi.adapter(
            Voter::class.java,
            emptySet(),
            "voter"
    )

    /**
     * Uses the boxed Integer type so that a JSON null is accepted and returned as null, unlike
     * intAdapter, which reads the required id.
     */
    @JvmField
    val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "reactionCount"
    )

    override fun fromJson(reader: JsonReader): Comment? {
        var id: Int? = null
        var created: Date? = null
        var value: String? = null
        var voter: Voter? = null
        var reactionCount: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // A key not in options yields -1, and its name and value are skipped, so unknown
            // fields are ignored; a repeated key overwrites the earlier value, so the last one
            // wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required field fails here at once, not at the
                    // missing-property checks below.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader
                    )
                }
                1 -> {
                    created = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "created",
                            "created",
                            reader
                    )
                }
                2 -> {
                    value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "value_",
                            "value",
                            reader
                    )
                }
                3 -> {
                    voter = voterAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "voter",
                            "voter",
                            reader
                    )
                }
                4 -> {
                    // An absent reactionCount and a null one both leave the local null, and it is
                    // passed to Comment unchanged.
                    reactionCount = nullableIntAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()

        // These checks run after endObject, so a required key that never appeared is reported only
        // once the whole object has been read.
        if (id == null) throw Util.missingProperty(
                "id",
                "id",
                reader
        )

        if (created == null) throw Util.missingProperty(
                "created",
                "created",
                reader
        )

        if (value == null) throw Util.missingProperty(
                "value_",
                "value",
                reader
        )

        if (voter == null) throw Util.missingProperty(
                "voter",
                "voter",
                reader
        )

        return Comment(
                id,
                created,
                value,
                voter,
                reactionCount
        )
    }

    override fun toJson(writer: JsonWriter, value: Comment?) {
        // A null Comment is rejected instead of being written as JSON null; callers that need
        // nulls must use nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("created")
        dateAdapter.toJson(writer, value.created)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("voter")
        voterAdapter.toJson(writer, value.voter)
        writer.name("reactionCount")
        // A null reactionCount is passed to nullableIntAdapter as is, so whether the key appears
        // is left to the writer's null handling.
        nullableIntAdapter.toJson(writer, value.reactionCount)
        
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter")
        append('(')
        append("Comment")
        append(')')
    }

}
