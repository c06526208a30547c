/*
 * Presents a restaurant menu in four vertical lists (snacks, fire, lunch, set menu), collects the
 * items the user picks and hands them to a basket bottom sheet. The four load methods each build a
 * fresh item list, wrap it in a FoodItemAdapter and attach it to their RecyclerView. The activity
 * passes itself to each adapter as the RoyalSpiceFoodsInterface callback, so selections arrive
 * through selectedFoodItemList into selectedItems. The basket button reads that shared list. The
 * refresh button empties it and rebuilds all four lists after a spin animation.
 */
package com.torvibex.beanibazarhelpline.royalspice;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.FoodItemAdapter;
import com.torvibex.beanibazarhelpline.fragments.BasketBottomSheetDialogFragment;
import com.torvibex.beanibazarhelpline.model.RoyalSpice;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class RoyalSpiceFoodsActivity extends AppCompatActivity implements RoyalSpiceFoodsInterface {

    /**
     * Each RecyclerView field is assigned in onCreate before any load method runs; the load
     * methods dereference these fields, so calling one earlier would throw a NullPointerException.
     */
    public RecyclerView lunchRecyclerView;
    public RecyclerView snacksRecyclerView;
    public RecyclerView fireRecyclerView;
    public RecyclerView setMenuRecyclerView;
    /**
     * Selection shared by the adapters' callback, the basket button and the refresh handler; it is
     * created as an ArrayList, which the cast in the basket click handler depends on.
     */
    public List<RoyalSpice> selectedItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_royal_spice_foods);

        snacksRecyclerView = findViewById(R.id.snacks_recycler_view);
        fireRecyclerView = findViewById(R.id.fire_recycler_view);
        lunchRecyclerView = findViewById(R.id.lunch_recycler_view);
        setMenuRecyclerView = findViewById(R.id.set_menu_recycler_view);

        // The lists are loaded only after all four views are found, because each load method
        // configures its RecyclerView field directly.
        loadSnacksItems();
        loadFireItems();
        loadLunchItems();
        loadSetMenuItems();

        // Declared final so the scroll listener further down can hide and show the same button.
        final FloatingActionButton button = findViewById(R.id.basket_floating_btn);
        findViewById(R.id.close_btn).setOnClickListener(view -> finish());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // Passes the current selection under the "fooditems" key; each tap builds a new
                // Bundle and a new sheet, so the sheet sees whatever selectedItems holds at that
                // moment.
                bundle.putParcelableArrayList("fooditems", (ArrayList<? extends Parcelable>) selectedItems);
                BasketBottomSheetDialogFragment addPhotoBottomDialogFragment =
                        BasketBottomSheetDialogFragment.getInstance();
                addPhotoBottomDialogFragment.setArguments(bundle);
                addPhotoBottomDialogFragment.show(getSupportFragmentManager(), addPhotoBottomDialogFragment.getTag());

            }
        });

        final ImageView refreshButton = findViewById(R.id.refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pivots at 0.5 of the view's own width and height, so the icon turns almost one
                // full turn about its centre over the 500 ms set below.
                RotateAnimation anim = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                anim.setDuration(500);
                refreshButton.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The selection is emptied first so the basket no longer holds items from
                        // adapters that are about to be replaced. Each load call then builds a new
                        // list and a new adapter, which resets the lists to the menu defined in
                        // code.
                        selectedItems.clear();
                        loadSnacksItems();
                        loadFireItems();
                        loadLunchItems();
                        loadSetMenuItems();
                        anim.cancel();
                        anim.reset();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollview);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A larger scrollY means the content moved down, so the button is hidden. Any
                // other change, including equal values when only scrollX changed, shows it again.
                if (scrollY > oldScrollY) {
                    button.hide();
                } else {
                    button.show();
                }
            }
        });

    }

    /**
     * Callback from the adapters. Duplicates are kept: picking the same item twice adds two
     * entries. Nothing here removes a single entry; only the refresh handler's clear does.
     */
    @Override
    public void selectedFoodItemList(RoyalSpice foodItem) {
        selectedItems.add(foodItem);
    }

    /**
     * Builds the snacks list. Entries whose names repeat, such as the two BBQ Pizza rows, differ
     * only in the second constructor argument, which is empty for items without a variant.
     */
    public final void loadSnacksItems(){
        List<RoyalSpice> royalSpices = new ArrayList<>();
        royalSpices.add(new RoyalSpice("Chicken Cheese Burger","",190,1));
        royalSpices.add(new RoyalSpice("Beef Cheese Burger","",195,1));
        royalSpices.add(new RoyalSpice("Royal King Burger","",230,1));
        royalSpices.add(new RoyalSpice("Chicken Pasta","",160,1));
        royalSpices.add(new RoyalSpice("Oven Bake Pasta","",220,1));
        royalSpices.add(new RoyalSpice("Chicken Noodles","",160,1));
        royalSpices.add(new RoyalSpice("Chicken Chowmein","",120,1));
        royalSpices.add(new RoyalSpice("BBQ Pizza","S",540,1));
        royalSpices.add(new RoyalSpice("BBQ Pizza","L",750,1));
        royalSpices.add(new RoyalSpice("Maxican Pizza","S",480,1));
        royalSpices.add(new RoyalSpice("Maxican Pizza","L",790,1));
        royalSpices.add(new RoyalSpice("Chicken Mushroom Pizaa","S",410,1));
        royalSpices.add(new RoyalSpice("Chicken Mushroom Pizaa","L",590,1));

        // The activity serves both as the context and as the selection callback for the adapter.
        FoodItemAdapter snaksAdapter=new FoodItemAdapter(this,royalSpices,this);

        // Every list uses a vertical LinearLayoutManager with nested scrolling disabled. That lets
        // the enclosing NestedScrollView do all the scrolling and report the scroll changes that
        // drive the basket button.
        snacksRecyclerView.setHasFixedSize(true);
        snacksRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        snacksRecyclerView.setAdapter(snaksAdapter);
        snacksRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Same pattern as the snacks list. Calling it again replaces the previous adapter instead of
     * appending to it.
     */
    public final void loadFireItems(){
        List<RoyalSpice> royalSpices = new ArrayList<>();
        royalSpices.add(new RoyalSpice("Kebab Mix Plate with one naan","",650,1));
        royalSpices.add(new RoyalSpice("Tandoori Chicken","Quarter",150,1));
        royalSpices.add(new RoyalSpice("Tandoori Chicken","Half",270,1));
        royalSpices.add(new RoyalSpice("Tandoori Chicken","Full",450,1));
        royalSpices.add(new RoyalSpice("Plain Naan","",45,1));
        royalSpices.add(new RoyalSpice("Butter Naan","",60,1));
        royalSpices.add(new RoyalSpice("Kima Naan","",145,1));
        royalSpices.add(new RoyalSpice("Chicken Sizling","",400,1));
        royalSpices.add(new RoyalSpice("Prawn Sizling","",480,1));

        FoodItemAdapter fireAdapter=new FoodItemAdapter(this,royalSpices,this);

        fireRecyclerView.setHasFixedSize(true);
        fireRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        fireRecyclerView.setAdapter(fireAdapter);
        fireRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Lunch list. Second-argument labels such as "1pcs" or "2person" are stored as given and are
     * not parsed here.
     */
    public final void loadLunchItems(){
        List<RoyalSpice> royalSpices = new ArrayList<>();
        royalSpices.add(new RoyalSpice("Fried Chicken","1pcs",110,1));
        royalSpices.add(new RoyalSpice("Thai Fried Chicken","6pcs",320,1));
        royalSpices.add(new RoyalSpice("Chicken Biryani","",160,1));
        royalSpices.add(new RoyalSpice("Hydrabadi Biryani","",260,1));
        royalSpices.add(new RoyalSpice("Plain Rice","",50,1));
        royalSpices.add(new RoyalSpice("Egg Vegetable Fried Rice","",120,1));
        royalSpices.add(new RoyalSpice("Chicken Masala Fried Rice","2person",260,1));
        royalSpices.add(new RoyalSpice("Indian Vegetable","",110,1));
        royalSpices.add(new RoyalSpice("Thai Vegetable","",250,1));
        royalSpices.add(new RoyalSpice("Butter Dal","",110,1));
        royalSpices.add(new RoyalSpice("Lab Gai Salad","",270,1));
        royalSpices.add(new RoyalSpice("Chicken Tikka Masala","",250,1));
        royalSpices.add(new RoyalSpice("Chicken Korai","",280,1));
        royalSpices.add(new RoyalSpice("Beef Sathkora","",240,1));
        royalSpices.add(new RoyalSpice("Beef Onion Masala","",300,1));
        royalSpices.add(new RoyalSpice("Beef Buna","",240,1));
        royalSpices.add(new RoyalSpice("Promfret Fry","",250,1));
        royalSpices.add(new RoyalSpice("Promfret Curry","",300,1));
        royalSpices.add(new RoyalSpice("King Prawn Masala","",300,1));

        FoodItemAdapter lunchAdapter=new FoodItemAdapter(this,royalSpices,this);

        lunchRecyclerView.setHasFixedSize(true);
        lunchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lunchRecyclerView.setAdapter(lunchAdapter);
        lunchRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Set-menu list. It is rebuilt and reattached on every refresh, like the other three lists.
     */
    public final void loadSetMenuItems(){
        List<RoyalSpice> royalSpices = new ArrayList<>();
        royalSpices.add(new RoyalSpice("Chicken Shashlik with Fired Rice","",240,1));
        royalSpices.add(new RoyalSpice("Chicken Curry Vegetable with Fried Rice","",190,1));
        royalSpices.add(new RoyalSpice("Beef CUrry Vegetable with Fried Rice","",230,1));
        royalSpices.add(new RoyalSpice("Tandori Chicken Vegetable with Fried Rice","",290,1));

        FoodItemAdapter setMenuAdapter=new FoodItemAdapter(this,royalSpices,this);

        setMenuRecyclerView.setHasFixedSize(true);
        setMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setMenuRecyclerView.setAdapter(setMenuAdapter);
        setMenuRecyclerView.setNestedScrollingEnabled(false);
    }

}
