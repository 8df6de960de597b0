/*
 * Seeds three products and checks the Search grid as text is typed, then checks the featured
 * AllItems grid. In both, a tapped cell starts ProductDetails with that product's id as itemId.
 * Rows are tapped through CategoryItemsTest.tapRow.
 */
package com.mellatec.igc.Activities;

import static com.mellatec.igc.ShopData.idle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mellatec.igc.R;
import com.mellatec.igc.ShopData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void typingNarrowsTheGridAndACellOpensItsProduct() {
        ShopData.product("p1", "Teak Sofa", "12000", "s1", 1L);
        ShopData.product("p2", "Oak Table", "8000", "s1", 2L);
        ShopData.product("p3", "SOFA Bed", "15000", "s2", 3L);
        Search search = Robolectric.buildActivity(Search.class).setup().get();
        idle();
        RecyclerView grid = search.findViewById(R.id.itemGridRecyclerView_id);
        // With nothing typed, every product is in the grid.
        assertEquals(3, grid.getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.searchEditText_id)).setText(" sOfA");
        idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        List<String> shown = ShopData.texts(grid);
        // p3, with time 3, comes before p1, with time 1; AllItems below also puts the later time
        // first.
        assertEquals(List.of("SOFA Bed", "15000", "Teak Sofa", "12000"), shown);

        // Row 1 is Teak Sofa, so the intent names p1.
        Intent next = CategoryItemsTest.tapRow(search, R.id.itemGridRecyclerView_id, 1);
        assertEquals(ProductDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("p1", next.getStringExtra("itemId"));
    }

    @Test
    public void allItemsGridOpensItsProduct() {
        ShopData.product("p1", "Teak Sofa", "12000", "s1", 1L);
        ShopData.product("p2", "Oak Table", "8000", "s1", 2L);
        Intent intent = new Intent().putExtra("type", "featured");
        AllItems all = Robolectric.buildActivity(AllItems.class, intent).setup().get();
        idle();
        assertEquals(List.of("Oak Table", "8000", "Teak Sofa", "12000"), ShopData.texts(all.findViewById(R.id.itemGridRecyclerView_id)));
        Intent next = CategoryItemsTest.tapRow(all, R.id.itemGridRecyclerView_id, 1);
        assertEquals("p1", next.getStringExtra("itemId"));
    }
}
