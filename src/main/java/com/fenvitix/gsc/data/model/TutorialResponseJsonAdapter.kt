/*
 * Reads and writes TutorialResponse as a JSON object holding a content list of Performance and an
 * integer totalElements, using adapters Moshi supplies at construction. On read, both keys are
 * required in any order and unknown keys are skipped. On write, both keys are emitted in the order
 * content, totalElements.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TutorialResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TutorialResponse>() {
  /**
   * Index 0 matches content and 1 matches totalElements in the when branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "totalElements")

  private val listOfPerformanceAdapter: JsonAdapter<List<Performance>> = moshi.adapter<List<Performance>>(Types.newParameterizedType(List::class.java, Performance::class.java), emptySet(), "content")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet(), "totalElements")

  /**
   * A null response throws rather than producing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value: TutorialResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    listOfPerformanceAdapter.toJson(writer, value.content)
    writer.name("totalElements")
    intAdapter.toJson(writer, value.totalElements)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("TutorialResponse").append(')') }

  override fun fromJson(reader: JsonReader): TutorialResponse {
    // Each local starts null and is filled once its key is read; for input {"totalElements":4},
    // only content stays null, so the return step throws a missing-property error for content.
    var content: List<Performance>? = null
    var totalElements: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null in the JSON is rejected here with an unexpected-null error, which is
          // separate from the missing-key check at the end.
          content = listOfPerformanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
        }
        1 -> {
          totalElements = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalElements", "totalElements", reader)
        }
        -1 -> {
          // Skipping both the name and the value discards an unknown key without disturbing the
          // reader's position.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TutorialResponse(
        content ?: throw Util.missingProperty("content", "content", reader),
        totalElements ?: throw Util.missingProperty("totalElements", "totalElements", reader)
    )
  }
}
