/*
 * Reads and writes TutorialOverviewResponse as a JSON object with a single key, tutorials, whose
 * value is a map from Category to lists of Performance handled by a Moshi adapter. fromJson skips
 * every other key and fails when tutorials is null or absent; toJson rejects a null response and
 * writes only that key.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TutorialOverviewResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TutorialOverviewResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tutorials")

  /**
   * The nested parameterized type makes Moshi supply the adapters for both the Category keys and
   * the Performance list values.
   */
  private val mapOfCategoryListOfPerformanceAdapter: JsonAdapter<Map<Category, List<Performance>>> =
      moshi.adapter<Map<Category, List<Performance>>>(Types.newParameterizedType(Map::class.java,
      Category::class.java, Types.newParameterizedType(List::class.java, Performance::class.java)),
      emptySet(), "tutorials")

  override fun toJson(writer: JsonWriter, value: TutorialOverviewResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tutorials")
    mapOfCategoryListOfPerformanceAdapter.toJson(writer, value.tutorials)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("TutorialOverviewResponse").append(')') }

  override fun fromJson(reader: JsonReader): TutorialOverviewResponse {
    // The local stays null until tutorials is read, which lets the return step tell a missing key
    // from a present one.
    var tutorials: Map<Category, List<Performance>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          tutorials = mapOfCategoryListOfPerformanceAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("tutorials", "tutorials", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input with no tutorials key, for example {"extra":1}, the loop skips extra and this step
    // throws a missing-property error.
    return TutorialOverviewResponse(
        tutorials ?: throw Util.missingProperty("tutorials", "tutorials", reader)
    )
  }
}
