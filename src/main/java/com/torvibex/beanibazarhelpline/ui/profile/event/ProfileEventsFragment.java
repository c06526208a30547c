/*
 * Shows the signed-in user's events and offers a dialog of helplines. onStart reloads events each
 * time the fragment becomes visible: it clears the list and queries users/{uid}/myevents, newest
 * offerCreateDate first. It hands the results to ProfileEventsLoadListener and
 * ProfileFailureListener. The add button shows the loader, builds a fresh dialog builder and view,
 * then fires two independent queries, both given this fragment, and their arrival order is not
 * fixed. The static getters expose the builder, helpline adapter and events list to code that
 * holds only a fragment reference.
 */
package com.torvibex.beanibazarhelpline.ui.profile.event;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.ProfileEventsListAdapter;
import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Event;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import profile.events.listeners.HelplineDialogLoadListener;
import profile.events.listeners.ProfileEventsLoadListener;
import profile.events.listeners.ProfileFailureListener;
import profile.events.listeners.ProfileHelplineLoadListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileEventsFragment extends Fragment {
    public TextView offersTitle;
    public Button addEventsButton;
    public ProfileEventsListAdapter eventsAdapter;
    public UserProfileHelplineListAdapter helplineAdapter;
    /**
     * Created in the constructor rather than in onCreateView, so one list lives as long as the
     * fragment instance across view recreation.
     */
    public List<Event> events;
    /**
     * Replaced with a new list on every onCreateView, unlike events.
     */
    public List<Object> helplines;
    public RecyclerView eventsRecyclerView;
   public LottieAnimationView loadingView;
   public FirebaseUser currentUser;
   public FirebaseAuth auth;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Reassigned on each add-button click, so getDialogBuilder returns the builder from the most
     * recent click.
     */
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog dialog;
    public ProfileEventsFragment(){
    events=new ArrayList<>();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_profile_events, container, false);
      auth = FirebaseAuth.getInstance();

        currentUser = auth.getCurrentUser();
        helplines = new ArrayList<>();
        offersTitle = rootView.findViewById(R.id.your_provided_offers);
        addEventsButton = rootView.findViewById(R.id.add_events_btn);
       eventsRecyclerView = rootView.findViewById(R.id.user_profile_recyclervieww);//this is event recycler view
        loadingView= rootView.findViewById(R.id.help_loading_view);
        addEventsButton.setOnClickListener(view -> {
            loadingView.setVisibility(View.VISIBLE);
            // Clearing before the queries keeps repeated clicks from appending duplicates to the
            // shared list.
            if (helplines!=null && helplines.size()>0)
                helplines.clear();
            dialogBuilder = new AlertDialog.Builder(getActivity());
            // Inflated with a null parent because it becomes the dialog's content rather than part
            // of the fragment's layout.
            final View helplinesDialogView = getLayoutInflater().inflate(R.layout.dialog_helplines_list, null);
            RecyclerView helplinesList = helplinesDialogView.findViewById(R.id.helpline_list);
            helplinesList.setHasFixedSize(true);
            helplinesList.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Just emptied above, so both queries run on every click.
            if (helplines.isEmpty()){
                // Reads the current user from auth again instead of the cached currentUser; both
                // fail with a null pointer if no one is signed in.
                firestore.collection("localhelplines").
                        whereEqualTo("userId", auth.getCurrentUser().getUid())
                        .get()
                        .addOnSuccessListener(new ProfileHelplineLoadListener(this));

                // The dialog view and its list are passed along so this listener can populate the
                // dialog built for this click.
                firestore.collection("users")
                        .document(currentUser.getUid())
                        .collection("myhelplines")
                        .get()
                        .addOnSuccessListener(new HelplineDialogLoadListener(this,helplinesDialogView,helplinesList));
            }


        });
        return rootView;
    }

    @Override
    public void onStart(){
        super.onStart();
        loadingView.setVisibility(View.VISIBLE);
        // Unlike the helpline list, fixed size is off, and nested scrolling is disabled below.
        eventsRecyclerView.setHasFixedSize(false);
        eventsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        eventsRecyclerView.setNestedScrollingEnabled(false);
        // clear the eventsList of any
        // existing content to avoid data duplication upon refresh.
        if (events.size()>0)
        events.clear();
        // eventsAdapter is never assigned in this file, so this only fires if another holder of
        // the fragment sets it.
        if (eventsAdapter != null) eventsAdapter.notifyDataSetChanged();

        // Always true after the clear above, so every onStart re-queries.
        if (events.isEmpty()) {

           CollectionReference collectionReference=firestore.collection("users");
            DocumentReference documentReference= collectionReference.document(currentUser.getUid());
            // The myevents subcollection is read under a variable named for offers; it holds this
            // user's events.
            CollectionReference myOffersList  = documentReference.collection("myevents");
            myOffersList.orderBy("offerCreateDate",Query.Direction.DESCENDING).get()
              .addOnSuccessListener(new ProfileEventsLoadListener(this))
              .addOnFailureListener(new ProfileFailureListener(this));
        }
    }
    /**
     * Static accessors take the fragment explicitly and return its field as it is at the moment of
     * the call, possibly null.
     */
    public static AlertDialog.Builder getDialogBuilder(ProfileEventsFragment fragment) {
        return fragment.dialogBuilder;
    }

    public static UserProfileHelplineListAdapter getHelplineAdapter(ProfileEventsFragment fragment) {
        return fragment.helplineAdapter;
    }

    public static RecyclerView getEventsRecyclerView(ProfileEventsFragment fragment) {
        return fragment.eventsRecyclerView;
    }
}
