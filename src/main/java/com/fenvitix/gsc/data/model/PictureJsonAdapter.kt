/*
 * Converts a Picture to and from a JSON object with two string members, clientName and serverName.
 * Writing emits both keys in a fixed order. Reading matches each key against the options table by
 * index and skips unknown keys. It builds the Picture only after the object closes, so both fields
 * must be present and non-null.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PictureJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Picture>() {
    /**
     * Key order matters: selectName returns 0 for clientName and 1 for serverName, which are the
     * indexes the when branches below expect.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clientName", "serverName")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "clientName")

    override fun toJson(writer: JsonWriter, value: Picture?) {
        if(value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientName")
        stringAdapter.toJson(writer, value.clientName)
        writer.name("serverName")
        stringAdapter.toJson(writer, value.serverName)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Picture {
        var clientName: String? = null
        var serverName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value; an unmatched key gives -1.
            when (reader.selectName(options)) {
                0 -> {
                    clientName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "clientName", "clientName", reader)
                }
                1 -> {
                    serverName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "serverName", "serverName", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are only detected here, after the whole object is consumed; for example,
        // {"clientName":"a"} fails on serverName.
        return Picture(
                clientName = clientName ?: throw Util.missingProperty("clientName",
                "clientName", reader), serverName = serverName ?: throw
                Util.missingProperty("serverName", "serverName", reader))
    }

    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(").append("Picture").append(')') }
}
