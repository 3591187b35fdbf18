/*
 * Reads and writes PostEmailRequest as a JSON object holding one string member, email. Writing
 * rejects a null request outright. Reading ignores any other keys and fails if email is absent or
 * null.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostEmailRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostEmailRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "email")

    override fun toJson(writer: JsonWriter, value: PostEmailRequest?) {
        if(value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): PostEmailRequest {
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "email", the only option, and -1 for any other key. For -1
            // both the name and the value are skipped so reading continues at the next member.
            when (reader.selectName(options)) {
                0 -> {
                    email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                            "email", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the email key is repeated, the last value wins.
        return PostEmailRequest(
                email = email ?: throw Util.missingProperty("email", "email", reader)
        )
    }

    /**
     * 21 + 16 + 1 = 38 characters, which fit within the 43 reserved.
     */
    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(").append("PostEmailRequest").append(')') }
}
