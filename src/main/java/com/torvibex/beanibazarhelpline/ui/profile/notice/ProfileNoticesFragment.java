/*
 * Shows the signed-in user's notices in a list and opens a helpline picker when the add-events
 * button is pressed. onCreateView binds the views and sets the click handler, and onStart, which
 * runs after it, clears notices kept from an earlier start and queries the user's mynotices
 * subcollection, newest first. Each press shows the loading animation, builds a new dialog builder
 * and dialog view, and starts two Firestore reads whose success listeners receive this fragment.
 * Public fields and the static getters let any object holding the fragment reach its lists,
 * adapters, builder and recycler.
 */
package com.torvibex.beanibazarhelpline.ui.profile.notice;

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
import com.torvibex.beanibazarhelpline.adapters.ProfileNoticesListAdapter;
import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Notice;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import app.profile.notice.listeners.HelplineNoticePickerLoadListener;
import app.profile.notice.listeners.NationalHelplineNoticeLoadListener;
import app.profile.notice.listeners.NoticesLoadListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileNoticesFragment extends Fragment {

    /**
     * Initialised with the fragment object itself; auth and currentUser wait until onCreateView.
     */
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public FirebaseAuth auth;
    public FirebaseUser currentUser;

    /**
     * Kept by the fragment instance across view recreation, which is why onStart empties it before
     * each reload.
     */
    public List<Notice> notices = new ArrayList<>();

    public RecyclerView recyclerView;
    public ProfileNoticesListAdapter noticesAdapter;

    public TextView providedOffersText;

    public Button addEventsButton;

    public LottieAnimationView loadingView;

    /**
     * A new empty list is made in every onCreateView, and it is cleared again on each button
     * press.
     */
    public List<Object> helplineList;

    /**
     * Only the add-events click handler in this class assigns it, and each click swaps in a new
     * builder.
     */
    public AlertDialog.Builder dialogBuilder;
    public UserProfileHelplineListAdapter helplineAdapter;

    public AlertDialog dialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // false for attachToRoot, since the fragment manager adds the returned view to the
        // container.
        View root = inflater.inflate(R.layout.fragment_profile_notices, container, false);

        auth = FirebaseAuth.getInstance();
        // Taken once per view and null if nobody is signed in; the later getUid calls then throw a
        // NullPointerException.
        currentUser = auth.getCurrentUser();
        helplineList = new ArrayList<>();

        providedOffersText=root.findViewById(R.id.your_provided_offers);

        addEventsButton = root.findViewById(R.id.add_events_btn);
        recyclerView = root.findViewById(R.id.user_profile_recyclervieww);

        loadingView = root.findViewById(R.id.downloadingAnimationView);

        addEventsButton.setOnClickListener(new View.OnClickListener() {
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
                // A fixed size lets RecyclerView skip relayout of its own bounds when the
                // adapter's contents change.
                helplineRecylerView.setHasFixedSize(true);
                helplineRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                // Pick the Helplines from firestore and the user profile
                if (helplineList.isEmpty()) {
                    // Get the local helplines created by user only
                    firestore.collection("localhelplines")
                            .whereEqualTo("userId", auth.getCurrentUser().getUid())
                            .get()
                            .addOnSuccessListener(new NationalHelplineNoticeLoadListener(ProfileNoticesFragment.this));

                    // Get the helplines added to user profile
                    // add them to list in dialog
                    DocumentReference reference = firestore.collection("users").document(currentUser.getUid());
                    // Starts just after the localhelplines read, which keeps only documents whose
                    // userId is the signed-in uid; the two finish in no set order. With only
                    // success listeners attached, a failed read reaches neither listener. The
                    // dialog view and its recycler are passed in because they are local to this
                    // click.
                    reference.collection("myhelplines").get()
                            .addOnSuccessListener(new HelplineNoticePickerLoadListener(
                                    ProfileNoticesFragment.this,
                                    view,
                                    helplineRecylerView
                            ));
                }
            }
        });

        return root;
    }

    /**
     * Gives back the builder from the most recent click, or null if the button has not been
     * pressed.
     */
    public static AlertDialog.Builder getDialogBuilder(ProfileNoticesFragment fragment) {
        return fragment.dialogBuilder;
    }

    /**
     * Reads the field when called; nothing in this class sets helplineAdapter.
     */
    public static UserProfileHelplineListAdapter getHelplineAdapter(ProfileNoticesFragment fragment) {
        return fragment.helplineAdapter;
    }

    /**
     * This is the notices list, distinct from the recycler inside the helpline dialog.
     */
    public static RecyclerView getRecyclerView(ProfileNoticesFragment fragment) {
        return fragment.recyclerView;
    }

    @Override
    public void onStart() {
        // onStart follows onCreateView, so the views used below are already bound.
        super.onStart();
        loadingView.setVisibility(View.VISIBLE);

        // Size is left variable because notices are added after the view is laid out; disabling
        // nested scrolling stops the list scrolling separately inside a scrolling parent.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);

        // Say four notices remain from a previous start: they are removed and the adapter is
        // refreshed so nothing stale shows during the reload; on a first start the adapter may be
        // null, hence the check.
        if (notices.size() > 0) {
            notices.clear();
            if (noticesAdapter != null) {
                noticesAdapter.notifyDataSetChanged();
            }
        }

        // Holds after the clear above, so each start issues a new query.
        if(notices.isEmpty()){
            // get the collection reference
            CollectionReference reference = firestore.collection("users");
            // pull the notice list from the current user's profile
            Query query = reference.document(currentUser.getUid()).collection("mynotices");

            // Sorted by offerCreateDate, newest first: dates 2, 8, 4 arrive as 8, 4, 2. Documents
            // without that field are not returned by Firestore.
            query.orderBy("offerCreateDate", Query.Direction.DESCENDING)
                    .get()
                    .addOnSuccessListener(new NoticesLoadListener(ProfileNoticesFragment.this));
        }
    }
}
