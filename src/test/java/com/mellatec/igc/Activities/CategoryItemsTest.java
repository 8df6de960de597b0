/*
 * Seeds two categories, their sub-categories and one product in each, then follows the taps from
 * the Home categories tab to SubCategories and on to CategoryItems. Each screen opens from the
 * intent the previous tap started, so the parentId and categoryId extras carry the choice. The
 * other tests open AllItems with the featured type, and CategoryItems for a sub-category with no
 * products. SearchTest also uses tapRow.
 */
package com.mellatec.igc.Activities;

import static com.mellatec.igc.ShopData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mellatec.igc.Activities.Home.Home;
import com.mellatec.igc.R;
import com.mellatec.igc.ShopData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Categories tab -> sub-categories -> the sub-category's item grid. */
@RunWith(RobolectricTestRunner.class)
public class CategoryItemsTest {

    /** Taps row i of the list rvId and returns the intent it started. */
    static Intent tapRow(Activity a, int rvId, int i) {
        RecyclerView rv = a.findViewById(rvId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so i must
        // be a row on screen or this throws NullPointerException.
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void categoriesTabLeadsToTheSubCategoryItems() {
        // A null parent makes a top-level category; each sub-category names c1 or c2 as its
        // parent.
        ShopData.category("categories", "c1", "Furniture", null);
        ShopData.category("categories", "c2", "Lighting", null);
        ShopData.category("subCategories", "s1", "Sofas", "c1");
        ShopData.category("subCategories", "s2", "Tables", "c1");
        ShopData.category("subCategories", "s3", "Lamps", "c2");
        ShopData.product("p1", "Teak Sofa", "12000", "s1", 1L);
        ShopData.product("p2", "Oak Table", "8000", "s2", 2L);
        ShopData.product("p3", "Desk Lamp", "900", "s3", 3L);

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        home.findViewById(R.id.categoriesTab_id).performClick();
        idle();
        List<String> shown = ShopData.texts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Furniture", "Lighting")));

        // Tapping the first row must open Furniture, so the list shows c1 before c2.
        Intent toSubs = tapRow(home, R.id.categoryListView_ig, 0);
        assertEquals("c1", toSubs.getStringExtra("parentId"));
        SubCategories subs = Robolectric.buildActivity(SubCategories.class, toSubs).setup().get();
        idle();
        shown = ShopData.texts(subs.getWindow().getDecorView());
        // Only the sub-categories whose parent is c1 appear; Lamps belongs to c2.
        assertTrue(shown.toString(), shown.containsAll(List.of("Sofas", "Tables")) && !shown.contains("Lamps"));

        // Picks the row from where Sofas falls among the shown texts, so the test does not depend
        // on the order. If Tables came first, row 1 is tapped.
        Intent toItems = tapRow(subs, R.id.subCategoryRecyclerView_id, shown.indexOf("Sofas") < shown.indexOf("Tables") ? 0 : 1);
        assertEquals("s1", toItems.getStringExtra("categoryId"));
        CategoryItems items = Robolectric.buildActivity(CategoryItems.class, toItems).setup().get();
        idle();
        shown = ShopData.texts(items.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Teak Sofa"));
        // Only products of s1 appear, so neither the s2 table nor the s3 lamp shows.
        assertFalse(shown.toString(), shown.contains("Oak Table") || shown.contains("Desk Lamp"));
        assertEquals(View.GONE, items.findViewById(R.id.noItemLayoutView_id).getVisibility());
        // The item keeps the product's time, 1 for p1, as a Long.
        assertEquals(Long.valueOf(1L), items.itemlist.get(0).getTime());
    }

    @Test
    public void viewAllShowsTheFeaturedItemsWithTheirTime() {
        ShopData.product("p1", "Teak Sofa", "12000", "s1", 1700000000000L);
        // The product must still be shown with an empty image list.
        ShopData.db().collection("products").document("p1").update("images", List.of());
        AllItems all = Robolectric.buildActivity(AllItems.class, new Intent().putExtra("type", "featured")).setup().get();
        idle();
        assertTrue(ShopData.texts(all.getWindow().getDecorView()).contains("Teak Sofa"));
        // A large time value, 1700000000000, comes back unchanged as a Long.
        assertEquals(Long.valueOf(1700000000000L), all.itemlist.get(0).getTime());
    }

    @Test
    public void anEmptySubCategoryShowsNoItems() {
        ShopData.product("p1", "Teak Sofa", "12000", "s1", 1L);
        // s2 has no products; p1 belongs to s1.
        Intent intent = new Intent().putExtra("categoryId", "s2");
        CategoryItems items = Robolectric.buildActivity(CategoryItems.class, intent).setup().get();
        idle();
        assertEquals(View.VISIBLE, items.findViewById(R.id.noItemLayoutView_id).getVisibility());
        // With no items, the empty layout shows and the loading layout is hidden.
        assertEquals(View.GONE, items.findViewById(R.id.loadingLayoutView_id).getVisibility());
    }
}
