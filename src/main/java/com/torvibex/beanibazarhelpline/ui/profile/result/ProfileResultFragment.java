/*
 * Shows the signed-in user's myresults documents, newest offerCreateDate first, and on the add
 * button loads that user's helplines for a picker dialog. All state sits in public fields, and the
 * listener classes ResultLoadListener, ResultHelplineLoadListener and ResultHelplineDialogListener
 * are handed the fragment itself. The static getters return the dialog builder, helpline adapter
 * and results list of a given fragment. onStart reloads the results every time the fragment
 * starts, while the dialog flow runs once per button tap.
 */
package com.torvibex.beanibazarhelpline.ui.profile.result;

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
import com.torvibex.beanibazarhelpline.adapters.ProfileResultsListAdapter;
import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Result;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import profile.results.listeners.ResultHelplineDialogListener;
import profile.results.listeners.ResultHelplineLoadListener;
import profile.results.listeners.ResultLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile tab that lists the signed-in user's own results and opens a helpline picker when a new
 * one is added.
 */
public class ProfileResultFragment extends Fragment {

    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public FirebaseUser currentUser;

    public List<Result> results = new ArrayList<>();
    public RecyclerView recyclerView;
    public ProfileResultsListAdapter resultsAdapter;
    public TextView offersText;
    public Button addResultButton;
    public LottieAnimationView loadingAnimation;

    public List<Object> helplineItems = new ArrayList<>();
    public AlertDialog.Builder dialogBuilder;
    public UserProfileHelplineListAdapter helplineAdapter;
    public AlertDialog dialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile_results, container, false);
        // The user is read once per view creation, and the queries call getUid on it, so a user
        // must be signed in by then.
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        offersText = root.findViewById(R.id.your_provided_offers);
        addResultButton = root.findViewById(R.id.add_result_btn);
        recyclerView = root.findViewById(R.id.user_profile_recyclervieww);
        loadingAnimation = root.findViewById(R.id.downloadingAnimationView);

        addResultButton.setOnClickListener(v -> {
            loadingAnimation.setVisibility(View.VISIBLE);
            // Cleared first so that a second tap does not add to the items gathered by an earlier
            // one.
            helplineItems.clear();
            dialogBuilder = new AlertDialog.Builder(getActivity());
            // Inflated without a parent because the dialog supplies its own window.
            View view = getLayoutInflater().inflate(R.layout.dialog_helplines_list, null);
            RecyclerView helplineRecyclerView = view.findViewById(R.id.helpline_list);
            helplineRecyclerView.setHasFixedSize(true);
            helplineRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // The two queries run at the same time and may finish in either order. Both listeners
            // get this fragment, and only the second also gets the dialog view and its list.
            firestore.collection("localhelplines")
                    .whereEqualTo("userId", currentUser.getUid())
                    .get()
                    .addOnSuccessListener(new ResultHelplineLoadListener(this));
            firestore.collection("users").document(currentUser.getUid()).collection("myhelplines").get()
                    .addOnSuccessListener(new ResultHelplineDialogListener(this, view, helplineRecyclerView));
        });
        return root;
    }

    public static AlertDialog.Builder getDialogBuilder(ProfileResultFragment fragment) {
        return fragment.dialogBuilder;
    }

    public static UserProfileHelplineListAdapter getHelplineAdapter(ProfileResultFragment fragment) {
        return fragment.helplineAdapter;
    }

    public static RecyclerView getRecyclerView(ProfileResultFragment fragment) {
        return fragment.recyclerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadingAnimation.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        // Clearing and notifying before the query stops rows from a previous start from showing or
        // being added to when the fragment starts again.
        results.clear();
        if (resultsAdapter != null) {
            resultsAdapter.notifyDataSetChanged();
        }
        firestore.collection("users").document(currentUser.getUid()).collection("myresults")
                .orderBy("offerCreateDate", Query.Direction.DESCENDING)
                .get()
                .addOnSuccessListener(new ResultLoadListener(this));
    }
}
