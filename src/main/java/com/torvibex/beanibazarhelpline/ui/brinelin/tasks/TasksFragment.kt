/*
 * Shows a paged, newest-first list of tasks from the Firestore collection
 * itSupport/team_alpha/tasks. Admins see every task and get a button to add one, while other
 * members only see tasks whose assignMemberId matches their stored member id. Both flags are read
 * from shared preferences in onCreateView, before the query and the adapter are built. Loading
 * states drive the swipe-to-refresh spinner, a pull reloads the list, and tapping a row opens the
 * details screen with that task and its document id.
 */
package com.torvibex.beanibazarhelpline.ui.brinelin.tasks

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Tasks
import com.firebase.ui.firestore.paging.FirestorePagingAdapter
import com.firebase.ui.firestore.paging.FirestorePagingOptions
import com.firebase.ui.firestore.paging.LoadingState
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat

class TasksFragment : Fragment() {
    /**
     * Filled from shared preferences each time the view is created, and used only as the filter
     * value in the non-admin query.
     */
    private var memberId: String? = ""
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    private lateinit var adapter: FirestorePagingAdapter<Tasks, RecyclerView.ViewHolder>

    /**
     * Decides both whether the add button is shown and which query feeds the list.
     */
    var isAdmin: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the view for this fragment
        val view = inflater.inflate(R.layout.fragment_tasks, container, false)

        // Each preference file has the same name as the key read from it.
        val adminPref = activity!!.getSharedPreferences("ALPHA_MEMBER_ADMIN", Context.MODE_PRIVATE)
        val memberPref = activity!!.getSharedPreferences("ALPHA_MEMBER_LOGGED_IN", Context.MODE_PRIVATE)
        isAdmin = adminPref.getBoolean("ALPHA_MEMBER_ADMIN", false)
        memberId = memberPref.getString("ALPHA_MEMBER_LOGGED_IN", "")

        // Only admins get the button shown and wired; for other members the button keeps whatever
        // visibility the layout gives it.
        if (isAdmin) {
            view.findViewById<FloatingActionButton>(R.id.fab).show()
            view.findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
                startActivity(Intent(activity, AddTasksActivity::class.java))
            }
        }

        view.findViewById<RecyclerView>(R.id.tasks_rv)?.setHasFixedSize(true)
        val manager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.tasks_rv)?.layoutManager = manager


        // Both branches sort on createdAt in descending order, so the newest task comes first. The
        // member branch also keeps only documents whose assignMemberId equals memberId.
        val query = if (isAdmin) {
            firestore.collection("itSupport").document("team_alpha")
                    .collection("tasks")
                    .orderBy("createdAt", Query.Direction.DESCENDING)
        } else { // load member tasks
            firestore.collection("itSupport").document("team_alpha")
                    .collection("tasks")
                    .whereEqualTo("assignMemberId", memberId)
                    .orderBy("createdAt", Query.Direction.DESCENDING)
        }

        // The first load asks for about 12 items and each later page for 5, so scrolling past the
        // first 12 rows fetches rows 13 to 17 next.
        val config = PagedList.Config.Builder()
                .setInitialLoadSizeHint(12)
                .setPageSize(5)
                .build()

        // The adapter starts and stops listening with the activity's lifecycle, not the fragment
        // view's. The parser copies the Firestore document id into docId because toObject does not
        // fill it. The !! throws if a snapshot cannot be mapped to Tasks.
        val options = FirestorePagingOptions.Builder<Tasks>()
                .setLifecycleOwner(activity!!)
                .setQuery(query, config) {
                    val tasks = it.toObject(Tasks::class.java)!!
                    tasks.docId = it.id
                    tasks
                }.build()

        adapter = object : FirestorePagingAdapter<Tasks, RecyclerView.ViewHolder>(options) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.task_row_item, parent, false)
                return TasksViewHolder(v)
            }

            // Name, project and status are only written when they are non-null.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, task: Tasks) {

                val tasksHolder = holder as TasksViewHolder
                task.taskName?.let { tasksHolder.taskName.text = it }
                task.projectName?.let { tasksHolder.projectName.text = it }
                task.status?.let {
                    tasksHolder.taskStatus.text = it

                    // Four known status strings each get their own colour. Any other status keeps
                    // the colour the row's text view already had.
                    when (task.status) {
                        "Stuck" -> tasksHolder.taskStatus.setTextColor(Color.parseColor("#F95E52"))
                        "In progress" -> tasksHolder.taskStatus.setTextColor(Color.parseColor("#FF9800"))
                        "Done" -> tasksHolder.taskStatus.setTextColor(Color.parseColor("#00AA63"))
                        "Not started" -> tasksHolder.taskStatus.setTextColor(Color.parseColor("#607D8B"))
                    }
                }

                // Uses the device's default locale, so a task created on 5 March shows as "Mar 5"
                // under an English locale.
                val date = SimpleDateFormat("MMM d").format(task.createdAt)
                tasksHolder.taskCreated.text = date.toString()

                // paid must be non-null here, because !! throws for a task stored without it.
                if (task.paid!!) {
                    tasksHolder.taskPaid.text = "paid"
                    tasksHolder.taskPaid.setTextColor(Color.parseColor("#00AA63"))
                } else {
                    tasksHolder.taskPaid.text = "unpaid"
                    tasksHolder.taskPaid.setTextColor(Color.parseColor("#F95E52"))
                }

                // The assignee's picture is scaled to fill the round view and cropped, with a
                // colour placeholder shown while it loads.
                Picasso.get()
                        .load(task.assignMemberPic)
                        .fit().centerCrop()
                        .placeholder(R.color.light)
                        .into(tasksHolder.assigneeProfilePic1)
            }

            override fun onError(e: Exception) {
                super.onError(e)
                // A failed page load is retried five seconds later through the adapter, while this
                // screen is still shown.
                view.postDelayed({ if (this@TasksFragment.view != null) adapter.retry() }, 5000)
            }

            // Only the first page load shows the spinner. Every other state clears it, and ERROR
            // also shows a short toast.
            override fun onLoadingStateChanged(state: LoadingState) {
                super.onLoadingStateChanged(state)

                when (state) {
                    LoadingState.LOADING_INITIAL -> {
                        view.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)?.isRefreshing = true
                    }

                    LoadingState.LOADING_MORE -> {
                        view.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)?.isRefreshing = false
                    }
                    LoadingState.LOADED -> {
                        view.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)?.isRefreshing = false
                    }

                    LoadingState.ERROR -> {
                        Toast.makeText(activity, "Error Occurred!", Toast.LENGTH_SHORT).show()
                        view.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)?.isRefreshing = false
                    }

                    LoadingState.FINISHED -> {
                        view.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)?.isRefreshing = false
                    }
                }
            }


            // Declared inner so that the click handler can reach the adapter's getItem and the
            // fragment's activity.
            inner class TasksViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

                var taskName: TextView = view.findViewById<TextView>(R.id.task_name)!!
                var projectName: TextView = view.findViewById<TextView>(R.id.project_name)!!
                var taskCreated: TextView = view.findViewById<TextView>(R.id.task_created)!!
                var taskStatus: TextView = view.findViewById<TextView>(R.id.status)!!
                var assigneeProfilePic1: CircleImageView = view.findViewById<CircleImageView>(R.id.assignee_profile_pic1)!!
                var taskPaid: TextView = view.findViewById<TextView>(R.id.task_paid)!!

                init {
                    view.setOnClickListener(this)
                }

                /**
                 * Sends the row's snapshot, mapped again to Tasks, under "task" and its document
                 * id separately under "taskid". The adapter position is read at click time, not at
                 * bind time.
                 */
                override fun onClick(v: View?) {
                    val intent = Intent(activity!!, TaskDetailsActivity::class.java)
                    intent.putExtra("task", getItem(adapterPosition)?.toObject(Tasks::class.java))
                    intent.putExtra("taskid", getItem(adapterPosition)?.id)
                    startActivity(intent)
                }

            }

        }

        view.findViewById<RecyclerView>(R.id.tasks_rv)?.adapter = adapter
        // A pull-to-refresh makes the adapter reload from the first page, which goes back through
        // LOADING_INITIAL and shows the spinner again.
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh).setOnRefreshListener { adapter.refresh() }

        return view
    }


    /**
     * Only calls the superclass. The adapter follows the activity's lifecycle, so nothing here
     * stops it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
