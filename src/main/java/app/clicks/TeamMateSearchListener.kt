/*
 * Shows the result of a team-mate search in InviteTeamToHelplineActivity. A non-empty result
 * reveals the invite panel and button and fills the picture, name and email views. It also stores
 * the user's document id as inviteTeam.receiverId, which the later invite reads. An empty result
 * hides the panel and button and reports that no user was found.
 */
package app.clicks

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.adapters.InviteTeamToHelplineActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

class TeamMateSearchListener(private val activity: InviteTeamToHelplineActivity): OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(documents: QuerySnapshot) {
        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        if (!documents.isEmpty) {
            activity.findViewById<ConstraintLayout>(R.id.invite_people_layout).visibility =
                View.VISIBLE
            activity.findViewById<Button>(R.id.invite_people_button).visibility = View.VISIBLE
            // The views hold one person, so when several documents match, each overwrites the
            // previous one and the last document's values and id remain.
            for (p in documents) {
                // A missing field becomes the text "null" through toString. The image is shrunk to
                // at most 100 by 100, never enlarged, and shows a color placeholder while it
                // loads.
                Picasso.get().load(p["image"].toString())
                    .resize(100, 100).onlyScaleDown()
                    .placeholder(R.color.light)
                    .into(activity.findViewById<CircleImageView>(R.id.team_mate_image))
                activity.findViewById<TextView>(R.id.team_mate_name).text = p["name"].toString()
                activity.findViewById<TextView>(R.id.team_mate_email).text = p["email"].toString()
                activity.inviteTeam.receiverId = p.id
            }
        } else {
            Toast.makeText(activity, "No user found!", Toast.LENGTH_LONG).show()
            activity.findViewById<ConstraintLayout>(R.id.invite_people_layout).visibility =
                View.GONE
            activity.findViewById<Button>(R.id.invite_people_button).visibility = View.GONE
        }
    }

}
