/*
 * Shows the signed-in user's bookmarks in a pull-to-refresh list. onCreateView binds the views,
 * sets up the toolbar, creates the empty bookmarks list and calls loadBookmarks; each swipe calls
 * it again. loadBookmarks clears the list and queries the user's mybookmarks subcollection, newest
 * offerCreateDate first. It hands the result to BookmarksLoadListener together with this fragment,
 * whose public fields are the state that listener can reach.
 */
package com.torvibex.beanibazarhelpline.ui.main.bookmarks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.AllBookmarksListAdapter;
import bookmarks.ui.BookmarksLoadListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;

public class BookmarksFragment extends Fragment {
        public RecyclerView recyclerView;
        public AllBookmarksListAdapter adapter;
        public FirebaseAuth auth;
        /**
         * Obtained once, when the fragment is constructed, so it exists before any view does.
         */
        public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        public FirebaseUser currentUser;
        /**
         * Created in onCreateView just before the first load; loadBookmarks dereferences it, so it
         * must not run earlier.
         */
        public List<Object> bookmarks;
        public SwipeRefreshLayout refreshLayout;

        public BookmarksFragment() {

        }

            /**
             * Requires onCreateView to have set refreshLayout, bookmarks and currentUser; with no
             * signed-in user, getUid throws. The spinner is switched on here but never switched
             * off in this file.
             */
            public final void loadBookmarks(){

                refreshLayout.setRefreshing(true);
                if (bookmarks.size()>0)
            bookmarks.clear();
        // The adapter is never assigned in this file, so on the first load this step is skipped.
        if (adapter != null) adapter.notifyDataSetChanged();
        // The list was just cleared, so this is always true and every call issues the query.
        if (bookmarks.isEmpty()) {
            firestore.collection("users").
                    document(currentUser.getUid()).
                    collection("mybookmarks").
                    orderBy("offerCreateDate", Query.Direction.DESCENDING).get().
                    addOnSuccessListener(new BookmarksLoadListener(this));
        }
    }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.offers_list_layout, container, false);
            auth = FirebaseAuth.getInstance();
            currentUser = auth.getCurrentUser();

        Toolbar toolbar = view.findViewById(R.id.allOffersToolbar);
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            actionBar.setTitle("Bookmarks");
            recyclerView = view.findViewById(R.id.allOffersRecyclerView);
            refreshLayout = view.findViewById(R.id.swipe_container);
            bookmarks = new ArrayList<>();
            recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
       recyclerView.setItemAnimator(new DefaultItemAnimator());

            // Loads immediately on view creation; the refresh listener below repeats the same load
            // on each pull.
            loadBookmarks();
            refreshLayout.setOnRefreshListener(() -> {
                loadBookmarks();
            });
            return view;
        }

}
