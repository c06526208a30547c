/*
 * Sends push messages through the app's own Retrofit client to a local push server and checks
 * which notifications the app then posts and what tapping them opens. Personal messages must show
 * only when their receiver is the signed-in user, and broadcasts must open the screen their type
 * names, with the document id passed along. A second test pays for a prescription and places a
 * food order with both shops' device tokens stored, then relaunches the home screen, and checks
 * that each shop got exactly one message.
 */
package com.torvibex.beanibazarhelpline.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.PushDevices;
import com.torvibex.beanibazarhelpline.AppTestBase;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Data;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.torvibex.beanibazarhelpline.model.Token;
import com.torvibex.beanibazarhelpline.model.Sender;
import com.torvibex.beanibazarhelpline.pharmacy.PaymentActivity;
import com.torvibex.beanibazarhelpline.royalspice.RoyalSpiceDeliveryPageActivity;
import com.torvibex.beanibazarhelpline.ui.main.MainActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.torvibex.beanibazarhelpline.pharmacy.ShopTestBase.fillDelivery;
import static com.torvibex.beanibazarhelpline.pharmacy.ShopTestBase.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTestBase {

    /** Sends through the app's own client, as its screens do, and waits for the push server. */
    private List<Notification> send(Data data) throws Exception {
        startPushServer();
        idle();
        Context app = RuntimeEnvironment.getApplication();
        // This reads the device token the app saved under "newtokengenerate"; if nothing was
        // saved, the message goes out with a null token.
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("newtokengenerate", null);
        // Counting first lets the wait below ask for exactly one more message, whatever earlier
        // sends left behind.
        int before = PushDevices.messages().size();
        Client.getRetrofit("https://fcm.googleapis.com/").create(APIService.class)
                .sendNotification(new Sender(data, token)).execute();
        // The test waits up to 5000 ms and fails if the new message never reaches the push server.
        assertTrue(PushDevices.awaitMessages(before + 1, 5000));
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The list holds every notification posted so far, not only the one from this send.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void personalMessagesShowForTheirReceiverAndBroadcastsOpenTheScreenTheirTypeNames() throws Exception {
        signIn();
        // The receiver "someoneElse" is not UID, so nothing may be posted.
        assertEquals(0, send(new Data("sender42", "Your order is ready", "Pharmacy", "someoneElse", R.drawable.logo, "", "")).size());
        List<Notification> shown = send(new Data("sender42", "Your order is ready", "Pharmacy", UID, R.drawable.logo, "", ""));
        assertEquals(1, shown.size());
        // Tapping a personal notification must open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // a sender id with more digits than an int holds
        shown = send(new Data("a1b2c3d4e5f6g7h8i9j0k1", "Your food is on its way", "Restaurant", UID, R.drawable.logo, "", ""));
        assertEquals("Restaurant", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        shown = send(new Data("noid", "Rahim added an offer", "New offer", "noid", R.drawable.logo, "doc7", "offer"));
        // Two notifications are posted at this point, so the broadcast is picked out by its title
        // and not by its position.
        assertEquals(2, shown.size());
        Notification broadcast = shown.get(0).extras.getString(Notification.EXTRA_TITLE).equals("New offer") ? shown.get(0) : shown.get(1);
        Intent opens = shadowOf(broadcast.contentIntent).getSavedIntent();
        assertEquals(UpdatesOfferActivity.class.getName(), opens.getComponent().getClassName());
        // The docId extra must carry "doc7" from the message, so the offer screen knows which
        // document to show.
        assertEquals("doc7", opens.getStringExtra("docId"));
    }

    @Test
    public void anOrderAndAPaymentEachTellTheirShopOnceThoughHomeWritesTheTokenAgain() throws Exception {
        signIn();
        deviceReady();
        startPushServer();
        // Each shop's device token is stored under Tokens/ in the Realtime Database, where the
        // payment and order flows are expected to look up whom to notify.
        FirebaseDatabase.getInstance().getReference("Tokens/zv4WdScQZYOmOOGCrCdu8l437ag1").setValue(new Token("restaurant-device"));
        FirebaseDatabase.getInstance().getReference("Tokens/9QUEokWfgkhjwA7vjYa7jAuAEDy2").setValue(new Token("pharmacy-device"));
        Prescription quoted = new Prescription();
        quoted.setUserid(UID);
        quoted.setDocumentid("p1");
        // The prescription document must exist before payment, because confirming the payment
        // updates it.
        FirebaseFirestore.getInstance().collection("prescriptions").document("p1").set(quoted);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra("passPrescriptionForDelivery", quoted)).setup().get();
        type(payment, R.id.bkash_no, "01811000000");
        type(payment, R.id.transaction_no, "8N7A6B5C");
        payment.findViewById(R.id.confirm_btn).performClick();
        RoyalSpiceDeliveryPageActivity order = Robolectric.buildActivity(RoyalSpiceDeliveryPageActivity.class,
                new Intent().putExtra("totalamount", "Tk. 240").putParcelableArrayListExtra("fooditems", new ArrayList<>())).setup().get();
        fillDelivery(order);
        // Relaunching the home screen writes the device token again; the counts below must still
        // be one each, so that write must not resend either message.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // No count can reach Integer.MAX_VALUE, so this call ends only at its 2000 ms timeout,
        // which gives any duplicate sends time to arrive; its result is ignored.
        PushDevices.awaitMessages(Integer.MAX_VALUE, 2000);
        assertEquals(1, PushDevices.messages().stream().filter(m -> m.data.containsValue("New order added!")).count());
        assertEquals(1, PushDevices.messages().stream().filter(m -> m.data.containsValue("Request to delivery Check queue")).count());
    }
}
