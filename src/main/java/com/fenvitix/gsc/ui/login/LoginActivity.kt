/*
 * Hosts the login navigation graph and ties the toolbar to its NavController. Pressing Up on the
 * loginWelcome destination ends the activity with RESULT_CANCELED. On every destination change, a
 * snackbar of indefinite length is dismissed. The view model's user-disabled event is shown as a
 * snackbar with duration 5000, unless a snackbar is already on screen.
 */
package com.fenvitix.gsc.ui.login

import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.gscworld.booyang.R
import com.fenvitix.gsc.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : BaseActivity() {

    private val navController: NavController by lazy { this.findNavController(R.id.nav_host_fragment) }

    private val viewModel by viewModel<LoginViewModel>()


    override val baseContainer: ViewGroup?
        get() = container

    override fun onSupportNavigateUp() = this.navController.navigateUp()

    /**
     * Only Up on loginWelcome cancels and finishes; every item, that one included, still goes on
     * to the superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            if (this.navController.currentDestination?.id == R.id.loginWelcome) {
                this.setResult(RESULT_CANCELED)
                this.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_login)

        this.setSupportActionBar(toolbar)
        // Up starts hidden; the destination listener below turns it on only when loginWelcome is
        // reached, with a close icon in place of the arrow.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // Built from the whole graph, so the graph's start destination counts as top-level and
        // gets no Up arrow from setupActionBarWithNavController.
        val appConfiguration = AppBarConfiguration(this.navController.graph)

        this.setupActionBarWithNavController(this.navController, appConfiguration)

        this.navController.addOnDestinationChangedListener { _, destination, _ ->
            // An indefinite snackbar is dismissed when the destination changes
            this.snackbar?.let {
                if (it.duration == BaseTransientBottomBar.LENGTH_INDEFINITE) {
                    this.snackbar?.dismiss()
                }
            }
            if (destination.id == R.id.loginWelcome) {
                this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                toolbar.setNavigationIcon(R.drawable.ic_nav_close)
            }
        }

        this.viewModel.userDisabledEvent.observe(this) {
            // The message is acted on only when consume() returns non-null.
            if (it.consume() != null) {
                // With no snackbar yet, the message is shown at once; otherwise it is shown only
                // if the existing snackbar is not currently visible.
                if (this.snackbar == null) {
                    this.showSnackbar(R.string.login_user_disabled, 5000)
                } else {
                    // Only show the message when the current snackbar is not visible
                    this.snackbar?.takeUnless { it.isShown() }?.let { _ ->
                        this.showSnackbar(R.string.login_user_disabled, 5000)
                    }
                }
            }
        }
    }
}
