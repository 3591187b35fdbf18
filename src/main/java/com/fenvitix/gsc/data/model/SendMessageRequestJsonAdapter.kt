/*
 * Converts SendMessageRequest to and from a JSON object holding text, date and receiverUid, all of
 * them required. Writing emits the three members in that order. Reading fills local slots from
 * matching keys and skips unknown keys. After the object closes, it checks that each slot was set
 * before constructing the request.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class SendMessageRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SendMessageRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text", "date", "receiverUid")
    /**
     * text and receiverUid share this string adapter; the Date adapter must be obtainable from the
     * given Moshi when this adapter is created.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "date")

    override fun toJson(writer: JsonWriter, value: SendMessageRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("date")
        dateAdapter.toJson(writer, value.date)
        writer.name("receiverUid")
        stringAdapter.toJson(writer, value.receiverUid)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SendMessageRequest? {
        var text: String? = null
        var date: Date? = null
        var receiverUid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required member fails at once via unexpectedNull,
                // naming both the property and the key.
                0 -> {
                    text = stringAdapter.fromJson(reader)
                    if (text == null) {
                        throw Util.unexpectedNull("text", "text", reader)
                    }
                }
                1 -> {
                    date = dateAdapter.fromJson(reader)
                    if (date == null) {
                        throw Util.unexpectedNull("date", "date", reader)
                    }
                }
                2 -> {
                    receiverUid = stringAdapter.fromJson(reader)
                    if (receiverUid == null) {
                        throw Util.unexpectedNull("receiverUid", "receiverUid", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent members are detected only here, after endObject, in the order text, date,
        // receiverUid; for example, {"text":"hi"} reads through fully and then throws
        // missingProperty for date, not receiverUid.
        if (text == null) {
            throw Util.missingProperty("text", "text", reader)
        }
        if (date == null) {
            throw Util.missingProperty("date", "date", reader)
        }
        if (receiverUid == null) {
            throw Util.missingProperty("receiverUid", "receiverUid", reader)
        }
        return SendMessageRequest(text, date, receiverUid)
    }

    override fun toString(): String = "GeneratedJsonAdapter(SendMessageRequest)"
}
