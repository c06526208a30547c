package com.torvibex.beanibazarhelpline.pharmacy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.PushDevices;
import com.torvibex.beanibazarhelpline.AppTestBase;
import com.torvibex.beanibazarhelpline.model.Token;
import com.torvibex.beanibazarhelpline.ui.main.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Online, with helpers to reach a list's row, type, and open the activity a screen started. */
public abstract class ShopTestBase extends AppTestBase {
    @Before
    public void online() {
        deviceReady();
    }

    public static View row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The shop's device token under its account, as the data folder gives it, and the push server up. */
    public static void shopDevice(String uid) {
        startPushServer();
        FirebaseDatabase.getInstance().getReference("Tokens").child(uid).setValue(new Token(uid + "-device"));
        idle();
    }

    /** The pushes saying text, counted a while after Home opened (it writes this device's token again). */
    public static long pushesAfterHome(String text) throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        PushDevices.awaitMessages(Integer.MAX_VALUE, 2000);
        return PushDevices.messages().stream().filter(m -> m.data.containsValue(text)).count();
    }

    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
