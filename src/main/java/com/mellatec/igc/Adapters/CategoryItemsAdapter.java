package com.mellatec.igc.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellatec.igc.Activities.ProductDetails;
import com.mellatec.igc.DataModals.ItemModal;
import com.mellatec.igc.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of products in one category; tapping a cell opens its details.
 */
public class CategoryItemsAdapter extends RecyclerView.Adapter<CategoryItemsAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    List<ItemModal> itemModelList;
    private Context context;

    // data is passed into the constructor
    public CategoryItemsAdapter(Context context, List<ItemModal> itemModelList) {
        this.mInflater = LayoutInflater.from(context);
        this.itemModelList = itemModelList;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.featured_itemgrid, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemModal itemModal = itemModelList.get(position);

        // Uses only the first comma-separated entry of the images text, strips brackets and
        // braces, then drops its first 9 characters; an empty image list leaves "".
        String image = itemModal.getImages().split(",")[0].replace("{", "").replace("}", "").replace("[", "").replace("]", "").trim();
        image = image.substring(Math.min(9, image.length()));
        Glide.with(context).load(image).into(holder.itemImageView);
        holder.itemNameView.setText(itemModal.getTitle());
        // Kept on the holder because the click listener reads it at tap time, so it always follows
        // the most recent bind of this recycled view.
        holder.id = itemModal.getId();
        // Items with rate type "variable" show a min-max range across their variations; all others
        // show their single price.
        if (itemModal.getRateType().equals("variable")) {
            String price = updateVariation(itemModal.getVariations());
            holder.itemRateTextview.setText(price);
        } else holder.itemRateTextview.setText(itemModal.getPrice());
        try {
            // Only items in this one category id show the EMI text. Any exception here, such as a
            // null category id, hides it.
            if (itemModal.getCategoryId().toString().equals("SaXYIWzTbbBSWAmR4sZT")){
                holder.itemEmiText.setVisibility(View.VISIBLE);
            } else holder.itemEmiText.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            holder.itemEmiText.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return itemModelList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemNameView;
        TextView itemRateTextview;
        TextView itemEmiText;
        ImageView itemImageView;
        String id;


        ViewHolder(View itemView) {
            super(itemView);
            itemImageView = itemView.findViewById(R.id.item_image_id);
            itemNameView = itemView.findViewById(R.id.item_name_id);
            itemEmiText = itemView.findViewById(R.id.emi_text_id);
            itemRateTextview = itemView.findViewById(R.id.itemRAteTextView_id);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ProductDetails.class);
                    intent.putExtra("itemId", id);
                    context.startActivity(intent);

                }
            });
        }


    }

    /**
     * Returns the lowest and highest variation price as "min - max", e.g. prices 500, 300 and 800
     * give "300 - 800".
     */
    public String updateVariation(String value) {
        Log.w("PRICES", value);
        ArrayList<String> result = new ArrayList<String>();


        try {
            // Spaces are removed before parsing. A JSON error keeps any prices already read. No
            // prices at all gives "0 - 0".
            JSONArray jArray = new JSONArray(value.replace(" ", ""));
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject oneObject = jArray.getJSONObject(i);
                Log.w("PRICES", oneObject.toString());

                // Pulling items from the array

                String price = oneObject.getString("price");

                result.add(price);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int min = 0;
        int max = 0;
        if (result.size() > 0) {
            // A price with decimals counts by its whole rupees, so "499.5" shows as 499.
            min = (int) Double.parseDouble(result.get(0));
            max = (int) Double.parseDouble(result.get(0));
            for (String val : result) {
                if (min > (int) Double.parseDouble(val)) min = (int) Double.parseDouble(val);
                if (max < (int) Double.parseDouble(val)) max = (int) Double.parseDouble(val);
            }

        }


        return min + " - " + max;

    }
}
