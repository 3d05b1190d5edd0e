/*
 * Pages a fixed list of fragments, titling each from the matching IndexTop; only the visible page
 * is resumed.
 */
package com.tellerel.core.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.elvonex.core.beans.IndexTop

/**
 * A game's detail pages; page i is titled by topics[i].
 */
class GameDetailPagerAdapter(
    manager: FragmentManager,
    private val fragments: List<Fragment>,
    private val topics: List<IndexTop>
) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    /**
     * topics needs at least as many entries as fragments, or the title lookup goes out of range.
     */
    override fun getPageTitle(position: Int) = topics[position].title
}
