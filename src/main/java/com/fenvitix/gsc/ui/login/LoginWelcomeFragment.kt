/*
 * Runs the login welcome screen, where Google and Facebook sign-in first pass through a terms
 * dialog and email login or signup navigate straight to their screens. An accepted dialog reaches
 * onDialogResult, which syncs the profile on a background dispatcher and then opens the FirebaseUI
 * sign-in activity for that one provider, with screen orientation locked. onActivityResult unlocks
 * orientation and handles the sign-in result. A user without a valid email is sent to an email
 * entry screen. Otherwise the profile is checked, a competitor profile load starts when needed,
 * and the host activity finishes with RESULT_OK.
 */
package com.fenvitix.gsc.ui.login

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.facebook.FacebookException
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.data.model.UserCancellationException
import com.gscworld.booyang.R
import com.fenvitix.gsc.data.api.error.ApiException
import com.fenvitix.gsc.data.model.ProfileResponse
import com.fenvitix.gsc.data.model.ProfileType
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.utils.errorMessage
import com.fenvitix.gsc.utils.hasValidEmail
import com.fenvitix.gsc.utils.makeLinksClickable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Login welcome fragment
 *
 */
class LoginWelcomeFragment : BaseFragment() {


    /**
     * RC_FACEBOOK and RC_GOOGLE tag the terms dialog so onDialogResult knows which provider to
     * offer, and RC_SIGN_IN tags the FirebaseUI activity so onActivityResult can recognise its
     * result.
     */
    companion object {
        private const val RC_SIGN_IN = 100
        private const val RC_FACEBOOK = 101
        private const val RC_GOOGLE = 102
    }

    /**
     * Resolved from Koin on first access, with no synchronization.
     */
    val viewModel: LoginViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<LoginViewModel>()
    }

    override fun getLayoutResId() = R.layout.fragment_login_welcome

    override fun modifyViews(view: View) {
        // Both providers show the same dialog; only the request code passed along decides the
        // provider later.
        requireView().findViewById<TextView>(R.id.googleLogin).setOnClickListener {
            showDialogForResult(LoginTermsAndConditionsDialog(), RC_GOOGLE)
        }

        requireView().findViewById<TextView>(R.id.facebookLogin).setOnClickListener {
            showDialogForResult(LoginTermsAndConditionsDialog(), RC_FACEBOOK)
        }

        requireView().findViewById<TextView>(R.id.privacy).makeLinksClickable()
        requireView().findViewById<TextView>(R.id.terms).makeLinksClickable()

        requireView().findViewById<Button>(R.id.login).setOnClickListener {
            findNavController().navigate(ActionOnlyNavDirections(R.id.action_loginWelcome_to_loginEmail))
        }

        requireView().findViewById<TextView>(R.id.signup).setOnClickListener {
            findNavController().navigate(ActionOnlyNavDirections(R.id.action_loginWelcome_to_loginRegister))
        }
    }

    override fun initialize() {
        // nothing to do
    }

    override fun createObservers() {
        // nothing to do
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // lets unlock screen orientation
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        // Only RC_SIGN_IN is handled; any other request code just gets the orientation unlock
        // above.
        when (requestCode) {
            RC_SIGN_IN -> {
                if (resultCode == Activity.RESULT_OK) {
                    // We have signed in the user
                    if (viewModel.currentUser() != null && !hasValidEmail(viewModel.currentUser()!!.email)) {
                        // The user has no valid email address
                        // Navigate to screen so the user can enter their email
                        findNavController().navigate(ActionOnlyNavDirections(R.id.action_loginWelcome_to_loginUnknownEmail))
                        // Returning here skips the profile check and leaves the activity open on
                        // the email entry screen.
                        return
                    }

                    // lets call to find out if we know about profile
                    viewModel.checkProfile({ profile: ProfileResponse? ->
                        profile?.let {
                            // competitors get their competitor profile loaded
                            if (it.type == ProfileType.COMPETITOR) {
                                // The competitor profile loads in the process's scope, so it
                                // keeps running after the activity below is finished.
                                ProcessLifecycleOwner.get().lifecycleScope.launch { viewModel.loadCompetitorProfile() }
                            }
                        }

                        // The activity can be null if the fragment is detached before the callback
                        // runs, and then nothing is finished; API failures go to the second
                        // callback, which shows the error with a network error string as fallback.
                        activity?.let { a ->
                            a.setResult(Activity.RESULT_OK)
                            a.finish()
                        }
                    }, { _: Int?, error: ApiException? -> showError(error, R.string.firebase_network_error) })
                } else {
                    // sign in failed or was cancelled; cancellations are not reported
                    val idpResponse = IdpResponse.fromResultIntent(data)
                    // When the result intent carries no response, no message is shown.
                    if (idpResponse != null) {
                        if (idpResponse.error !is UserCancellationException && idpResponse.error?.cause !is FacebookException) {
                            showMessage(errorMessage(idpResponse.error, null))
                        }
                    }
                }
            }
        }
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, bundle: Bundle?) {
        if (resultCode == Activity.RESULT_OK) {
            // Suspends until the fragment is at least CREATED, so the dialog result is not acted
            // on before then.
            lifecycleScope.launchWhenCreated {

                // syncProfile finishes on the Default dispatcher before the sign-in intent is
                // built.
                withContext(Dispatchers.Default) {
                    viewModel.syncProfile()
                }

                // we use third party ui lib to do hard work
                val builder: AuthUI.SignInIntentBuilder
                builder = AuthUI.getInstance().createSignInIntentBuilder()
                builder.setIsSmartLockEnabled(false)

                val idpConfigs: List<AuthUI.IdpConfig>
                // For example, RC_FACEBOOK offers only Facebook, while RC_GOOGLE, or any other
                // code, offers only Google.
                idpConfigs = if (requestCode == RC_FACEBOOK) {
                    listOf(AuthUI.IdpConfig.FacebookBuilder().build())
                } else {
                    listOf(AuthUI.IdpConfig.GoogleBuilder().build())
                }
                builder.setAvailableProviders(idpConfigs)

                // lets open ui activity
                val signInIntent = builder.build()
                // Orientation stays locked while the sign-in activity is open, and
                // onActivityResult sets it back to unspecified.
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                // The result comes back through this fragment's onActivityResult under RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN)
            }
        }
    }

}
