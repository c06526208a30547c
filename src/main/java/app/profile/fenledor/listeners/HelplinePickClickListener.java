/*
 * Handles a pick in the helpline chooser dialog by opening AddEditFenleDor to create a fenledor
 * for the chosen entry. The fragment's helplineList can hold Helpline or NationalHelpline objects.
 * Both branches send the same three extras, reading the id through each type's own getter, and
 * then close the dialog that the picker load listener stored on the fragment.
 */
package app.profile.fenledor.listeners;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.activities.AddEditFenleDor;
import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.torvibex.beanibazarhelpline.model.NationalHelpline;

public class HelplinePickClickListener implements UserProfileHelplineListAdapter.ProfielListListener {
    /**
     * Gives access to the fragment whose helplineList backs the chooser's adapter and whose dialog
     * field holds the open chooser.
     */
    public final HelplinePickerLoadListener pickerListener;

    public HelplinePickClickListener(HelplinePickerLoadListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    @Override
    public void onItemClick(int position) {
        // Entries are told apart by runtime type because Helpline exposes getDocumentId while
        // NationalHelpline exposes getDocId. An entry of any other type falls through both
        // branches, so nothing opens and the dialog stays up.
        if (pickerListener.fragment.helplineList.get(position) instanceof Helpline) {
            Helpline helpline = (Helpline) pickerListener.fragment.helplineList.get(position);
            Intent intent = new Intent(pickerListener.fragment.getActivity(), AddEditFenleDor.class);
            intent.putExtra("helplineId", helpline.getDocumentId());
            intent.putExtra("username", helpline.getName());
            intent.putExtra("phone", helpline.getPhone());
            pickerListener.fragment.startActivity(intent);
            // The chooser is closed only after an activity has been started for a recognised
            // entry.
            pickerListener.fragment.dialog.dismiss();
        } else if (pickerListener.fragment.helplineList.get(position) instanceof NationalHelpline) {
            NationalHelpline helpline = (NationalHelpline) pickerListener.fragment.helplineList.get(position);
            Intent intent = new Intent(pickerListener.fragment.getActivity(), AddEditFenleDor.class);
            intent.putExtra("helplineId", helpline.getDocId());
            intent.putExtra("username", helpline.getName());
            intent.putExtra("phone", helpline.getPhone());
            pickerListener.fragment.startActivity(intent);
            pickerListener.fragment.dialog.dismiss();
        }
    }
}
