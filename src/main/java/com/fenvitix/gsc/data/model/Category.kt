/*
 * Lists the categories as enum constants. Each one pairs a string resource for its label with a
 * StyleResources set, which defaults to DefaultStyle. Moshi is told not to generate an adapter for
 * this enum.
 */
package com.fenvitix.gsc.data.model

import androidx.annotation.StringRes
import app.style.DefaultStyle
import app.style.GotTalentStyle
import app.style.StyleResources
import com.gscworld.booyang.R
import com.squareup.moshi.JsonClass

/**
 * The categories of the GSC as an enumeration.
 *
 * @param stringRes String resource of the category.
 */
@JsonClass(generateAdapter = false)
enum class Category(@StringRes val stringRes: Int, val resourceSet: StyleResources = DefaultStyle) {
    MUSIC(R.string.category_music),
    /**
     * VARIETY is the only constant that overrides the default style.
     */
    VARIETY(R.string.category_variety, GotTalentStyle),
    COMEDY(R.string.category_comedy),
    SPORTS(R.string.category_sports),
    KIDS(R.string.category_kids),
    ANIMALS(R.string.category_animals),
    FASHION(R.string.category_fashion),
    GASTRONOMY(R.string.category_gastronomy),
    HANDCRAFT(R.string.category_hand_craft)
}
