/*
 * Converts a CommentRequest to and from a two-key JSON object, in which the key "value" carries
 * the request's comment property and "voter" carries its Voter. fromJson reads the keys in any
 * order into locals and skips unknown ones. It then requires both fields before building the
 * request. toJson writes them back under the same keys.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [CommentRequest] instances.
 */
class CommentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CommentRequest>() {

    /**
     * Index 0 maps to the comment property even though the key is "value", so renaming either side
     * means changing this list and the matching when branch together.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of(
            "value",
            "voter"
    )

    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "comment"
    )

    @JvmField
    val voterAdapter: JsonAdapter<Voter> = moshi.adapter(
            Voter::class.java,
            emptySet(),
            "voter"
    )

    override fun fromJson(reader: JsonReader): CommentRequest? {
        var comment: String? = null
        var voter: Voter? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped along with their values; a duplicated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The error names both the property and its JSON key, so a null under "value"
                    // is reported against comment.
                    comment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "comment",
                            "value",
                            reader
                    )
                }
                1 -> {
                    voter = voterAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "voter",
                            "voter",
                            reader
                    )
                }
            }
        }

        reader.endObject()

        // Both fields are required: an object lacking either one, such as {"value":"hi"}, fails
        // here after the whole object has been read.
        if (comment == null) throw Util.missingProperty(
                "comment",
                "value",
                reader
        )

        if (voter == null) throw Util.missingProperty(
                "voter",
                "voter",
                reader
        )

        return CommentRequest(
                comment,
                voter
        )
    }

    override fun toJson(writer: JsonWriter, value: CommentRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value.comment)
        writer.name("voter")
        voterAdapter.toJson(writer, value.voter)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter")
        append('(')
        append("CommentRequest")
        append(')')
    }

}
