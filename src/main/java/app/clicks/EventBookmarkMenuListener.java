/*
 * Click handler for an event card's icon in the bookmarks list. It opens the bookmark popup menu,
 * and choosing remove deletes the event's document from the signed-in user's mybookmarks
 * collection in Firestore. Only after that delete succeeds is the event taken out of the adapter's
 * items, the list redrawn and a Removed toast shown, so the screen keeps the row while the server
 * still holds it.
 */
package app.clicks;

import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.AllBookmarksListAdapter;
import com.torvibex.beanibazarhelpline.model.Event;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;

import app.common.util.helpers.AppUtils;

public class EventBookmarkMenuListener implements View.OnClickListener {
    public final AllBookmarksListAdapter adapter;
    public final AllBookmarksListAdapter.AllEventViewHolder holder;
    public final Event event;
    public final int position;

    public EventBookmarkMenuListener(AllBookmarksListAdapter adapter, AllBookmarksListAdapter.AllEventViewHolder holder, Event event, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.event = event;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // The popup uses the adapter's context and is anchored to the holder's icon image rather
        // than to the clicked view v.
        PopupMenu popupMenu = new PopupMenu(adapter.context, holder.iconImage);
        popupMenu.inflate(R.menu.bookmark_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.remove_bookmark:
                        CollectionReference collectionReference = adapter.firestore.collection("users");
                        // The document is the one named by the event's document id, inside the
                        // collection that AppUtils._getUserCollection returns for currentUser, the
                        // users collection and mybookmarks.
                        AppUtils._getUserCollection(adapter.currentUser, collectionReference, "mybookmarks")
                                .document(event.getDocumentId())
                                .delete()
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {

                                        // A failed delete does nothing: no message is shown and
                                        // the event stays in the list.
                                        if (task.isSuccessful()) {
                                            Toast.makeText(adapter.context, "Removed", Toast.LENGTH_SHORT).show();
                                            adapter.items.remove(event);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                        // True is returned as soon as the delete is sent, before its result
                        // arrives; every other menu id falls through to false.
                        return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }
}
