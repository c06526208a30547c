/*
 * Walks a prescription through the pharmacy flow: a user uploads a photo with delivery details,
 * the pharmacy quotes or declines it, the user pays, and the pharmacy marks it delivered. seed
 * writes a prescription at a chosen stage through its amountsend and addedqueue flags, so each
 * test starts where it needs to. doc and history read back the prescription and the user's
 * myhistory entries to check what each step wrote.
 */
package com.torvibex.beanibazarhelpline.pharmacy;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.AppTestBase;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.DeliverySucessActivity;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.kbeanie.multipicker.api.Picker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's native graphics mode is used so the bitmap written in deliveryForm is encoded as a
 * real PNG for the upload.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PharmacyTest extends ShopTestBase {
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * It returns null if the read has not succeeded by the time idle() returns.
     */
    private DocumentSnapshot doc(String id) {
        DocumentSnapshot[] out = new DocumentSnapshot[1];
        db.collection("prescriptions").document(id).get().addOnSuccessListener(d -> out[0] = d);
        idle();
        return out[0];
    }

    /**
     * This reads the signed-in user's myhistory, where each pharmacy step is expected to leave an
     * entry; every test starts with it empty, so get(0) is the latest step.
     */
    private QuerySnapshot history() {
        QuerySnapshot[] out = new QuerySnapshot[1];
        db.collection("users").document(UID).collection("myhistory").get().addOnSuccessListener(q -> out[0] = q);
        idle();
        return out[0];
    }

    /**
     * The flags pick the stage: (false, false) is a new prescription awaiting a quote, (true,
     * false) is quoted and awaiting payment, (true, true) is paid and in the delivery queue.
     */
    private void seed(String id, boolean amountsend, boolean addedqueue) {
        Prescription p = new Prescription();
        p.setUserid(UID);
        p.setName("Karim");
        p.setPhone("01711000000");
        p.setAddress("Beanibazar");
        p.setPrescriptioncreated(new Date());
        p.setAmountsend(amountsend);
        p.setTotaltext("3 medicines, Tk. 450 with delivery");
        p.setAmount("450");
        p.setAddedqueue(addedqueue);
        db.collection("prescriptions").document(id).set(p);
        idle();
    }

    /**
     * Signs in, makes a 400 by 300 PNG, attaches it, moves on to the delivery form and submits it
     * with the given phone. The submitted form is returned so a test can check what it started or
     * refused.
     */
    private AddDeliveryInfoPrescription deliveryForm(String phone) throws Exception {
        signIn();
        File photo = new File(data.getRoot(), "prescription.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddPrescriptionActivity add = Robolectric.buildActivity(AddPrescriptionActivity.class).setup().get();
        // onActivityResult is called directly with the picker's request code, as if the image
        // picker had returned the file.
        add.onActivityResult(Picker.PICK_IMAGE_DEVICE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        add.findViewById(R.id.add_prescription_next).performClick();
        AddDeliveryInfoPrescription form = next(add, AddDeliveryInfoPrescription.class);
        type(form, R.id.write_name, "Karim");
        type(form, R.id.write_phone, phone);
        type(form, R.id.write_address, "Beanibazar");
        form.findViewById(R.id.prescription_submit_btn).performClick();
        idle();
        return form;
    }

    @Test
    public void sentPrescriptionIsStoredWithItsPhotoAndLeadsToHistory() throws Exception {
        // The 11-digit phone is accepted, so the prescription is stored.
        AddDeliveryInfoPrescription form = deliveryForm("01711000000");
        QuerySnapshot[] stored = new QuerySnapshot[1];
        db.collection("prescriptions").get().addOnSuccessListener(q -> stored[0] = q);
        idle();
        Prescription p = stored[0].getDocuments().get(0).toObject(Prescription.class);
        assertEquals("Karim", p.getName());
        assertTrue(p.getPrescriptionimage() != null);
        // A new prescription must start with amountsend, addedqueue and delivered all false.
        assertFalse(p.isAmountsend() || p.isAddedqueue() || p.isDelivered());
        Prescription_added_success success = next(form, Prescription_added_success.class);
        success.findViewById(R.id.move_to_home).performClick();
        assertEquals(UserHistory.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tenDigitPhoneIsRefused() throws Exception {
        // Ten digits, one fewer than the accepted number above, must put an error on the field and
        // start no activity.
        AddDeliveryInfoPrescription form = deliveryForm("0171100000");
        assertEquals("Correct number required", ((EditText) form.findViewById(R.id.write_phone)).getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void pharmacyQuotesANewPrescriptionAndTheUserHearsOfIt() {
        seed("p1", false, false);
        PrescriptionsActivity list = Robolectric.buildActivity(PrescriptionsActivity.class).setup().get();
        idle();
        row(list, R.id.postRv, 0).performClick();
        PrescriptionDetailsActivity details = next(list, PrescriptionDetailsActivity.class);
        assertEquals("Karim", ((TextView) details.findViewById(R.id.prescription_user_name)).getText().toString());
        type(details, R.id.write_medicine, "3");
        type(details, R.id.write_amount, "450");
        type(details, R.id.write_total, "Tk. 450 with delivery");
        // Sending the quote must set amountsend to true and leave a history entry telling the user
        // the pharmacy responded.
        details.findViewById(R.id.send_amount).performClick();
        idle();
        assertEquals(true, doc("p1").get("amountsend"));
        assertEquals("Got a response from pharmacy", history().getDocuments().get(0).get("name"));
    }

    @Test
    public void declinedPrescriptionLeavesTheList() {
        seed("p1", false, false);
        PrescriptionsActivity list = Robolectric.buildActivity(PrescriptionsActivity.class).setup().get();
        idle();
        // The row's own button declines the prescription: the row must leave the adapter and the
        // document must be deleted.
        row(list, R.id.postRv, 0).findViewById(R.id.prescription_item_button).performClick();
        idle();
        assertEquals(0, list.adapter.getItemCount());
        assertFalse(doc("p1").exists());
    }

    @Test
    public void userPaysAQuotedPrescriptionAndItJoinsTheQueue() throws Exception {
        signIn();
        seed("p1", true, false);
        DeliveryUpdates updates = Robolectric.buildActivity(DeliveryUpdates.class).setup().get();
        idle();
        // The quoted prescription must show in DeliveryUpdates with the total text that seed
        // stored.
        View quoted = row(updates, R.id.history_recycler_view, 0);
        assertEquals("3 medicines, Tk. 450 with delivery", ((TextView) quoted.findViewById(R.id.prescription_total_text)).getText().toString());
        quoted.findViewById(R.id.delivery_btn).performClick();
        PaymentActivity payment = next(updates, PaymentActivity.class);
        type(payment, R.id.bkash_no, "01811000000");
        type(payment, R.id.transaction_no, "8N7A6B5C");
        payment.findViewById(R.id.confirm_btn).performClick();
        idle();
        // Paying must set addedqueue, store the transaction number under bkashTransactionId, add a
        // history entry and start the delivery success screen.
        assertEquals(true, doc("p1").get("addedqueue"));
        assertEquals("8N7A6B5C", doc("p1").get("bkashTransactionId"));
        assertEquals("Delivery in progress", history().getDocuments().get(0).get("name"));
        assertEquals(DeliverySucessActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deliveredOrderMovesToCompletedOrders() {
        seed("p1", true, true);
        DeliveryQueueActivity queue = Robolectric.buildActivity(DeliveryQueueActivity.class).setup().get();
        idle();
        // The queue's delivery button must set delivered and leave a history entry saying delivery
        // completed.
        row(queue, R.id.history_recycler_view, 0).findViewById(R.id.delivery_btn).performClick();
        idle();
        assertEquals(true, doc("p1").get("delivered"));
        assertEquals("Delivery completed. Thank you", history().getDocuments().get(0).get("name"));
        queue.findViewById(R.id.completed_orders).performClick();
        CompletedOrdersActivity completed = next(queue, CompletedOrdersActivity.class);
        idle();
        // Completed orders must list the delivered prescription with the amount "450" that seed
        // stored.
        assertEquals("450", ((TextView) row(completed, R.id.history_recycler_view, 0).findViewById(R.id.prescription_item_amount)).getText().toString());
    }
}
