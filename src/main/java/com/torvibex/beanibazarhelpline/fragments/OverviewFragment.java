/*
 * Inflates the overview layout and copies the "address", "company" and "about" strings from the
 * fragment arguments into their TextViews. Arguments must be set before the view is created. A
 * missing key yields null, which the TextView shows as empty text.
 */
package com.torvibex.beanibazarhelpline.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torvibex.beanibazarhelpline.R;

public class OverviewFragment extends Fragment {

    public OverviewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false keeps the view unattached, because the fragment manager adds the returned
        // view to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_overview,
                container, false);

        String address = getArguments().getString("address");
        String company = getArguments().getString("company");
        String about = getArguments().getString("about");

        TextView userAddress = rootView.findViewById(R.id.details_user_address);
        TextView userCompany = rootView.findViewById(R.id.details_user_company);
        TextView companyTitle = rootView.findViewById(R.id.company_title);
        TextView userAbout = rootView.findViewById(R.id.details_user_about);

        userCompany.setText(company);
        userAddress.setText(address);
        userAbout.setText(about);

        return rootView;
    }
}
