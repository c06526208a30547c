/*
 * Click handler for the action icon on a helpline row in the user's profile list, offering delete
 * and invite actions. Delete asks for confirmation, and the outcome depends on the helpline's
 * type. A collaborated helpline is removed only from the user's myhelplines collection. Any other
 * helpline is deleted first from its shared location record and then from myhelplines. The row
 * leaves the adapter's items only after the last delete succeeds, while invite starts
 * InviteTeamToHelplineActivity for this helpline.
 */
package app.clicks;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.InviteTeamToHelplineActivity;
import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;

import app.common.util.helpers.AppUtils;

public class HelplineMenuListener implements View.OnClickListener {
    public final UserProfileHelplineListAdapter adapter;
    public final UserProfileHelplineListAdapter.UserProfileHelplineListViewHolder holder;
    public final Helpline helpline;
    /**
     * Each instance is bound to one row: the adapter, that row's view holder, the helpline shown
     * there and the row's position.
     */
    public final int position;

    public HelplineMenuListener(UserProfileHelplineListAdapter adapter, UserProfileHelplineListAdapter.UserProfileHelplineListViewHolder holder, Helpline helpline, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.helpline = helpline;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The menu hangs from the holder's action icon, and the adapter's context serves the
        // popup, the dialogs and the invite intent.
        PopupMenu popupMenu = new PopupMenu(adapter.context, holder.actionIcon);
        popupMenu.inflate(R.menu.profile_helpline_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete_helpline:
                        // Choosing delete only builds and shows a dialog; nothing is removed until
                        // the user presses Delete in it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                        // Collaborated helplines are only removed from the user's own list
                        if (helpline.getType() != null && helpline.getType().equals("collaborated")) {
                            builder.setTitle("Delete Helpline")
                                    .setMessage("Collaborated helpline only delete from your profile")
                                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            CollectionReference collectionReference = adapter.firestore.collection("users");
                                            // Only the user's own entry, keyed by the helpline's
                                            // document id, is deleted; the shared record under
                                            // location is left in place.
                                            AppUtils.userCollection(adapter.user, collectionReference, "myhelplines")
                                                    .document(helpline.getDocumentId())
                                                    .delete()
                                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            // If the delete fails, the dialog has already closed
                                                            // and the row stays, with no message shown.
                                                            if (task.isSuccessful()) {
                                                                Toast.makeText(adapter.context, "Helpline deleted", Toast.LENGTH_SHORT).show();
                                                                adapter.items.remove(helpline);
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        }
                                                    });
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel only closes the dialog, and no Firestore call
                                            // is made.
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        } else {
                            // This branch runs when the type is null or anything other than
                            // exactly collaborated, because equals is case-sensitive; here the
                            // shared record is removed as well.
                            builder.setTitle("Delete Helpline")
                                    .setMessage("Are you sure you want to delete? You can not recover it again.")
                                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The shared record sits at
                                            // location/{thana}/helplines/{category}/accounts/{documentId}.
                                            // The helpline's thana, category and document id must
                                            // all be set to reach the right document.
                                            adapter.firestore.collection("location")
                                                    .document(helpline.getThana()).collection("helplines")
                                                    .document(helpline.getCategory()).collection("accounts")
                                                    .document(helpline.getDocumentId())
                                                    .delete()
                                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            // The user's copy is deleted only after the shared
                                                            // record is gone. If this first delete fails,
                                                            // neither copy is touched and nothing is shown.
                                                            if (task.isSuccessful()) {
                                                                CollectionReference collectionReference = adapter.firestore.collection("users");
                                                                // If this second delete fails, the shared record is
                                                                // already gone, while the user's entry and the row
                                                                // both remain.
                                                                AppUtils.userCollection(adapter.user, collectionReference, "myhelplines")
                                                                        .document(helpline.getDocumentId())
                                                                        .delete()
                                                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                            @Override
                                                                            public void onComplete(@NonNull Task<Void> task) {
                                                                                if (task.isSuccessful()) {
                                                                                    Toast.makeText(adapter.context, "Helpline deleted", Toast.LENGTH_SHORT).show();
                                                                                    adapter.items.remove(helpline);
                                                                                    adapter.notifyDataSetChanged();
                                                                                }
                                                                            }
                                                                        });
                                                            }
                                                        }
                                                    });
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                        // True is returned once the dialog is shown, before the user has chosen.
                        return true;

                    case R.id.invite_team:
                        Intent intent = new Intent(adapter.context, InviteTeamToHelplineActivity.class);
                        // The invite screen gets three extras: helplineName, helplineId set to the
                        // helpline's document id, and senderId set to the signed-in user's uid.
                        intent.putExtra("helplineName", helpline.getName());
                        intent.putExtra("helplineId", helpline.getDocumentId());
                        intent.putExtra("senderId", adapter.user.getUid());
                        adapter.context.startActivity(intent);
                        return true;
                }
                // Any other menu item is left unhandled by returning false.
                return false;
            }
        });
        popupMenu.show();
    }
}
