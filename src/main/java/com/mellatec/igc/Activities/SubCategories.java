/*
 * Reads the "parentId" extra, queries the sub-categories under that category and fills
 * categoryList, which the adapter shares. The list stays empty until the query completes. A failed
 * query is only logged, which also leaves the list empty. Rows keep the order the query returns
 * them in.
 */
package com.mellatec.igc.Activities;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mellatec.igc.Adapters.SubCategoriesAdapter;
import com.mellatec.igc.DataModals.CategoryModel;
import com.mellatec.igc.Firebase.FirebaseHelperClass;
import com.mellatec.igc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sub-categories of the category in the "parentId" extra; a row opens its items.
 */
public class SubCategories extends AppCompatActivity {

    RecyclerView subCategoryRecyclerView;
    private SubCategoriesAdapter subCategoriesAdapter;
    /**
     * Shared with the adapter, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    List<CategoryModel> categoryList = new ArrayList<>();
    FirebaseHelperClass firebaseHelperClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_categories);

        // Required: without this extra, toString is called on null and onCreate throws.
        final String parentId = getIntent().getExtras().get("parentId").toString();


        subCategoryRecyclerView = findViewById(R.id.subCategoryRecyclerView_id);
        subCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        subCategoriesAdapter = new SubCategoriesAdapter(this, categoryList);
        subCategoryRecyclerView.setAdapter(subCategoriesAdapter);

        firebaseHelperClass = new FirebaseHelperClass(this);
        LoadSubCategories(parentId);
    }

    public void LoadSubCategories(String parentId) {
        firebaseHelperClass.getSubCategoriesById(parentId).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    // Cleared first, so a repeated load replaces the rows instead of appending
                    // duplicates.
                    categoryList.clear();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        // toObject needs CategoryModel's empty constructor.
                        categoryList.add(document.toObject(CategoryModel.class));
                    }
                    subCategoriesAdapter.notifyDataSetChanged();
                } else {
                    Log.w("SubCategories", "Error getting documents.", task.getException());
                }
            }
        });
    }
}
