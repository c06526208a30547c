/*
 * Builds one pager page per ScreenItem, filling in a title, a description and an image resource.
 * Each page view also serves as the key object the pager tracks. That is why isViewFromObject
 * compares by identity and destroyItem casts the key back to a View to remove it.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.ScreenItem;

import java.util.List;

public class IntroViewPagerAdapter extends PagerAdapter {

    public Context context;
    public List<ScreenItem> screens;

    public IntroViewPagerAdapter(Context context, List<ScreenItem> screens) {
        this.context = context;
        this.screens = screens;
    }

    @Override
    public int getCount() {
        return screens.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Inflated without a parent, so the layout attributes on the root are ignored. The view is
        // added to the container just below.
        View layoutScreen = inflater.inflate(R.layout.layout_screen, null);

        ImageView imageView = layoutScreen.findViewById(R.id.intro_image);
        TextView titleText = layoutScreen.findViewById(R.id.intro_title);
        TextView descText = layoutScreen.findViewById(R.id.intro_desc);

        titleText.setText(screens.get(position).getTitle());
        descText.setText(screens.get(position).getDesc());
        // getScreenImage is used as a drawable resource id.
        imageView.setImageResource(screens.get(position).getScreenImage());

        container.addView(layoutScreen);

        // The pager later hands this same object back to destroyItem.
        return layoutScreen;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
