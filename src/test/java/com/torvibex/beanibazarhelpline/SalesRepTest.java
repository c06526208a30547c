/*
 * Exercises the sales-rep screens against a single company document in Firestore. Before each
 * test, one rep, one customer owned by that rep and one product are written through put, which
 * drains the main looper so each write has completed. all and one read data back the same way,
 * catching the success listener's result in a one-element array. Screens find the logged-in rep
 * through the SR_IS_LOGGED_IN preference file, which loggedIn fills. Report tables are read cell
 * by cell, with the header as row 0.
 */
package com.torvibex.beanibazarhelpline;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.torvibex.beanibazarhelpline.activities.DeliveryReportsJubayerElectronics;
import com.torvibex.beanibazarhelpline.activities.JubayerAddCustomerActivity;
import com.torvibex.beanibazarhelpline.activities.JubayerElectronics;
import com.torvibex.beanibazarhelpline.activities.JubayerOrderNowActivity;
import com.torvibex.beanibazarhelpline.activities.OrdersRequestJubayer;
import com.torvibex.beanibazarhelpline.activities.PaymentRequestJubayerElectronics;
import com.torvibex.beanibazarhelpline.activities.PendingOrderSummaryJubayerElectronics;
import com.torvibex.beanibazarhelpline.activities.SRDashboard;
import com.torvibex.beanibazarhelpline.activities.TargetEntryJubayerElectronics;
import com.torvibex.beanibazarhelpline.activities.ViewCustomerJubayerElectronics;
import com.torvibex.beanibazarhelpline.activities.ViewPaymentReportsJubayer;
import com.torvibex.beanibazarhelpline.activities.ViewTargetCustomerJubayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import de.codecrafters.tableview.TableView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SalesRepTest extends AppTestBase {
    /**
     * Every collection that is seeded or read lives under this one document.
     */
    private final DocumentReference company =
            FirebaseFirestore.getInstance().collection("jubayerElectronics").document("1t8zV8s1KUlnH8OUmekj");

    /**
     * Turns alternating key and value arguments into a map: doc("a", 1, "b", 2) gives {a=1, b=2}.
     * An odd count throws on the last key, a key that is not a String fails the cast, and a
     * repeated key keeps its later value.
     */
    private static Map<String, Object> doc(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private void put(String collection, String id, Object... pairs) {
        // set replaces the whole document. The looper is then drained so the write finishes before
        // the test goes on.
        company.collection(collection).document(id).set(doc(pairs));
        idle();
    }

    private QuerySnapshot all(String collection) {
        QuerySnapshot[] found = new QuerySnapshot[1];
        // A lambda can capture only effectively final locals, so the result is stored in an array
        // slot. If the read has not succeeded by the time idle returns, null is returned.
        company.collection(collection).get().addOnSuccessListener(s -> found[0] = s);
        idle();
        return found[0];
    }

    private DocumentSnapshot one(String collection, String id) {
        DocumentSnapshot[] found = new DocumentSnapshot[1];
        company.collection(collection).document(id).get().addOnSuccessListener(s -> found[0] = s);
        idle();
        return found[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /** A table cell; row 0 is the header. */
    private static String cell(Activity activity, int row, int column) {
        TableView<?> table = activity.findViewById(R.id.tableView);
        // Each row is a TableRow child of the table, and the column is the child index within it.
        // Both are cast, so a cell that is not a TextView fails here.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    private static int rows(Activity activity) {
        // The header row is subtracted, so a table with no data gives 0.
        return ((TableView<?>) activity.findViewById(R.id.tableView)).getChildCount() - 1;
    }

    @Before
    public void oneSalesRep() {
        put("sr", "rep1", "username", "karim", "password", "secret", "name", "Karim Ali",
                "address", "Beanibazar", "phone", "01711000000", "limit", 50000L, "balance", 1000L);
        put("customers", "c1", "customerName", "Rahman Store", "username", "karim", "phone", "01711111111",
                "address", "Bazar Road", "limit", 10000L, "actualBalance", 0L, "pendingVal", 0L, "currentVal", 0L,
                "status", "Active", "date", "01/12/2026");
        put("products", "p1", "name", "Fan", "category", "Fans", "price", 1500L);
    }

    private static SharedPreferences prefs() {
        // The preference file and the login flag share the same name.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SR_IS_LOGGED_IN", Context.MODE_PRIVATE);
    }

    private void loggedIn() {
        // Skips the login form by setting the flag and the username that the screens use to find
        // this rep's data. commit makes both visible before the next activity starts.
        prefs().edit().putBoolean("SR_IS_LOGGED_IN", true).putString("SR_USERNAME", "karim").commit();
    }

    @Test
    public void loginOpensTheDashboardAndIsKept() {
        JubayerElectronics login = open(JubayerElectronics.class);
        type(login, R.id.username, "karim");
        type(login, R.id.password, "secret");
        login.findViewById(R.id.sr_login).performClick();
        idle();
        assertEquals(SRDashboard.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().getBoolean("SR_IS_LOGGED_IN", false));

        // The flag set by the login above makes the login screen jump straight to the dashboard
        // the next time it opens.
        JubayerElectronics again = open(JubayerElectronics.class);
        assertEquals(SRDashboard.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongUsernameOrPasswordShowsTheError() {
        JubayerElectronics login = open(JubayerElectronics.class);
        // A username off by one character, and then a wrong password, both show the same message.
        // The login button stays visible after a failure, and the flag stays unset.
        type(login, R.id.username, "karimm");
        type(login, R.id.password, "secret");
        login.findViewById(R.id.sr_login).performClick();
        idle();
        assertEquals("Incorrect username and password.", text(login, R.id.showErrorText));
        assertEquals(View.VISIBLE, login.findViewById(R.id.sr_login).getVisibility());
        type(login, R.id.username, "karim");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.sr_login).performClick();
        idle();
        assertEquals("Incorrect username and password.", text(login, R.id.showErrorText));
        assertFalse(prefs().getBoolean("SR_IS_LOGGED_IN", false));
    }

    @Test
    public void dashboardShowsTheRepOpensTilesAndLogsOut() {
        loggedIn();
        SRDashboard dashboard = open(SRDashboard.class);
        assertEquals("karim", text(dashboard, R.id.dashboard_username));
        // The seeded limit 50000 and balance 1000 are shown with a taka sign. The customer count
        // is 1, for the one customer this rep owns.
        assertEquals("৳50000", text(dashboard, R.id.monthly_limit));
        assertEquals("৳1000", text(dashboard, R.id.balance));
        assertEquals("1", text(dashboard, R.id.customer));
        dashboard.findViewById(R.id.order_now_dashboard).performClick();
        assertEquals(JubayerOrderNowActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        dashboard.findViewById(R.id.sr_dashboard_profile).performClick();
        idle();
        // The profile tile opens a dialog. Logging out from it returns to the login screen and
        // clears the flag.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Karim Ali", ((TextView) dialog.findViewById(R.id.sr_name)).getText().toString());
        dialog.findViewById(R.id.sr_logout).performClick();
        assertEquals(JubayerElectronics.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().getBoolean("SR_IS_LOGGED_IN", true));
    }

    @Test
    public void addingACustomerLowersTheRepsLimit() {
        loggedIn();
        JubayerAddCustomerActivity add = open(JubayerAddCustomerActivity.class);
        type(add, R.id.customer_name, "Mitu Traders");
        // This phone number has ten digits and is refused, with the error shown on its field and
        // no customer added. The eleven-digit number below is accepted.
        type(add, R.id.customer_phone, "0171122233");
        type(add, R.id.customer_address, "College Road");
        type(add, R.id.customer_limit, "20000");
        add.findViewById(R.id.save_btn).performClick();
        idle();
        assertEquals(1, all("customers").size());
        assertEquals("Invalid phone number", ((TextInputLayout) add.findViewById(R.id.phone_text_input)).getError());

        type(add, R.id.customer_phone, "01711222333");
        add.findViewById(R.id.save_btn).performClick();
        idle();
        assertEquals(2, all("customers").size());
        // The new customer's limit of 20000 is taken from the rep's 50000, leaving 30000.
        assertEquals(30000L, one("sr", "rep1").get("limit"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void orderUpdatesTheCustomerAndShowsInTheReports() {
        loggedIn();
        JubayerOrderNowActivity order = open(JubayerOrderNowActivity.class);
        assertEquals("1500", text(order, R.id.price_textview));
        assertEquals("10000", text(order, R.id.credit_limit_tv));
        type(order, R.id.product_qty, "3");
        // Three fans at 1500 each make 4500. Saving the order lowers the customer's limit from
        // 10000 to 5500 and raises actualBalance from 0 to 4500.
        assertEquals("4500", text(order, R.id.total_price_textview));
        order.findViewById(R.id.save_btn).performClick();
        idle();
        DocumentSnapshot customer = one("customers", "c1");
        assertEquals(5500L, customer.get("limit"));
        assertEquals(4500L, customer.get("actualBalance"));

        PendingOrderSummaryJubayerElectronics pending = open(PendingOrderSummaryJubayerElectronics.class);
        // A new order is saved as Confirmed, so it appears in the requests table but not among the
        // pending orders.
        assertEquals(0, rows(pending));
        OrdersRequestJubayer requests = open(OrdersRequestJubayer.class);
        assertEquals("Rahman Store", cell(requests, 1, 1));
        assertEquals("4500", cell(requests, 1, 4));
        assertEquals("Confirmed", cell(requests, 1, 5));

        String id = all("orders").getDocuments().get(0).getId();
        // The status is changed directly, first to Pending and then to Delivered, to check that
        // each report picks the order up.
        company.collection("orders").document(id).update("status", "Pending");
        idle();
        assertEquals("Fan", cell(open(PendingOrderSummaryJubayerElectronics.class), 1, 2));
        company.collection("orders").document(id).update("status", "Delivered");
        idle();
        assertEquals("3", cell(open(DeliveryReportsJubayerElectronics.class), 1, 3));
    }

    @Test
    public void paymentIsSavedAndReported() {
        loggedIn();
        put("depositeAccounts", "d1", "name", "Main account");
        PaymentRequestJubayerElectronics payment = open(PaymentRequestJubayerElectronics.class);
        type(payment, R.id.amount_edittext, "2000");
        type(payment, R.id.remarks_edittext, "First instalment");
        type(payment, R.id.branch_edittext, "Beanibazar");
        payment.findViewById(R.id.save_btn).performClick();
        idle();
        DocumentSnapshot saved = all("payments").getDocuments().get(0);
        assertEquals("Main account", saved.get("depositeAcc"));
        // No bank is entered by the test, so this value comes from the screen's own default.
        assertEquals("Sonali Bank", saved.get("bank"));

        ViewPaymentReportsJubayer report = open(ViewPaymentReportsJubayer.class);
        assertEquals("Rahman Store", cell(report, 1, 1));
        assertEquals("2000", cell(report, 1, 5));
    }

    @Test
    public void targetIsSavedAndReported() {
        loggedIn();
        // A category with the same name as the product's category field is seeded before the
        // target screen opens.
        put("categories", "k1", "name", "Fans");
        TargetEntryJubayerElectronics target = open(TargetEntryJubayerElectronics.class);
        assertEquals("1500", text(target, R.id.price_textview));
        type(target, R.id.product_qty, "2");
        target.findViewById(R.id.save_btn).performClick();
        idle();
        // Two at 1500 each make 3000. The total is stored as a String, not a number.
        assertEquals("3000", all("targets").getDocuments().get(0).get("totalPrice"));

        ViewTargetCustomerJubayer report = open(ViewTargetCustomerJubayer.class);
        assertEquals("Rahman Store", cell(report, 1, 1));
        assertEquals("Fan", cell(report, 1, 4));
    }

    @Test
    public void customersTableShowsValuesUnderTheirHeaders() {
        loggedIn();
        ViewCustomerJubayerElectronics customers = open(ViewCustomerJubayerElectronics.class);
        // Header and value cells line up by column: Limit in column 4 shows 10000, and Pending Val
        // in column 6 shows 0.
        assertEquals("Limit", cell(customers, 0, 4));
        assertEquals("10000", cell(customers, 1, 4));
        assertEquals("Pending Val", cell(customers, 0, 6));
        assertEquals("0", cell(customers, 1, 6));
    }

}
