/*
 * Loads the reviews of one helpline account from Firestore and lists them in a RecyclerView.
 * onCreate reads the location, category, document id and reviewKey from the arguments.
 * onCreateView then builds the account document path from them, sets up the list and starts a
 * fetch of the account's "usersReview" subcollection, turning each document into a Review. onStart
 * fetches again when the list already holds entries.
 */
package com.torvibex.beanibazarhelpline.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.ReviewsAdapter;
import com.torvibex.beanibazarhelpline.model.Review;
import com.torvibex.beanibazarhelpline.utils.SimpleDividerItemDecoration;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import app.common.util.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ReviewsFragment extends Fragment {

    public RecyclerView recyclerView;
    public List<Review> reviews;
    public ReviewsAdapter adapter;

    public String location, category, documentId;
    /**
     * Defaults to 0 when absent. Any value other than 100 or 0 leaves accountReference unset, and
     * nothing loads.
     */
    public int reviewKey;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public DocumentReference accountReference;
    public LottieAnimationView progressAnimation;

    public ReviewsFragment() {
    }

    public final void setupRecyclerView(){
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        AppUtils.setDefaultAnimator(recyclerView);

        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
    }

    public final void loadReviews() {

        progressAnimation.setVisibility(View.VISIBLE);
        // Fetches only into an empty list, so a caller must clear reviews before reloading.
        if(reviews.isEmpty()) {

            // The query runs asynchronously, and its listeners fire later on the main thread,
            // after onCreateView has returned. On failure a toast is shown.
            accountReference.collection("usersReview").get().addOnSuccessListener(queryDocumentSnapshots -> {

                progressAnimation.setVisibility(View.GONE);
                for (QueryDocumentSnapshot queryDocumentSnapshot : queryDocumentSnapshots) {

                    Review review = queryDocumentSnapshot.toObject(Review.class);
                    reviews.add(review);
                }

                // A new adapter is built over the filled list on each successful fetch. Because of
                // this, reviews never holds entries without an adapter being set, which onStart
                // relies on.
                adapter = new ReviewsAdapter(reviews);
                recyclerView.setAdapter(adapter);

            }).addOnFailureListener(e -> Toast.makeText(getActivity(), "error fetching data", Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing strings come back as null and stop the path building in onCreateView.
        location = getArguments().getString("location");
        category = getArguments().getString("category");
        documentId = getArguments().getString("documentid");
        reviewKey = getArguments().getInt("reviewKey", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_reviews,
                container, false);

        recyclerView = rootView.findViewById(R.id.fragment_recyclerview);

        // A fresh list is created each time the view is created, so a recreated view starts empty
        // and fetches again.
        reviews = new ArrayList<>();

        progressAnimation = rootView.findViewById(R.id.progress_animation_lottie);

        // 100 selects premium helplines, 0 regular helplines
        if(reviewKey == 100){
            // If any value is null, the path, the recycler setup and the fetch are all skipped,
            // leaving the list empty.
            if(location != null && category != null && documentId != null) {

                // Builds the path
                // location/{location}/premiumHelplines/{category}/accounts/{documentId}.
                accountReference = firestore.collection("location").document(location)
                        .collection("premiumHelplines").document(category)
                        .collection("accounts").document(documentId);

                setupRecyclerView();

                loadReviews();
            }
        }else if(reviewKey == 0){
            if(location != null && category != null && documentId != null) {

                // Same path shape, with helplines in place of premiumHelplines.
                accountReference = firestore.collection("location").document(location)
                        .collection("helplines").document(category)
                        .collection("accounts").document(documentId);

                setupRecyclerView();

                loadReviews();
            }
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs after onCreateView, so this clears the list filled by the earlier fetch and
        // fetches the reviews again; a fetch that completes later still adds its reviews.
        if(reviews.size() > 0){
            // Nothing happens while the list is still empty, including the case where no path was
            // built.
            reviews.clear();
            adapter.notifyDataSetChanged();
            loadReviews();
        }
    }
}
