/*
 * Converts Video to and from a JSON object with keys "url", "previewImageUrl" and "isNew". Both
 * URI fields go through Uri adapters looked up from the Moshi instance, so the string form of a
 * Uri depends on the adapter registered there. Only "url" is required. The other two may be absent
 * or null, and then reach the constructor as null.
 */
package com.fenvitix.gsc.data.model

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class VideoJsonAdapter(moshi: Moshi) : JsonAdapter<Video>() {


    private val options: JsonReader.Options = JsonReader.Options.of("url", "previewImageUrl", "isNew")

    private val uriAdapter: JsonAdapter<Uri> = moshi.adapter(Uri::class.java, emptySet(), "url")

    /**
     * Kept separate from uriAdapter so that a null preview value is stored as-is instead of being
     * rejected.
     */
    private val nullableUriAdapter: JsonAdapter<Uri?> = moshi.adapter(Uri::class.java, emptySet(), "previewImageUrl")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isNew")


    override fun toJson(writer: JsonWriter, value: Video?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("url")
        uriAdapter.toJson(writer, value.url)
        writer.name("previewImageUrl")
        // A null preview is handed to the delegate rather than skipped, so whether the key appears
        // in the output follows the writer's null handling.
        nullableUriAdapter.toJson(writer, value.previewImageUrl)
        writer.name("isNew")
        nullableBooleanAdapter.toJson(writer, value.isNew)
        writer.endObject()
    }


    override fun fromJson(reader: JsonReader): Video {
        var url: Uri? = null 
        var previewImageUrl: Uri? = null 
        var isNew: Boolean? = null 

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
                url = uriAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url", reader)
            }

            1 -> {
                previewImageUrl = nullableUriAdapter.fromJson(reader)
            }

            2 -> {
                isNew = nullableBooleanAdapter.fromJson(reader)
            }

            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }

        reader.endObject()

        // For {"url": "a", "rank": 2} the unknown key is skipped and the result has
        // previewImageUrl and isNew both null.
        return Video(url ?: throw missingProperty("url", "url", reader), previewImageUrl, isNew)
    }


    override fun toString(): String {
        return "GeneratedJsonAdapter(Video)"
    }
}
