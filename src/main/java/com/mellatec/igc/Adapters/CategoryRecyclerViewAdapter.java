/*
 * Shows each category's name in a row. Tapping the name opens the CategoryItems screen with that
 * category's id under the "categoryId" extra. The list is kept by reference and read by position
 * on each bind and count, so the caller must notify the adapter after changing it.
 */
package com.mellatec.igc.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellatec.igc.Activities.CategoryItems;
import com.mellatec.igc.DataModals.CategoryModel;
import com.mellatec.igc.R;

import java.util.List;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    List<CategoryModel> categoryModelList;
    private Context context;

    // data is passed into the constructor
    public CategoryRecyclerViewAdapter(Context context, List<CategoryModel> categoryModelList) {
        this.mInflater = LayoutInflater.from(context);
        this.categoryModelList = categoryModelList;
        this.context = context;

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.category_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CategoryModel categoryModel = categoryModelList.get(position);


        holder.categoryName.setText(categoryModel.getName());

        // Only the name TextView takes taps, not the whole row. Each bind sets a new listener,
        // which replaces the one left from the holder's previous item.
        holder.categoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CategoryItems.class);
                // categoryModel is final, so a tap sends the id of the item bound when this
                // listener was set.
                intent.putExtra("categoryId", categoryModel.getId());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;
        ImageView categoryImage;


        ViewHolder(View itemView) {
            super(itemView);
            // The name view is the only one looked up here.
            categoryName = itemView.findViewById(R.id.category_item_id);


        }


    }

}
