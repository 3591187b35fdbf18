/*
 * Builds the rows of one category's preview page from a single recommended request. The first
 * recommended performance becomes a header row, and the other recommended ones become one videos
 * row. Each competition found among all four returned lists gets its own row, and each non-empty
 * trending, leaders and news list gets a section row. All rows come back at once as the initial
 * result, so the id lookups in PreviewViewModel search exactly these rows.
 */
package com.fenvitix.gsc.ui.preview.category

import android.app.Application
import app.paging.PagingSource
import com.fenvitix.gsc.data.model.PerformanceType
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.preview.PreviewPage
import com.fenvitix.gsc.ui.preview.PreviewViewModel
import com.fenvitix.gsc.utils.asArrayList
import ui.preview.CompetitionItem
import ui.preview.PreviewRow
import ui.preview.section.PerfRequest

/**
 * View model of a category's preview page: its first recommended performance, the other
 * recommended ones, its competitions, then a section per other performance type.
 */
class CategoryPreviewViewModel(
    previewPage: PreviewPage,
    application: Application,
    repository: Repository
) : PreviewViewModel(previewPage, application, repository) {

    override fun loadInitialData(): PagingSource.InitialResult<PreviewRow> {
        // ALL and TUTORIAL have no category, so building this model for either page makes
        // checkNotNull throw IllegalStateException.
        val category = checkNotNull(previewPage.category)
        val response = repository.api.getRecommended(0, PAGE_SIZE, PerformanceType.RECOMMENDED, category)
        // Without a body, the page gets no rows, only the response's error.
        val body = response.body ?: return PagingSource.InitialResult(error = response.error)
        val rows = mutableListOf<PreviewRow>()
        val recommended = body.recommended.orEmpty()
        recommended.firstOrNull()?.let {
            rows += PreviewRow(header = PreviewRow.Header(
                it.id, it.videos.firstOrNull()?.previewImageUrl, it.competitor.profileImageUrl, it.title,
                it.created, it.competitor.name
            ))
        }
        // With 5 recommended performances, the header takes the first and this row the other 4;
        // with only 1, no videos row is added.
        recommended.drop(1).takeIf { it.isNotEmpty() }?.let { rows += PreviewRow(videos = it.asArrayList()) }
        // The four lists are merged, and only the first performance with each id is kept, so one
        // appearing in both recommended and trending counts once. Performances without a
        // competition are dropped. Each group sharing a competition becomes one row, in the order
        // the competitions first appear.
        listOf(body.recommended, body.trending, body.leaders, body.news).flatMap { it.orEmpty() }
            .distinctBy { it.id }
            .filter { it.competition != null }
            .groupBy { it.competition!! }
            .forEach { (competition, performances) ->
                rows += PreviewRow(competition = CompetitionItem(competition.id, competition.title) to performances.asArrayList())
            }
        // Section rows carry the category and the type, so each section can later be found by its
        // PerfRequest.
        listOf(
            PerformanceType.TRENDING to body.trending, PerformanceType.LEADERS to body.leaders,
            PerformanceType.NEWS to body.news
        ).forEach { (type, list) ->
            list?.takeIf { it.isNotEmpty() }?.let { rows += PreviewRow(section = PerfRequest(category, type) to it.asArrayList()) }
        }
        return PagingSource.InitialResult(rows)
    }
}
