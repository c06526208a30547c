/*
 * Shows helpline invites in a RecyclerView, one row per InviteTeam, with the sender's picture,
 * bolded invite text, relative time and a join button. Tapping join reads the sender's myhelplines
 * entry for that helpline and hands the snapshot, this adapter and the invite to
 * InviteHelplineListener.
 */
package com.torvibex.beanibazarhelpline.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.clicks.InviteHelplineListener
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.utils.TimeAgo
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.squareup.picasso.Picasso

class InviteAdapter(val context: Context, private val invites: List<InviteTeam>) :
    RecyclerView.Adapter<InviteAdapter.InviteViewHolder>() {
    /**
     * One Firestore instance shared by every join-button lookup.
     */
    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.single_invite_layout, parent, false)
        return InviteViewHolder(view)
    }

    override fun onBindViewHolder(holder: InviteViewHolder, position: Int) {
        val model = invites[position]
        // senderImage and imageView are forced non-null, so a missing image URL throws here; the
        // colour placeholder shows until loading finishes.
        Picasso.get().load(model.senderImage!!).placeholder(R.color.doc_blue_light).into(holder.imageView!!)
        // Gives "Sam wants to invite you in Aid helpline", with both names bold once parsed as
        // HTML.
        val content =
            "<b>" + model.senderName + "</b>" + " wants to invite you in " + "<b>" + model.helplineName + "</b>" + " helpline"
        holder.content!!.setText(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY))
        // The date is forced non-null; its epoch milliseconds go to TimeAgo for relative text.
        val date = TimeAgo.getTimeAgo(
            model.date!!.getTime()
        )
        holder.date!!.setText(date)
        // The listener captures this row's model, so a tap acts on the invite bound at that
        // moment.
        holder.button!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addHelplineToYourProfile(model)
            }
        })
    }

    // Looks up the sender's entry for this helpline before adding it
    private fun addHelplineToYourProfile(model: InviteTeam) {
        // Path is users/{senderId}/myhelplines/{helplineId}.
        val helplineTypeRef: DocumentReference = firestore
            .collection("users")
            .document(model.senderId.toString())
            .collection("myhelplines")
            .document(model.helplineId.toString())
        // Only success is handled; a failed read does nothing here.
        helplineTypeRef.get().addOnSuccessListener(
            InviteHelplineListener(
                this@InviteAdapter,
                model
            )
        )
    }

    override fun getItemCount(): Int {
        return invites.size
    }

    /**
     * Views are found once per holder and may be null if the layout lacks an id.
     */
    class InviteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView? = view.findViewById(R.id.senderImage)
        val content: TextView? = view.findViewById(R.id.content)
        val button: Button? = view.findViewById(R.id.join_button)
        val date: TextView? = view.findViewById(R.id.when_invite)
    }
}
