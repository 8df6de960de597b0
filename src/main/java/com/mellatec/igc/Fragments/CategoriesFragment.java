/*
 * Shows the category tab as a vertical RecyclerView of categories read from the categories
 * collection, sorted by name, behind a progress dialog. The list instance is shared with
 * ParentCategoryAdapter, so each load clears and refills it in place and then notifies the
 * adapter. On start, if a user is signed in, the cart icon badge shows how many documents that
 * user's cart holds. Tapping the cart icon opens the Cart activity.
 */
package com.mellatec.igc.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mellatec.igc.Activities.Cart;
import com.mellatec.igc.Activities.Home.HomeInterface;
import com.mellatec.igc.Adapters.ParentCategoryAdapter;
import com.mellatec.igc.DataModals.ParentCategoryModel;
import com.mellatec.igc.Firebase.FirebaseHelperClass;
import com.mellatec.igc.R;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends Fragment {
    RecyclerView categoryRecyclerView;
    /**
     * This same instance is handed to the adapter. Change its contents rather than reassigning the
     * field, or the adapter stops seeing updates.
     */
    List<ParentCategoryModel> categoryList = new ArrayList<>();
    private ParentCategoryAdapter categoryAdapter;
    ImageView cartIconImageView;
    FirebaseAuth mAuth;
    TextView iconBadgeNumber;
    /**
     * Static, so all instances share one helper; each onCreateView replaces it with a new one.
     */
    static FirebaseHelperClass firebaseHelperClass;

    public CategoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_categories, container, false);

        //to enable the linear layout
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        categoryRecyclerView = rootView.findViewById(R.id.categoryListView_ig);
        categoryRecyclerView.setLayoutManager(layoutManager);
        cartIconImageView = rootView.findViewById(R.id.cartIconImageView_id);
        iconBadgeNumber = rootView.findViewById(R.id.iconBadgeNumber_id);

        rootView.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeInterface)getActivity()).showDrawer();
            }
        });

        cartIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), Cart.class));

            }
        });

        categoryAdapter = new ParentCategoryAdapter(getContext(), categoryList);
        categoryRecyclerView.setAdapter(categoryAdapter);

        mAuth = FirebaseAuth.getInstance();
        firebaseHelperClass = new FirebaseHelperClass(getContext());
        // Loads once per view creation, so returning to the tab without recreating the view keeps
        // the earlier list.
        LoadCategoryItems();

        return rootView;
    }

    public void LoadCategoryItems(){

        ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Loading Product Categories...");
        dialog.show();

       firebaseHelperClass.getCategories().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
           @Override
           public void onComplete(@NonNull Task<QuerySnapshot> task) {

               // The dialog closes whether or not the query succeeded; on failure the list keeps
               // its previous contents.
               if (dialog.isShowing()){
                   dialog.dismiss();
               }
               if(task.isSuccessful()){
                   // Cleared first so a reload replaces the list instead of appending to it; e.g.
                   // reloading 5 categories would otherwise show 10.
                   categoryList.clear();

                   // Each category document must have id and name fields, or toString throws on
                   // the null returned by get.
                   for (QueryDocumentSnapshot document : task.getResult()){
                       // log the data
                       Log.d("CART_ITEM", document.getId() + " => " + document.getData());
                       // add the category to the list
                       ParentCategoryModel categoryItem = new ParentCategoryModel(document.get("id").toString(),document.get("name").toString());
                       categoryList.add(categoryItem);
                   }

                   categoryAdapter.notifyDataSetChanged();

               }

           }
       });

    }

    public void LoadCartItems(String uid){
        // show the number of cart items on the badge
        firebaseHelperClass.getCartItems(uid).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {

                if(task.isSuccessful()){
                    // The badge counts cart documents, not quantities: two documents with count 3
                    // each still show 2.
                    int count = task.getResult().size();
                    iconBadgeNumber.setText(String.valueOf(count));
                }

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Only signed-in users get a count; when signed out, the badge keeps the text it already
        // shows.
        if(mAuth!= null && mAuth.getCurrentUser()!=null){
            LoadCartItems(mAuth.getCurrentUser().getUid());
        }
    }
}
