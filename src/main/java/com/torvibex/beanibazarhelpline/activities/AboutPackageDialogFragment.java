/*
 * Dialog that shows a package's name and description, tinted in that package's colour. onCreate
 * reads the three values from the fragment arguments into fields, and onCreateView, which runs
 * after it, writes them into the inflated views. The header text, the divider line and the button
 * all share the one colour, and the button closes the dialog.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torvibex.beanibazarhelpline.R;

public class AboutPackageDialogFragment extends DialogFragment {

    public TextView headerName;
    public TextView middleText;
    public TextView okayButton;
    public View headerLine;

    public String packageName,packageDesc;
    public int packageColor;


    /**
     * Returns a fresh fragment with no arguments, so the caller must call setArguments before the
     * dialog is shown.
     */
    public static AboutPackageDialogFragment getInstance(){
        return new AboutPackageDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the name and description stay null and the colour stays 0, which is
        // fully transparent in Android's colour encoding.
        Bundle argument = getArguments();
        if (argument!=null) {
            packageName = argument.getString("packagename");
            packageDesc = argument.getString("packagedesc");
            // getInt also gives 0 when the key is absent, so the header and button text would not
            // be visible.
            packageColor = argument.getInt("packagecolor");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about_package_dialog, container, false);
        headerName = view.findViewById(R.id.header_name);
        middleText = view.findViewById(R.id.middle_text);
        headerLine = view.findViewById(R.id.header_line);
        okayButton = view.findViewById(R.id.okay_button);

        // Runs after onCreate, so the fields already hold whatever the arguments supplied.
        headerName.setText(packageName);
        middleText.setText(packageDesc);

        headerName.setTextColor(packageColor);
        headerLine.setBackgroundColor(packageColor);
        okayButton.setTextColor(packageColor);

        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only closes this dialog; no result goes back to the caller.
                dismiss();
            }
        });
        return view;
    }
}
