/*
 * Supplies pages of performance items for a list screen whose kind depends on the params subtype
 * the view model was built with. The paging source calls loadRange for each page, and loadRange
 * picks a tutorial search, a filtered performances query or a simplified typed query.
 * setSearchTitle changes the title filter and triggers a refresh, and getPerfIds reads back the
 * ids loaded so far.
 */
package app.performances.list

import android.app.Application
import com.fenvitix.gsc.data.repository.Repository
import app.paging.PagingSource
import app.base.BasePagingViewModel
import com.fenvitix.gsc.ui.performances.CategoryParams
import com.fenvitix.gsc.ui.performances.PerfListParams
import com.fenvitix.gsc.ui.performances.PerfListParamsByCompetition
import com.fenvitix.gsc.ui.performances.PerformanceParams
import com.fenvitix.gsc.ui.performances.TagParams
import com.fenvitix.gsc.ui.performances.TypedParams
import com.fenvitix.gsc.ui.performances.VenueParams
import com.fenvitix.gsc.utils.asArrayList
import com.fenvitix.gsc.ui.preview.PerfItem

class PerfListViewModel(
    params: PerfListParams,
    application: Application,
    repository: Repository
) : BasePagingViewModel<PerfItem>(application, repository) {
    /**
     * Each safe cast is null unless params has that subtype, and loadRange's branches test these
     * values to decide which query to run.
     */
    private val categoryParams = params as? CategoryParams
    private val tagParams = params as? TagParams
    private val performanceParams = params as? PerformanceParams
    private val venueParams = params as? VenueParams
    private val typedParams = params as? TypedParams
    private val competitionParams = params as? PerfListParamsByCompetition
    private var searchTitle: String = ""

    fun setSearchTitle(title: String?) {
        // A null title becomes empty and whitespace is trimmed before refresh reloads the pages
        // with the new title.
        searchTitle = title?.trim() ?: ""
        refresh()
    }

    override fun createPagingSource(): PagingSource<PerfItem> {
        return PagingSource.Builder<PerfItem>().apply {
            source = this@PerfListViewModel
            pageSize = 100
            enablePlaceholders = true
        }.build()
    }

    /**
     * Nothing is loaded up front, so every item arrives through loadRange.
     */
    override fun loadInitialData(): PagingSource.InitialResult<PerfItem> {
        return PagingSource.InitialResult()
    }

    /**
     * Collecting into a Set drops duplicate ids across pages.
     */
    fun getPerfIds(): Set<Int> = pagingSource.getLoadedData().map { it.id }.toSet()

    override fun loadRange(page: Int, offset: Int, pageSize: Int): PagingSource.RangeResult<PerfItem> {
        return performanceParams?.takeIf { it.isTutorial }?.run {
            // tutorials are queried with a filter string, trailing separators removed
            val filter = buildString {
                // searchTitle is never null, so the title clause is always written. With title abc
                // and category X, the filter is title=lig='*abc*';category==X;state==PUBLISHED
                // once the trailing semicolon is trimmed.
                searchTitle?.let { append("title=lig='*$it*';") }
                category?.let { append("category==$it;") }
                append("state==PUBLISHED;")
            }.ifEmpty {
                null
            }?.trimEnd(';')
            (repository.api.searchTutorials(filter.orEmpty(), pageSize, page))
        }?.run {
            // Only the tutorial path reports totalElements. A missing body gives an empty page and
            // keeps the error.
            PagingSource.RangeResult(
                body?.content?.asArrayList()
                    ?: emptyList(), body?.totalElements, error
            )
        } ?: let {
            // In the else branch either typedParams exists and its type wins, or
            // performanceParams.type is non-null, so the forced unwrap holds.
            if (typedParams == null && performanceParams?.type == null) {
                (repository.getPerformances(
                    searchTitle,
                    venue = venueParams?.venue,
                    category = performanceParams?.category,
                    tag = tagParams?.tag,
                    categoryId = categoryParams?.categoryId,
                    competitionId = competitionParams?.competitionId,
                    page = page,
                    pageSize = pageSize
                )).let {
                    PagingSource.RangeResult(
                        it.body?.content?.asArrayList() ?: emptyList(),
                        error = it.error
                    )
                }
            } else {
                (repository.api.getSimplifiedPerformances(
                    page,
                    pageSize,
                    typedParams?.type ?: performanceParams?.type!!,
                    performanceParams?.category
                )).run {
                    PagingSource.RangeResult(
                        body?.list?.asArrayList() ?: emptyList(),
                        error = error
                    )
                }
            }
        }
    }
}
