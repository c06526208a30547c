package com.torvibex.beanibazarhelpline.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.PushDevices;
import com.torvibex.beanibazarhelpline.AppTestBase;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Data;
import com.torvibex.beanibazarhelpline.model.Sender;
import com.torvibex.beanibazarhelpline.ui.main.MainActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTestBase {

    /** Sends through the app's own client, as its screens do, and waits for the push server. */
    private List<Notification> send(Data data) throws Exception {
        startPushServer();
        idle();
        Context app = RuntimeEnvironment.getApplication();
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("newtokengenerate", null);
        int before = PushDevices.messages().size();
        Client.getRetrofit("https://fcm.googleapis.com/").create(APIService.class)
                .sendNotification(new Sender(data, token)).execute();
        assertTrue(PushDevices.awaitMessages(before + 1, 5000));
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void personalMessagesShowForTheirReceiverAndBroadcastsOpenTheScreenTheirTypeNames() throws Exception {
        signIn();
        assertEquals(0, send(new Data("sender42", "Your order is ready", "Pharmacy", "someoneElse", R.drawable.logo, "", "")).size());
        List<Notification> shown = send(new Data("sender42", "Your order is ready", "Pharmacy", UID, R.drawable.logo, "", ""));
        assertEquals(1, shown.size());
        assertEquals(MainActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        shown = send(new Data("noid", "Rahim added an offer", "New offer", "noid", R.drawable.logo, "doc7", "offer"));
        assertEquals(2, shown.size());
        Notification broadcast = shown.get(0).extras.getString(Notification.EXTRA_TITLE).equals("New offer") ? shown.get(0) : shown.get(1);
        Intent opens = shadowOf(broadcast.contentIntent).getSavedIntent();
        assertEquals(UpdatesOfferActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("doc7", opens.getStringExtra("docId"));
    }
}
