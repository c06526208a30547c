/*
 * Opens AddEditResult for an existing result when a row of the profile's result list is tapped.
 * The result is read from the fragment's results list, reached through the ResultLoadListener that
 * created this listener. That list is shared with the ProfileResultsListAdapter, so positions line
 * up.
 */
package profile.results.listeners;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.activities.AddEditResult;
import com.torvibex.beanibazarhelpline.adapters.ProfileResultsListAdapter;

public class ResultItemClickListener implements ProfileResultsListAdapter.ProfileResultsClickListener {
    public final ResultLoadListener parent;

    public ResultItemClickListener(ResultLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void profileResultClick(int position) {
        Intent intent = new Intent(parent.fragment.getActivity(), AddEditResult.class);
        // Results reuse the offer-prefixed keys, including the offerDescripiton spelling, so
        // AddEditResult must read these exact names.
        intent.putExtra("offerhelplineDocId", parent.fragment.results.get(position).getHelplineDocId());
        intent.putExtra("offerDocId", parent.fragment.results.get(position).getDocumentId());
        intent.putExtra("offerName", parent.fragment.results.get(position).getName());
        intent.putExtra("offerUserName", parent.fragment.results.get(position).getUserName());
        intent.putExtra("offerCoverImage", parent.fragment.results.get(position).getCoverImage());
        intent.putExtra("offerDescripiton", parent.fragment.results.get(position).getDescription());
        intent.putExtra("offerPhone", parent.fragment.results.get(position).getPhone());
        // The activity is started from the fragment's host activity, so getActivity() must not be
        // null when the row is tapped.
        parent.fragment.getActivity().startActivity(intent);
    }
}
