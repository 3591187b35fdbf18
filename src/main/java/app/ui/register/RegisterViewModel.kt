/*
 * Prefills the form from the session's profile and keeps the chosen birth date, country and photo
 * as live data. Register may upload a local photo first, then creates the competitor and reloads
 * the profile before posting success.
 */
package app.ui.register

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.base.BaseViewModel
import app.preference.SettingsDataSource
import app.profile.ProfileObserver
import com.fenvitix.gsc.data.model.BirthInformation
import com.fenvitix.gsc.data.model.Country
import com.fenvitix.gsc.data.model.CurrentName
import com.fenvitix.gsc.data.model.ProfileRequest
import com.fenvitix.gsc.data.model.ProfileResponse
import com.fenvitix.gsc.data.model.ProfileType
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.common.ApiResult
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.threeten.bp.LocalDate

/**
 * View model of registration as a competitor: the form's values, filled from the user's profile, and sending it.
 */
class RegisterViewModel(
    application: Application,
    repository: Repository,
    val preferences: SettingsDataSource
) : BaseViewModel(application, repository) {

    /** The form's fields as the user's profile holds them. */
    data class Profile(
        val birthDate: LocalDate?, val country: Country?, val photoUri: Uri?, val username: String?, val job: String?,
        val name: String?, val surname: String?, val bio: String?, val displayAge: Boolean?
    )

    val countries: LiveData<List<Country>> = MutableLiveData(Country.all())

    /** True until the form has been filled from a loaded profile. */
    val profileLoaded = AtomicBoolean(true)

    /**
     * The session's profile stream reaches this mediator through ProfileObserver, which is handed
     * the mediator. As with any MediatorLiveData, the source is observed only while profile has an
     * active observer.
     */
    private val profileResult = MediatorLiveData<ApiResult<ProfileResponse>>().apply {
        addSource(repository.session.profileLiveData, ProfileObserver<ProfileResponse>(this))
    }

    /**
     * Loading and failure results map to null. On success the stored country code is looked up in
     * countries, so a code missing from that list leaves country null.
     */
    val profile: LiveData<Profile?> = Transformations.map(profileResult) { result ->
        (result as? ApiResult.Success)?.data?.run {
            Profile(
                birthInformation?.dateOfBirth, countries.value?.find { it.code == country }, profilePicture,
                currentName?.nick, occupation, currentName?.firstName, currentName?.lastName, description,
                birthInformation?.displayAge
            )
        }
    }

    val birthDate = MutableLiveData<LocalDate>()
    val country = MutableLiveData<Country?>()
    val photoUri = MutableLiveData<Uri?>()

    private val result = MutableLiveData<ApiResult<Boolean>>()
    val registerResult: LiveData<ApiResult<Boolean>> = result

    /**
     * Uploads a newly chosen (cropped, local) photo, then sends the competitor's profile; the result is whether
     * the backend took it. A success is reported once the signed-in user's profile has been loaded again.
     */
    fun register(
        displayAge: Boolean, name: String, surname: String, username: String, job: String, bio: String,
        gotTalent: Boolean, question1: String, question2: String
    ) {
        // This is set with value, not postValue, so register must be called on the main thread;
        // later steps post from callbacks.
        result.value = ApiResult.Loading()
        // Builds the request from the arguments and the current form values. On success it reloads
        // the signed-in profile and posts Success(true) only after that, or posts the reload's
        // error. A rejected call posts its error, or Success(false) when there is none.
        val send = { picture: String? ->
            val request = ProfileRequest(
                ProfileType.COMPETITOR, CurrentName(name, surname, username), bio, picture, country.value?.code, job,
                BirthInformation(birthDate.value, displayAge), gotTalent, question1, question2
            )
            repository.api.createCompetitor(request).process { response ->
                if (response.isSuccessful) repository.session.fetchUserProfile(
                    { result.postValue(ApiResult.Success(true)) }, { _, error -> result.postValue(ApiResult.Failure(error)) }
                ) else result.postValue(response.error?.let { ApiResult.Failure(it) } ?: ApiResult.Success(false))
            }
        }
        val photo = photoUri.value
        // A null photo or a non-file URI, such as a remote https URI, skips the upload and is sent
        // as its string, or as null.
        if (photo?.scheme != "file") return send(photo?.toString())
        val file = File(photo.path!!)
        // The file goes up as the form part named file, labelled image/jpeg whatever its real
        // format.
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/jpeg".toMediaType()))
        repository.api.uploadImage(part).process { upload ->
            val picture = upload.body?.fileNames?.firstOrNull()?.serverName
            // The server name of the first stored file becomes the picture. If there is none,
            // registration stops with the upload's error and no profile is sent.
            if (picture != null) send(picture) else result.postValue(ApiResult.Failure(upload.error))
        }
    }
}
