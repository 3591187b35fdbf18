/*
 * Converts a CommentResponse, which holds a list of Comment and an optional totalElements count,
 * to and from JSON. The list adapter is built from a parameterized List<Comment> type, so each
 * element is read and written through whatever Comment adapter the Moshi instance resolves.
 * fromJson requires list but accepts a missing or null totalElements, and toJson writes both keys.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [CommentResponse] instances.
 */
class CommentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CommentResponse>() {

    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of(
            "list",
            "totalElements"
    )

    /**
     * Types.newParameterizedType keeps the element type, so Moshi knows to read each list element
     * as a Comment.
     */
    @JvmField
    val listOfCommentAdapter: JsonAdapter<List<Comment>> = moshi.adapter(
            Types.newParameterizedType(
            List::class.java,
            Comment::class.java
    ),
    emptySet(),
    "list"
    )

    @JvmField
    val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "totalElements"
    )

    override fun fromJson(reader: JsonReader): CommentResponse? {
        var list: List<Comment>? = null
        var totalElements: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    list = listOfCommentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "list",
                            "list",
                            reader
                    )
                }
                1 -> {
                    // A missing totalElements and an explicit null both leave it null; an empty
                    // list such as {"list":[]} is still valid, since only a null list is rejected.
                    totalElements = nullableIntAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()

        // Only list is required, so {"totalElements":5} with no list fails here.
        if (list == null) throw Util.missingProperty(
                "list",
                "list",
                reader
        )

        return CommentResponse(
                list,
                totalElements
        )
    }

    override fun toJson(writer: JsonWriter, value: CommentResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("list")
        listOfCommentAdapter.toJson(writer, value.list)
        writer.name("totalElements")
        nullableIntAdapter.toJson(writer, value.totalElements)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter")
        append('(')
        append("CommentResponse")
        append(')')
    }

}
