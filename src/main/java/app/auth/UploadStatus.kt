/*
 * Lists the statuses the upload handler posts: progress percent, error, completion, waiting for
 * network and cancellation.
 */
package app.auth

sealed class UploadStatus {

    class UploadProgress(val progress: Int) : UploadStatus()

    class UploadError(e: Exception?) : UploadStatus()

    object UploadCompleted : UploadStatus()

    object UploadWaitingForNetwork: UploadStatus()

    object UploadCancelled: UploadStatus()
}
