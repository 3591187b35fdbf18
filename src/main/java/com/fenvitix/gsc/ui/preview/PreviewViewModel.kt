package com.fenvitix.gsc.ui.preview

import android.app.Application
import app.base.BaseViewModel
import com.fenvitix.gsc.data.repository.Repository

/**
 * View model of one page of the preview feed.
 */
open class PreviewViewModel(
    val previewPage: PreviewPage,
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository)
