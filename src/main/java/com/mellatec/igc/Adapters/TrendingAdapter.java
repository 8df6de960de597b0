/*
 * Shows products in a RecyclerView using the featured_item_normal layout, each with its first
 * image and title, plus a text shown only for one fixed category. Tapping an item opens
 * ProductDetails with its id under "itemId". It extracts the image and decides the text's
 * visibility the same way TrenAdapter does, but it shows no price.
 */
package com.mellatec.igc.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellatec.igc.Activities.ProductDetails;
import com.mellatec.igc.DataModals.ItemModal;
import com.mellatec.igc.R;

import java.util.List;

public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    List<ItemModal> itemModelList;
    private Context context;

    public TrendingAdapter(Context context, List<ItemModal> itemModelList) {
        this.mInflater = LayoutInflater.from(context);
        this.itemModelList = itemModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public TrendingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.featured_item_normal, parent, false);
        return new TrendingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrendingAdapter.ViewHolder holder, int position) {
        final ItemModal itemModal = itemModelList.get(position);
        // First image entry, stripped of brackets and its 9-character key prefix
        String image = itemModal.getImages().split(",")[0].replace("{", "").replace("}", "").replace("[", "").replace("]", "").trim();
        // Math.min keeps substring in range, so an entry of 9 characters or fewer loads an empty
        // string rather than throwing.
        image = image.substring(Math.min(9, image.length()));
        Glide.with(context).load(image).into(holder.itemImageView);
        holder.itemNameView.setText(itemModal.getTitle());
        // Read by the holder's click listener at tap time, so a recycled holder sends the id of
        // the item it shows now.
        holder.id = itemModal.getId();

        // Any exception here, such as a null category id, hides itemEmiText.
        try {

            if (itemModal.getCategoryId().toString().equals("SaXYIWzTbbBSWAmR4sZT")) {
                holder.itemEmiText.setVisibility(View.VISIBLE);

            } else {
                // GONE, unlike INVISIBLE, frees the text's space, so rows outside the category are
                // laid out without it.
                holder.itemEmiText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.itemEmiText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return itemModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemImageView;
        TextView itemNameView;
        TextView itemEmiText;
        String id;

        /**
         * The click listener is set once per holder, not per bind, and relies on id being set
         * before any tap.
         */
        ViewHolder(View itemView) {
            super(itemView);
            itemImageView = itemView.findViewById(R.id.item_image_id);
            itemNameView = itemView.findViewById(R.id.item_name_id);
            itemEmiText = itemView.findViewById(R.id.emi_text_id);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,ProductDetails.class);
                    intent.putExtra("itemId",id);
                    context.startActivity(intent);
                }
            });
        }

    }
}
