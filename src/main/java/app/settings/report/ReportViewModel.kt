/*
 * Sends a report about a user, a performance, a comment or the app, picking the API call by
 * params.type, and emits loading and then success or failure through LiveData. The call is built
 * and executed synchronously on the IO dispatcher.
 */
package app.settings.report

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.base.BaseViewModel
import com.fenvitix.gsc.data.model.ReportAppRequest
import com.fenvitix.gsc.data.model.ReportReasonType
import com.fenvitix.gsc.data.model.ReportRequest
import com.fenvitix.gsc.data.model.ReportType
import com.fenvitix.gsc.data.model.ReportUserRequest
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.common.ApiResult
import com.fenvitix.gsc.ui.settings.report.ReportParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * View model of a report about the target that [params] names.
 */
class ReportViewModel(
    val params: ReportParams,
    application: Application,
    repository: Repository
) : BaseViewModel(application, repository) {

    /** The reasons the report may give. */
    val reasons: List<ReportReasonType> = ReportReasonType.getReasonsForType(params.type)

    /** Sends the report; [email] is asked only for a report about the app. */
    fun send(email: String, description: String?, reason: ReportReasonType): LiveData<ApiResult<Unit>> = liveData {
        emit(ApiResult.loading())
        val response = withContext(Dispatchers.IO) {
            // The when is an expression over every ReportType, so a new type will not compile
            // until it gets a branch.
            when (params.type) {
                // Every branch except APPLICATION needs params.id, and a null id throws here.
                ReportType.USER -> repository.api.reportUser(params.id!!, ReportUserRequest(description, reason))
                // The id must parse as an Int ("42" gives 42); any other text throws
                // NumberFormatException.
                ReportType.PERFORMANCE -> repository.api.reportPerformance(params.id!!.toInt(), ReportRequest(params.type, description, reason))
                // Comment reports go through the repository itself and send no description.
                ReportType.COMMENT -> repository.reportComment(params.id!!.toInt(), params.type, reason)
                ReportType.APPLICATION -> repository.api.reportIssue(ReportAppRequest(email, description, reason))
            }.execute()
        }
        emit(if (response.isSuccessful) ApiResult.success() else ApiResult.failure(response.error))
    }
}
