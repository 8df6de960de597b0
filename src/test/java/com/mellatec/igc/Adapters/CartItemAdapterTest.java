/*
 * Checks the cart row buttons end to end: a click on a row's plus, minus or delete icon must
 * change that item's count document under users/<uid>/cart and the totals the Cart activity shows.
 * Every click is followed by idle, so the store's Task listeners run before the assertions read
 * the store and the views. Rows are picked by on-screen child index, so row 0 is the first row as
 * laid out, here the p1Red item.
 */
package com.mellatec.igc.Adapters;

import static com.mellatec.igc.Activities.CartTest.text;
import static com.mellatec.igc.Activities.CartTest.userWithTwoItems;
import static com.mellatec.igc.ShopData.db;
import static com.mellatec.igc.ShopData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.CollectionReference;
import com.mellatec.igc.Activities.Cart;
import com.mellatec.igc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartItemAdapterTest {

    /**
     * getChildAt takes the child index among the laid-out rows, not an adapter position; the idle
     * afterwards lets the click's store write and the UI refresh finish before the caller asserts.
     */
    static void click(Cart cart, int row, int button) {
        ((RecyclerView) cart.findViewById(R.id.cart_recycle_view)).getChildAt(row).findViewById(button).performClick();
        idle();
    }

    /**
     * getResult can be read at once because the in-memory store hands back completed Tasks; the
     * store returns whole numbers as Long, which is why the expected counts below are long
     * literals.
     */
    static Object count(CollectionReference items, String key) {
        return items.document(key).get().getResult().get("count");
    }

    @Test
    public void plusMinusAndDeleteChangeTheStoredCartAndTheTotal() {
        CollectionReference items = db().collection("users").document(userWithTwoItems()).collection("cart");
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        idle();

        click(cart, 0, R.id.plusIconImageView_id);
        // The totals give the prices: plus then minus changes the total by 250, so p1Red costs 250
        // each, and 3 × 250 + 1200 = 1950, so the other row is 1200; after the plus, 4 × 250 +
        // 1200 = 2200.
        assertEquals(4L, count(items, "p1Red"));
        assertEquals("₹ 2200", text(cart, R.id.totalPriceTextView_id));

        click(cart, 0, R.id.minusIconImageView_id);
        assertEquals(3L, count(items, "p1Red"));
        assertEquals("₹ 1950", text(cart, R.id.totalPriceTextView_id));

        click(cart, 1, R.id.minusIconImageView_id); // count 1: nothing changes
        assertEquals(1L, count(items, "p2"));
        assertEquals("₹ 1950", text(cart, R.id.totalPriceTextView_id));

        // Deleting p1Red leaves only the 1200 item, so the label counts 1 item, the total is 1200
        // and one row remains.
        click(cart, 0, R.id.deleteImageView_Id);
        assertFalse(items.document("p1Red").get().getResult().exists());
        assertEquals("Price (1 items)", text(cart, R.id.priceTagTextView_id));
        assertEquals("₹ 1200", text(cart, R.id.totalPriceTextView_id));
        assertEquals(1, ((RecyclerView) cart.findViewById(R.id.cart_recycle_view)).getChildCount());

        click(cart, 0, R.id.deleteImageView_Id);
        assertEquals(0, items.get().getResult().size());
        assertEquals("₹ 0", text(cart, R.id.totalPriceTextView_id));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cartEmptyLayout_id).getVisibility());
    }
}
