/*
 * Appends each document of a successful query to the fragment's shared helplineList as a
 * NationalHelpline with its document id, without touching any view. The entries reach the screen
 * through an adapter built over that list, such as the one HelplineDialogListener creates. A tap
 * on one of them is handled by the NationalHelpline branch of HelplineItemClickListener.
 */
package profile.offers.listeners;

import com.torvibex.beanibazarhelpline.model.NationalHelpline;
import com.torvibex.beanibazarhelpline.ui.profile.offer.ProfileOffersFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class HelplineLoadListener implements OnSuccessListener {
    public final ProfileOffersFragment fragment;
    public HelplineLoadListener(ProfileOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        QuerySnapshot helplineDocument = (QuerySnapshot) o;
        for (QueryDocumentSnapshot document : helplineDocument){
            NationalHelpline helpline = document.toObject(NationalHelpline.class);
            helpline.setDocId(document.getId());
            fragment.helplineList.add(helpline);
        }
    }
}
