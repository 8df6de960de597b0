/*
 * Binds item models to product cards with an image, a title, a price and an EMI label, and opens
 * ProductDetails with the item id when a card is tapped. Bind stores the id on the holder, so the
 * single listener set in the ViewHolder constructor sends the id of whatever item is bound at tap
 * time. Items with rate type "variable" take their price text from updateVariation, which reads a
 * JSON array of variations and shows the lowest and highest price as a range. Other items show
 * their price string as it is.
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

public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    List<ItemModal> itemModelList;
    private Context context;

    // data is passed into the constructor
    public FeaturedAdapter(Context context, List<ItemModal> itemModelList) {
        this.mInflater = LayoutInflater.from(context);
        this.itemModelList = itemModelList;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.featured_item_normal, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemModal itemModal = itemModelList.get(position);

        // Takes the first comma-separated image entry, strips brackets and braces and drops its
        // first 9 characters; an empty image list leaves "".
        String image = itemModal.getImages().split(",")[0].replace("{", "").replace("}", "").replace("[", "").replace("]", "").trim();
        image = image.substring(Math.min(9, image.length()));
        Glide.with(context).load(image).into(holder.itemImageView);
        holder.itemNameView.setText(itemModal.getTitle());
        // The constructor's click listener reads this field when tapped, so it must be set on
        // every bind.
        holder.id = itemModal.getId();
        // Compared exactly, so any other rate type shows the raw price text; the rate type must
        // not be null.
        if (itemModal.getRateType().equals("variable")) {
            String price = updateVariation(itemModal.getVariations());
            holder.itemRateTextview.setText(price);
        } else holder.itemRateTextview.setText(itemModal.getPrice());
        try {
            // Only this one category id shows the EMI text. An exception hides it.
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
        ImageView itemImageView;
        TextView itemNameView;
        TextView itemRateTextview;
        TextView itemEmiText;
        String id;

        ViewHolder(View itemView) {
            super(itemView);
            itemImageView = itemView.findViewById(R.id.item_image_id);
            itemNameView = itemView.findViewById(R.id.item_name_id);
            itemEmiText = itemView.findViewById(R.id.emi_text_id);
            itemRateTextview = itemView.findViewById(R.id.itemRAteTextView_id);

            // Set once per holder rather than per bind, since the listener reads the holder's
            // current id.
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
     * Returns "min - max" of the variation prices, e.g. [{"price":"300"},{"price":"250"}] gives
     * "250 - 300". All spaces are removed before parsing, including any inside values.
     */
    public String updateVariation(String value) {
        Log.w("PRICES", value);
        ArrayList<String> result = new ArrayList<String>();


        try {
            // A JSONException stops the loop, and prices read before it are kept. A value that
            // does not parse as an array leaves the list empty.
            JSONArray jArray = new JSONArray(value.replace(" ", ""));
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject oneObject = jArray.getJSONObject(i);
                Log.w("PRICES", oneObject.toString());

                // Pulling items from the array

                String price = oneObject.getString("price");

                // getString also returns numeric prices in their string form, so both "250" and
                // 250 are read.
                result.add(price);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("PRICES", e.getMessage());
        }
        // With no prices read, both stay 0 and the text is "0 - 0".
        int min = 0;
        int max = 0;
        if (result.size() > 0) {
            Log.w("PRICES", result.toString());
            // A price with decimals counts by its whole rupees, so "499.5" shows as 499.
            min = (int) Double.parseDouble(result.get(0));
            max = (int) Double.parseDouble(result.get(0));
            // The first price is compared with itself first, which leaves min and max unchanged.
            for (String val : result) {
                if (min > (int) Double.parseDouble(val)) min = (int) Double.parseDouble(val);
                if (max < (int) Double.parseDouble(val)) max = (int) Double.parseDouble(val);
            }

        }


        // A single variation gives equal ends, e.g. "250 - 250". A non-numeric price throws
        // NumberFormatException out of this method, since only JSONException is caught.
        return min + " - " + max;

    }
}
