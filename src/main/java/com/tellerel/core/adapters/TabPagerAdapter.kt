/*
 * Pages fragments that are added at runtime, keeping the fragments and their titles in two
 * parallel lists.
 */
package com.tellerel.core.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fragments, each with the tab title it was added with.
 */
class TabPagerAdapter<T : Fragment>(activity: FragmentActivity) :
    FragmentPagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<T>()
    private val titles = ArrayList<String>()

    /**
     * Adding to both lists in one step keeps each fragment and its title at the same index.
     */
    fun addFragment(fragment: T, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * The count follows fragments; titles is indexed by the same positions.
     */
    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int) = titles[position]
}
