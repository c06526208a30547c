/*
 * Lists service categories from the Firestore helplines collection in a two-column grid sorted by
 * name, and narrows them by name prefix as the user types or taps search. The initial load and
 * every search each take a new number from searchGeneration, and a reply is applied only if its
 * number is still the latest, so a slow older reply cannot overwrite newer results. Each applied
 * reply replaces categories with a fresh list and a fresh adapter. A tap opens the workers list
 * for that category.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.CategoriesAdapter;
import com.torvibex.beanibazarhelpline.model.Collection;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

public class CategoriesActivity extends AppCompatActivity implements CategoriesAdapter.OnItemCategoryCLick {

    public RecyclerView categoriesList;
    public CategoriesAdapter categoriesAdapter;
    public List<Collection> categories = new ArrayList<>();
    public LottieAnimationView progressAnimation;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    // Only the reply to the most recent query may replace the shown list.
    private int searchGeneration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        progressAnimation = findViewById(R.id.progress_animation_lottie);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar just above is what makes getSupportActionBar return the toolbar
        // here.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        final CollapsingToolbarLayout collapsingToolbar =
                findViewById(R.id.collapsing_toolbar);

        final AppBarLayout appBarLayout = findViewById(R.id.appbar);
        // The title and up arrow appear only when the app bar is fully collapsed; scrollRange is
        // read once, on the first callback. For example, with a range of 300, an offset of -300
        // sums to 0 and counts as collapsed, while -299 does not. isShow keeps the expanded branch
        // from resetting the title on every scroll step.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle("সকল সেবা");
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                    isShow = true;
                } else if(isShow) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });



        categoriesList = findViewById(R.id.category_recyclerview);
        categoriesList.setLayoutManager(new GridLayoutManager(this, 2));
        categoriesList.setHasFixedSize(true);
        categoriesList.setItemAnimator(new DefaultItemAnimator());

        //load the categories here
        progressAnimation.setVisibility(View.VISIBLE);
        final int generation = ++searchGeneration;

        firestore.collection("helplines").orderBy("name")
               .get().addOnCompleteListener(task -> {
                   if (task.isSuccessful()){
                       // The spinner is hidden before the generation check, so it goes away even
                       // when a search has replaced this load; on failure it stays visible.
                       progressAnimation.setVisibility(View.GONE);
                       // Example: this load took generation 1; if the user typed a letter before
                       // it returned, searchGeneration is 2 and this reply is dropped.
                       if (generation != searchGeneration) return;
                       List<Collection> results = new ArrayList<>();
                       for(QueryDocumentSnapshot collections : task.getResult()){
                           Collection collection = collections.toObject(Collection.class);
                           results.add(collection);
                       }
                       categories = results;

                       categoriesAdapter = new CategoriesAdapter(categories);
                       categoriesList.setAdapter(categoriesAdapter);
                       categoriesAdapter.setOnItemClick(CategoriesActivity.this);
                   }
        });

        EditText searchText = findViewById(R.id.searchText);
        ImageView searchBtn = findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(view -> {
            hideKeyboard(CategoriesActivity.this);
            // The button trims the text, but the watcher below passes it untrimmed, so a leading
            // space is kept when searching while typing.
            String search = searchText.getText().toString().trim();
            searchCategories(search);
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Starts a query on every keystroke; the generation check means only the
                        // reply to the last one is applied.
                        searchCategories(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the activity's content view; it does
     * nothing if that view is not found.
     */
    public static void hideKeyboard(Activity activity) {
        //This method will hide the keyboard when the search button will triggered
        //hide soft keyboard
        InputMethodManager softManager;
        View keyBoardView = activity.findViewById(android.R.id.content);
        if (keyBoardView != null) {
            softManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            softManager.hideSoftInputFromWindow(keyBoardView.getWindowToken(),0);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Firestore compares strings as stored, so the prefix match is case-sensitive: "doc" does not
     * match "Doctor". Only success is handled, so a failed search leaves the current list as it
     * is.
     */
    public final void searchCategories(String search){
        // Each query fills its own list; replies to older queries are ignored.
        final int generation = ++searchGeneration;
        // prefix search: names from the text up to the text followed by the highest character
        firestore.collection("helplines").orderBy("name")
                .startAt(search).endAt(search + "\uf8ff")
                   .get().addOnSuccessListener(queryDocumentSnapshots -> {
                          if (generation != searchGeneration) return;
                          List<Collection> results = new ArrayList<>();
                          for(QueryDocumentSnapshot searchCollection : queryDocumentSnapshots){
                              Collection collection = searchCollection.toObject(Collection.class);
                              results.add(collection);
                          }
                          categories = results;

                          // A new adapter is built for each reply, so the click listener has to be
                          // set again each time.
                          categoriesAdapter = new CategoriesAdapter(categories);
                          categoriesList.setAdapter(categoriesAdapter);
                          categoriesAdapter.setOnItemClick(CategoriesActivity.this);
        });
    }

    @Override
    public void categoriesClick(int position) {

        if (!categories.isEmpty()){
            Intent intent = new Intent(CategoriesActivity.this, WorkersListActivity.class);
            intent.putExtra("categoryname", categories.get(position).getName());
            intent.putExtra("location", "Beanibazar");
            startActivity(intent);

        }

    }
}
