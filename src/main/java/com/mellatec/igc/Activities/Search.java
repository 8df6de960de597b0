/*
 * Loads every product once through getItemsProductsOnSearch into allItems. On each text change,
 * filter rebuilds itemlist, the list the grid's adapter was given, from allItems. Filtering is
 * local, so typing never queries Firestore again. Text typed before the load finishes is still
 * applied, because the load ends by filtering with the current text.
 */
package com.mellatec.igc.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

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

/**
 * Product search: the grid shows the products whose title contains the typed text, ignoring
 * case, and narrows as the user types.
 */
public class Search extends AppCompatActivity {

    EditText searchEditText;
    RecyclerView itemGridRecycleView;
    private CategoryItemsAdapter categoryItemsAdapter;
    /**
     * Every loaded product; only loadProducts adds to it, and filter only reads it.
     */
    List<ItemModal> allItems = new ArrayList<>();
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced; a new list would leave the grid showing the old one.
     */
    List<ItemModal> itemlist = new ArrayList<>();
    FirebaseHelperClass firebaseHelperClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);


        searchEditText = findViewById(R.id.searchEditText_id);
        itemGridRecycleView = findViewById(R.id.itemGridRecyclerView_id);
        // Two columns.
        itemGridRecycleView.setLayoutManager(new GridLayoutManager(this, 2));
        categoryItemsAdapter = new CategoryItemsAdapter(this, itemlist);
        itemGridRecycleView.setAdapter(categoryItemsAdapter);

        firebaseHelperClass = new FirebaseHelperClass(this);
        loadProducts();

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
    }

    public void loadProducts() {
        firebaseHelperClass.getItemsProductsOnSearch().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        // Every product document must have all of these fields, since toString on
                        // a missing one throws inside this callback. time must be numeric text
                        // that Long.parseLong accepts.
                        allItems.add(new ItemModal(document.get("title").toString(), document.get("id").toString(),
                                document.get("images").toString(), document.get("price").toString(),
                                document.get("rateType").toString(), document.get("attributeId").toString(),
                                document.get("variations").toString(), document.get("properties").toString(),
                                document.get("subCategoryId").toString(), document.get("categoryId").toString(), Long.parseLong(document.get("time").toString())));
                    }
                    // Until this runs the grid is empty, whatever the user has typed.
                    filter(searchEditText.getText().toString());
                } else {
                    Log.w("Search", "Error getting documents.", task.getException());
                }
            }
        });
    }

    public void filter(String text) {
        // For example, "  RICE " becomes "rice" and matches the title "Basmati Rice". A blank
        // query becomes "", which every title contains, so all products show.
        String query = text.trim().toLowerCase();
        itemlist.clear();
        for (ItemModal itemModal : allItems) {
            if (itemModal.getTitle().toLowerCase().contains(query)) {
                itemlist.add(itemModal);
            }
        }
        // A full refresh, since each keystroke can change any part of the list.
        categoryItemsAdapter.notifyDataSetChanged();
    }
}
