/*
 * Shows one preview page as a paged grid and sends taps on to the performances list or to a single
 * performance screen. The PreviewPage read from the "page" argument chooses both the view model
 * and the adapter. ALL and TUTORIAL use the tutorial view model and the performances adapter, and
 * every other page uses the category pair. modifyViews builds the paging handler, and
 * createObservers pushes each sourceData list into it. Because pagingHandler is lateinit,
 * modifyViews must run before the observer receives its first list. initialize starts the first
 * load.
 */
package com.fenvitix.gsc.ui.preview

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.performances.PerfListParamsByCompetition
import com.fenvitix.gsc.ui.performances.PerformanceParams
import com.fenvitix.gsc.ui.performances.TypedParams
import ui.preview.category.CategoryPreviewAdapter
import com.fenvitix.gsc.ui.preview.category.CategoryPreviewViewModel
import ui.preview.CompetitionItem
import ui.preview.PerfClickListener
import ui.preview.PreviewRow
import ui.preview.category.CategoryClickListener
import com.fenvitix.gsc.ui.preview.section.PerformancesPreviewAdapter
import ui.preview.section.PerfRequest
import com.fenvitix.gsc.ui.preview.section.TutorialPreviewViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.paging.PagingViewHandler
import app.paging.placeholder.PlaceholderProvider
import app.paging.recycler.PagingAdapter
import timber.log.Timber

class PreviewPageFragment : BaseFragment(), PerfClickListener, CategoryClickListener {

    // View Model
    private val previewViewModel: PreviewViewModel by lazy {
        // ALL and TUTORIAL share TutorialPreviewViewModel, and any other page gets a
        // CategoryPreviewViewModel. Koin hands the page to either one as a constructor parameter.
        previewPage.takeIf { it in listOf(PreviewPage.ALL, PreviewPage.TUTORIAL) }
            ?.let { getViewModel<TutorialPreviewViewModel> { parametersOf(previewPage) } }
            ?: getViewModel<CategoryPreviewViewModel> { parametersOf(previewPage) }
    }

    // Adapter
    private val adapter: PagingAdapter<PreviewRow> by lazy {
        // The boolean is true only for TUTORIAL, so ALL gets false. Any other page must have a
        // non-null category, because `!!` throws a NullPointerException when the adapter is first
        // used.
        previewPage.takeIf { it in listOf(PreviewPage.ALL, PreviewPage.TUTORIAL) }?.let { PerformancesPreviewAdapter(it == PreviewPage.TUTORIAL, this) }
                ?: CategoryPreviewAdapter(this, previewPage.category!!)
    }

    // Paging handler
    private lateinit var pagingHandler: PagingViewHandler<PreviewRow>

    // Arguments
    private val previewPage: PreviewPage by lazy { arguments?.getSerializable("page") as PreviewPage }

    /**
     * This is null when the page has no category, and then modifyViews leaves the view's
     * background unchanged.
     */
    private val resourceSet by lazy { previewPage.category?.resourceSet }


    override fun modifyViews(view: View) {
        resourceSet?.fragmentBackground?.let { background ->
            view.background = requireContext().getDrawable(background)
        }
        // While loading, the handler shows item_preview_placeholder cells in a three-column grid.
        // The view model is passed in as the handler's data delegate.
        pagingHandler = PagingViewHandler.Builder<PreviewRow>()
                .setView(view)
                .setAdapter(adapter)
                .setLoadingProvider(object : PlaceholderProvider() {

                    override fun getPlaceholderLayoutResId() = R.layout.item_preview_placeholder

                    override fun createLayoutManager(context: Context): RecyclerView.LayoutManager = GridLayoutManager(context, 3)

                })
                .setDataDelegate(previewViewModel)
                .setAnimation(R.anim.layout_animation_down)
                .build()
    }

    override fun createObservers() {
        // The fragment is the lifecycle owner, so lists are delivered only while the fragment is
        // active.
        previewViewModel.sourceData.observe(this, Observer {
            pagingHandler.submitList(it)
        })
    }

    override fun getLayoutResId() = R.layout.layout_list_loading_error

    override fun initialize() {
        previewViewModel.initialLoad()
    }

    /** The pager re-creates a far tab from saved state with a new view model, which loads too. */
    override fun shouldAlwaysInitialize() = true

    // region Listeners

    override fun onPerformancesClick(section: PerfRequest, isTutorial: Boolean) {
        // A section with a category opens the list filtered by tutorial flag, category and section
        // type. Its title is the tutorial title for tutorial pages and otherwise the category's
        // string.
        section.category?.let { category ->
            findNavController().navigate(PreviewPageDirections.actionPreviewToPerformances(
                    if (isTutorial) getString(R.string.tutorial_title) else getString(category.stringRes),
                    PerformanceParams(isTutorial = isTutorial, category = category, type = section.type)
            ))
        } ?: run {
            // Without a category the section must carry a type. checkNotNull throws an
            // IllegalStateException when the type is null.
            checkNotNull(section.type)
            findNavController().navigate(PreviewPageDirections.actionPreviewToPerformances(
                    getString(section.stringRes),
                    TypedParams(section.type)))
        }
    }

    override fun onCompetitionClick(competition: CompetitionItem) {
        Timber.d("On competitions click: $competition")
        // The performances list is titled with the competition's own title and filtered by its id.
        findNavController().navigate(PreviewPageDirections.actionPreviewToPerformances(
                competition.title,
                PerfListParamsByCompetition(competition.id)
        ))
    }

    override fun onCompetitionPerfClick(competition: CompetitionItem, position: Int) {
        Timber.d("On competition click: type: $competition, pos: $position")
        // The view model supplies the competition's performance ids, and the tapped position is
        // sent along with them. For example, tapping the third card passes the full id array and
        // position 2.
        previewViewModel.getCompetitionPerformanceIds(competition).let { data ->
            findNavController().navigate(PreviewPageDirections.actionPreviewToPerformance(data.toIntArray(), position))
        }
    }

    override fun onPerfClick(section: PerfRequest, position: Int) {
        Timber.d("On perf click: type: $section, pos: $position")
        // This works like a competition tap, but it also passes a flag that is true only when this
        // page is TUTORIAL.
        previewViewModel.getSectionPerformanceIds(section).let { data ->
            findNavController().navigate(PreviewPageDirections.actionPreviewToPerformance(data.toIntArray(), position, previewPage == PreviewPage.TUTORIAL))
        }
    }

    // endregion

    companion object

}
