/*
 * Lists subcategories by name and opens the CategoryItems screen for the one tapped, passing its
 * id under the "categoryId" extra. It uses the same category_list_item row layout and the same
 * text view id as ParentCategoryAdapter. The caller's list is kept by reference and sized directly
 * by getItemCount.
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

import com.mellatec.igc.Activities.CategoryItems;
import com.mellatec.igc.DataModals.CategoryModel;
import com.mellatec.igc.R;

import java.util.List;

public class SubCategoriesAdapter extends RecyclerView.Adapter<SubCategoriesAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    List<CategoryModel> categoryModelList;
    private Context context;

    public SubCategoriesAdapter(Context context, List<CategoryModel> itemModelList) {
        this.mInflater = LayoutInflater.from(context);
        this.categoryModelList = itemModelList;
        this.context = context;
    }

    @Override
    public SubCategoriesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.category_list_item, viewGroup, false);
        return new SubCategoriesAdapter.ViewHolder(view);
    }

    /**
     * Replaces the row listener on each bind, so a recycled holder opens the category now at its
     * position.
     */
    @Override
    public void onBindViewHolder(@NonNull final SubCategoriesAdapter.ViewHolder viewHolder, int i) {

        final CategoryModel categoryModel = categoryModelList.get(i);

        viewHolder.categoryName.setText(categoryModel.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, CategoryItems.class);
                // The id travels only as this extra, so the receiving screen gets it under
                // "categoryId".
                intent.putExtra("categoryId", categoryModel.getId());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    /**
     * Inner class that holds only the name view, looked up once when the holder is built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;

        ViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.category_item_id);


        }


    }
}
