/*
 * Passes the worker list straight to the parent adapter, so rows bind exactly as the parent draws
 * them, and changes only how a row tap is reported.
 */
package com.torvibex.beanibazarhelpline.adapters;

import com.torvibex.beanibazarhelpline.model.Helpline;

import java.util.List;

/**
 * The star rows' adapter for basic workers and a tier in full; row clicks report workerItemClick.
 */
public class WorkerProfileListAdapter extends StarWorkersListAdapter {

    public WorkerProfileListAdapter(List<Helpline> workers) {
        super(workers);
    }

    public void setOnItemWorkerClickListener(OnItemStarClickListener clickListener) {
        // The method reference turns this class's callback into the parent's listener, so a tap on
        // row n calls workerItemClick(n).
        setOnItemStarClickListener(clickListener::workerItemClick);
    }

    public interface OnItemStarClickListener {
        void workerItemClick(int position);
    }
}
