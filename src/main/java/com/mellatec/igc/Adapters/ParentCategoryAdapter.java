/*
 * Lists parent categories by name and opens the SubCategories screen for the one tapped, passing
 * its id under the "parentId" extra. Rows use the category_list_item layout, one per list entry.
 */
package com.mellatec.igc.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellatec.igc.Activities.SubCategories;
import com.mellatec.igc.DataModals.ParentCategoryModel;
import com.mellatec.igc.R;

import java.util.List;

public class ParentCategoryAdapter extends RecyclerView.Adapter<ParentCategoryAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    List<ParentCategoryModel> categoryModelList;
    private Context context;

    /**
     * Keeps the caller's list by reference, so later changes to it show only after the adapter is
     * notified.
     */
    public ParentCategoryAdapter(Context context, List<ParentCategoryModel> itemModelList) {
        this.mInflater = LayoutInflater.from(context);
        this.categoryModelList = itemModelList;
        this.context = context;
    }

    @Override
    public ParentCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.category_list_item, viewGroup, false);
        return new ParentCategoryAdapter.ViewHolder(view);
    }

    /**
     * The click listener is set anew on every bind, so it captures the categoryModel of the
     * current position, not one from a row this holder showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull final ParentCategoryAdapter.ViewHolder viewHolder, int i) {

        final ParentCategoryModel categoryModel = categoryModelList.get(i);

        viewHolder.categoryName.setText(categoryModel.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, SubCategories.class);
                intent.putExtra("parentId", categoryModel.getId());
                // Starts the activity from the adapter's context, with the category id carried
                // only in the "parentId" extra.
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;

        ViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.category_item_id);

        }


    }
}
