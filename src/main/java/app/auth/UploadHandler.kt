/*
 * Uploads one file at a time to an S3 bucket and reports each step as an UploadStatus through a
 * LiveData. Calls from start and stopUpload are queued on one worker thread, where the first job
 * builds the transfer utility after the AWS mobile client has initialized. The SDK reports through
 * one shared TransferListener, which maps transfer states to statuses and clears the stored
 * observer when a transfer ends. When the network drops, the listener also starts the SDK's
 * transfer service in the foreground.
 */
package app.auth

import android.app.Application
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import app.di.ServerSetting
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserStateDetails
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.fenvitix.gsc.data.handler.FirebaseConfigHandler
import com.gscworld.booyang.R
import java.io.File
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class UploadHandler(
    private val context: Application,
    private val remoteConfigHandler: FirebaseConfigHandler
) {

    // Blocks on first access until the AWS mobile client is initialized, then builds the transfer utility.
    private val transferUtility: TransferUtility by lazy {
        runBlocking {
            // suspendCoroutine turns initialize's callbacks into one result: onResult resumes with
            // the built utility, onError with the exception.
            suspendCoroutine<TransferUtility> {
                AWSMobileClient.getInstance().initialize(
                    context, object : Callback<UserStateDetails> {
                        override fun onResult(result: UserStateDetails?) {
                            // The client is kept in a local so that the endpoint can be set again
                            // on this same instance after build.
                            val s3 = s3Client()
                            it.resume(
                                TransferUtility.builder()
                                    .context(context)
                                    .awsConfiguration(AWSConfiguration(context, R.raw.awsconfiguration))
                                    .defaultBucket(remoteConfigHandler.remoteConfig.getString("aws_bucket_id"))
                                    .s3Client(s3)
                                    .build()
                                    // build sets the configuration's region on the client, which replaces the endpoint
                                    .also { ServerSetting.s3Endpoint?.let(s3::setEndpoint) }
                            )
                        }

                        override fun onError(e: Exception?) {
                            // The error wakes the caller waiting on the lazy value, which throws it
                            it.resumeWithException(e ?: IllegalStateException("Unable to initialize aws mobile client"))
                        }

                    })
            }
        }
    }

    /**
     * The bucket's S3 client: at the server setting's endpoint (path-style, with anonymous credentials) when one is
     * set, else in its region with the signed-in client's credentials.
     */
    private fun s3Client(): AmazonS3Client {
        val region = Region.getRegion(Regions.EU_CENTRAL_1)
        return ServerSetting.s3Endpoint?.let { endpoint ->
            AmazonS3Client(AnonymousAWSCredentials(), region).apply {
                setEndpoint(endpoint)
                // Path-style access puts the bucket in the URL path instead of the host name, so
                // requests go to the endpoint's host as given.
                setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
            }
        } ?: AmazonS3Client(AWSMobileClient.getInstance(), region)
    }

    /** Runs the calls that need the transfer utility, in order, off the main thread. */
    private val worker = Executors.newSingleThreadExecutor()

    /**
     * Observer of the current upload; it is set when an upload starts and cleared when that upload
     * completes, is cancelled or fails.
     */
    private var transferObserver: TransferObserver? = null

    init {
        // Getting the SDK's network loss handler when this handler is created lets the SDK pause
        // and resume transfers as connectivity changes.
        TransferNetworkLossHandler.getInstance(context)
    }

    /**
     * Uploads [file] to the bucket under [key]; progress and the outcome reach [uploadLiveData].
     * The transfer utility may block until it is ready, so this runs on the worker thread.
     */
    fun start(file: File, key: String) {
        // The new upload waits, so that the last one's end is not taken for its own
        uploadLiveData.listener.onStateChanged(0, TransferState.WAITING)
        // With only one worker thread, a stopUpload called after start runs only after this upload
        // has been handed to the utility.
        worker.execute { upload(file, key) }
    }

    private fun upload(file: File, key: String) {
        // The key names the object in the default bucket, which was read from remote config when
        // the utility was built.
        transferObserver = transferUtility.upload(key, file).apply { setTransferListener(uploadLiveData.listener) }
    }

    fun stopUpload() = worker.execute {
        // This cancels every upload the utility holds, not only the one started last.
        transferUtility.cancelAllWithType(TransferType.UPLOAD)
    }

    val uploadLiveData = UploadLiveData()

    /**
     * It is an inner class so that the listener can clear the handler's transferObserver and use
     * its context.
     */
    inner class UploadLiveData: LiveData<UploadStatus>() {

        // One listener serves every upload and also start's direct call, so ids are ignored and
        // each call posts the newest status.
        val listener: TransferListener = object : TransferListener {

            override fun onProgressChanged(id: Int, current: Long, total: Long) {
                // postValue works from any thread and delivers on the main thread. Example: 512 of
                // 2048 bytes gives 0.25 × 100, so 25.
                postValue(UploadStatus.UploadProgress((current.toFloat() / total.toFloat() * 100).toInt()))
            }

            override fun onStateChanged(id: Int, state: TransferState?) {
                state?.let {
                    when (it) {
                        TransferState.COMPLETED -> {
                            transferObserver = null
                            postValue(UploadStatus.UploadCompleted)
                        }
                        TransferState.WAITING_FOR_NETWORK -> {
                            postValue(UploadStatus.UploadWaitingForNetwork)
                            val notification = NotificationCompat.Builder(context, "Northwind Upload")
                                .setContentTitle(context.getString(R.string.upload_title))
                                .setSmallIcon(R.drawable.ic_logo)
                                .build()
                            Intent(context, TransferService::class.java).apply {
                                putExtra("notification", notification)
                                putExtra("ongoing-notification-id", 123)
                                putExtra("remove-notification", true)
                                // The extras give the service the notification, its id and a
                                // removal flag; the service keeps transfers alive while they wait
                                // for the network.
                                ContextCompat.startForegroundService(context, this)
                            }
                        }
                        TransferState.CANCELED -> {
                            transferObserver = null
                            postValue(UploadStatus.UploadCancelled)
                        }
                        TransferState.WAITING -> {
                            // Reached from start and from the SDK, this resets the shown progress
                            // to 0 for the new upload.
                            postValue(UploadStatus.UploadProgress(0))
                        }
                        else -> Timber.d(it.name)
                    }
                }
            }

            override fun onError(id: Int, ex: Exception?) {
                Timber.e(ex)
                transferObserver = null
                postValue(UploadStatus.UploadError(ex))
            }
        }

    }

}
