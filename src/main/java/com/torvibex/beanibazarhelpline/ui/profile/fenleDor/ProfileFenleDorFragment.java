/*
 * Shows the signed-in user's job circulars in a list and opens a helpline picker when the add
 * button is pressed. onCreateView binds the views and wires the button, and onStart, which runs
 * after it, drops rows kept from an earlier start and queries the user's myjobcirculars
 * subcollection, newest first. Each button press shows the loading animation, makes a fresh dialog
 * builder and dialog view, and starts two Firestore reads whose success listeners are handed this
 * fragment. The fields are public and the static getters expose the builder, adapter and recycler,
 * so any object holding the fragment can read and change its state.
 */
package com.torvibex.beanibazarhelpline.ui.profile.fenleDor;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.ProfileJobCircularsListAdapter;
import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.FenleDor;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import app.profile.fenledor.listeners.HelplinePickerLoadListener;
import app.profile.fenledor.listeners.JobCircularsLoadListener;
import app.profile.fenledor.listeners.NationalHelplineFenleDorLoadListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileFenleDorFragment extends Fragment {

    /**
     * Created when the fragment object is built, before any view exists; the auth fields below are
     * filled in later, in onCreateView.
     */
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public FirebaseAuth auth;
    public FirebaseUser currentUser;

    /**
     * Belongs to the fragment instance, so it outlives a destroyed view; onStart empties it before
     * every reload so rows from an earlier load are not shown twice.
     */
    public List<FenleDor> jobCirculars = new ArrayList<>();

    public RecyclerView recyclerView;
    public ProfileJobCircularsListAdapter jobCircularsAdapter;

    public TextView providedOffersText;

    public Button addFenleDorButton;

    public LottieAnimationView loadingView;

    /**
     * Recreated empty in each onCreateView and emptied again on each press of the add button.
     */
    public List<Object> helplineList;

    /**
     * Within this class it is assigned only in the add-button click handler, so each click
     * replaces the previous builder.
     */
    public AlertDialog.Builder dialogBuilder;
    public UserProfileHelplineListAdapter helplineAdapter;

    public AlertDialog dialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_profile_job_circular, container, false);

        auth = FirebaseAuth.getInstance();
        // Captured once per view; it is null when no user is signed in, and then the getUid calls
        // in the click handler and in onStart throw a NullPointerException.
        currentUser = auth.getCurrentUser();
        helplineList = new ArrayList<>();

        providedOffersText=root.findViewById(R.id.your_provided_offers);

        addFenleDorButton = root.findViewById(R.id.add_fenledor_btn);
        recyclerView = root.findViewById(R.id.user_profile_recyclervieww);

        loadingView = root.findViewById(R.id.downloadingAnimationView);

        addFenleDorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the loading view
                loadingView.setVisibility(View.VISIBLE);

                // Clear the any old value
                if (helplineList != null && helplineList.size() > 0) {
                    helplineList.clear();
                }

                // This creates the dialog builder
                dialogBuilder = new AlertDialog.Builder(getActivity());

                // creates the view for the dialog box
                View view = getLayoutInflater().inflate(R.layout.dialog_helplines_list, null);

                // this is the recycler view that holds the helplines
                RecyclerView helplineRecylerView = view.findViewById(R.id.helpline_list);
                // Fixed size tells RecyclerView that adapter changes will not alter its own
                // dimensions, so it can skip a full relayout on updates.
                helplineRecylerView.setHasFixedSize(true);
                helplineRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                // Pick the Helplines from firestore and the user profile
                if (helplineList.isEmpty()) {
                    // Get the local helplines created by user only
                    firestore.collection("localhelplines")
                            .whereEqualTo("userId", auth.getCurrentUser().getUid())
                            .get()
                            .addOnSuccessListener(new NationalHelplineFenleDorLoadListener(ProfileFenleDorFragment.this));

                    // Get the helplines added to user profile
                    // add them to list in dialog
                    DocumentReference reference = firestore.collection("users").document(currentUser.getUid());
                    // This read starts right after the localhelplines query, which matches
                    // documents whose userId equals the signed-in uid; the two complete in no
                    // fixed order. Only success listeners are attached, so a failed read calls
                    // neither. This listener also receives the dialog view and its recycler, which
                    // exist only in this click's scope.
                    reference.collection("myhelplines").get()
                            .addOnSuccessListener(new HelplinePickerLoadListener(
                                    ProfileFenleDorFragment.this,
                                    view,
                                    helplineRecylerView
                            ));
                }
            }
        });

        return root;
    }

    /**
     * Returns the builder as it stands at call time, i.e. the one made by the latest click, or
     * null before any click.
     */
    public static AlertDialog.Builder getDialogBuilder(ProfileFenleDorFragment fragment) {
        return fragment.dialogBuilder;
    }

    /**
     * Reads helplineAdapter at call time; this class itself never assigns the field.
     */
    public static UserProfileHelplineListAdapter getHelplineAdapter(ProfileFenleDorFragment fragment) {
        return fragment.helplineAdapter;
    }

    /**
     * Returns the main circulars list, not the helpline recycler inside the dialog.
     */
    public static RecyclerView getRecyclerView(ProfileFenleDorFragment fragment) {
        return fragment.recyclerView;
    }

    @Override
    public void onStart() {
        // Runs after onCreateView, so loadingView and recyclerView are already bound here.
        super.onStart();
        loadingView.setVisibility(View.VISIBLE);

        // Size is not fixed because the list grows as circulars arrive; nested scrolling is turned
        // off so the list does not scroll on its own inside a scrolling parent.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);

        // If three rows remain from an earlier start, they are cleared and the adapter is notified
        // so it shows none while the new query runs; the adapter may still be null on the first
        // start, hence the check.
        if (jobCirculars.size() > 0) {
            jobCirculars.clear();
            if (jobCircularsAdapter != null) {
                jobCircularsAdapter.notifyDataSetChanged();
            }
        }

        // True right after the clear above, so a fresh query runs on each start. Descending
        // offerCreateDate puts the newest first: values 5, 9, 7 come back as 9, 7, 5. Firestore
        // leaves out any document that lacks that field.
        if (jobCirculars.isEmpty()) {

            // get the collection reference
            CollectionReference reference = firestore.collection("users");
            // pull the job circular list from the current user's profile
            Query query = reference.document(currentUser.getUid()).collection("myjobcirculars");

            // get the data from firestore
            query.orderBy("offerCreateDate", Query.Direction.DESCENDING)
                    .get()
                    .addOnSuccessListener(new JobCircularsLoadListener(ProfileFenleDorFragment.this));
        }
    }
}
