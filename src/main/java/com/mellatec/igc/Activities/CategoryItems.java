/*
 * Shows a two-column grid of the items in one category, chosen by the "categoryId" extra of the
 * launching intent. onCreate binds the grid to an adapter that holds the itemlist field, then
 * calls loadCategoryItems. That method shows the loading overlay and hides the empty view while
 * the Firestore query runs. Its callback appends one ItemModal per document, notifies the adapter,
 * and shows the "no items" view when the list ends up empty.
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
import androidx.annotation.RequiresApi;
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

public class CategoryItems extends AppCompatActivity {

    RecyclerView itemGridRecycleView;
    private CategoryItemsAdapter categoryItemsAdapter;
    LinearLayout loadingLayoutView,noItemLayoutView;
    /**
     * Shared by reference with the adapter; loads append here without clearing it first.
     */
    List<ItemModal> itemlist = new ArrayList<>();
    FirebaseHelperClass firebaseHelperClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_items);

        loadingLayoutView = findViewById(R.id.loadingLayoutView_id);
        noItemLayoutView=findViewById(R.id.noItemLayoutView_id);

        // Read with no fallback value; its string form is passed unchanged as the category filter.
        final String categoryId = getIntent().getExtras().get("categoryId").toString();

        firebaseHelperClass=new FirebaseHelperClass(this);

        setStatusBarColorRED();

        itemGridRecycleView = findViewById(R.id.itemGridRecyclerView_id);
        // Two columns, so items are laid out in pairs per row.
        itemGridRecycleView.setLayoutManager(new GridLayoutManager(this, 2));

        categoryItemsAdapter = new CategoryItemsAdapter(this, itemlist);
        itemGridRecycleView.setAdapter(categoryItemsAdapter);

            loadCategoryItems(categoryId);

    }


    /**
     * The empty view is hidden up front so it cannot show behind the overlay before results
     * arrive.
     */
    public void loadCategoryItems(String categoryId) {
        loadingLayoutView.setVisibility(View.VISIBLE);
        noItemLayoutView.setVisibility(View.GONE);
        firebaseHelperClass.getItemsProductsWithCatogoryId(categoryId).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            // This annotation only informs lint; it adds no runtime version check.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Hidden before the success check so the overlay goes away whether or not the
                // query worked.
                loadingLayoutView.setVisibility(View.GONE);
                if (task.isSuccessful()) {
                    for (final QueryDocumentSnapshot document : task.getResult()) {

                        // Each field is stringified, and "time" is parsed to a long, so "1700"
                        // becomes 1700L.
                        itemlist.add(new ItemModal(document.get("title").toString(), document.get("id").toString(),
                                document.get("images").toString(), document.get("price").toString(),
                                document.get("rateType").toString(), document.get("attributeId").toString(),
                                document.get("variations").toString(), document.get("properties").toString(),
                                document.get("subCategoryId").toString(), document.get("categoryId").toString(), Long.parseLong(document.get("time").toString())));
                    }
                    categoryItemsAdapter.notifyDataSetChanged();

                    // Checked after the loop, so the view reflects everything the list holds,
                    // including rows left from any earlier call.
                    if(itemlist.isEmpty()){
                        noItemLayoutView.setVisibility(View.VISIBLE);
                    }
                    else{noItemLayoutView.setVisibility(View.GONE);}

                } else {
                    // On failure only a log entry is written, and the empty view stays hidden.
                    Log.w("Category_items", "Error getting documents.", task.getException());
                }
            }
        });
    }

    /**
     * On API 21 and later, the two window flags let setStatusBarColor apply the red colour; older
     * devices are left as they are.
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
