package com.fenvitix.gsc.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.profile.ProfileStore
import app.settings.menu.SettingsMenuItem
import com.fenvitix.gsc.ui.base.BaseActivity
import com.fenvitix.gsc.ui.login.LoginActivity
import com.gscworld.booyang.R
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.android.ext.android.inject

/**
 * The launcher: a navigation host under the toolbar, a bottom navigation between the top-level
 * destinations, and a drawer with the settings menu.
 */
class MainActivity : BaseActivity() {

    private val profileStore: ProfileStore by inject()

    override val baseContainer: ViewGroup?
        get() = drawerLayout

    private val navController by lazy {
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController
    }

    private val appBarConfiguration by lazy { AppBarConfiguration(bottomNavigation.menu, drawerLayout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        setupActionBarWithNavController(navController, appBarConfiguration)
        bottomNavigation.setupWithNavController(navController)

        closeDrawerButton.setOnClickListener { drawerLayout.closeDrawer(GravityCompat.START) }
        navigationRecycler.layoutManager = LinearLayoutManager(this)
        navigationRecycler.adapter = MenuAdapter()

        if (savedInstanceState == null && profileStore.getCurrentUser() == null) startLogin()
    }

    /** Sign-in, for a new or signed-out user; leaving it without signing in closes the app. */
    private fun startLogin() = startActivityForResult(Intent(this, LoginActivity::class.java), RC_LOGIN)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_LOGIN && resultCode != RESULT_OK) finish()
    }

    override fun onSupportNavigateUp() = navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()

    private fun onMenuItemClick(item: SettingsMenuItem) {
        drawerLayout.closeDrawer(GravityCompat.START)
        if (item == SettingsMenuItem.LOGOUT) {
            profileStore.logout()
            startLogin()
        }
    }

    private inner class MenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = SettingsMenuItem.values().size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_navigation, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = SettingsMenuItem.values()[position]
            (holder.itemView as TextView).setText(item.titleResId)
            holder.itemView.setOnClickListener { onMenuItemClick(item) }
        }
    }

    private companion object {
        const val RC_LOGIN = 1
    }
}
