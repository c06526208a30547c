/*
 * Attaches a Firestore snapshot listener to team_alpha's stages when the view is created and
 * removes it when the view is destroyed, so updates stop with the view. Every snapshot, including
 * the first, replaces the RecyclerView's adapter with a new StagesAdapter built from all current
 * documents, each stamped with its document id.
 */
package com.torvibex.beanibazarhelpline.ui.brinelin.stages

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Stages
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.android.synthetic.main.fragment_stages.view.*

/**
 * The team's stages with their project counts, live; the add button opens the project form.
 */
class StagesFragment : Fragment() {
    private var stagesListener: ListenerRegistration? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_stages, container, false)
        root.fab.setOnClickListener {
            startActivity(Intent(activity, AddProjectActivity::class.java))
        }
        root.stages_rv.layoutManager = LinearLayoutManager(activity)
        // Removes any listener left from an earlier view before adding a new one, so recreating
        // the view never leaves two listeners writing to the list.
        stagesListener?.remove()
        stagesListener = FirebaseFirestore.getInstance().collection("itSupport").document("team_alpha")
            .collection("stages")
            .addSnapshotListener { value, _ ->
                if (value != null) {
                    // A snapshot is null when the listener reports an error, and the previous list
                    // then stays on screen.
                    root.stages_rv.adapter = StagesAdapter(value.map { doc ->
                        doc.toObject(Stages::class.java).apply { docId = doc.id }
                    })
                }
            }
        return root
    }

    override fun onDestroyView() {
        // Clearing the registration here stops callbacks from touching the destroyed view's
        // RecyclerView.
        stagesListener?.remove()
        stagesListener = null
        super.onDestroyView()
    }
}
