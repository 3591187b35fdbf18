/*
 * Converts the body of a connection creation request between JSON and CreateConnectionRequest. uid
 * and name share one non-null String adapter and must both be present. profileImageUrl is an
 * optional plain string that stays null when it is absent or null.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateConnectionRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateConnectionRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "uid",
        "name", "profileImageUrl"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(), "uid"
    )

    /**
     * profileImageUrl is handled as a raw string, so no URI parsing happens here, unlike the
     * profilePicture field of ConnectionSearchItem.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "profileImageUrl"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(CreateConnectionRequest)"
    }

    override fun toJson(writer: JsonWriter, value: CreateConnectionRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("profileImageUrl")
        nullableStringAdapter.toJson(writer, value.profileImageUrl)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): CreateConnectionRequest {
        var uid: String? = null
        var name: String? = null
        var profileImageUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                // Because stringAdapter is reused for both required keys, the same null check
                // applies to each: {"uid":"u1","name":null} fails at name with unexpectedNull.
                0 -> uid = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("uid", "uid", reader)

                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)

                2 -> profileImageUrl = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // Missing keys are detected only here, after endObject, so {"uid":"u1"} is read to the end
        // and then throws missingProperty for name.
        return CreateConnectionRequest(
            uid ?: throw Util.missingProperty("uid", "uid", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            profileImageUrl
        )
    }
}
