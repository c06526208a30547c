/*
 * Shows a helpline's address, company name and about text, taken from the fragment's arguments,
 * above a fixed list of five service names. setListViewHeightBasedOnChildren sizes the ListView to
 * fit every row, and tapping a row only shows a toast telling the user to press the call button.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.torvibex.beanibazarhelpline.R;

public class btsoverview_fragment extends Fragment {


    public String[] categories = {"Internet Connection",
            "Email","Printing","Scanning","Laminating"};

    /**
     * Sums the measured height of each row plus one divider between each pair of rows and sets
     * that as the list height, so all rows show without the list scrolling. For example, five
     * 48-pixel rows with 2-pixel dividers give 5 times 48 plus 4 times 2, which is 248. Without an
     * adapter, the height is left unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {

            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);

            // measure(0, 0) passes an UNSPECIFIED spec, so each row reports its natural height
            // rather than one limited by the list.
            view.measure(0, 0);

            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_btsoverview_fragment, container, false);
        // getArguments() must return a bundle; a missing key leaves that field's text null.
        String user_address = getArguments().getString("address");
        String company_name = getArguments().getString("company");
        String about_company = getArguments().getString("about");

        TextView textView_address = view.findViewById(R.id.details_user_address);
        TextView textView_company_name = view.findViewById(R.id.details_user_company);
        TextView textView_about_user = view.findViewById(R.id.details_user_about);
        TextView company_title= view.findViewById(R.id.company_title);


        ListView lv1 =  view.findViewById(R.id.service_list);
        lv1.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.details_offer_item_single, R.id.text11,categories));
        // Called after setAdapter, since the height comes from the adapter's rows.
        setListViewHeightBasedOnChildren(lv1);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Toast.makeText(getActivity(), "Press call button", Toast.LENGTH_SHORT).show();

            }
        });

        textView_company_name.setText(company_name);
        textView_address.setText(user_address);
        textView_about_user.setText(about_company);
        return view;
    }
}
