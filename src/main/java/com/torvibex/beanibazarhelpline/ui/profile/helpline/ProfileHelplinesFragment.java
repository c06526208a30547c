/*
 * Lists the helplines the signed-in user provides and reloads them on each onStart. onCreateView
 * binds the views, creates the empty list and makes the add button open AddEditServiceActivity.
 * onStart clears the list and reads users/{uid}/myhelplines. On success it converts each document
 * to a Helpline and records its type and document id. It then appends each one, shows the title
 * when anything loaded, and installs a new adapter with a HelplineClickListener. A failed read
 * goes to HelplineLoadFailureListener.
 */
package com.torvibex.beanibazarhelpline.ui.profile.helpline;

import android.content.Intent;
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
import com.torvibex.beanibazarhelpline.activities.AddEditServiceActivity;
import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import app.profile.helpline.listeners.HelplineClickListener;
import app.profile.helpline.listeners.HelplineLoadFailureListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileHelplinesFragment extends Fragment {
    public TextView helplineTitle;
    public List<Object> helplines;
    public UserProfileHelplineListAdapter helplineAdapter;
    public Button addButton;
    public RecyclerView recyclerView;
    public  LottieAnimationView loadingView;
    public FirebaseUser currentUser;
    public FirebaseAuth auth;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_profile_helplines_fragment, container, false);
        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();

        recyclerView = rootView.findViewById(R.id.user_profile_recyclerview);
        helplineTitle = rootView.findViewById(R.id.your_provided_helpline);
        addButton = rootView.findViewById(R.id.add_helpline_btn);
        loadingView=rootView.findViewById(R.id.help_loading_view);
        // Created here, so onStart must run after onCreateView; the fragment lifecycle guarantees
        // that order.
        helplines = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Returning from the launched activity brings the fragment back through onStart, which
        // reloads the list.
        addButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), AddEditServiceActivity.class);
            startActivity(intent);
        });

        return rootView;
    }

    @Override
    public void onStart(){
        super.onStart();
        loadingView.setVisibility(View.VISIBLE);
        // clear the helplines list of any
        // existing content to avoid data duplication upon refresh.
        if (helplines!=null && helplines.size()>0)
        helplines.clear();
        // Tells any existing adapter the list is now empty so it does not keep showing old rows
        // during the reload.
        if (helplineAdapter != null) helplineAdapter.notifyDataSetChanged();

        if (helplines.isEmpty()) {
           CollectionReference hpList=firestore.collection("users");
            DocumentReference myHelplineList= hpList.document(currentUser.getUid());
           CollectionReference myHelplineCollectionList  = myHelplineList.collection("myhelplines");
           myHelplineCollectionList.get()
              // Once we have the list of services that the current user has provided,
              // fill the helplines list with all those elements.

              .addOnSuccessListener(querySnapshot->{
                        // Hidden as soon as the read returns, before the rows are built.
                        loadingView.setVisibility(View.GONE);
                        for (QueryDocumentSnapshot snapshot : querySnapshot) {

                            Helpline helpline = snapshot.toObject(Helpline.class);
                            // The type field is copied by hand only when the document has one;
                            // otherwise whatever toObject produced is kept.
                            if (snapshot.get("type")!=null)
                             helpline.setType(snapshot.get("type").toString());
                            // The document id is not a stored field, so it is taken from the
                            // snapshot for later edits.
                            helpline.setDocumentId(snapshot.getId());
                            helplines.add(helpline);
                        }

                      // The title is only ever made visible here; an empty result leaves it as it
                      // was.
                      if (!helplines.isEmpty()){
                          helplineTitle.setVisibility(View.VISIBLE);
                      }

                        // A new adapter replaces the old one on each load, so the item listener
                        // must be attached again on every load.
                        helplineAdapter = new UserProfileHelplineListAdapter(getActivity(), helplines);
                        recyclerView.setAdapter(helplineAdapter);
                        helplineAdapter.setOnItemProfileListListener(new HelplineClickListener(this));
                    })
                    .addOnFailureListener(new HelplineLoadFailureListener(this));
        }
    }
}
