/*
 * Lists bound games for the position read from the arguments, with per-row delete and
 * open-background buttons and pull-to-refresh. onViewCreated wires the list, buttons and refresh
 * listener before loading. Each load shows either the list or an empty view and ends the refresh.
 * A successful delete calls autoRefresh, which reloads through that listener.
 */
package com.tellerel.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.elvonex.core.MessageUtil
import com.elvonex.core.api.GameApi
import com.elvonex.core.base.fragment.BaseFragment
import com.tellerel.core.R
import com.tellerel.core.activities.BackgroundActivity
import com.tellerel.core.activities.GameBackGroundActivity
import com.tellerel.core.adapters.BindGameAdapter
import com.tellerel.core.ext.intentExtras
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class BindGameListFragment : BaseFragment() {

    /**
     * Falls back to 1 when the fragment was created without newInstance and has no "position"
     * argument.
     */
    private val position by intentExtras("position", 1)
    private val adapter by lazy { BindGameAdapter() }

    companion object {
        fun newInstance(position: Int): BindGameListFragment {
            return BindGameListFragment().apply {
                arguments = Bundle().also {
                    it.putInt("position", position)
                }
            }
        }
    }

    /**
     * The parameter is the adapter row and shadows the position property. The row's id is sent to
     * GameApi.deleteRole.
     */
    private fun deleteItem(position: Int) {
        GameApi.deleteRole(adapter.data[position].id) {
            // Code 1 counts as success: autoRefresh reloads the list through the refresh listener,
            // and the host activity must be a BackgroundActivity or the cast throws. The server
            // message is shown whatever the code.
            if (it.code == 1) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                (activity as BackgroundActivity).refreshUserInfo()
            }
            MessageUtil.showMessage(it.msg)
        }
    }

    private fun enterBackground(position: Int) {
        GameBackGroundActivity.start(
            requireContext(),
            adapter.data[position].id
        )
    }


    private fun loadData() {
        GameApi.loadBindGames(position) {
            if (it.size > 0) {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.notData).visibility = View.GONE
                adapter.setNewInstance(it)
            } else {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.notData).visibility = View.VISIBLE
            }
            // Called on both branches, so the refresh spinner stops even when the list comes back
            // empty.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
        }
    }

    private fun reload() {
        loadData()
    }


    private fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Only these two child ids are reported to the child click listener below.
        adapter.addChildClickViewIds(R.id.tvDel, R.id.tvEnterBackground)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tvDel -> deleteItem(position)
                R.id.tvEnterBackground -> enterBackground(position)
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).run {
            setEnableLoadMore(false)
            setOnRefreshListener {
                loadData()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_background, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first, so the RecyclerView already has its adapter when the first result arrives.
        initViews()
        reload()
    }
}
