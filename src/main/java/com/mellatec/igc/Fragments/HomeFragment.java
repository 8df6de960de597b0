/*
 * Builds the home screen: onCreateView wires the navigation clicks, attaches three recycler views
 * to list fields, and starts four Firestore queries through FirebaseHelperClass. Each query's
 * callback refills its list in place and tells that list's adapter to refresh. Cover results go
 * through setDataToCover, which shuffles and filters them, then builds the ImageAdapter for the
 * auto-scrolling pager. Video playback stops on pause, stop, destroy and any page movement.
 * onStart counts the signed-in user's cart documents for the badge.
 */
package com.mellatec.igc.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mellatec.igc.Activities.AllItems;
import com.mellatec.igc.Activities.Cart;
import com.mellatec.igc.Activities.Home.HomeInterface;
import com.mellatec.igc.Activities.Search;
import com.mellatec.igc.Adapters.CategoryRecyclerViewAdapter;
import com.mellatec.igc.Adapters.FeaturedAdapter;
import com.mellatec.igc.Adapters.ImageAdapter;
import com.mellatec.igc.Adapters.TrenAdapter;
import com.mellatec.igc.DataModals.CategoryModel;
import com.mellatec.igc.DataModals.Cover;
import com.mellatec.igc.DataModals.ItemModal;
import com.mellatec.igc.Firebase.FirebaseHelperClass;
import com.mellatec.igc.R;
import com.mellatec.igc.customViews.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeFragment extends Fragment {
    FirebaseAuth firebaseAuth;
    FirebaseHelperClass firebaseHelperClass;
    ImageAdapter coverAdapter;

    AutoScrollViewPager mViewPager;
    ImageView menuButton,searchImageView,cartIconImageView;
    TextView searchTextView,iconBadgeNumber;
    private CategoryRecyclerViewAdapter adapterCategories;
    private FeaturedAdapter featuredAdapter;
    private TrenAdapter trendingAdapter;

    /**
     * The adapters keep these exact list instances, so the callbacks clear and refill them rather
     * than assigning new lists, and then call notifyDataSetChanged.
     */
    List<CategoryModel> categoryList = new ArrayList<>();
    List<ItemModal> featuredlist =new ArrayList<>();
    List<ItemModal> trendingList =new ArrayList<>();
    /**
     * Filled only by loadCovers and read by setDataToCover, which shuffles it in place.
     */
    ArrayList<Cover> coverList =new ArrayList<>();
    Button viewAllFeaturedBtn,viewAlltrendingBtn;

    String TAG="FIRESTORE_TAG";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);
        firebaseHelperClass=new FirebaseHelperClass(getContext());
        firebaseAuth=FirebaseAuth.getInstance();
        mViewPager=view.findViewById(R.id.slide_pager);
        cartIconImageView=view.findViewById(R.id.cartIconImageView_id);
        searchTextView=view.findViewById(R.id.searchTextView_id);
        searchImageView=view.findViewById(R.id.searchImageView_id);
        iconBadgeNumber=view.findViewById(R.id.iconBadgeNumber_id);
        viewAllFeaturedBtn=view.findViewById(R.id.viewAllFeatured_btn_id);
        viewAlltrendingBtn=view.findViewById(R.id.viewAlltrending_btn_id);
        menuButton=view.findViewById(R.id.menu);
        // The host activity must implement HomeInterface; any other host makes this cast throw
        // ClassCastException on click.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeInterface)getActivity()).showDrawer();
            }
        });
        cartIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), Cart.class));
            }
        });
        viewAllFeaturedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), AllItems.class);
                // The "type" extra tells AllItems which product group to list: "featured" here,
                // "trending" below.
                intent.putExtra("type","featured");
                getContext().startActivity(intent);
            }
        });
        viewAlltrendingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), AllItems.class);
                intent.putExtra("type","trending");
                getContext().startActivity(intent);
            }
        });
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), Search.class));
            }
        });
       // Categories scroll sideways in a single row.
       LinearLayoutManager layoutManager= new LinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false);
        // The query starts before adapterCategories is assigned. This works because completion
        // listeners on these tasks run later on the main thread, after onCreateView has set the
        // adapter.
        loadSubCategories();
        adapterCategories = new CategoryRecyclerViewAdapter(getContext(), categoryList);
        RecyclerView categoryRecyclerView= view.findViewById(R.id.category_recycler_view);
        categoryRecyclerView.setLayoutManager(layoutManager);
        categoryRecyclerView.setAdapter(adapterCategories);

        RecyclerView recyclerView= view.findViewById(R.id.featured_recycler_view);
        LinearLayoutManager inMainlayoutManager= new LinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(inMainlayoutManager);

        loadFeaturedProducts();
        featuredAdapter=new FeaturedAdapter(getContext(),featuredlist);
        recyclerView.setAdapter(featuredAdapter);


        // Trending products are laid out two per row.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),2);
        RecyclerView trendingRecyclerView= view.findViewById(R.id.trending_recycler_view);
        trendingRecyclerView.setLayoutManager(gridLayoutManager);

        loadTrendingProducts();
        trendingAdapter=new TrenAdapter(getContext(),trendingList);
        trendingRecyclerView.setAdapter(trendingAdapter);

        // The pager gets its adapter only inside the cover callback, so coverAdapter stays null
        // until this query completes.
        loadCovers();
        return view;
    }

    public void loadCovers() {
        firebaseHelperClass.getCovers().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Cleared even when the query fails, and setDataToCover still runs. A failed query
                // therefore leaves the pager with an empty adapter.
                coverList.clear();
                if (task.isSuccessful()) {
                    for (@SuppressWarnings("rawtypes") QueryDocumentSnapshot document : task.getResult()) {
                        Cover modal = document.toObject(Cover.class);
                        coverList.add(modal);
                    }
                }
                setDataToCover();
            }

        });
    }

    public void loadSubCategories() {
        firebaseHelperClass.getSubCategories().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    // Cleared first, so a view built again does not show each category twice.
                    categoryList.clear();
                    for (@SuppressWarnings("rawtypes") QueryDocumentSnapshot document : task.getResult()) {
                        CategoryModel modal =document.toObject(CategoryModel.class);
                        categoryList.add(modal);
                    }
                    // Runs only on success; on failure the list keeps whatever it held before.
                    adapterCategories.notifyDataSetChanged();
                } else {
                    Log.w(TAG, "Error getting documents.", task.getException());
                }
            }

        });
    }
    public void loadFeaturedProducts(){
        firebaseHelperClass.getFeaturedProducts().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    // Cleared first, so a view built again does not show each product twice.
                    featuredlist.clear();
                    for (@SuppressWarnings("rawtypes") QueryDocumentSnapshot document : task.getResult()) {
                        // Every featured document must carry all eleven fields. A missing one
                        // makes toString throw NullPointerException, and a non-numeric "time"
                        // makes parseLong throw NumberFormatException.
                        ItemModal modal =new ItemModal(document.get("title").toString(),document.get("id").toString(),document.get("images").toString(),document.get("price").toString(),document.get("rateType").toString()
                                ,document.get("attributeId").toString(),document.get("variations").toString(),document.get("properties").toString(),document.get("subCategoryId").toString(),document.get("categoryId").toString(),Long.parseLong(document.get("time").toString()));
                        featuredlist.add(modal);
                    }
                    featuredAdapter.notifyDataSetChanged();
                } else {
                    Log.w(TAG, "Error getting documents.", task.getException());
                }
            }

        });
    }
    public void loadTrendingProducts(){
        firebaseHelperClass.getTrendingProducts().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    // Cleared first, like the other product lists, so rebuilding the view does not
                    // duplicate entries.
                    trendingList.clear();
                    for (@SuppressWarnings("rawtypes") QueryDocumentSnapshot document : task.getResult()) {
                        // Built field by field exactly as in loadFeaturedProducts, with the same
                        // eleven required fields.
                        ItemModal modal =new ItemModal(document.get("title").toString(),document.get("id").toString(),document.get("images").toString(),document.get("price").toString(),document.get("rateType").toString()
                                ,document.get("attributeId").toString(),document.get("variations").toString(),document.get("properties").toString(),document.get("subCategoryId").toString(),document.get("categoryId").toString(),Long.parseLong(document.get("time").toString()));
                        trendingList.add(modal);
                    }
                    trendingAdapter.notifyDataSetChanged();
                } else {
                    Log.w(TAG, "Error getting documents.", task.getException());
                }
            }

        });
    }


    public void LoadCartItems(String userId){
        firebaseHelperClass.getCartItems(userId).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if(task.isSuccessful()){
                    // The badge shows the number of cart documents returned, for example 3
                    // documents show "3". A failed query leaves the previous badge text.
                    iconBadgeNumber.setText(String.valueOf(task.getResult().size()));
                }
            }
        });
    }

    @Override
    public void onStart(){
        super.onStart();
        // onStart runs each time the fragment becomes visible again, so the badge refreshes after
        // returning from Cart. Nothing is fetched when no user is signed in.
        if(firebaseAuth!=null){
            if(firebaseAuth.getCurrentUser()!=null){
                LoadCartItems(firebaseAuth.getCurrentUser().getUid());
            }
        }
    }


    // Shows the first video cover followed by all image covers; without a video, all covers are shown.
    void setDataToCover(){

        // Shuffling first changes which video is picked and the order of the images on each load.
        Collections.shuffle(coverList);
        boolean found=false;
        ArrayList<Cover> filterVideoList=new ArrayList<Cover>();
        // The loop stops at the first video, so at most one video is kept.
        for(int i=0;i<coverList.size();i++){
            if(coverList.get(i).getFileType().equalsIgnoreCase("video")){
                filterVideoList.add(coverList.get(i));
                found=true;
                break;
            }
        }
        // Both checks are true together only when no video was found. The whole coverList is then
        // used as is, entries of any file type included.
        if(filterVideoList.size()==0 && found==false) {
            filterVideoList = coverList;
        }
        else {
            // Images are appended after the chosen video in shuffled order. For example, a
            // shuffled list of image A, video V, image B and video W gives V, A, B.
            for (int i = 0; i < coverList.size(); i++) {
                if (coverList.get(i).getFileType().equalsIgnoreCase("image")) {
                    filterVideoList.add(coverList.get(i));
                }
            }
        }
        // found tells the adapter whether the list starts with a video.
        coverAdapter = new ImageAdapter(getContext(), filterVideoList,mViewPager,found);
        mViewPager.setAdapter(coverAdapter);
        mViewPager.setStopScrollWhenTouch(true);
        // Any scroll or page change stops the video so it does not keep playing off screen.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                coverAdapter.stopPlayingVideo();
            }
            @Override
            public void onPageSelected(int i) {
                coverAdapter.stopPlayingVideo();
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null-checked because coverAdapter is only set once the cover query has completed.
        if(coverAdapter!=null){
            coverAdapter.stopPlayingVideo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback stops whenever the fragment is no longer visible.
        if(coverAdapter!=null) {
            coverAdapter.stopPlayingVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here as well halts the video as soon as another screen covers this one.
        if(coverAdapter!=null) {
            coverAdapter.stopPlayingVideo();
        }
    }

}
