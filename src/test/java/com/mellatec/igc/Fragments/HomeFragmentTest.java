/*
 * Seeds 21 products, a subcategory, four covers and a signed-in user's two-entry cart, then builds
 * Home and checks what its home tab shows and where its buttons lead. The featured and trending
 * lists, category strip, cart badge and cover pager are read from the views after one idle, and
 * the fragment's lists are also read directly. A second test runs each adapter's updateVariation
 * on variation lists written in Java's List and Map toString form and checks the lowest-to-highest
 * price range.
 */
package com.mellatec.igc.Fragments;

import static com.mellatec.igc.ShopData.db;
import static com.mellatec.igc.ShopData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mellatec.igc.Activities.AllItems;
import com.mellatec.igc.Activities.Cart;
import com.mellatec.igc.Activities.Home.Home;
import com.mellatec.igc.Activities.Search;
import com.mellatec.igc.Adapters.FeaturedAdapter;
import com.mellatec.igc.Adapters.TrenAdapter;
import com.mellatec.igc.DataModals.CartItemModel;
import com.mellatec.igc.Firebase.FirebaseHelperClass;
import com.mellatec.igc.R;
import com.mellatec.igc.ShopData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Looks a row up by adapter position rather than child index, so position 19 is the twentieth
     * item the adapter holds.
     */
    static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_name_id)).getText().toString();
    }

    /**
     * Every cover points at a bundled drawable; only fileType differs between them.
     */
    static void cover(String id, String fileType) {
        db().collection("cover_images").document(id).set(Map.of("fileType", fileType, "imageUrl", "android.resource://com.mellatec.igc/drawable/slide_1"));
    }

    @Test
    public void homeTabShowsCoversListsStripAndBadge() {
        // 21 products: p10 is the oldest and has the lowest id, p30 the newest and the highest
        for (int i = 10; i <= 30; i++) {
            // Times run from 1010 for p10 to 1030 for p30; the ids all have three characters, so
            // their string order is also their numeric order.
            ShopData.product("p" + i, "Item " + i, "100", "s1", 1000L + i);
        }
        // With p30's time dropped to 1 it becomes the oldest, so the 20 newest are p29 (1029) down
        // to p10 (1010), while the 20 highest ids are still p30 down to p11.
        db().collection("products").document("p30").update("time", 1L);
        // p29 keeps its place at the top of featured even with an empty images list.
        db().collection("products").document("p29").update("images", List.of());
        ShopData.category("subCategories", "s1", "Sofas", "c1");
        cover("v1", "video");
        cover("i1", "image");
        cover("i2", "image");
        cover("g1", "gif");
        String uid = ShopData.signedInUser("asha@shop.test");
        FirebaseHelperClass helper = new FirebaseHelperClass(null);
        // Two cart entries with counts 3 and 1; the badge must read 2, the number of entries, not
        // the sum of 4.
        helper.addItemCart(uid, new CartItemModel("Item 10 - ", "p10", "", "100", "fixed", "", "[]", "[]", "s1", "c1", "", 1010L, 3));
        helper.addItemCart(uid, new CartItemModel("Item 11 - ", "p11", "", "100", "fixed", "", "[]", "[]", "s1", "c1", "", 1011L, 1));

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle();

        // featured: the 20 newest by time; trending: the 20 highest ids
        RecyclerView featured = home.findViewById(R.id.featured_recycler_view);
        RecyclerView trending = home.findViewById(R.id.trending_recycler_view);
        assertEquals(20, featured.getAdapter().getItemCount());
        assertEquals("Item 29", title(featured, 0));
        assertEquals(20, trending.getAdapter().getItemCount());
        assertEquals("Item 30", title(trending, 0));
        assertEquals("Item 11", title(trending, 19));

        RecyclerView strip = home.findViewById(R.id.category_recycler_view);
        assertEquals("Sofas", ((TextView) strip.getChildAt(0).findViewById(R.id.category_item_id)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.iconBadgeNumber_id)).getText().toString());

        // covers: the video first, then the images; other file types are left out
        ViewPager pager = home.findViewById(R.id.slide_pager);
        // One video plus two images gives 3 pages; the gif is left out while a video exists.
        assertEquals(3, pager.getAdapter().getCount());
        assertFalse(pager.getAdapter().instantiateItem(pager, 0) instanceof ImageView);
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof ImageView);

        // without a video every cover is shown
        db().collection("cover_images").document("v1").delete();
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer_id);
        // The fragment's own lists agree with the views: featured starts with p29 (time 1029) and
        // trending with p30, whose time is now 1.
        assertEquals(Long.valueOf(1029L), fragment.featuredlist.get(0).getTime());
        assertEquals(Long.valueOf(1L), fragment.trendingList.get(0).getTime());
        // With v1 gone, loadCovers finds i1, i2 and g1, so the gif is now counted and the pager
        // still has 3 pages.
        fragment.loadCovers();
        idle();
        assertEquals(3, pager.getAdapter().getCount());

        // Each view-all button starts AllItems and passes its list name in the type extra.
        home.findViewById(R.id.viewAllFeatured_btn_id).performClick();
        Intent viewAll = shadowOf(home).getNextStartedActivity();
        assertEquals(AllItems.class.getName(), viewAll.getComponent().getClassName());
        assertEquals("featured", viewAll.getStringExtra("type"));
        home.findViewById(R.id.viewAlltrending_btn_id).performClick();
        assertEquals("trending", shadowOf(home).getNextStartedActivity().getStringExtra("type"));
        home.findViewById(R.id.searchTextView_id).performClick();
        assertEquals(Search.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.cartIconImageView_id).performClick();
        assertEquals(Cart.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void priceRangeIsLowestToHighestVariationPrice() {
        // Variations are stored as the toString text of a list of maps, so the adapters must parse
        // that form; the order given here is deliberately not sorted by price.
        String variations = List.of(Map.of("name", "Small", "price", "500"), Map.of("name", "Large", "price", "300"),
                Map.of("name", "XL", "price", "800")).toString();
        String decimal = List.of(Map.of("name", "Small", "price", "499.5"), Map.of("name", "XL", "price", "800")).toString();
        // The activity is only constructed, not set up; the adapters need it just as a Context.
        Home home = Robolectric.buildActivity(Home.class).get();
        List<java.util.function.UnaryOperator<String>> adapters = List.of(new FeaturedAdapter(home, List.of())::updateVariation,
                new TrenAdapter(home, List.of())::updateVariation,
                new com.mellatec.igc.Adapters.CategoryItemsAdapter(home, List.of())::updateVariation);
        for (java.util.function.UnaryOperator<String> range : adapters) {
            assertEquals("300 - 800", range.apply(variations));
            // 499.5 comes back as 499, so the fraction is dropped from the range.
            assertEquals("499 - 800", range.apply(decimal));
        }
        // An empty variation list gives a range of 0 to 0.
        assertEquals("0 - 0", new TrenAdapter(home, List.of()).updateVariation("[]"));
    }
}
