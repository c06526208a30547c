/*
 * Click handler for the bookmark icon on an offer card in the bookmarks list. It shows the
 * bookmark popup menu, and its remove item deletes the offer's document from the current user's
 * mybookmarks collection in Firestore. The offer leaves the adapter's items, the list is redrawn
 * and a Removed toast is shown only when that delete succeeds, so the card stays if the server
 * call fails.
 */
package app.clicks;

import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.AllBookmarksListAdapter;
import com.torvibex.beanibazarhelpline.model.Offer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;

import app.common.util.helpers.AppUtils;

public class OfferBookmarkMenuListener implements View.OnClickListener {
    public final AllBookmarksListAdapter adapter;
    public final AllBookmarksListAdapter.AllOffersViewHolder holder;
    public final Offer offer;
    public final int position;

    public OfferBookmarkMenuListener(AllBookmarksListAdapter adapter, AllBookmarksListAdapter.AllOffersViewHolder holder, Offer offer, int position) {

        this.adapter = adapter;
        this.holder = holder;
        this.offer = offer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Unlike the other bookmark cards, the anchor here is the holder's bookmarkIcon; the
        // adapter's context builds the popup.
        PopupMenu popupMenu = new PopupMenu(adapter.context, holder.bookmarkIcon);
        popupMenu.inflate(R.menu.bookmark_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()){
                    case R.id.remove_bookmark:
                        CollectionReference collectionReference = adapter.firestore.collection("users");
                        // The collection is whatever AppUtils._getUserCollection returns for
                        // currentUser, the users collection and mybookmarks, and the offer's
                        // document id selects the document.
                        AppUtils._getUserCollection(adapter.currentUser, collectionReference, "mybookmarks")
                                .document(offer.getDocumentId())
                                .delete()
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {

                                        // A failed task skips both the toast and the removal, so
                                        // the offer remains on screen with no message.
                                        if (task.isSuccessful()){
                                            Toast.makeText(adapter.context, "Removed", Toast.LENGTH_SHORT).show();
                                            adapter.items.remove(offer);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                        // True is returned as soon as the delete starts, without waiting for its
                        // result; other ids are left unhandled with false.
                        return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }
}
