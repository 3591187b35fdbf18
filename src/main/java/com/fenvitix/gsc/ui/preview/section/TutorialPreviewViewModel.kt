/*
 * Loads either the tutorials page or the all-performances page with one request each, turning
 * every non-empty list into a section row keyed by a PerfRequest. For tutorials, that request
 * holds the category and no type. For all performances, it holds the type and no category. The
 * response's error is passed along with whatever rows could be built.
 */
package com.fenvitix.gsc.ui.preview.section

import android.app.Application
import app.paging.PagingSource
import com.fenvitix.gsc.data.model.Category
import com.fenvitix.gsc.data.model.PerformanceType
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.preview.PreviewPage
import com.fenvitix.gsc.ui.preview.PreviewViewModel
import com.fenvitix.gsc.utils.asArrayList
import ui.preview.PreviewRow
import ui.preview.section.PerfRequest

/**
 * View model of the all-performances page (a section per performance type) and of the tutorials'
 * page (a section per category).
 */
class TutorialPreviewViewModel(
    previewPage: PreviewPage,
    application: Application,
    repository: Repository
) : PreviewViewModel(previewPage, application, repository) {

    override fun loadInitialData(): PagingSource.InitialResult<PreviewRow> {
        if (previewPage == PreviewPage.TUTORIAL) {
            val response = repository.api.getTutorialOverview(PAGE_SIZE)
            val tutorials = response.body?.tutorials.orEmpty()
            // Rows follow the order of the Category enum, not the response; a category that is
            // absent from the map or has an empty list gets no row.
            return PagingSource.InitialResult(Category.values().mapNotNull { category ->
                tutorials[category]?.takeIf { it.isNotEmpty() }
                    ?.let { PreviewRow(section = PerfRequest(category, null) to it.asArrayList()) }
            }, response.error)
        }
        val response = repository.api.getRecommendedAll(0, PAGE_SIZE)
        // A missing body yields an empty list, so the result has no rows, only the error.
        val lists = response.body?.run {
            listOf(
                PerformanceType.RECOMMENDED to recommended, PerformanceType.TRENDING to trending,
                PerformanceType.LEADERS to leaders, PerformanceType.NEWS to news
            )
        }.orEmpty()
        // The sections keep the order recommended, trending, leaders, news, skipping null or empty
        // lists.
        return PagingSource.InitialResult(lists.mapNotNull { (type, list) ->
            list?.takeIf { it.isNotEmpty() }?.let { PreviewRow(section = PerfRequest(null, type) to it.asArrayList()) }
        }, response.error)
    }
}
