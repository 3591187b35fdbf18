/*
 * Reads and writes a paged search response made of a list of ConnectionSearchItem values and a
 * total count. The list adapter is built from a parameterized List type, so Moshi supplies
 * whichever ConnectionSearchItem adapter it resolves for each element. Both fields are required in
 * either direction.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConnectionsSearchResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConnectionsSearchResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "content",
        "totalElements"
    )

    /**
     * Types.newParameterizedType keeps the element type, which a raw List class would not carry,
     * so each element is decoded as a ConnectionSearchItem.
     */
    private val listOfConnectionSearchItemAdapter: JsonAdapter<List<ConnectionSearchItem>> =
        moshi.adapter<List<ConnectionSearchItem>>(
            Types.newParameterizedType(
                List::class.java,
                ConnectionSearchItem::class.java
            ),
            emptySet(),
            "content"
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.java, emptySet(), "totalElements")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ConnectionsSearchResponse)"
    }

    override fun toJson(writer: JsonWriter, value: ConnectionsSearchResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        listOfConnectionSearchItemAdapter.toJson(
            writer,
            value.content
        )
        writer.name("totalElements")
        intAdapter.toJson(writer, value.totalElements)
        writer.endObject()
    }

    /**
     * Keys may arrive in any order and unknown ones are skipped. totalElements is never compared
     * with the list size, so a page of 3 items with totalElements 40 is accepted as it is.
     */
    override fun fromJson(reader: JsonReader): ConnectionsSearchResponse {
        var content: List<ConnectionSearchItem>? = null
        var totalElements: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An empty array yields an empty list and passes, while "content": null throws
                    // here; a missing content key is caught only by missingProperty at the end.
                    content = listOfConnectionSearchItemAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "content",
                            "content",
                            reader
                        )
                }

                1 -> {
                    totalElements = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "totalElements",
                            "totalElements",
                            reader
                        )
                }
            }
        }
        reader.endObject()
        return ConnectionsSearchResponse(
            content = content
                ?: throw Util.missingProperty("content", "content", reader),
            totalElements = totalElements
                ?: throw Util.missingProperty("totalElements", "totalElements", reader)
        )
    }
}
