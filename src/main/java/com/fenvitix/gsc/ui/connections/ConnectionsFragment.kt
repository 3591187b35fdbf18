/*
 * Shows four chat lists in a swipeable tab pager. It clears two notifications whenever the first
 * tab is shown and sends any non-competitor profile to competitor registration. modifyViews
 * registers the page listener, attaches the adapter, jumps to the requested tab and binds the tab
 * strip to the pager. onDestroyView unregisters the listener, because the listener is a field that
 * outlives each view.
 */
package com.fenvitix.gsc.ui.connections

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import com.gscworld.booyang.R
import com.fenvitix.gsc.data.model.ProfileType
import com.fenvitix.gsc.service.NotificationsManager
import com.fenvitix.gsc.ui.base.BaseFragment
import com.fenvitix.gsc.ui.connections.tab.ChatTab
import com.fenvitix.gsc.ui.connections.tab.ChatTabFragment
import kotlinx.android.synthetic.main.fragment_chat_connections.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConnectionsFragment : BaseFragment() {
    private val notificationsManager: NotificationsManager by inject()

    override fun getLayoutResId(): Int = R.layout.fragment_chat_connections

    /**
     * The tab argument's ordinal is used directly as the page index, so its enum order must match
     * the order of the tabs list.
     */
    private val navArgs: ConnectionsFragmentArgs by navArgs()

    //Properties
    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Only the first tab (CONNECTIONS) clears notifications; selecting any other tab does
            // nothing.
            when (position) {
                0 -> {
                    notificationsManager.clearNotification(20)
                    notificationsManager.clearNotification(25, null)
                }
            }
        }

        // The first settled scroll stands in for a selection of the initially shown page
        var initialScroll = true
        // A zero offset means the pager has settled on a page. For example, opening on tab 0
        // triggers one clearing here, and later settled scrolls are ignored because the flag is
        // false.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (initialScroll && positionOffset == 0f && positionOffsetPixels == 0) {
                // Runs the selection work for the page shown first, which is currentItem.
                onPageSelected(position)
                initialScroll = false
            }
        }
    }
    /**
     * Lazy, so one adapter and its child-fragment-managed tabs are reused each time the view is
     * recreated.
     */
    private val adapter: ChatListAdapter by lazy { ChatListAdapter(tabs, childFragmentManager) }
    private val viewModel: ConnectionsViewModel by viewModel()
    /**
     * Built on first use in modifyViews, when getString can resolve against an attached fragment;
     * each pair holds a page title and that page's fragment.
     */
    private val tabs: List<Pair<String, ChatTabFragment>> by lazy {
        listOf(
            getString(R.string.chat_messages) to ChatTabFragment.newInstance(ChatTab.CONNECTIONS),
            getString(R.string.chat_requests) to ChatTabFragment.newInstance(ChatTab.CONNECTION_REQUEST_RECEIVED),
            getString(R.string.chat_sent_invites) to ChatTabFragment.newInstance(ChatTab.CONNECTION_REQUEST_SENT),
            getString(R.string.chat_blacklisted) to ChatTabFragment.newInstance(ChatTab.BLACKLIST)
        )
    }

    //Life cycle
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.connections_menu, menu)
    }

    override fun onDestroyView() {
        // Without this, the destroyed pager would keep a reference to the long-lived listener.
        chatListViewPager.apply {
            removeOnPageChangeListener(pageListener)
        }

        super.onDestroyView()
    }

    override fun initialize() {
    }

    override fun modifyViews(view: View) {
        setupActionBar(R.string.title_chat)
        chatListViewPager.apply {
            // Added before the adapter and current item are set, so the first scroll and selection
            // callbacks reach the listener; a new view's first page counts as shown first again.
            pageListener.initialScroll = true
            addOnPageChangeListener(pageListener)
            adapter = this@ConnectionsFragment.adapter
            currentItem = navArgs.tab.ordinal
        }
        // Tab labels come from the adapter's getPageTitle.
        chatListTabs.setupWithViewPager(chatListViewPager)
    }

    override fun createObservers() {
        // A null profile is ignored; any type other than COMPETITOR shows a message and navigates
        // away.
        viewModel.profile.observe(viewLifecycleOwner, Observer { profile ->
            if (profile != null && profile.type != ProfileType.COMPETITOR) {
                showMessage(R.string.chat_voter_message)
                findNavController().navigate(ConnectionsFragmentDirections.toCompetitorRegister())
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.connections_search -> findNavController().navigate(ConnectionsFragmentDirections.actionSearch(null))
        }
        // Returns false even after navigating, so the menu event is not marked as consumed.
        return false
    }

    /**
     * With this behavior, only the visible tab reaches RESUMED, and the other tabs stop at
     * STARTED.
     */
    internal class ChatListAdapter(private val tabs: List<Pair<String, ChatTabFragment>>, fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = tabs.size
        /**
         * Returns the prebuilt instance; the adapter asks for it only when the fragment manager
         * does not already hold that page.
         */
        override fun getItem(position: Int): Fragment = tabs[position].second
        override fun getPageTitle(position: Int): CharSequence? = tabs[position].first
    }
}
