/*
 * Builds the home screen: the profile image, click handlers, and a token upload. The image URL
 * comes from default shared preferences, where "0" means nothing is cached yet. In that case the
 * user's Firestore document is fetched, and its image URL and name are cached for later launches
 * and for MenuFragment. Each tappable view gets a HomeClickListener with its own integer code and
 * this fragment, and HomeImageCallback reads imagePath back from here. Every `currentUser!!` needs
 * a signed-in Firebase user when the view is created.
 */
package com.torvibex.beanibazarhelpline.ui.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.main.MainActivity
import com.torvibex.beanibazarhelpline.model.Token
import com.torvibex.beanibazarhelpline.model.User
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import unnamed.HomeClickListener
import app.home.userdata.HomeUserLoadListener

class HomeFragment : Fragment() {
    /**
     * Set in onViewCreated from FirebaseAuth. It is null when nobody is signed in.
     */
    internal var currentUser: FirebaseUser? = null
    private var auth: FirebaseAuth? = null
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    /**
     * Holds the profile image URL, or the sentinel "0". HomeImageCallback reloads from this field
     * when the cached load fails.
     */
    internal var imagePath: String? = null
    /**
     * Filled only when the Firestore fetch succeeds. On the cached-image path it stays null.
     */
    internal var user: User? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        return root
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        auth = FirebaseAuth.getInstance()
        currentUser = auth!!.currentUser
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // With the default "0", a first launch (or cleared preferences) takes the fetch branch
        // below.
        imagePath = preferences.getString("save_profile_image", "0")

        if (imagePath == "0") run {
            MainActivity.TAG
            // Reads users/{uid}. Both listeners below are attached to this same task and are
            // notified when it completes.
            val task = FirebaseFirestore.getInstance().collection("users").document(currentUser!!.uid).get()
                task.addOnCompleteListener { task1: Task<DocumentSnapshot> ->
                    if (task1.isSuccessful) {
                        user = task1.result!!.toObject(User::class.java)

                        // Caches the URL so later view creations take the else branch and skip the
                        // network read.
                        imagePath = user!!.image.also {
                            preferences.edit().putString("save_profile_image", it).apply()
                        }

                        //save person actual name into shared preferences
                        preferences.edit()
                                .putString("save_user_name",  user!!.name).apply()

                        // The callback runs after the request returns; if the view was destroyed
                        // in between, the image load is skipped.
                        val homeView = this@HomeFragment.view ?: return@addOnCompleteListener
                        // Loads from the freshly fetched URL rather than the cache. Failures are
                        // ignored because both callback methods are empty.
                        Picasso.get().load(user!!.image)
                            .placeholder(R.color.light)
                            .fit()
                            .into(homeView.findViewById(R.id.home_circler_image), object: Callback {
                                override fun onSuccess() {}
                                override fun onError(e: Exception) {}
                            })

                    }
                }
                // Gets the same completed task as the listener above.
                task.addOnCompleteListener(HomeUserLoadListener(this))
        } else {
            // Cached path. On a failed load, HomeImageCallback retries once with a colour error
            // drawable.
            Picasso.get().load(imagePath)
                .placeholder(R.color.light)
                .fit()
                .into(requireView().findViewById(R.id.home_circler_image), HomeImageCallback(this))
        }
        // The codes are 3 for the avatar, 4 for search and 5 for notifications. The four section
        // rows use 6 to 9, and the premium cards use 10, 11, 0, 1 and 2.
        val profilImage = requireView().findViewById<ImageView>(R.id.home_circler_image)
        profilImage.setOnClickListener(
                HomeClickListener(
                        3,
                        this
                )
        )

        requireView().findViewById<ImageView>(R.id.main_screen_search).setOnClickListener(
                HomeClickListener(
                        4,
                        this
                )
        )

        requireView().findViewById<ImageView>(R.id.main_screen_notifications).setOnClickListener(
                HomeClickListener(
                        5,
                        this
                )
        )

        requireView().findViewById<ConstraintLayout>(R.id.cityUpdatesClicked)
                .setOnClickListener(HomeClickListener(6, this))

        requireView().findViewById<ConstraintLayout>(R.id.nationalHelplinesClicked)
                .setOnClickListener(HomeClickListener(7, this))

        requireView().findViewById<ConstraintLayout>(R.id.localHelplinesClicked)
                .setOnClickListener(HomeClickListener(8, this))

        requireView().findViewById<ConstraintLayout>(R.id.privateHelplinesClicked)
            .setOnClickListener(HomeClickListener(9, this))

        requireView().findViewById<CardView>(R.id.number1_premium_helpline)
                .setOnClickListener(HomeClickListener(10, this))

        requireView().findViewById<CardView>(R.id.number2_premium_helpline)
                .setOnClickListener(HomeClickListener(11, this))

        // Premium cards three to five reuse the low codes 0 to 2 instead of continuing after 11.
        requireView().findViewById<CardView>(R.id.number3_premium_helpline)
                .setOnClickListener(HomeClickListener(0, this))

        requireView().findViewById<CardView>(R.id.number4_premium_helpline)
                .setOnClickListener(HomeClickListener(1, this))

        requireView().findViewById<CardView>(R.id.number5_premium_helpline)
                .setOnClickListener(HomeClickListener(2, this))

        /**
         * this is to save and update the newest token id to database
         *
         */
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // If no token was stored, the literal "none" is wrapped and uploaded just the same.
        val stringMtoken = defaultSharedPreferences.getString("newtokengenerate", "none")
        val mtoken1 = Token(stringMtoken)
        // Overwrites Tokens/{uid} on every view creation, so the database always holds the latest
        // stored token.
        FirebaseDatabase.getInstance().getReference("Tokens")
                .child(currentUser!!.uid)
                .setValue(mtoken1)

        //to update token to firebase
        firestore.collection("tokens")
                .document(currentUser!!.uid)
                .set(mtoken1)

    }
    /**
     * Only delegates; no listeners or image loads are cancelled here.
     */
    public override fun onDestroyView() {
        super.onDestroyView()
    }

}
