/*
 * Seeds a sub-category with two products, starts Home, and checks that it opens on HomeFragment
 * with those texts on screen. It then swaps fragments through the bottom tabs and the drawer. Each
 * tab click is followed by idle before the container's fragment is checked. Drawer steps go
 * through settle instead, since the drawer reports open or closed only after its animation time
 * passes and a frame is drawn. The last step checks that the drawer's cart item starts Cart.
 */
package com.mellatec.igc.Activities.Home;

import static com.mellatec.igc.ShopData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mellatec.igc.Activities.Cart;
import com.mellatec.igc.Fragments.AccountFragment;
import com.mellatec.igc.Fragments.CategoriesFragment;
import com.mellatec.igc.Fragments.HomeFragment;
import com.mellatec.igc.Fragments.WishlistFragment;
import com.mellatec.igc.R;
import com.mellatec.igc.ShopData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * The start, and the README's example: seeds a small shop, opens the launcher as a phone would,
 * prints what its screen shows, then switches tabs and uses the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    /** The drawer slides while the window draws: let its animation time pass and draw a frame. */
    static void settle(Home home) {
        // Advances the paused main looper's clock by one second and runs every task due in that
        // time, which covers the drawer's slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The 320 x 470 ARGB_8888 bitmap is only a surface to draw one frame onto; nothing reads
        // it.
        home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        idle();
    }

    @Test
    public void homeOpensOnTheHomeTabAndNavigates() {
        ShopData.category("subCategories", "s1", "Sofas", "c1");
        ShopData.product("p1", "Teak Sofa", "12000", "s1", 1000L);
        ShopData.product("p2", "Oak Table", "8000", "s1", 2000L);

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        List<String> screen = ShopData.texts(home.getWindow().getDecorView());
        // Prints the screen's texts, so a run shows what the launcher displays.
        System.out.println("Home screen shows: " + screen);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer_id) instanceof HomeFragment);
        // The search hint, the sub-category, both product titles and the tab labels must all be
        // among the texts.
        assertTrue(screen.containsAll(List.of("Search products", "Sofas", "Teak Sofa", "Oak Table", "Home", "Account")));

        home.findViewById(R.id.categoriesTab_id).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer_id) instanceof CategoriesFragment);

        DrawerLayout drawer = home.findViewById(R.id.drawerLayout_id);
        home.findViewById(R.id.menu).performClick();
        settle(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The drawer's contact item swaps the container to WishlistFragment and closes the drawer.
        home.findViewById(R.id.drawerContact_id).performClick();
        settle(home);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer_id) instanceof WishlistFragment);
        assertTrue(!drawer.isDrawerOpen(GravityCompat.START));

        home.findViewById(R.id.accountTab_id).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer_id) instanceof AccountFragment);

        // Starts Cart without settle; the test checks the started intent directly.
        home.findViewById(R.id.drawerCart_id).performClick();
        assertEquals(Cart.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
