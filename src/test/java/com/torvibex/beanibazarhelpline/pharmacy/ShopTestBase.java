/*
 * Shared base for shop tests: before each test it calls deviceReady(). Its static helpers lay out
 * a list to reach one row, set text in fields, fill and confirm a delivery page, and follow a
 * started intent into the activity it names, so a test can walk from a menu to a saved order.
 */
package com.torvibex.beanibazarhelpline.pharmacy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.AppTestBase;
import com.torvibex.beanibazarhelpline.R;

import org.junit.Before;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Online, with helpers to reach a list's row, type, fill a delivery page, and open the activity a screen started. */
public abstract class ShopTestBase extends AppTestBase {
    @Before
    public void online() {
        deviceReady();
    }

    public static View row(Activity activity, int list, int position) {
        // Laying the list out at an exact 1080 by 1920 is what binds its view holders; a position
        // outside that area has no holder, and the call below then throws.
        RecyclerView rv = activity.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void fillDelivery(Activity page) {
        type(page, R.id.your_name, "Karim");
        type(page, R.id.your_phone, "01711000000");
        type(page, R.id.delivery_address, "Beanibazar");
        type(page, R.id.order_phone, "01811000000");
        page.findViewById(R.id.confirm_btn).performClick();
        idle();
    }

    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, and passing it to buildActivity
        // hands its extras to the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
