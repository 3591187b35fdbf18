/*
 * Converts MessageSocket objects to and from JSON objects through Moshi. fromJson matches each key
 * against a fixed name list and hands its value to a per-type adapter taken from Moshi at
 * construction. It then builds the object through the defaults-taking constructor, which is found
 * by reflection and cached. toJson writes the five properties in a fixed order.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

/**
 * Generated JSON adapter for [MessageSocket].
 */
class MessageSocketJsonAdapter(moshi: Moshi) : JsonAdapter<MessageSocket>() {

    /**
     * selectName returns indices into this list, so its order must match the when branches in
     * fromJson, from chatId at 0 to text at 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "chatId",
        "senderUid",
        "receiverUid",
        "date",
        "text"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "chatId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "senderUid")

    /**
     * Shared by receiverUid and text; a JSON null for either ends in unexpectedNull in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "receiverUid")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "date")

    @Volatile
    private var constructorRef: Constructor<MessageSocket>? = null

    override fun fromJson(reader: JsonReader): MessageSocket {
        reader.beginObject()
        // A set bit n makes constructor parameter n take its default; starting from all ones (-1),
        // every default applies unless its bit is cleared.
        var mask = 0xffffffff.toInt()
        var chatId: Int? = null
        var senderUid: String? = null
        var receiverUid: String? = null
        var date: Date? = null
        var text: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> chatId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chatId", "chatId", reader)
                1 -> {
                    senderUid = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1 (value 2, senderUid's position): -1 and 0xfffffffd gives
                    // 0xfffffffd, so the read value is used even when it is null.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> receiverUid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("receiverUid", "receiverUid", reader)
                3 -> date = nullableDateAdapter.fromJson(reader)
                4 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                -1 -> {
                    // Unknown keys give -1; both the name and the value are skipped so reading
                    // resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The five properties plus the int mask and the marker make up the synthetic constructor
        // Kotlin emits for default arguments.
        val constructor = constructorRef ?: MessageSocket::class.java
            .getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Date::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            .also { constructorRef = it }

        // Required properties absent from the JSON throw here, only after the whole object has
        // been consumed.
        val chatIdValue = chatId ?: throw Util.missingProperty("chatId", "chatId", reader)
        val receiverUidValue = receiverUid ?: throw Util.missingProperty("receiverUid", "receiverUid", reader)
        val textValue = text ?: throw Util.missingProperty("text", "text", reader)

        // The trailing null fills the marker parameter.
        return constructor.newInstance(
            chatIdValue,
            senderUid,
            receiverUidValue,
            date,
            textValue,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: MessageSocket?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("chatId")
        intAdapter.toJson(writer, value.chatId)

        writer.name("senderUid")
        nullableStringAdapter.toJson(writer, value.senderUid)

        writer.name("receiverUid")
        stringAdapter.toJson(writer, value.receiverUid)

        writer.name("date")
        nullableDateAdapter.toJson(writer, value.date)

        writer.name("text")
        stringAdapter.toJson(writer, value.text)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MessageSocket)"
}
