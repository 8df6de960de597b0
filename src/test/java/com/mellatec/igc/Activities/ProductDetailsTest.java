/*
 * Opens ProductDetails for seeded products and checks how it shows them and what its buttons
 * write. ShopData.product returns the product's map; the tests change that map and set it again
 * over the same document to add fields such as variations or stock. The tests cover a variable
 * product's spinner and description, the fixed price and stock layouts, adding to the cart before
 * and after sign-in, the wishlist heart, and the pincode check with its delivery charge.
 */
package com.mellatec.igc.Activities;

import static com.mellatec.igc.ShopData.db;
import static com.mellatec.igc.ShopData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.maps.DistanceMatrixService;
import com.mellatec.igc.R;
import com.mellatec.igc.ShopData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    static Map<String, Object> pair(String k1, String v1, String k2, String v2) {
        // LinkedHashMap keeps insertion order, so each map lists its first key and value before
        // its second.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k1, v1);
        m.put(k2, v2);
        return m;
    }

    /** A "variable" product p5 sold by Size: Small 500, Large 900. */
    static void variableProduct() {
        // The base price 450 matches neither variation, so a shown 900 can only come from the
        // chosen variation.
        Map<String, Object> p = ShopData.product("p5", "Teak Bed", "450", "s1", 5L);
        p.put("rateType", "variable");
        p.put("attributeId", "a1");
        p.put("variations", List.of(pair("name", "Small", "price", "500"), pair("name", "Large", "price", "900")));
        p.put("properties", List.of(pair("name", "Colour", "value", "Red"), pair("name", "Wood", "value", "Teak")));
        // Setting the whole map over p5 replaces what ShopData.product wrote with the map plus the
        // added fields.
        db().collection("products").document("p5").set(p);
        // attributeId a1 points to this document; its name fills the label "Select Size".
        db().collection("attributes").document("a1").set(Map.of("name", "Size"));
    }

    static ProductDetails open(String id) {
        ProductDetails a = Robolectric.buildActivity(ProductDetails.class, new Intent().putExtra("itemId", id)).setup().get();
        idle();
        return a;
    }

    static String text(ProductDetails a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static DocumentSnapshot doc(String collection, String id) {
        return db().collection(collection).document(id).get().getResult();
    }

    @Test
    public void showsAVariableProduct() {
        variableProduct();
        ProductDetails a = open("p5");
        assertEquals("Teak Bed", text(a, R.id.nameTextView_id));
        // Each property becomes "name : value" plus a line break, in list order, including after
        // the last one.
        assertEquals("Colour : Red\nWood : Teak\n", text(a, R.id.descTextView_id));
        assertEquals("Select Size", text(a, R.id.attributeTextView_id));
        Spinner rates = a.findViewById(R.id.rateSpinner_id);
        assertEquals(2, rates.getCount());
        // Each spinner entry reads "variation name - price".
        assertEquals("Small - 500", rates.getItemAtPosition(0));
        assertEquals("Large - 900", rates.getItemAtPosition(1));
        rates.setSelection(1);
        idle();
        assertEquals("₹ 900", text(a, R.id.priceTextView_id));
    }

    @Test
    public void fixedPriceAndStockBranches() {
        ShopData.product("p1", "Teak Sofa", "12000", "s1", 1L);
        Map<String, Object> gone = ShopData.product("p2", "Oak Table", "8000", "s1", 2L);
        // Marking p2 out of stock and clearing its images and properties must show the
        // out-of-stock layout and hide the buttons.
        gone.put("inStock", "no");
        gone.put("images", List.of());
        gone.put("properties", List.of());
        db().collection("products").document("p2").set(gone);

        ProductDetails a = open("p1");
        assertEquals("₹ 12000", text(a, R.id.priceTextView_id));
        // A product without variations hides the variation layout and shows its own price.
        assertEquals(View.GONE, a.findViewById(R.id.variationLayout_id).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.outOfStockLayoutId).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnRowLayoutId).getVisibility());

        a = open("p2");
        assertEquals(View.VISIBLE, a.findViewById(R.id.outOfStockLayoutId).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnRowLayoutId).getVisibility());
    }

    @Test
    public void addToCartNeedsASignInAndStoresTheChosenVariation() {
        variableProduct();
        ProductDetails a = open("p5");
        // The first child of the button row is the add-to-cart button.
        View addToCart = ((ViewGroup) a.findViewById(R.id.btnRowLayoutId)).getChildAt(0);
        addToCart.performClick();
        idle();
        // While signed out, the tap opens Login.
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Signs in while the same screen stays open, so the next tap goes through without
        // reopening the screen.
        String uid = ShopData.signedInUser("asha@example.com");
        ((Spinner) a.findViewById(R.id.rateSpinner_id)).setSelection(1);
        idle();
        addToCart.performClick();
        idle();
        // The cart entry's id joins the product id and the variation: p5 + Large = p5Large.
        DocumentSnapshot entry = doc("users/" + uid + "/cart", "p5Large");
        assertEquals("900", entry.get("price"));
        assertEquals("Large", entry.get("variation"));
        assertEquals("Item added to cart", ShadowToast.getTextOfLatestToast());
        // The Login intent was taken off the queue above, so null means this second tap started
        // nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void shortlistStoresTheProductAndTurnsTheHeartRed() {
        String uid = ShopData.signedInUser("asha@example.com");
        ShopData.product("p1", "Teak Sofa", "12000", "s1", 1L);
        ProductDetails a = open("p1");
        ImageView heart = a.findViewById(R.id.heartImageView_id);
        heart.performClick();
        idle();
        // The wishlist entry uses the product id as its document id and also stores it as prodId.
        assertEquals("p1", doc("users/" + uid + "/wishlist", "p1").get("prodId"));
        assertEquals(R.drawable.heart_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPincodeNotSixLongIsRefused() {
        ShopData.product("p1", "Teak Sofa", "12000", "s1", 1L);
        ProductDetails a = open("p1");
        EditText pincode = a.findViewById(R.id.pincodeEditText_id);
        View check = ((ViewGroup) pincode.getParent()).getChildAt(1);
        for (String code : new String[] {"19310", "1931011"}) {
            // Resets the toasts, so a toast left by the first code cannot satisfy the second
            // code's assert.
            ShadowToast.reset();
            // Five digits and seven digits are both refused.
            pincode.setText(code);
            check.performClick();
            assertEquals(code, "Invalid Pincode", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void checkingAPincodeShowsTheDeliveryCharge23PerKmAndAtLeast250() throws InterruptedException {
        DistanceMatrixService.install();
        ShopData.product("p1", "Teak Sofa", "12000", "s1", 1L);
        ProductDetails a = open("p1");
        EditText pincode = a.findViewById(R.id.pincodeEditText_id);
        View check = ((ViewGroup) pincode.getParent()).getChildAt(1);
        // The charge is 23 per km with the fraction dropped: 366.9 x 23 = 8438.7, shown as 8438. A
        // charge below 250 is raised to 250 and shown as ( min ).
        String[][] cases = {{"560001", "Delivery Charges (366.9 km) ₹ 8438"}, {"193201", "Delivery Charges ( min ) ₹ 250"}};
        for (String[] c : cases) {
            String before = text(a, R.id.balanceTextView_id);
            pincode.setText(c[0]);
            check.performClick();
            // The charge text does not change at once, so the loop sleeps 20 ms and idles until
            // the text differs from before, for up to 5000 ms or 250 rounds. If it never changes,
            // the assert below fails on the old text. before is taken for each case, so the second
            // case waits for a change from the first case's text.
            for (int waited = 0; waited < 5000 && before.equals(text(a, R.id.balanceTextView_id)); waited += 20) {
                Thread.sleep(20);
                idle();
            }
            assertEquals(c[1], text(a, R.id.balanceTextView_id));
        }
    }
}
