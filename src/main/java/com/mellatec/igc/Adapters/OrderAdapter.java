/*
 * Shows the signed-in user's cart items in a RecyclerView and lets each row change the stored
 * cart. Each row binds a CartItemModel to an image, title, count and line total. Its delete, minus
 * and plus buttons send a delete or a count update through FirebaseHelperClass, keyed by the
 * current user's uid and the item id. The adapter never edits its own list: after each write
 * completes it asks the hosting Cart activity to reload, and that reload is what changes the rows
 * on screen. A progress dialog covers each write until its task completes.
 */
package com.mellatec.igc.Adapters;

import android.app.ProgressDialog;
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

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {


    private LayoutInflater mInflater;
    /**
     * Backing list, read by position in onBindViewHolder and sized by getItemCount. It is kept by
     * reference, so a caller that changes it must notify the adapter.
     */
    List<CartItemModel> itemModelList;
    private Context context;
    FirebaseAuth mAuth;
    /**
     * Built once per adapter from the context and shared by all three button handlers for their
     * writes.
     */
    FirebaseHelperClass firebaseHelperClass;

    public OrderAdapter(Context context, List<CartItemModel> itemModelList) {
        this.mInflater = LayoutInflater.from(context);
        this.itemModelList = itemModelList;
        this.context = context;
        mAuth = FirebaseAuth.getInstance();
        firebaseHelperClass = new FirebaseHelperClass(context);
    }
    @NonNull
    @Override
    public OrderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.order_item, viewGroup, false);
        return new OrderAdapter.ViewHolder(view);
    }

    /**
     * Rebinds every field of a recycled holder and replaces all three click listeners. Each
     * listener therefore captures this position's cartItemModal, not a row the holder showed
     * earlier.
     */
    @Override
    public void onBindViewHolder(@NonNull OrderAdapter.ViewHolder viewHolder, int i) {
        final CartItemModel cartItemModal = itemModelList.get(i);
        Glide.with(context).load(cartItemModal.getImageCover()).into(viewHolder.itemImageView);
        viewHolder.itemNameView.setText(cartItemModal.getTitle());
        viewHolder.countTextView.setText(Integer.toString(cartItemModal.getCount()));

        // The line total is unit price times count; for example, price "250" with count 3 shows
        // 750. The price string must parse as a whole number, because parseInt throws on a value
        // such as "250.50".
        viewHolder.priceTextView.setText(Integer.toString(Integer.parseInt(cartItemModal.getPrice()) * cartItemModal.getCount()));

        viewHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mAuth != null) {
                    ProgressDialog dialog = new ProgressDialog(context);
                    dialog.setMessage("Removing item...");
                    dialog.show();
                    // The listener runs when the task ends, whether it succeeded or failed. In
                    // both cases the dialog is dismissed if still showing, and the cart is
                    // reloaded.
                    firebaseHelperClass.deleteCartItem(mAuth.getCurrentUser().getUid(), cartItemModal.getId()).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Only a Cart host is told to reload. Under any other context the
                            // write still happens, but the rows stay as they were until something
                            // else rebinds them.
                            if(context instanceof Cart){
                                ((Cart) context).RefreshCartItems();
                            }
                        }
                    });
                }

            }
        });

        viewHolder.minusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A count of 0 or 1 is not decremented, so this button never takes an item below
                // 1; removing it is left to the delete button.
                if (cartItemModal.getCount() < 2) {
                    return;
                }
                if (mAuth != null) {
                    ProgressDialog dialog = new ProgressDialog(context);
                    dialog.setMessage("Updating cart...");
                    dialog.show();
                    // Sends the new absolute count rather than a delta, so the value is based on
                    // what this row last showed; for example, a row showing 3 writes 2.
                    firebaseHelperClass.updateCartItemCount(mAuth.getCurrentUser().getUid(), cartItemModal.getId(), cartItemModal.getCount() - 1).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if(context instanceof Cart){
                                ((Cart) context).RefreshCartItems();
                            }
                        }
                    });
                }

            }
        });

        viewHolder.plusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a negative count stops an increment; any count from 0 up is written back as
                // count plus one.
                if(cartItemModal.getCount() < 0){
                    return;
                }
                if (mAuth != null) {
                    ProgressDialog dialog = new ProgressDialog(context);
                    dialog.setMessage("Updating cart...");
                    dialog.show();
                    firebaseHelperClass.updateCartItemCount(mAuth.getCurrentUser().getUid(), cartItemModal.getId(), cartItemModal.getCount() + 1).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if(context instanceof Cart){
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

    /**
     * Inner class that holds the row's views, looked up once from the order_item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemNameView;
        TextView priceTextView, countTextView;
        ImageView itemImageView, deleteImageView, minusImageView, plusImageView;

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
