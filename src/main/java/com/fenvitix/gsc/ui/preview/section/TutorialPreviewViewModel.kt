package com.fenvitix.gsc.ui.preview.section

import android.app.Application
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.preview.PreviewPage
import com.fenvitix.gsc.ui.preview.PreviewViewModel

/**
 * View model of the tutorials' preview page.
 */
class TutorialPreviewViewModel(
    previewPage: PreviewPage,
    application: Application,
    repository: Repository
) : PreviewViewModel(previewPage, application, repository)
