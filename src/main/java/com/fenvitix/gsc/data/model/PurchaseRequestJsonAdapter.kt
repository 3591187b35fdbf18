/*
 * Reads and writes PurchaseRequest JSON objects with three required string properties: packageId,
 * packageName and purchaseToken. fromJson matches names through the options table, rejects an
 * explicit null for any of them at once, and reports a missing one only after the closing brace.
 * toJson writes all three in a fixed order.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PurchaseRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PurchaseRequest>() {
    /**
     * Index order here must match the when branches in fromJson: 0 is packageId, 1 is packageName
     * and 2 is purchaseToken. Unknown names return -1 and are skipped.
     */
    private val options : JsonReader.Options = JsonReader.Options.of("packageId",
            "packageName",
            "purchaseToken")

    /**
     * One non-null String adapter serves all three properties for both reading and writing.
     */
    private val stringAdapter : JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "packageId")

    override fun toString() : String = "GeneratedJsonAdapter(PurchaseRequest)"

    override fun fromJson(reader : JsonReader) : PurchaseRequest {
        var packageId : String? = null
        var packageName : String? = null
        var purchaseToken : String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws unexpectedNull immediately, as for {"packageId":null}, before
                // any later names are read.
                0 -> packageId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("packageId", "packageId", reader)
                1 -> packageName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("packageName", "packageName", reader)
                2 -> purchaseToken = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("purchaseToken", "purchaseToken", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any property still null here was never present; for example, an object with only
        // packageId and packageName fails on purchaseToken.
        return PurchaseRequest(packageId = packageId ?: throw Util.missingProperty("packageId", "packageId", reader),
            packageName = packageName ?: throw Util.missingProperty("packageName", "packageName", reader),
            purchaseToken = purchaseToken ?: throw Util.missingProperty("purchaseToken", "purchaseToken", reader))
    }

    /**
     * Throws on a null PurchaseRequest rather than writing JSON null; writing null needs the
     * nullSafe() wrapper.
     */
    override fun toJson(writer : JsonWriter, value : PurchaseRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("packageId")
        stringAdapter.toJson(writer, value.packageId)
        writer.name("packageName")
        stringAdapter.toJson(writer, value.packageName)
        writer.name("purchaseToken")
        stringAdapter.toJson(writer, value.purchaseToken)
        writer.endObject()
    }
}
