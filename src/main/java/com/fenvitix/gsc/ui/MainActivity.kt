package com.fenvitix.gsc.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.profile.ProfileStore
import app.profile.checkPreferencesSettings
import app.settings.menu.SettingsMenuAdapter
import app.settings.menu.SettingsMenuItem
import app.settings.menu.directions
import com.fenvitix.gsc.data.repository.Repository
import com.fenvitix.gsc.ui.base.BaseActivity
import com.fenvitix.gsc.ui.login.LoginActivity
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The launcher: a navigation host under the toolbar, a bottom navigation between the top-level
 * destinations, and a drawer with the settings menu.
 */
class MainActivity : BaseActivity() {

    private val profileStore: ProfileStore by inject()
    private val repository: Repository by inject()

    override val baseContainer: ViewGroup?
        get() = drawerLayout

    /**
     * Lazy because the host fragment exists only after setContentView.
     */
    private val navController by lazy {
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController
    }

    /**
     * The bottom menu's destinations count as top level: they show the drawer icon instead of an
     * up arrow.
     */
    private val appBarConfiguration by lazy { AppBarConfiguration(bottomNavigation.menu, drawerLayout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        // Needs the action bar set just above.
        setupActionBarWithNavController(navController, appBarConfiguration)
        bottomNavigation.setupWithNavController(navController)

        closeDrawerButton.setOnClickListener { drawerLayout.closeDrawer(GravityCompat.START) }
        navigationRecycler.layoutManager = LinearLayoutManager(this)
        navigationRecycler.adapter = SettingsMenuAdapter(::onMenuItemClick)
        // Notification settings never stored are turned on once the signed-in user's profile is loaded.
        profileStore.profileLiveData.observe(this) { profile ->
            if (profile != null) lifecycleScope.launch { checkPreferencesSettings(repository) }
        }

        // Only on first creation. After a recreation the login already started returns its result
        // to onActivityResult.
        if (savedInstanceState == null && profileStore.getCurrentUser() == null) startLogin()
    }

    /** Sign-in, for a new or signed-out user; leaving it without signing in closes the app. */
    private fun startLogin() = startActivityForResult(Intent(this, LoginActivity::class.java), RC_LOGIN)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result but RESULT_OK, including backing out, closes the app.
        if (requestCode == RC_LOGIN && resultCode != RESULT_OK) finish()
    }

    /**
     * On a top-level destination this opens the drawer instead of going up.
     */
    override fun onSupportNavigateUp() = navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()

    /** An entry of the settings menu, from the drawer or the settings screen: opens what it names. */
    fun onMenuItemClick(item: SettingsMenuItem) {
        drawerLayout.closeDrawer(GravityCompat.START)
        // Logout then falls through to the directions lookup like any other item; an item with no
        // directions stops at the return.
        if (item == SettingsMenuItem.LOGOUT) {
            profileStore.logout()
            startLogin()
        }
        val directions = item.directions(profileStore.getCurrentUser()?.uid) ?: return
        navController.navigate(directions)
    }

    private companion object {
        const val RC_LOGIN = 1
    }
}
