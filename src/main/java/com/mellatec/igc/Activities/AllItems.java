/*
 * Shows a two-column grid of items that Firestore returns for the "type" value passed in the
 * launching intent. onCreate connects the grid to an adapter that holds the same itemlist object,
 * then calls loadProducts. The query callback appends one ItemModal per document and then notifies
 * the adapter, so rows appear only after that notify. A loading overlay covers the screen from the
 * start of the query until its callback runs.
 */
package com.mellatec.igc.Activities;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mellatec.igc.Adapters.CategoryItemsAdapter;
import com.mellatec.igc.DataModals.ItemModal;
import com.mellatec.igc.Firebase.FirebaseHelperClass;
import com.mellatec.igc.R;

import java.util.ArrayList;
import java.util.List;

public class AllItems extends AppCompatActivity {

    RecyclerView itemGridRecycleView;
    private CategoryItemsAdapter categoryItemsAdapter;
    LinearLayout loadingLayoutView;
    /**
     * The adapter is given this same list object, so whatever loadProducts appends here is what
     * the grid draws; each call appends after any earlier results rather than replacing them.
     */
    List<ItemModal> itemlist = new ArrayList<>();
    FirebaseHelperClass firebaseHelperClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_items);

        loadingLayoutView = findViewById(R.id.loadingLayoutView_id);

        // Read once, with no fallback value; its string form is the only input that selects which
        // items loadProducts asks for.
        final String featured_or_trending = getIntent().getExtras().get("type").toString();

        firebaseHelperClass=new FirebaseHelperClass(this);

        setStatusBarColorRED();

        itemGridRecycleView = findViewById(R.id.itemGridRecyclerView_id);
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of itself when rows are added.
        itemGridRecycleView.setHasFixedSize(true);
        itemGridRecycleView.setLayoutManager(new GridLayoutManager(this, 2));

        categoryItemsAdapter = new CategoryItemsAdapter(this, itemlist);
        itemGridRecycleView.setAdapter(categoryItemsAdapter);

        loadProducts(featured_or_trending);

    }


    /**
     * Shows the overlay, starts the query through the helper, and returns at once; the list is
     * filled later on the callback.
     */
    public void loadProducts(String featured_or_trending ) {
        loadingLayoutView.setVisibility(View.VISIBLE);
        firebaseHelperClass.getItemsProductsOnTrendingAndFeatured(featured_or_trending).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Hidden before the success check so the overlay goes away on both success and
                // failure.
                loadingLayoutView.setVisibility(View.GONE);
                if (task.isSuccessful()) {
                    for (final QueryDocumentSnapshot document : task.getResult()) {

                        // Every listed field is read and stringified; "time" is parsed to a long,
                        // so a stored "1700" becomes 1700L.
                        itemlist.add(new ItemModal(document.get("title").toString(), document.get("id").toString(),
                                document.get("images").toString(), document.get("price").toString(),
                                document.get("rateType").toString(), document.get("attributeId").toString(),
                                document.get("variations").toString(), document.get("properties").toString(),
                                document.get("subCategoryId").toString(), document.get("categoryId").toString(), Long.parseLong(document.get("time").toString())));
                    }
                    // One notify after the whole loop redraws all appended rows together instead
                    // of once per document.
                    categoryItemsAdapter.notifyDataSetChanged();
                } else {
                    // On failure nothing in the list changes, and the cause is only written to the
                    // log.
                    Log.w("Category_items", "Error getting documents.", task.getException());
                }
            }
        });
    }

    /**
     * Only on API 21 and later: the window must draw system bar backgrounds with translucent
     * status cleared for setStatusBarColor to take effect; older devices keep their default status
     * bar.
     */
    public void setStatusBarColorRED() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.redBtnBg));
        }
    }
}
