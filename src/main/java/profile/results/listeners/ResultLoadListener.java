/*
 * Handles a successful results query for the profile screen. It hides the loading animation,
 * appends each document to the fragment's results list as a Result with its document id, and
 * reveals the heading held in offersText when that list is non-empty. It then builds a
 * ProfileResultsListAdapter over the list with a ResultItemClickListener pointing back here, and
 * attaches it to the fragment's RecyclerView.
 */
package profile.results.listeners;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.torvibex.beanibazarhelpline.adapters.ProfileResultsListAdapter;
import com.torvibex.beanibazarhelpline.model.Result;
import com.torvibex.beanibazarhelpline.ui.profile.result.ProfileResultFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class ResultLoadListener implements OnSuccessListener {
    public final ProfileResultFragment fragment;

    public ResultLoadListener(ProfileResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {

        QuerySnapshot resultsDocument = (QuerySnapshot) o;
        fragment.loadingAnimation.setVisibility(View.GONE);

//                save the documents
        for (QueryDocumentSnapshot document : resultsDocument){
            Result result = document.toObject(Result.class);
            result.setDocumentId(document.getId());
            fragment.results.add(result);
        }
//                change the visibility of Provided Result text
        if (!fragment.results.isEmpty()){
            // The heading is only made visible here, never hidden, so an empty query leaves it as
            // the layout set it.
            fragment.offersText.setVisibility(View.VISIBLE);
        }

//                initialize the result adapter
        fragment.resultsAdapter = new ProfileResultsListAdapter(fragment.getActivity(), fragment.results, new ResultItemClickListener(this));
        ProfileResultFragment.getRecyclerView(fragment).setAdapter(fragment.resultsAdapter);
        // Nested scrolling is disabled so that the list does not dispatch nested scroll events to
        // a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(ProfileResultFragment.getRecyclerView(fragment), false);
    }
}
