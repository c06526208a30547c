/*
 * Checks the offer name and type typed into a dialog, then adds one combined entry to the offer
 * list on the AddEditOffers activity and refreshes its adapter. If a field is blank, that field
 * gets an error and focus, and the dialog stays open.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.torvibex.beanibazarhelpline.activities.AddEditOffers;

import app.common.util.helpers.AppUtils;

public class AddOfferDialogListener implements DialogInterface.OnClickListener {
    public final EditText typeField;
    public final EditText nameField;
    public final Spinner typeSpinner;
    public final AddEditOffers offers;

    public AddOfferDialogListener(AddEditOffers offers, EditText nameField, EditText typeField,
                                  Spinner typeSpinner){
        this.typeField = typeField;
        this.typeSpinner = typeSpinner;
        this.nameField = nameField;
        this.offers = offers;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        String offerName = AppUtils.getText(nameField);
        String offerType = AppUtils.getText(typeField);
        // The name is checked first, so when both fields are blank only the name field shows an
        // error.
        if(offerName.isEmpty()){
            nameField.setError("Offer name required");
            nameField.requestFocus();
            return;
        }else if(offerType.isEmpty()){
            typeField.setError("Offer type required");
            typeField.requestFocus();
            return;
        }

        String type = typeSpinner.getSelectedItem().toString();
        if(!offerName.isEmpty() && !offerType.isEmpty() && !type.isEmpty()) {
            // The name, then four spaces, then the type with the spinner value joined straight on;
            // for example "Tea", "10" and "%" give "Tea    10%".
            String offerTypeName = offerName + "    " + offerType + type;
            // The list is changed before notifyDataSetChanged is called, so the adapter redraws
            // with the new entry.
            offers.offerItems.add(offerTypeName);
            offers.offerItemList.getAdapter().notifyDataSetChanged();
            dialog.dismiss();
            AddEditOffers.hideKeyboard(offers);
        }
    }
}
