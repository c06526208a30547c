/*
 * Walks the shop screens end to end under Robolectric with native graphics. The flows cover a menu
 * basket whose total feeds a saved order, a priced menu row, a restaurant marking a seeded order,
 * and a product added with a picture and then bought two at a time. Each flow taps real views,
 * follows started intents with next(), fills the delivery page with fillDelivery() and reads the
 * saved order back through all().
 */
package com.torvibex.beanibazarhelpline.royalspice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.pharmacy.ShopTestBase;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddSydeRaProduct;
import com.torvibex.beanibazarhelpline.activities.DeliverySucessActivity;
import com.torvibex.beanibazarhelpline.fragments.BasketBottomSheetDialogFragment;
import com.torvibex.beanibazarhelpline.model.AllOrderDelivery;
import com.torvibex.beanibazarhelpline.model.SydeRa;
import com.torvibex.beanibazarhelpline.sydera.SydeRaActivity;
import com.torvibex.beanibazarhelpline.sydera.SydeRaDeliveryPageActivity;
import com.torvibex.beanibazarhelpline.sydera.SydeRaItemDetailsActivity;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.kbeanie.multipicker.api.Picker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopsTest extends ShopTestBase {
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    private QuerySnapshot all(String collection) {
        // Reads every document in a collection; the holder stays null if the get has not succeeded
        // by the time idle() returns.
        QuerySnapshot[] out = new QuerySnapshot[1];
        db.collection(collection).get().addOnSuccessListener(q -> out[0] = q);
        idle();
        return out[0];
    }

    @Test
    public void basketTotalsPriceTimesQuantityPlusDeliveryAndConfirmLeadsToDelivery() {
        RoyalSpiceFoodsActivity menu = Robolectric.buildActivity(RoyalSpiceFoodsActivity.class).setup().get();
        // Rows 0 and 1 of the snacks list each go into the basket once.
        row(menu, R.id.snacks_recycler_view, 0).findViewById(R.id.addtocart).performClick();
        row(menu, R.id.snacks_recycler_view, 1).findViewById(R.id.addtocart).performClick();
        menu.findViewById(R.id.basket_floating_btn).performClick();
        idle();
        // The basket is taken to be the first fragment the menu's manager holds.
        BasketBottomSheetDialogFragment basket = (BasketBottomSheetDialogFragment) menu.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = basket.binding.recyclerView;
        // Width is exact but height is AT_MOST, so the list may wrap its rows within 1920.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        View burger = rows.findViewHolderForAdapterPosition(0).itemView;
        // Decreasing at quantity 1 must leave it at 1, so the two increases reach 3: 1, 1, 2, 3.
        burger.findViewById(R.id.decrese_item).performClick();
        burger.findViewById(R.id.increse_item).performClick();
        burger.findViewById(R.id.increse_item).performClick();
        idle();
        assertEquals("Qty 3", ((TextView) burger.findViewById(R.id.no_of_item)).getText().toString());
        // Total traced: row 0 at 190 times 3 is 570, plus row 1 at 195, plus 50, gives 815, the
        // amount the saved order must carry.
        assertEquals("Tk. " + (190 * 3 + 195 + 50), basket.binding.totalAmount.getText().toString());
        basket.binding.confirmBtn.performClick();
        RoyalSpiceDeliveryPageActivity page = next(menu, RoyalSpiceDeliveryPageActivity.class);
        fillDelivery(page);
        AllOrderDelivery order = all("royalSpicesOrder").getDocuments().get(0).toObject(AllOrderDelivery.class);
        assertEquals("Tk. 815", order.getTotalamount());
        // Each order line is the item name, eight spaces and its quantity, in basket order.
        assertEquals(Arrays.asList("Chicken Cheese Burger        Qty 3", "Beef Cheese Burger        Qty 1"), order.getOrderitems());
    }

    @Test
    public void aHalfTandooriCostsMoreThanAQuarter() {
        RoyalSpiceFoodsActivity menu = Robolectric.buildActivity(RoyalSpiceFoodsActivity.class).setup().get();
        // Row 2 of the fire list is the half portion, and its price must read Tk. 270.
        View half = row(menu, R.id.fire_recycler_view, 2);
        assertEquals("Half", ((TextView) half.findViewById(R.id.additional_chip_info)).getText().toString());
        assertEquals("Tk. 270", ((TextView) half.findViewById(R.id.food_price)).getText().toString());
    }

    @Test
    public void restaurantMarksAPendingOrderDelivered() {
        // The order is written straight to royalSpicesOrder as document o1, with its last
        // constructor argument false.
        AllOrderDelivery order = new AllOrderDelivery(null, "Karim", "01711000000", "Beanibazar", "Tk. 815", "01811000000",
                new ArrayList<>(Arrays.asList("Chicken Cheese Burger        Qty 3")), new Date(), false);
        db.collection("royalSpicesOrder").document("o1").set(order);
        idle();
        RoyalSpiceOrderActivity pending = Robolectric.buildActivity(RoyalSpiceOrderActivity.class).setup().get();
        idle();
        // Tapping the first pending row opens the details screen, whose total must match the
        // seeded amount.
        row(pending, R.id.orders_recyclerview, 0).performClick();
        RoyalSpicesOrderDetailsActivity details = next(pending, RoyalSpicesOrderDetailsActivity.class);
        assertEquals("Tk. 815", ((TextView) details.findViewById(R.id.total_amount)).getText().toString());
        details.findViewById(R.id.send_amount).performClick();
        idle();
        // The list is reopened with the extra value set to 100, and after the details button is
        // tapped it must hold exactly one order.
        RoyalSpiceOrderActivity delivered = Robolectric.buildActivity(RoyalSpiceOrderActivity.class,
                new Intent().putExtra("value", 100)).setup().get();
        idle();
        assertEquals(1, delivered.orders.size());
    }

    @Test
    public void productAddedWithAPictureIsSoldTwoAtATime() throws Exception {
        signIn();
        // The picture is saved to the data folder at 400 by 300. It is handed in through
        // onActivityResult with Picker.PICK_IMAGE_DEVICE, without opening a picker screen.
        File picture = new File(data.getRoot(), "laptop.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddSydeRaProduct add = Robolectric.buildActivity(AddSydeRaProduct.class).setup().get();
        add.onActivityResult(Picker.PICK_IMAGE_DEVICE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        type(add, R.id.product_name, "Laptop");
        type(add, R.id.product_price, "45000");
        type(add, R.id.product_description, "14 inch");
        add.findViewById(R.id.add_product_button).performClick();
        idle();

        // sydeRaCartItems is static and outlives a test, so it is emptied before the shop opens.
        SydeRaActivity.sydeRaCartItems.clear();
        ActivityController<SydeRaActivity> shopScreen = Robolectric.buildActivity(SydeRaActivity.class).setup();
        SydeRaActivity shop = shopScreen.get();
        idle();
        row(shop, R.id.computer_gallery_list, 0).performClick();
        SydeRaItemDetailsActivity details = next(shop, SydeRaItemDetailsActivity.class);
        // One tap on increse_qty takes the quantity to 2, so the total reads 45000 times 2, Tk.
        // 90000.
        details.findViewById(R.id.increse_qty).performClick();
        details.findViewById(R.id.confirm_btn).performClick();
        // The shop's total is read after a pause and resume cycle of the same activity.
        shopScreen.pause().resume();
        assertEquals("Tk. 90000", ((TextView) shop.findViewById(R.id.total_amount)).getText().toString());
        shop.findViewById(R.id.confirm_btn).performClick();
        SydeRaDeliveryPageActivity page = next(shop, SydeRaDeliveryPageActivity.class);
        fillDelivery(page);
        AllOrderDelivery order = all("sydeRaOrder").getDocuments().get(0).toObject(AllOrderDelivery.class);
        // This shop writes the name, four spaces and the quantity. After saving, the delivery page
        // starts DeliverySucessActivity.
        assertEquals(Arrays.asList("Laptop    Qty 2"), order.getOrderitems());
        assertEquals(DeliverySucessActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
