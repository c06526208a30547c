/*
 * Binds a fixed list of Stages to rows showing each stage's name and totalProject. The list is
 * taken once in the constructor, so new data needs a new adapter, which is what StagesFragment
 * builds on each snapshot.
 */
package com.torvibex.beanibazarhelpline.ui.brinelin.stages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Stages

class StagesAdapter(private val stages: List<Stages>) :
    RecyclerView.Adapter<StagesAdapter.StagesViewHolder>() {

    override fun getItemCount(): Int = stages.size

    override fun onBindViewHolder(holder: StagesViewHolder, position: Int) {
        holder.stageName.text = stages[position].name
        // totalProject is shown as stored, with no number formatting; a null value leaves the view
        // empty.
        holder.totalProject.text = stages[position].totalProject
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StagesViewHolder {
        return StagesViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.stage_row_item, parent, false)
        )
    }

    class StagesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val stageName: TextView = view.findViewById(R.id.stage_name)
        val totalProject: TextView = view.findViewById(R.id.total_project)
    }
}
