/*
 * Checks the cart screen against cart entries written through FirebaseHelperClass.addItemCart. Its
 * static helpers are shared: AddAddressTest builds its signed-in user with userWithTwoItems and
 * reads fields with text. The tests cover a filled cart with its totals, the signed-out prompt and
 * the return from Login, and a load that fails after reads are denied.
 */
package com.mellatec.igc.Activities;

import static com.mellatec.igc.ShopData.idle;
import static com.mellatec.igc.ShopData.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellatec.igc.DataModals.CartItemModel;
import com.mellatec.igc.Firebase.FirebaseHelperClass;
import com.mellatec.igc.R;
import com.mellatec.igc.ShopData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** Writes a cart entry the way ProductDetails does, keyed id+variation. */
    public static void addToCart(String uid, String id, String title, String variation, String price, int count) {
        // Only title, id, price, variation and count vary; every other argument is the same fixed
        // value for each entry.
        new FirebaseHelperClass(RuntimeEnvironment.getApplication()).addItemCart(uid, new CartItemModel(title, id,
                "android.resource://com.mellatec.igc/drawable/slide_1", price, "fixed", "", "[]", "[]", "s1", "c1",
                variation, 1000L, count));
    }

    /** A signed-in user with 3 x 250 (key p1Red) and 1 x 1200 (key p2) in the cart. */
    public static String userWithTwoItems() {
        String uid = ShopData.signedInUser("asha@example.com");
        addToCart(uid, "p1", "Teak Sofa - Red", "Red", "250", 3);
        addToCart(uid, "p2", "Oak Table", "", "1200", 1);
        return uid;
    }

    /**
     * Casts the view with this id to TextView, so the id must name one, and returns its text as a
     * plain String.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachRowAndTheTotals() {
        userWithTwoItems();
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        idle();

        RecyclerView rows = cart.findViewById(R.id.cart_recycle_view);
        assertEquals(2, rows.getChildCount());
        // Each row shows its line total, price times count: 3 x 250 = 750 for the first row and 1
        // x 1200 for the second.
        assertEquals(List.of("Teak Sofa - Red", "₹ 750", "3"), texts(rows.getChildAt(0)));
        assertEquals(List.of("Oak Table", "₹ 1200", "1"), texts(rows.getChildAt(1)));
        // The item count adds up the counts, 3 + 1 = 4, not the two rows. Both totals are 750 +
        // 1200 = 1950.
        assertEquals("Price (4 items)", text(cart, R.id.priceTagTextView_id));
        assertEquals("₹ 1950", text(cart, R.id.itemPricesTextView_id));
        assertEquals("₹ 1950", text(cart, R.id.totalPriceTextView_id));
        // With items in the cart and a user signed in, neither the login prompt nor the empty-cart
        // layout shows.
        assertEquals(View.GONE, cart.findViewById(R.id.loginLayout_id).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.cartEmptyLayout_id).getVisibility());
    }

    @Test
    public void signedOutShowsTheLoginPromptWhichOpensLogin() {
        ActivityController<Cart> controller = Robolectric.buildActivity(Cart.class).setup();
        Cart cart = controller.get();
        idle();

        ViewGroup login = cart.findViewById(R.id.loginLayout_id);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals("Please login to see your cart items", ShadowToast.getTextOfLatestToast());
        // The prompt's first child is the view that opens Login.
        login.getChildAt(0).performClick();
        assertEquals(Login.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        userWithTwoItems(); // signed in at Login, then back to the cart
        // Walks the same activity through pause, stop, restart, start and resume, as when the user
        // comes back from Login. No new Cart is built, so the rows can only appear if the cart
        // reloads on return.
        controller.pause().stop().restart().start().resume();
        idle();
        // login is the view found before the restart, so this checks that the same layout was
        // hidden.
        assertEquals(View.GONE, login.getVisibility());
        assertEquals(2, ((RecyclerView) cart.findViewById(R.id.cart_recycle_view)).getChildCount());
    }

    @Test
    public void aFailedLoadEmptiesTheRowsTakesDownTheOverlayAndSaysSo() {
        String uid = userWithTwoItems();
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        idle();
        // Reads are denied only after the first load has succeeded, so the refresh must clear rows
        // that are already shown.
        ShopData.db().denyReads("users/" + uid + "/cart");
        cart.RefreshCartItems();
        idle();
        assertEquals(0, ((RecyclerView) cart.findViewById(R.id.cart_recycle_view)).getChildCount());
        assertEquals("Could not load the cart", ShadowToast.getTextOfLatestToast());

        // The deny still holds, so this new Cart's first load fails too; the loading overlay must
        // be gone all the same.
        cart = Robolectric.buildActivity(Cart.class).setup().get();
        idle();
        assertEquals(View.GONE, cart.findViewById(R.id.loadingLayout_id).getVisibility());
    }
}
