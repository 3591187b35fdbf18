/*
 * Converts CurrentName to and from a JSON object with Moshi, using one String adapter resolved
 * from the given Moshi instance at construction. fromJson matches each key against the options
 * table and builds the value only after the object closes. toJson writes the three keys back in a
 * fixed order.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] of [CurrentName].
 *
 * @property options The listed Json properties.
 * @property nullableStringAdapter The [JsonAdapter] of [String].
 * @property stringAdapter The [JsonAdapter] of [String].
 */
class CurrentNameJsonAdapter(moshi: Moshi) : JsonAdapter<CurrentName>() {
    /**
     * The position of each key here is the index that selectName returns, so the when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "firstName",
        "lastName",
        "nick"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "firstName")
    /**
     * This is the same String lookup as above under a non-null type; the null rejection for nick
     * comes from the explicit checks in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "nick")

    override fun toString(): String = "GeneratedJsonAdapter(CurrentName)"

    /**
     * A repeated key overwrites the earlier value, and {"nick":"ace","x":1} gives
     * CurrentName(null, null, "ace") with x skipped. An explicit "nick": null fails at once, while
     * an absent nick fails only after endObject.
     */
    override fun fromJson(reader: JsonReader): CurrentName {

        var firstName: String? = null
        var lastName: String? = null
        var nick: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> firstName = this.nullableStringAdapter.fromJson(reader)
                1 -> lastName = this.nullableStringAdapter.fromJson(reader)
                2 -> nick = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nick",
                    "nick",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CurrentName(
            firstName = firstName,
            lastName = lastName,
            nick = nick ?: throw Util.missingProperty("nick", "nick", reader)
        )
    }

    /**
     * firstName and lastName are passed on even when null; whether those pairs appear in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: CurrentName?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write " +
                "nullable values.")
        }
        writer.beginObject()
        writer.name("firstName")
        this.nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        this.nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("nick")
        this.stringAdapter.toJson(writer, value.nick)
        writer.endObject()
    }
}
