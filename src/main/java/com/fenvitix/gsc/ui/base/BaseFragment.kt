/*
 * Base for screens, built on Navigation and LiveData, that inflate their layout from
 * `getLayoutResId`. `initialize` runs on a fresh creation, or on every creation when a subclass
 * opts in. `modifyViews` and then `createObservers` run each time a view is made. A `PopUpAction`
 * passed to `navigate` is kept across saved state and run once on the next `onResume` by a
 * `PopUpHandler`. Errors and messages are shown through the host `BaseActivity`. Dialogs opened by
 * `showDialogForResult` report back through `onDialogResult`.
 */
package com.fenvitix.gsc.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.gscworld.booyang.R
import com.fenvitix.gsc.data.api.error.ApiException
import com.fenvitix.gsc.data.api.error.ErrorType
import com.fenvitix.gsc.utils.hideKeyboard

/**
 * Base fragment.
 */
abstract class BaseFragment: Fragment(), OnDialogResultListener, BackPressHandler {


    //region Data
    private var popUpAction: PopUpAction? = null
    //endregion


    //region Creation
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The options menu is on by default; `setupActionBar` later turns it on or off depending
        // on whether a title is given.
        setHasOptionsMenu(shouldCreateActionBar())

        // On restore from saved state, `initialize` is skipped unless the subclass opts in, so
        // first-creation setup is not repeated.
        if (savedInstanceState == null || shouldAlwaysInitialize()) {
            initialize()
        }

        if (savedInstanceState != null) {
            // Restores a pending action that had not run yet; the `as?` cast yields null if the
            // stored value is not a `PopUpAction`.
            popUpAction = savedInstanceState.getSerializable(KEY_POP_UP_ACTION) as? PopUpAction
        }
    }


    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The keyboard stays hidden on entry, and the window resizes when the keyboard is shown.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Views are set up before any observer is registered on them.
        modifyViews(view)
        createObservers()
    }
    //endregion


    //region Destruction
    override fun onSaveInstanceState(outState: Bundle) {
        // Only a pending action is written; after it has run in `onResume` nothing is saved for
        // it.
        popUpAction?.let { outState.putSerializable(KEY_POP_UP_ACTION, it) }
    }


    override fun onDestroyView() {
        view?.hideKeyboard()

        super.onDestroyView()
    }
    //endregion


    //region Interface
    abstract fun modifyViews(view: View)

    abstract fun initialize()

    abstract fun createObservers()

    private val baseActivity: BaseActivity?
        get() = activity as BaseActivity?
    //endregion


    //region Configuration
    protected open fun shouldAlwaysInitialize(): Boolean = false

    protected open fun shouldCreateActionBar(): Boolean = true
    //endregion


    //region Layout Actions
    protected fun setupActionBar(@StringRes title: Int?, subtitle: String? = null) {
        // A null resource gives a null title, which hides the action bar.
        setupActionBar(if (title != null) getString(title) else null, subtitle)
    }

    protected fun setupActionBar(title: String?, subtitle: String? = null) {
        (activity as AppCompatActivity?)?.apply {
            this.supportActionBar?.apply {
                if (title != null) {
                    this.title = title
                    this.subtitle = subtitle
                    this.show()
                }

                else {
                    this.hide()
                }
            }
        }

        // The options menu follows the action bar's visibility.
        setHasOptionsMenu(title != null)
    }


    fun showError(exception: ApiException?, @StringRes defaultMessage: Int?) {
        // A null exception or `EXCEPTION` uses the caller's default message if given. `NETWORK`
        // always uses the no-connection text, even when a default is passed. The listed types use
        // their own text. Any null result falls back to the `UNKNOWN` text.
        val message = when (exception?.errorType) {
            null -> defaultMessage?.let { getString(defaultMessage) }

            ErrorType.EXCEPTION -> defaultMessage?.let { getString(defaultMessage) }

            ErrorType.NETWORK -> getString(R.string.error_no_connection_message)

            ErrorType.SERVER,
            ErrorType.UNKNOWN,
            ErrorType.AUTHORIZATION,
            ErrorType.CONNECTION,
            ErrorType.DISABLED_USER,
            ErrorType.NOT_ENOUGH_PLUS_VOTES -> getString(exception.errorType.messageRes)

            // DATA errors show the server-provided message when present, sign-in errors the one made for their cause.
            ErrorType.DATA -> exception.message ?: getString(ErrorType.UNKNOWN.messageRes)
            ErrorType.FIREBASE -> exception.message ?: getString(exception.errorType.messageRes)
        } ?: getString(ErrorType.UNKNOWN.messageRes)

        // Nothing is shown when the fragment has no activity.
        baseActivity?.showMessage(message)
    }


    protected fun showError(@StringRes message: Int) { baseActivity?.showMessage(message) }


    protected fun showMessage(@StringRes message: Int) { baseActivity?.showMessage(message) }

    protected fun showMessage(message: String) { baseActivity?.showMessage(message) }


    /**
     * Observes for as long as this fragment's view lives; [block] runs on each non-null value.
     */
    protected fun <T> LiveData<T>.myObserve(block: T.() -> Unit) {
        // Uses `viewLifecycleOwner`, so it must be called while a view exists, as from
        // `createObservers`.
        observe(viewLifecycleOwner) { value -> value?.let(block) }
    }


    protected fun showSuccess(@StringRes message: Int, duration: Int = 0) { baseActivity?.showSuccess(message, duration) }


    fun navigate(navDirection: NavDirections, popUpAction: PopUpAction? = null) {
        // Stored before navigating and run when this fragment next resumes, such as on returning
        // to it; passing null discards any earlier pending action.
        this.popUpAction = popUpAction
        findNavController().navigate(navDirection)
    }


    /**
     * A destination reached with [title] (a search list with its query) shows it in the action bar.
     */
    protected fun showTitle(title: String?) {
        title?.let { (activity as AppCompatActivity?)?.supportActionBar?.title = it }
    }


    @LayoutRes
    abstract fun getLayoutResId(): Int
    //endregion


    //region Dialogs
    protected fun showDialogForResult(dialog: BaseDialog, requestCode: Int) {
        dialog.apply {
            // The target lets the dialog's `dismiss(resultCode, extras)` call this fragment's
            // `onDialogResult` with `requestCode`.
            setTargetFragment(this@BaseFragment, requestCode)
            // The dialog's class simple name serves as the fragment tag.
            show(this@BaseFragment.parentFragmentManager, this.javaClass.simpleName)
        }
    }


    /**
     * Results are ignored by default; screens that open dialogs override this.
     */
    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?) { }
    //endregion


    //region Companion
    companion object {

        private const val KEY_POP_UP_ACTION = "key.popup_action"
    }
    //endregion


    //region Lifecycle
    override fun onResume() {
        super.onResume()

        // If the fragment is not a `PopUpHandler`, the throw happens before the action is cleared.
        popUpAction?.let { action ->
            if (this is PopUpHandler) {
                this.runPopUpAction(action)
            }

            else {
                throw NotImplementedError("Because there is an instance of [PopUpAction] defined, this [Fragment] must implement the [PopUpHandler] interface and the runPopUpAction(action: PopUpAction) function.")
            }

            // Cleared so that a later resume does not run it again.
            popUpAction = null
        }
    }
    //endregion
}
