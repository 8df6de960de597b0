/*
 * Shows products in a RecyclerView using the featured_itemgrid layout, each with its first image,
 * title and a price, plus a text shown for one fixed category. Fixed-price items show their price
 * string as stored. Items whose rate type is "variable" show a "lowest - highest" range that
 * updateVariation works out from a JSON array of variations. The holder keeps the bound item's id,
 * and tapping a cell opens ProductDetails with that id under "itemId".
 */
package com.mellatec.igc.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrenAdapter extends RecyclerView.Adapter<TrenAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    List<ItemModal> itemModelList;
    private Context context;

    public TrenAdapter(Context context, List<ItemModal> itemModelList) {
        this.mInflater = LayoutInflater.from(context);
        this.itemModelList = itemModelList;
        this.context = context;
    }

    @NonNull
    @Override
    public TrenAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.featured_itemgrid, parent, false);
        return new TrenAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrenAdapter.ViewHolder holder, int position) {
        final ItemModal itemModal = itemModelList.get(position);
        // First image entry, stripped of brackets and its 9-character key prefix
        String image = itemModal.getImages().split(",")[0].replace("{", "").replace("}", "").replace("[", "").replace("]", "").trim();
        // Math.min keeps substring in range: an entry of 9 characters or fewer becomes an empty
        // string instead of throwing; for example, "abc" becomes "".
        image = image.substring(Math.min(9, image.length()));
        Glide.with(context).load(image).into(holder.itemImageView);
        holder.itemNameView.setText(itemModal.getTitle());
        // Stored on the holder so its click listener, set once in the constructor, sends the id of
        // whatever item is bound now.
        holder.id = itemModal.getId();
        // The rate type is compared with equals on the returned value, so it must not be null; any
        // other value falls through to the plain price.
        if (itemModal.getRateType().equals("variable")) {
            String prices = updateVariation(itemModal.getVariations());
            holder.itemRateTextview.setText(prices);
        } else {
            holder.itemRateTextview.setText(itemModal.getPrice());
        }

        // Any exception here, such as a null category id, hides itemEmiText.
        try {

            // The category id is compared against one fixed value. Only items in that category
            // show itemEmiText, and INVISIBLE keeps its space in the cell for the rest.
            if (itemModal.getCategoryId().toString().equals("SaXYIWzTbbBSWAmR4sZT")) {
                holder.itemEmiText.setVisibility(View.VISIBLE);

            } else {
                holder.itemEmiText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            holder.itemEmiText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return itemModelList.size();
    }


    /**
     * Turns a JSON array of objects with a "price" field into a "lowest - highest" string; for
     * example, [{"price":"300"},{"price":"150"},{"price":"220"}] gives "150 - 300". On a JSON
     * error, the prices read before it are still used. With no prices at all, the result is "0 -
     * 0".
     */
    public String updateVariation(String variations) {
        Log.w("PRICES", variations);
        ArrayList<String> priceList = new ArrayList<>();
        int lowest = 0, highest = 0;
        try {
            // All spaces are removed before parsing, including any inside string values.
            JSONArray jsonArray = new JSONArray(variations.replace(" ", ""));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Log.w("PRICES", jsonObject.toString());
                // Each price must later parse as a number. Double.parseDouble runs outside the
                // try, so a non-numeric price throws from this method.
                priceList.add(jsonObject.getString("price"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("PRICES", e.getMessage());
        }

        if (priceList.size() > 0) {

            Log.w("PRICES", priceList.toString());
            // Both bounds start at the first price, so no sentinel is needed. A price with decimals
            // counts by its whole rupees, so "499.5" shows as 499.
            lowest = (int) Double.parseDouble(priceList.get(0));
            highest = (int) Double.parseDouble(priceList.get(0));
            for (String price :
                    priceList) {
                if (lowest > (int) Double.parseDouble(price)) {
                    lowest = (int) Double.parseDouble(price);
                }
                if (highest < (int) Double.parseDouble(price)) {
                    highest = (int) Double.parseDouble(price);
                }
            }

        }
        return lowest + " - " + highest;
    }

    /**
     * Inner class so its click listener can reach the adapter's context; id is filled in by
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemImageView;
        TextView itemNameView, itemRateTextview;
        TextView itemEmiText;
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
                    Intent intent=new Intent(context,ProductDetails.class);
                    intent.putExtra("itemId",id);
                    context.startActivity(intent);
                }
            });
        }

    }
}
