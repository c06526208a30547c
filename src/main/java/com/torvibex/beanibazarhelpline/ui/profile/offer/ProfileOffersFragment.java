/*
 * Shows the signed-in user's offers in a list and opens a helpline picker when the add-offers
 * button is pressed. onCreateView binds the views and wires the button, and onStart, which follows
 * it, clears offers kept from an earlier start and reads the user's myoffers subcollection, newest
 * first. A press shows the loading animation, creates a new dialog builder and dialog view, and
 * launches two Firestore reads whose success listeners receive this fragment. Because the fields
 * are public and static getters expose the recycler, builder and adapter, any object holding the
 * fragment can read or change its state.
 */
package com.torvibex.beanibazarhelpline.ui.profile.offer;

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
import com.torvibex.beanibazarhelpline.adapters.ProfileOffersListAdapter;
import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Offer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import profile.offers.listeners.HelplineDialogListener;
import profile.offers.listeners.HelplineLoadListener;
import profile.offers.listeners.OfferLoadListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileOffersFragment extends Fragment {

    /**
     * Set up as the fragment object is constructed; the auth fields are assigned later in
     * onCreateView.
     */
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public FirebaseAuth auth;
    public FirebaseUser currentUser;

    /**
     * Survives view destruction along with the fragment, so onStart clears it before each reload
     * to keep rows from doubling.
     */
    public List<Offer> offers = new ArrayList<>();

    public RecyclerView recyclerView;
    public ProfileOffersListAdapter offersAdapter;

    public TextView providedOffersText;

    public Button addOffersButton;

    public LottieAnimationView loadingView;

    /**
     * Made anew in each onCreateView and cleared on every press of the add button.
     */
    public List<Object> helplineList;

    /**
     * Assigned in this class only by the add-offers click handler, which replaces it on each
     * click.
     */
    public AlertDialog.Builder dialogBuilder;
    public UserProfileHelplineListAdapter helplineAdapter;

    public AlertDialog dialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager places the returned view into the container.
        View root = inflater.inflate(R.layout.fragment_profile_offers, container, false);

        auth = FirebaseAuth.getInstance();
        // Read once per view; null when no user is signed in, which makes the later getUid calls
        // throw a NullPointerException.
        currentUser = auth.getCurrentUser();
        helplineList = new ArrayList<>();

        providedOffersText=root.findViewById(R.id.your_provided_offers);

        addOffersButton = root.findViewById(R.id.add_offers_btn);
        recyclerView = root.findViewById(R.id.user_profile_recyclervieww);

        loadingView = root.findViewById(R.id.downloadingAnimationView);

        addOffersButton.setOnClickListener(new View.OnClickListener() {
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
                // Fixed size means adapter updates need not trigger a relayout of the recycler's
                // own bounds.
                helplineRecylerView.setHasFixedSize(true);
                helplineRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                // Pick the Helplines from firestore and the user profile
                if (helplineList.isEmpty()) {
                    // Get the local helplines created by user only
                    firestore.collection("localhelplines")
                            .whereEqualTo("userId", auth.getCurrentUser().getUid())
                            .get()
                            .addOnSuccessListener(new HelplineLoadListener(ProfileOffersFragment.this));

                    // Get the helplines added to user profile
                    // add them to list in dialog
                    DocumentReference reference = firestore.collection("users").document(currentUser.getUid());
                    // Follows the localhelplines read, which matches documents whose userId is the
                    // signed-in uid; either may finish first. No failure listener is attached, so
                    // a failed read calls neither listener. The dialog view and its recycler go to
                    // this listener because they exist only inside this click.
                    reference.collection("myhelplines").get()
                            .addOnSuccessListener(new HelplineDialogListener(
                                    ProfileOffersFragment.this,
                                    view,
                                    helplineRecylerView
                            ));
                }
            }
        });

        return root;
    }

    /**
     * Returns the offers list, not the recycler inside the helpline dialog.
     */
    public static RecyclerView getRecyclerView(ProfileOffersFragment fragment) {
        return fragment.recyclerView;
    }

    /**
     * Holds the builder from the latest click, or null before the first one.
     */
    public static AlertDialog.Builder getDialogBuilder(ProfileOffersFragment fragment) {
        return fragment.dialogBuilder;
    }

    /**
     * Returns the field as it is at call time; this class never assigns helplineAdapter.
     */
    public static UserProfileHelplineListAdapter getHelplineAdapter(ProfileOffersFragment fragment) {
        return fragment.helplineAdapter;
    }

    @Override
    public void onStart() {
        // Called after onCreateView, so loadingView and recyclerView are bound by now.
        super.onStart();
        loadingView.setVisibility(View.VISIBLE);

        // Variable size because offers are added after layout; nested scrolling off so the list
        // does not scroll by itself inside a scrolling parent.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);

        // With, say, two offers left from the last start, both are removed and the adapter is
        // refreshed so no stale rows show during the reload; the adapter can be null on the first
        // start, hence the check.
        if (offers.size() > 0) {
            offers.clear();
            if (offersAdapter != null) {
                offersAdapter.notifyDataSetChanged();
            }
        }

        // The clear above makes this true, so every start triggers a new read.
        if(offers.isEmpty()){
            // get the collection reference
            CollectionReference reference = firestore.collection("users");
            // pull the offer list from the current user's profile
            Query query = reference.document(currentUser.getUid()).collection("myoffers");

            // offerCreateDate descending shows the newest offer first: 1, 6, 3 become 6, 3, 1.
            // Firestore omits documents that lack the field.
            query.orderBy("offerCreateDate", Query.Direction.DESCENDING)
                    .get()
                    .addOnSuccessListener(new OfferLoadListener(ProfileOffersFragment.this));
        }

    }
}
