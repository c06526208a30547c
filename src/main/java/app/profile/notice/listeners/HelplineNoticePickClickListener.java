/*
 * Handles a pick in the notice helpline chooser by opening AddEditNotices to create a notice for
 * the chosen entry. The fragment's helplineList mixes Helpline and NationalHelpline objects. Each
 * branch sends the id, name and phone under the same keys, using the type's own id getter, and
 * then closes the dialog that HelplineNoticePickerLoadListener stored on the fragment.
 */
package app.profile.notice.listeners;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.activities.AddEditNotices;
import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.torvibex.beanibazarhelpline.model.NationalHelpline;

public class HelplineNoticePickClickListener implements UserProfileHelplineListAdapter.ProfielListListener {
    /**
     * Gives access to the notices fragment, whose helplineList backs the chooser and whose dialog
     * field holds it.
     */
    public final HelplineNoticePickerLoadListener pickerListener;

    public HelplineNoticePickClickListener(HelplineNoticePickerLoadListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    @Override
    public void onItemClick(int position) {
        // Checked by runtime type because the two model types expose the id under different
        // getters. An entry of neither type leaves the dialog open and starts nothing.
        if (pickerListener.fragment.helplineList.get(position) instanceof Helpline) {
            Helpline helpline = (Helpline) pickerListener.fragment.helplineList.get(position);
            Intent intent = new Intent(pickerListener.fragment.getActivity(), AddEditNotices.class);
            intent.putExtra("helplineId", helpline.getDocumentId());
            intent.putExtra("username", helpline.getName());
            intent.putExtra("phone", helpline.getPhone());
            pickerListener.fragment.startActivity(intent);
            // The chooser is dismissed only after an activity has been started for a recognised
            // entry.
            pickerListener.fragment.dialog.dismiss();
        } else if (pickerListener.fragment.helplineList.get(position) instanceof NationalHelpline) {
            NationalHelpline helpline = (NationalHelpline) pickerListener.fragment.helplineList.get(position);
            Intent intent = new Intent(pickerListener.fragment.getActivity(), AddEditNotices.class);
            intent.putExtra("helplineId", helpline.getDocId());
            intent.putExtra("username", helpline.getName());
            intent.putExtra("phone", helpline.getPhone());
            pickerListener.fragment.startActivity(intent);
            pickerListener.fragment.dialog.dismiss();
        }
    }
}
