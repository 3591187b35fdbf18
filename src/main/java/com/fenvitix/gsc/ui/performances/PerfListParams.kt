/*
 * Parcelable variants that describe which performances a list should load: by category id, tag,
 * tutorial flag with optional category and type, venue, type alone or competition id. Because the
 * base class is sealed, a `when` over it can cover every variant without an else branch.
 */
package com.fenvitix.gsc.ui.performances

import android.os.Parcelable
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.PerformanceType
import kotlinx.android.parcel.Parcelize

sealed class PerfListParams : Parcelable

@Parcelize
data class CategoryParams(val categoryId: Int) : PerfListParams()

@Parcelize
data class TagParams(val tag: String) : PerfListParams()

@Parcelize
data class PerformanceParams(
    val isTutorial: Boolean,
    val category: Category? = null,
    val type: PerformanceType? = null
) : PerfListParams()

@Parcelize
data class VenueParams(val venue: String) : PerfListParams()

@Parcelize
data class TypedParams(val type: PerformanceType) : PerfListParams()

@Parcelize
data class PerfListParamsByCompetition(val competitionId: Int) : PerfListParams()
