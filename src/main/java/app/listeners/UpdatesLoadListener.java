/*
 * Turns a query result of update documents into typed items on the profile and shows them in the
 * profile's updates list. Each document's "type" field picks a model class, one of event, notice,
 * offer, result or fenledor; the document id is copied onto the object, which is appended to the
 * profile's items list. A HomeOfferListAdapter is then built over that list, and its click handler
 * checks the clicked item's class and opens the matching updates activity with the item's id under
 * "docId".
 */
package app.listeners;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.torvibex.beanibazarhelpline.adapters.HomeOfferListAdapter;
import com.torvibex.beanibazarhelpline.model.Event;
import com.torvibex.beanibazarhelpline.model.FenleDor;
import com.torvibex.beanibazarhelpline.model.Notice;
import com.torvibex.beanibazarhelpline.model.Offer;
import com.torvibex.beanibazarhelpline.model.Result;
import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.fenleDor.UpdatesFenledorActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.result.UpdatesResultActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class UpdatesLoadListener implements OnSuccessListener<QuerySnapshot> {
    public final WorkersHelplineProfile profile;
    public UpdatesLoadListener(WorkersHelplineProfile workersHelplineProfile){
        this.profile = workersHelplineProfile;
    }
    @Override
    public void onSuccess(QuerySnapshot querySnapshot) {
        // Items are appended to the existing list without clearing it, so a second call on the
        // same profile adds the same documents again.
        for (QueryDocumentSnapshot queryDocumentSnapshot : querySnapshot) {
            // A document without a "type" field gives null from get, and toString then throws,
            // which ends the loop.
            String type = queryDocumentSnapshot.get("type").toString();
            // contains matches substrings and the checks run in this order, so the first match
            // wins: a type of "eventnotice" becomes an Event. A type matching none of the five
            // words is skipped.
            if (type.contains("event")) {
                Event event = queryDocumentSnapshot.toObject(Event.class);
                // The document id is set on the object so the click handler can send it as
                // "docId".
                event.setDocumentId(queryDocumentSnapshot.getId());

                profile.items.add(event);
            } else if (type.contains("notice")) {
                Notice notice = queryDocumentSnapshot.toObject(Notice.class);
                notice.setDocumentId(queryDocumentSnapshot.getId());

                profile.items.add(notice);
            }
            else if (type.contains("offer")) {
                Offer offer = queryDocumentSnapshot.toObject(Offer.class);
                offer.setDocumentId(queryDocumentSnapshot.getId());

                profile.items.add(offer);
            }
            else if (type.contains("result")) {
                Result result = queryDocumentSnapshot.toObject(Result.class);
                result.setDocumentId(queryDocumentSnapshot.getId());

                profile.items.add(result);
            }
            else if (type.contains("fenledor")) {
                FenleDor fenleDor = queryDocumentSnapshot.toObject(FenleDor.class);
                fenleDor.setDocumentId(queryDocumentSnapshot.getId());

                profile.items.add(fenleDor);
            }

        }
        

        if (!profile.items.isEmpty()){

        }

        // The adapter gets the same list object, so the click positions index straight into
        // profile.items.
        HomeOfferListAdapter adapter = new HomeOfferListAdapter(
                profile, profile.items, clickedItem -> {
            // clickedItem is a list position and each branch tests the item's class; an Offer at
            // position 2 opens UpdatesOfferActivity with that offer's id. Items of other classes
            // open nothing.
            if (profile.items.get(clickedItem) instanceof Event){
                Event event = (Event) profile.items.get(clickedItem);

                Intent intent = new Intent(
                        profile, UpdatesEventActivity.class);
                intent.putExtra(
                        "docId", event.getDocumentId());
                profile.startActivity(
                        intent);
            }
            else if (profile.items.get(clickedItem) instanceof Notice){
                Notice notice = (Notice) profile.items.get(clickedItem);

                Intent intent = new Intent(
                        profile, UpdatesNoticeActivity.class);
                intent.putExtra(
                        "docId", notice.getDocumentId());
                profile.startActivity(
                        intent);
            }
            else if (profile.items.get(clickedItem) instanceof Offer){
                Offer offer = (Offer) profile.items.get(clickedItem);

                Intent intent = new Intent(
                        profile, UpdatesOfferActivity.class);
                intent.putExtra(
                        "docId", offer.getDocumentId());
                profile.startActivity(
                        intent);
            }
            else if (profile.items.get(clickedItem) instanceof Result){
                Result result = (Result) profile.items.get(clickedItem);

                Intent intent = new Intent(
                        profile, UpdatesResultActivity.class);
                intent.putExtra(
                        "docId", result.getDocumentId());
                profile.startActivity(
                        intent);
            }
            else if (profile.items.get(clickedItem) instanceof FenleDor){
                FenleDor fenleDor = (FenleDor) profile.items.get(clickedItem);

                Intent intent = new Intent(
                        profile, UpdatesFenledorActivity.class);
                intent.putExtra(
                        "docId", fenleDor.getDocumentId());
                profile.startActivity(
                        intent);
            }
        });
        // A new adapter is built and set on each call, replacing any earlier one.
        profile.helplineUpdatesRecyclerView.setAdapter(adapter);

    }
}
