package com.fenvitix.gsc.ui.preview.category

import android.app.Application
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.preview.PreviewPage
import com.fenvitix.gsc.ui.preview.PreviewViewModel

/**
 * View model of a category's preview page.
 */
class CategoryPreviewViewModel(
    previewPage: PreviewPage,
    application: Application,
    repository: Repository
) : PreviewViewModel(previewPage, application, repository)
