/*
 * Binds cart items to rows that show an image, a title, a count and a line total, and turns taps
 * on delete, minus and plus into cart writes through FirebaseHelperClass. Each write is keyed by
 * the current user's uid and by the item id joined with its variation. When a write completes, a
 * row hosted by a Cart context calls RefreshCartItems. So the shown rows change only through that
 * reload; this adapter never edits itemModelList itself. The list is kept by reference and read by
 * position on every bind and count.
 */
package com.mellatec.igc.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.mellatec.igc.Activities.Cart;
import com.mellatec.igc.DataModals.CartItemModel;
import com.mellatec.igc.Firebase.FirebaseHelperClass;
import com.mellatec.igc.R;

import java.util.List;

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Held by reference, so any change the caller makes to this list must be followed by a notify
     * call before the next bind.
     */
    List<CartItemModel> itemModelList;
    private Context context;
    FirebaseAuth mAuth;
    FirebaseHelperClass firebaseHelperClass;

    // data is passed into the constructor
    public CartItemAdapter(Context context, List<CartItemModel> itemModelList) {
        this.mInflater = LayoutInflater.from(context);
        this.itemModelList = itemModelList;
        this.context = context;
        this.mAuth = FirebaseAuth.getInstance();
        // One helper per adapter, built with the same context used for inflating and image
        // loading.
        this.firebaseHelperClass = new FirebaseHelperClass(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.cart_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the three click listeners capture the item bound now; a recycled holder gets
        // fresh listeners on its next bind, which replace these.
        final CartItemModel cartItemModal = itemModelList.get(position);
        Glide.with(context).load(cartItemModal.getImageCover()).into(holder.itemImageView);
        holder.itemNameView.setText(cartItemModal.getTitle());

        holder.countTextView.setText(Integer.toString(cartItemModal.getCount()));
        // Line total is unit price times count, e.g. price "250" and count 3 shows ₹ 750. The
        // price must parse as a whole int; a value like "499.5" throws NumberFormatException here.
        holder.priceTextView.setText("\u20b9 " + Integer.toString(Integer.parseInt(cartItemModal.getPrice())*cartItemModal.getCount()));


        holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mAuth != null) {
                    // The cart key is id followed by variation with no separator, e.g. id "p1" and
                    // variation "Red" give "p1Red". A signed-in user is needed for getUid.
                    firebaseHelperClass.deleteCartItem(mAuth.getCurrentUser().getUid(),cartItemModal.getId()+cartItemModal.getVariation())
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    // onComplete runs on success and failure alike, so the list
                                    // reloads either way. Outside a Cart host the write still
                                    // happens, but nothing refreshes.
                                    if(context instanceof  Cart) {
                                        ((Cart) context).RefreshCartItems();
                                    }
                                }
                            });
                }
            }
        });

        holder.minusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count of 1 returns here, so minus never takes an item below 1; removal happens
                // only through delete.
                if(cartItemModal.getCount() <2 ){
                    return;
                }

                if(mAuth != null) {
                    // Writes count minus one, e.g. 3 becomes 2. The count shown changes only after
                    // the refresh rebinds the row.
                    firebaseHelperClass.updateCartItemCount(mAuth.getCurrentUser().getUid(),cartItemModal.getId()+cartItemModal.getVariation(),cartItemModal.getCount()-1)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if(context instanceof  Cart) {
                                        ((Cart) context).RefreshCartItems();
                                    }
                                }
                            });

                }
            }
        });

        holder.plusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips only negative counts; plus has no upper limit.
                if(cartItemModal.getCount() <0 ){
                    return;
                }
                if(mAuth != null) {
                    // Writes count plus one, e.g. 2 becomes 3, under the same id+variation key as
                    // delete and minus.
                    firebaseHelperClass.updateCartItemCount(mAuth.getCurrentUser().getUid(),cartItemModal.getId()+cartItemModal.getVariation(),cartItemModal.getCount()+1)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if(context instanceof  Cart) {
                                        ((Cart) context).RefreshCartItems();
                                    }
                                }
                            });

                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return itemModelList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder in the constructor and reused on every bind.
         */
        TextView itemNameView;
        TextView priceTextView;
        ImageView itemImageView;
        ImageView minusImageView;
        ImageView plusImageView;
        ImageView deleteImageView;
        TextView countTextView;


        ViewHolder(View itemView) {
            super(itemView);
            itemNameView = itemView.findViewById(R.id.item_name_id);
            priceTextView = itemView.findViewById(R.id.priceTextView_id);
            countTextView = itemView.findViewById(R.id.itemCountTextView_id);
            itemImageView = itemView.findViewById(R.id.itemCoverImageView_id);
            deleteImageView = itemView.findViewById(R.id.deleteImageView_Id);
            minusImageView = itemView.findViewById(R.id.minusIconImageView_id);
            plusImageView = itemView.findViewById(R.id.plusIconImageView_id);

        }


    }

}
