/*
 * Drives the checkout from the cart's pay button through the address form to the order details
 * screen, against the database ShopData seeds. placeOrder fills the four form fields in FIELDS
 * order and presses place order, and fields reads them back in the same order, so both depend on
 * FIELDS. The first test follows one order from end to end. The second calls FirebaseHelperClass
 * directly with reads denied. The third checks that a blank field or a signed-out user stops the
 * order before anything is written.
 */
package com.mellatec.igc.Activities;

import static com.mellatec.igc.Activities.CartTest.text;
import static com.mellatec.igc.Activities.CartTest.userWithTwoItems;
import static com.mellatec.igc.ShopData.db;
import static com.mellatec.igc.ShopData.idle;
import static com.mellatec.igc.ShopData.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mellatec.igc.Firebase.FirebaseHelperClass;
import com.mellatec.igc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AddAddressTest {

    /**
     * Order matters: name, phone, address, pincode. The values given to placeOrder and the array
     * that fields returns line up with these ids by index.
     */
    static final int[] FIELDS = {R.id.nameEditText_id, R.id.phoneEditText_id, R.id.addressEditText_id, R.id.pincodeEditText_id};

    /**
     * values needs at least FIELDS.length entries, or values[i] throws
     * ArrayIndexOutOfBoundsException; any extra values are ignored.
     */
    static void placeOrder(AddAddress page, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) page.findViewById(FIELDS[i])).setText(values[i]);
        }
        page.findViewById(R.id.placeOrderButton_id).performClick();
        // idle follows the click, so the asserts that come after see what the click led to.
        idle();
    }

    static String[] fields(AddAddress page) {
        String[] values = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) values[i] = text(page, FIELDS[i]);
        return values;
    }

    @Test
    public void checkoutStoresTheOrderAndShowsIt() {
        String uid = userWithTwoItems();
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        idle();
        cart.findViewById(R.id.payButton_id).performClick();
        Intent pay = shadowOf(cart).getNextStartedActivity();
        assertEquals(AddAddress.class.getName(), pay.getComponent().getClassName());
        AddAddress page = Robolectric.buildActivity(AddAddress.class, pay).setup().get();
        idle();
        // A user with no saved address starts with four empty fields.
        assertEquals(List.of("", "", "", ""), List.of(fields(page)));

        placeOrder(page, "Asha", "9000000002", "12 MG Road", "560001");
        // The address is saved under users/uid/addresses with document id "1" and exactly these
        // four keys.
        assertEquals(Map.of("name", "Asha", "phone", "9000000002", "address", "12 MG Road", "pincode", "560001"),
                db().collection("users").document(uid).collection("addresses").document("1").get().getResult().getData());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderDetails.class.getName(), next.getComponent().getClassName());
        String id = next.getStringExtra("orderId");
        DocumentSnapshot order = db().collection("orders").document(id).get().getResult();
        assertEquals(uid, order.get("cust_id"));
        // The amount is a string equal to the cart total: 3 x 250 for p1Red plus 1 x 1200 for p2
        // gives 1950.
        assertEquals("1950", order.get("amount"));
        assertEquals("COD", order.get("paymentType"));
        assertEquals("9000000002", order.get("phone"));
        assertEquals("placed", order.get("status"));
        assertTrue(order.get("time") instanceof Long);
        // The delivery address joins name, address and pincode as "name, address - pincode".
        assertEquals("Asha, 12 MG Road - 560001", order.get("deliveryAddress"));
        QuerySnapshot products = db().collection("orders").document(id).collection("products").get().getResult();
        QuerySnapshot inCart = db().collection("users").document(uid).collection("cart").get().getResult();
        assertEquals(2, products.size());
        // Pairs order products with cart entries by position, so the check assumes both queries
        // return the documents in the same order. Each copy must keep the cart entry's id and all
        // of its data.
        Iterator<QueryDocumentSnapshot> copies = products.iterator();
        for (QueryDocumentSnapshot item : inCart) {
            QueryDocumentSnapshot copy = copies.next();
            assertEquals(item.getId(), copy.getId());
            assertEquals(item.getData(), copy.getData());
        }

        OrderDetails details = Robolectric.buildActivity(OrderDetails.class, next).setup().get();
        idle();
        assertTrue(texts(details.getWindow().getDecorView()).containsAll(
                List.of("Order Id: " + id, "COD", "1950", "Asha, 12 MG Road - 560001")));
        RecyclerView rows = details.findViewById(R.id.productRecyclerView_id);
        assertEquals(2, rows.getChildCount());
        // The first row shows the line total without the currency sign, 3 x 250 = 750, followed by
        // the count 3.
        assertEquals(List.of("Teak Sofa - Red", "750", "3"), texts(rows.getChildAt(0)));

        // A new form built without an intent is filled from the address that the order above
        // saved.
        AddAddress again = Robolectric.buildActivity(AddAddress.class).setup().get();
        idle();
        assertEquals(List.of("Asha", "9000000002", "12 MG Road", "560001"), List.of(fields(again)));
    }

    @Test
    public void noOrderIsWrittenAndNothingCrashesWhenItsProductsCannotBeRead() {
        String uid = userWithTwoItems();
        // Denies reads on the cart and on the products of pending order o1, so each helper call
        // below has a list it cannot read.
        db().denyReads("users/" + uid + "/cart");
        db().denyReads("pendingOrders/o1/products");
        FirebaseHelperClass helper = new FirebaseHelperClass(RuntimeEnvironment.getApplication());
        // Map.of gives an immutable map, so each one is copied into a HashMap before it reaches
        // the helper.
        String cod = helper.addToCODOrders(uid, new HashMap<>(Map.of("status", "placed")));
        String pending = helper.addToPendingOrders(uid, new HashMap<>(Map.of("status", "pending")));
        helper.movePendingToConfirmedOrders(uid, "o1", new HashMap<>(Map.of("status", "placed")));
        idle();
        // The test passes only if none of the three calls threw and none left an order document:
        // not the COD order, not the pending order and not the confirmed o1.
        assertFalse(db().collection("orders").document(cod).get().getResult().exists());
        assertFalse(db().collection("pendingOrders").document(pending).get().getResult().exists());
        assertFalse(db().collection("orders").document("o1").get().getResult().exists());
    }

    @Test
    public void refusesAnEmptyFieldAndASignedOutUser() {
        String uid = userWithTwoItems();
        AddAddress page = Robolectric.buildActivity(AddAddress.class).setup().get();
        idle();
        // An address of only spaces counts as empty.
        placeOrder(page, "Asha", "9000000002", "  ", "560001");
        assertEquals("Fill in every address field", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        // Nothing was written: there is no order and no saved address.
        assertTrue(db().collection("orders").get().getResult().size() == 0);
        assertTrue(db().collection("users").document(uid).collection("addresses").get().getResult().size() == 0);

        // The same form, now signed out and with every field filled, so only the missing user can
        // stop the order.
        FirebaseAuth.getInstance().signOut();
        placeOrder(page, "Asha", "9000000002", "12 MG Road", "560001");
        assertEquals("Not logged in", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(db().collection("orders").get().getResult().size() == 0);
    }
}
