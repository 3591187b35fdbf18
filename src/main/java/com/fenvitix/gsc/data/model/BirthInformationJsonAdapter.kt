/*
 * Reads and writes BirthInformation as a JSON object with dateOfBirth, displayAge and age keys,
 * any of which may be null. When reading, a bit mask records which of displayAge and age appeared.
 * The object is then built through the synthetic default-argument constructor, so keys that are
 * absent take their Kotlin defaults rather than null. That constructor is found by reflection on
 * first use and cached.
 */
package com.fenvitix.gsc.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.LocalDate

class BirthInformationJsonAdapter(moshi: Moshi) : JsonAdapter<BirthInformation>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("dateOfBirth", "displayAge", "age")

    private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> =
            moshi.adapter(LocalDate::class.java, emptySet(), "dateOfBirth")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "displayAge")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "age")

    /**
     * This is filled on the first fromJson call. Concurrent first calls may each look it up, and
     * whichever write lands is reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<BirthInformation>? = null

    override fun toJson(writer: JsonWriter, value: BirthInformation?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("dateOfBirth")
        nullableLocalDateAdapter.toJson(writer, value.dateOfBirth)
        writer.name("displayAge")
        nullableBooleanAdapter.toJson(writer, value.displayAge)
        writer.name("age")
        nullableIntAdapter.toJson(writer, value.age)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): BirthInformation {
        var dateOfBirth: LocalDate? = null
        var displayAge: Boolean? = null
        var age: Int? = null
        // With all bits set, every defaultable parameter takes its default. Clearing bit 1 (value
        // 2) keeps displayAge, and clearing bit 2 (value 4) keeps age. For example, if only age is
        // present, -1 and 0xfffffffb gives -5, so displayAge falls back to its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> dateOfBirth = nullableLocalDateAdapter.fromJson(reader)
                1 -> {
                    // An explicit JSON null still clears the bit, so null overrides the default.
                    displayAge = nullableBooleanAdapter.fromJson(reader)
                    // Mark displayAge as present so its default is not used.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    age = nullableIntAdapter.fromJson(reader)
                    // Mark age as present so its default is not used.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must match the synthetic constructor exactly: the three properties,
        // then the Int mask, then the marker. A mismatch throws NoSuchMethodException.
        val localConstructor: Constructor<BirthInformation> = this.constructorRef
                ?: BirthInformation::class.java.getDeclaredConstructor(LocalDate::class.java,
                        Boolean::class.javaObjectType, Int::class.javaObjectType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
                dateOfBirth,
                displayAge,
                age,
                mask0,
                null
        )
    }

    override fun toString(): String = "GeneratedJsonAdapter(BirthInformation)"
}
