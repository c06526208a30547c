/*
 * Shows a Tasks object from the intent, with its Firestore id, and saves edits to team_alpha's
 * tasks document. Every save writes the chosen status. A change into Done also reads the
 * assignee's users document and hands it to TaskDetailsUpdater. Checking paid for the first time
 * writes paid true and hands a fresh member read to BudgetUpdater. The local task copy is updated
 * afterwards, so a repeat save on the same screen does not run either member update again.
 */
package com.torvibex.beanibazarhelpline.ui.brinelin.tasks

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import app.task.callbacks.BudgetUpdater
import app.task.callbacks.TaskDetailsUpdater
import kotlinx.android.synthetic.main.activity_task_details.*
import unnamed.TaskSaveListener

/**
 * Shows a task and saves its progress; the first save as "Done" credits the assignee, and an admin
 * marking it paid takes its budget from the assignee's balance.
 */
class TaskDetailsActivity : AppCompatActivity() {
    private val teamDocument = FirebaseFirestore.getInstance()
        .collection("itSupport").document("team_alpha")
    /**
     * The order sets the spinner positions, and "Done" must match the text compared on save.
     */
    private val statuses = arrayOf("Not started", "In progress", "Stuck", "Done")
    private lateinit var task: Tasks
    private lateinit var taskId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_details)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = "Task details"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        task = intent.getParcelableExtra("task")!!
        taskId = intent.getStringExtra("taskid")!!
        task_name.text = task.taskName
        project_name.text = task.projectName
        task_desc.text = task.description
        task_instruction.text = task.instruction
        val regular = task.taskType == "Regular"
        // For task type "Regular" the base budget and points are shown; any other type, including
        // null, shows the contract ones.
        task_budget.text = if (regular) task.baseBudget else task.contractBudget
        task_points.text = if (regular) task.basePoint else task.contractPoint

        status_spinner.adapter = ArrayAdapter(this, R.layout.status_item_layout, statuses)
        // indexOf returns -1 for a status outside the four, e.g. null or "Blocked", and
        // coerceAtLeast(0) turns that into the first entry, "Not started".
        status_spinner.setSelection(statuses.indexOf(task.status).coerceAtLeast(0))
        // Compared with true, so a null paid counts as unpaid.
        task_paid.isChecked = task.paid == true
        // The box is enabled only for an admin, read from the ALPHA_MEMBER_ADMIN preference with
        // false as default, and only while the task is unpaid, so a paid task cannot be unmarked
        // here.
        task_paid.isEnabled = !task_paid.isChecked && getSharedPreferences("ALPHA_MEMBER_ADMIN", Context.MODE_PRIVATE)
            .getBoolean("ALPHA_MEMBER_ADMIN", false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.save_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.save -> {
                progress_bar_toolbar.visibility = View.VISIBLE
                val status = status_spinner.selectedItem.toString()
                val taskRef = teamDocument.collection("tasks").document(taskId)
                // A null assignMemberId turns into the text "null" through toString(), and that
                // text becomes the document id.
                val memberRef = teamDocument.collection("users").document(task.assignMemberId.toString())
                // Written on every save, even when the status is unchanged; the 0 given to
                // TaskSaveListener tells this write apart from the paid write, which passes 1.
                taskRef.update("status", status).addOnSuccessListener(TaskSaveListener(0, this))
                // Compares with the status loaded or last saved, so choosing Done twice in one
                // visit credits the assignee only once.
                if (status == "Done" && task.status != "Done") {
                    memberRef.get().addOnSuccessListener(TaskDetailsUpdater(this, memberRef))
                }
                // The paid write and the member read start at once, without waiting for each other
                // or for the status write.
                if (task_paid.isChecked && task.paid != true) {
                    taskRef.update("paid", true).addOnSuccessListener(TaskSaveListener(1, this))
                    memberRef.get().addOnSuccessListener(BudgetUpdater(this, memberRef))
                }
                // The local copy is updated right after the writes start, so the next save on this
                // screen compares against these values even if a write later fails.
                task.status = status
                task.paid = task_paid.isChecked
            }
        }
        return true
    }
}
