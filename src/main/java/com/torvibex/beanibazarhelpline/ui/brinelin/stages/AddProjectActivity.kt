/*
 * Form for adding a project to one of team_alpha's stages. onCreate starts a read of all stage
 * documents and passes the finished task, along with this activity, to StageSpinnerLoader. Saving
 * from the toolbar checks for a name and a chosen stage and builds a Project from the four inputs.
 * It then queries the stage documents whose name equals the chosen stage. ProjectDistributor
 * receives that result and the project, and ProjectAddFailureListener handles a failed query.
 */
package com.torvibex.beanibazarhelpline.ui.brinelin.stages

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Project
import com.google.firebase.firestore.FirebaseFirestore
import app.project.callbacks.ProjectAddFailureListener
import app.project.callbacks.ProjectDistributor
import app.project.callbacks.StageSpinnerLoader
import kotlinx.android.synthetic.main.activity_add_project.*

class AddProjectActivity : AppCompatActivity() {
    val stagesRef = FirebaseFirestore.getInstance()
        .collection("itSupport").document("team_alpha").collection("stages")
    // A public mutable list, reachable by the loader and callbacks that are given this activity.
    var stageNames = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_project)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = "Add a project"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        stagesRef.get().addOnCompleteListener(StageSpinnerLoader(this))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.save_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes the form without saving anything.
            android.R.id.home -> finish()
            R.id.save -> {
                val name = project_name.text.toString().trim()
                when {
                    TextUtils.isEmpty(name) -> name_text_input.error = "Project name required"
                    // selectedItem is null while the spinner has no entries, for example when no
                    // stages have been placed in it, so saving is blocked in that case.
                    project_stage.selectedItem == null -> stage_label.error = "Stage required"
                    else -> {
                        progress_bar_toolbar.visibility = View.VISIBLE
                        // Description and budget may be empty strings, and the budget is kept as
                        // text, not parsed.
                        val project = Project(
                            name = name,
                            description = project_desc.text.toString().trim(),
                            stage = project_stage.selectedItem.toString(),
                            budget = project_budget.text.toString().trim()
                        )
                        // the chosen stage gets the project, and its count is updated
                        stagesRef.whereEqualTo("name", project.stage).get()
                            .addOnSuccessListener(ProjectDistributor(this, project))
                            .addOnFailureListener(ProjectAddFailureListener(this))
                    }
                }
            }
        }
        // Returns true for every item, including ones not handled above, so none reach the
        // superclass.
        return true
    }
}
