/*
 * Fills the assignee picker dialog from a successful team query. Each document becomes a
 * TeamMember that carries its document id and is appended to the dialog's members list. The list
 * is then shown in dialog_members_rv through a DialogMembersAdapter, which reports clicks back to
 * the dialog.
 */
package app.task.callbacks

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.TeamMember
import com.torvibex.beanibazarhelpline.ui.brinelin.tasks.CustomBottomSheetRecyclerViewDialog
import com.torvibex.beanibazarhelpline.ui.brinelin.tasks.DialogMembersAdapter
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot

class TeamMembersLoadListener(val dialog: CustomBottomSheetRecyclerViewDialog, val view: View) :
    OnSuccessListener<Any> {
    override fun onSuccess(result: Any?) {
        val snapshot = result as QuerySnapshot
        // An empty result leaves the progress bar visible and attaches no adapter.
        if (!snapshot.isEmpty) {
            val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
            progressBar.visibility = View.GONE
            for (doc in snapshot) {
                val teamMember = doc.toObject(TeamMember::class.java)!!
                // docId is set from doc.id, replacing whatever toObject put in that field.
                teamMember.docId = doc.id
                // Members are appended to the dialog's existing list, which is not cleared here.
                dialog.members.add(teamMember)
            }
            val membersAdapter = DialogMembersAdapter(dialog.members)
            membersAdapter.setOnAssigneeClickListener(dialog)
            view.findViewById<RecyclerView>(R.id.dialog_members_rv)?.apply {
                adapter = membersAdapter
            }
        }
    }
}
