/*
 * Lets a user build a task from text fields and spinners, validates the input, and writes it as a
 * Tasks document to Firestore under itSupport/team_alpha/tasks. onCreate sets up the status, type,
 * project and base-price spinners and starts two Firestore reads, for projects and prices, whose
 * results go to loader classes given this activity. Picking an assignee in the bottom-sheet dialog
 * reaches sentAssignMembers through the dialog's callback interface. There the assignee is stored
 * and, for Regular tasks, a budget is worked out from the chosen price row. The save menu item
 * checks the fields and then builds and stores the Tasks object. sendNotificationToReceiverId
 * looks up a receiver's push token and posts a message through the Retrofit service.
 */
package com.torvibex.beanibazarhelpline.ui.brinelin.tasks

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Assignee
import com.torvibex.beanibazarhelpline.model.Data
import com.torvibex.beanibazarhelpline.model.Response
import com.torvibex.beanibazarhelpline.model.Sender
import com.torvibex.beanibazarhelpline.model.Tasks
import com.torvibex.beanibazarhelpline.model.Token
import com.torvibex.beanibazarhelpline.notifications.APIService
import com.torvibex.beanibazarhelpline.notifications.Client
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import app.task.callbacks.BasePriceFailureListener
import app.task.callbacks.BasePriceLoader
import app.task.callbacks.ProjectsFailureListener
import app.task.callbacks.ProjectsSpinnerLoader
import app.task.callbacks.TaskCreateFailureListener
import app.task.callbacks.TaskCreatedListener
import kotlinx.android.synthetic.main.activity_add_tasks.*
import java.text.DecimalFormat
import retrofit2.Call
import retrofit2.Callback

class AddTasksActivity : AppCompatActivity(), CustomBottomSheetRecyclerViewDialog.OnAssingeeMembersSelected {


    /**
     * Created in onCreate, so calling sendNotificationToReceiverId before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var apiService: APIService
    var userId: String? = null
    /**
     * Set by the projects spinner. While it is empty, save does nothing and shows no message.
     */
    var projectName: String = ""
    private var status: String = ""
    private var taskType: String = ""
    private var baseCategory: String = ""
    /**
     * basePrice, increment and point are copied from the parallel lists at the selected base-price
     * position, and are read later by sentAssignMembers and save.
     */
    private var basePrice: String = ""
    private var increment: String = ""
    private var point: String = ""
    var projects = mutableListOf<String>()
    var taskCategories = mutableListOf<String>()
    /**
     * prices, increments and points are indexed by base_price_spinner position, so they must have
     * the same order and at least as many entries as that spinner's items.
     */
    var prices = mutableListOf<String>()
    var increments = mutableListOf<String>()
    var points = mutableListOf<String>()
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    /**
     * Only element 0 is read anywhere in this class, and an empty list means no member is chosen
     * yet.
     */
    var assignees: List<Assignee> = mutableListOf()


    /**
     * Queries the Tokens node for keys equal to receiverId. For each matching child, it builds a
     * Data payload and a Sender with that token and enqueues it through apiService. With no match
     * the loop does not run, and a failed read or send is not reported.
     */
    fun sendNotificationToReceiverId(title: String, receiverId: String?, projectName: String) {

        val message = "You have been assigned for a new task in $projectName project"
        val ref = FirebaseDatabase.getInstance().getReference("Tokens")
        val queryRef = ref.orderByKey().equalTo(receiverId)
        // addListenerForSingleValueEvent reads the token once, so the notification is sent once.
        queryRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                for (child in snapshot.children) {
                    // The !! throws if a child cannot be mapped to Token.
                    val token: Token = child.getValue(Token::class.java)!!
                    val data = Data(title, message, "Beanibazar Helpline", receiverId, R.drawable.bbroundicon, "", "tasks")
                    val sender = Sender(data, token.token)
                    apiService.sendNotification(sender)
                        .enqueue(object : Callback<Response> {
                            override fun onResponse(
                                call: Call<Response>,
                                response: retrofit2.Response<Response>
                            ) {
                                val responseText = "onResponse: $response"
                            }

                            override fun onFailure(call: Call<Response>, t: Throwable) {

                            }
                        })
                }
            }

            override fun onCancelled(error: DatabaseError) {

            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_tasks)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = "Create a tasks"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
        supportActionBar!!.elevation = 8.0f


        // The same string serves as the preferences file name and the key, and a missing entry
        // gives "".
        userId = getSharedPreferences("ALPHA_MEMBER_LOGGED_IN", MODE_PRIVATE).getString(
            "ALPHA_MEMBER_LOGGED_IN",
            ""
        )

        // Points apiService at the FCM host, and must run before any notification is sent.
        apiService = Client.getRetrofit("https://fcm.googleapis.com/").create(APIService::class.java)

        // The order matters because onItemSelected picks the background colour by position: 0, 1
        // and 2 each have their own, and the else branch covers "Done" at 3.
        val items = arrayOf("Not started", "In progress", "Stuck", "Done")
        val adapter = ArrayAdapter(this, R.layout.status_item_layout, items)
        adapter.setDropDownViewResource(R.layout.status_item_layout)
        staus_spinner.adapter = adapter
        staus_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                status = parent.getItemAtPosition(position).toString()
                (view as? TextView)?.setTextColor(Color.parseColor("#ffffff"))
                when (position) {
                    0 -> view?.setBackgroundColor(Color.parseColor("#607D8B"))
                    1 -> view?.setBackgroundColor(Color.parseColor("#FF9800"))
                    2 -> view?.setBackgroundColor(Color.parseColor("#F95E52"))
                    else -> view?.setBackgroundColor(Color.parseColor("#00AA63"))
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

        // Shown while the projects query below is running.
        progress_bar?.visibility = View.VISIBLE
        // collectionGroup reads every collection named "projects" at any depth.
        // ProjectsSpinnerLoader and ProjectsFailureListener get this activity to handle the
        // result.
        firestore
            .collectionGroup("projects")
            .get()
            .addOnCompleteListener(ProjectsSpinnerLoader(this))
            .addOnFailureListener(ProjectsFailureListener(this))


        val taskTypes = arrayOf(
            "Regular",
            "Contract"
        )

        val taskTypeAdapter = ArrayAdapter(this, R.layout.status_item_layout, taskTypes)
        taskTypeAdapter.setDropDownViewResource(R.layout.status_item_layout)
        task_type_spinner.adapter = taskTypeAdapter
        task_type_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                taskType = parent.getItemAtPosition(position).toString()
                // Position 0 is "Regular", which shows the base-price, budget and points sections.
                // Any other position ("Contract") hides them and shows the free budget and point
                // inputs instead.
                if(position != 0){

                    base_price_section.visibility = View.GONE
                    assign_budget_section.visibility = View.GONE
                    assign_points_section.visibility = View.GONE

                    budget_text_input.visibility = View.VISIBLE
                    point_text_input.visibility = View.VISIBLE

                }else{
                    budget_text_input.visibility = View.GONE
                    point_text_input.visibility = View.GONE

                    base_price_section.visibility = View.VISIBLE
                    assign_budget_section.visibility = View.VISIBLE
                    assign_points_section.visibility = View.VISIBLE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }


        // Price rows are sorted by name and handed to BasePriceLoader, which gets this activity to
        // handle them.
        firestore
            .collection("itSupport")
            .document("team_alpha")
            .collection("prices")
            .orderBy("name")
            .get()
            .addOnCompleteListener(BasePriceLoader(this))
            .addOnFailureListener(BasePriceFailureListener(this))

        projects_spinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    projectName = parent.getItemAtPosition(position).toString()

                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        base_price_spinner
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    baseCategory = parent.getItemAtPosition(position).toString()
                    // If prices, increments or points are shorter than the spinner's list, this
                    // throws IndexOutOfBoundsException.
                    basePrice = prices[position]
                    increment = increments[position]
                    point = points[position]
                    // Recomputes the budget shown for an assignee picked before the price.
                    if (assignees.isNotEmpty()) sentAssignMembers(assignees)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

            }


        // The dialog is only shown here, and the chosen members come back through this activity's
        // OnAssingeeMembersSelected implementation, sentAssignMembers.
        assign_member.setOnClickListener {
            val itemsFragment = CustomBottomSheetRecyclerViewDialog()
            itemsFragment.show(supportFragmentManager, itemsFragment.tag)
        }


    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.save_menu, menu)

        return true
    }

    /**
     * Up navigation closes the screen without saving.
     */
    override fun onNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> {
                finish()
            }
            R.id.save -> {
                // Every field is trimmed, so input made only of whitespace counts as empty in the
                // checks below.
                val taskName = task_name.text.trim().toString()
                val taskDesc = task_desc.text.trim().toString()
                val taskPoint = task_point.text.trim().toString()
                val taskInstruction = task_instuction.text.trim().toString()
                val contractTaskBudget = contract_task_budget.text.trim().toString()
                val baseBudget = base_budget.text.trim().toString()
                val basePoints = base_points.text.trim().toString()

                // Branches are tested in order, and the first match sets its error or toast and
                // ends the save. For example, with a name but no description, only desc_text_input
                // gets an error.
                when {
                    TextUtils.isEmpty(taskName) -> name_text_input.error =
                        "Tasks name required"
                    TextUtils.isEmpty(taskDesc) -> desc_text_input.error =
                        "Tasks desc required"
                    (!TextUtils.isEmpty(taskType) && taskType ==  "Contract") && TextUtils.isEmpty(taskPoint) -> point_text_input.error =
                        "Tasks points required"
                    TextUtils.isEmpty(projectName) -> {}
                    assignees.isEmpty() -> Toast.makeText(this, "Please assignee members to the task", Toast.LENGTH_SHORT).show()
                    (!TextUtils.isEmpty(taskType) && taskType ==  "Regular") && basePrice.isEmpty() -> {
                        Toast.makeText(this, "Select regular tasks budget", Toast.LENGTH_SHORT).show()

                    }
                    (!TextUtils.isEmpty(taskType) && taskType ==  "Contract") && contractTaskBudget.isEmpty() ->{
                        Toast.makeText(this, "Please add budget for contract based task", Toast.LENGTH_SHORT).show()
                    }

                    else -> {

                        // Shown while the Firestore write runs.
                        progress_bar_toolbar?.visibility = View.VISIBLE

                        val tasks = Tasks()
                        tasks.projectName = projectName
                        tasks.taskName = taskName
                        tasks.description = taskDesc
                        tasks.taskType = taskType
                        tasks.taskCategory = baseCategory
                        // Any taskType other than "Regular", including an empty one, fills the
                        // contract fields instead.
                        if(taskType ==  "Regular"){
                            tasks.basePrice = basePrice
                            tasks.baseBudget = baseBudget
                            tasks.basePoint = basePoints
                        }else{
                            tasks.contractBudget = contractTaskBudget
                            tasks.contractPoint = taskPoint
                        }

                        // status is whatever the status spinner last reported, or "" if it never
                        // fired.
                        tasks.status = status
                        // Only the first assignee is stored, even when the dialog returns several.
                        tasks.assignMemberId = assignees[0].docId
                        tasks.assignMemberPic = assignees[0].profilePic
                        tasks.assignLvl = assignees[0].lvl
                        tasks.instruction = taskInstruction

                        // add() creates a document with a generated id. The success and failure
                        // listeners get this activity.
                        firestore
                            .collection("itSupport")
                            .document("team_alpha")
                            .collection("tasks")
                            .add(tasks)
                            .addOnSuccessListener(TaskCreatedListener(this))
                            .addOnFailureListener(TaskCreateFailureListener(this))


                    }
                }

            }
            else -> super.onOptionsItemSelected(item)
        }
        // Returns true for every item, including the else branch, whose super result is discarded.
        return true
    }

    /**
     * Stores the list, loads the first assignee's picture into add_assign, and shows that
     * assignee's level. A list with no elements throws at assignees[0].
     */
    override fun sentAssignMembers(assignees: List<Assignee>) {
        this.assignees = assignees
        Picasso.get()
            .load(assignees[0].profilePic)
            .fit()
            .centerCrop()
            .placeholder(R.color.light)
            .into(add_assign as CircleImageView)

        assign_member_level.text = assignees[0].lvl
        // A budget is filled in only for Regular tasks after a base price has been chosen. Picking
        // the price after the member calls this again to refresh base_budget.
        if(taskType ==  "Regular"){
            if(basePrice.isNotEmpty()){
                var budget = 0.0
                // For a "negotiable" increment, or for a percentage base price, the base price
                // text is copied unchanged instead of being computed.
                if(increment  != "negotiable"){
                    if(basePrice  != "10% of budget" && basePrice != "15% of earning") {
                        // lvl is turned into an Int through toString(), so a level that is not
                        // numeric throws NumberFormatException.
                        val level = assignees[0].lvl.toString().toInt()
                        val p = basePrice.toDouble()
                        // Each level above 1 adds one increment share of the base price
                        budget = when (level) {
                            1 -> p + (increment.toDouble() * p * 0.0)
                            2 -> p + (increment.toDouble() * p * 1.0)
                            3 -> p + (increment.toDouble() * p * 2.0)
                            4 -> p + (increment.toDouble() * p * 3.0)
                            5 -> p + (increment.toDouble() * p * 4.0)
                            else -> p + (increment.toDouble() * p * 5.0)
                        }
                        // Shows at most two decimals and drops a trailing zero fraction, so 120.0
                        // becomes "120" and 123.456 becomes "123.46".
                        base_budget.text = DecimalFormat("##.##").format(budget)
                    }else{
                        base_budget.text = basePrice
                    }
                }else{
                    base_budget.text = basePrice
                }
                // The points from the selected price row are shown whenever a base price is set,
                // whichever budget branch ran.
                base_points.text = point
            }
        }
    }


}
