/*
 * Shows the signed-in user's cart from Firestore together with a price summary built from the
 * items' count and price. onCreate sets up the views, list and adapter; onStart and
 * RefreshCartItems check FirebaseAuth and either call LoadCartItems or show a login prompt. The
 * load callback clears the list and the counters, refills both from the documents, and then calls
 * updateTotal to write the summary text. The counters are fields shared between the callback and
 * updateTotal, so they have to be reset before each refill.
 */
package com.mellatec.igc.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mellatec.igc.Adapters.CartItemAdapter;
import com.mellatec.igc.DataModals.CartItemModel;
import com.mellatec.igc.Firebase.FirebaseHelperClass;
import com.mellatec.igc.R;

import java.util.ArrayList;
import java.util.List;

public class Cart extends AppCompatActivity {

    RecyclerView cartRecyclerView;
    CartItemAdapter cartItemAdapter;
    /**
     * Held by reference by the adapter; LoadCartItems clears and refills this same object, so the
     * adapter only needs a notify.
     */
    List<CartItemModel> cartItemList = new ArrayList<>();

    Button payButton;
    LinearLayout cartEmptyLayout,loginLayout,loadingLayout;
    TextView priceTagTextView,itemPricesTextView,deliveryChargesTextView,totalPriceTextView;
    /**
     * Running sums filled in by the load callback; delivery is only ever set to 0 in this class,
     * so total equals itemPrices.
     */
    int total=0,itemPrices=0,delivery=0,itemCount=0;

    FirebaseHelperClass firebaseHelperClass;
    FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        cartEmptyLayout=findViewById(R.id.cartEmptyLayout_id);
        loginLayout=findViewById(R.id.loginLayout_id);
        loadingLayout=findViewById(R.id.loadingLayout_id);
        payButton=findViewById(R.id.payButton_id);
        priceTagTextView=findViewById(R.id.priceTagTextView_id);
        itemPricesTextView=findViewById(R.id.itemPricesTextView_id);
        deliveryChargesTextView=findViewById(R.id.deliveryChargesTextView_id);
        totalPriceTextView=findViewById(R.id.totalPriceTextView_id);

        setStatusBarColorRED();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        cartItemAdapter = new CartItemAdapter(this, cartItemList);
        cartRecyclerView = findViewById(R.id.cart_recycle_view);
        cartRecyclerView.setLayoutManager(layoutManager);
        cartRecyclerView.setAdapter(cartItemAdapter);

        firebaseHelperClass=new FirebaseHelperClass(this);
        firebaseAuth=FirebaseAuth.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, for example after Login finishes, so
        // the cart reloads once a user has signed in.
        if(firebaseAuth!=null && firebaseAuth.getCurrentUser()!=null){
            LoadCartItems(firebaseAuth.getCurrentUser().getUid());
            loginLayout.setVisibility(View.GONE);
        }
        else {
            Toast.makeText(this, "Please login to see your cart items", Toast.LENGTH_SHORT).show();
            loginLayout.setVisibility(View.VISIBLE);
            // No query runs on this path, so the overlay is hidden here or it would stay up.
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Without this reset, a second load would add its sums on top of the first.
     */
    private void initializePrices(){
        total=0;itemPrices=0;delivery=0;itemCount=0;
    }
    public void LoadCartItems(String userId){
        // Blocks the screen with a dialog until the query callback dismisses it.
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setMessage("Loading Cart Items...");
        dialog.show();

        firebaseHelperClass.getCartItems(userId).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // The list is cleared before the success check, so a failed load also leaves the
                // cart empty.
                cartItemList.clear();
                if(dialog.isShowing()){dialog.dismiss();}
                initializePrices();
                if(task.isSuccessful()){
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        Log.d("CART_ITEM", document.getId() + " => " + document.getData());
                        // "variation" is optional and becomes "" when absent; every other field is
                        // read without a null check.
                        cartItemList.add(new CartItemModel(document.get("title").toString(), document.get("id").toString(),
                                document.get("imageCover").toString(), document.get("price").toString(),
                                document.get("rateType").toString(), document.get("attributeId").toString(),
                                document.get("variations").toString(), document.get("properties").toString(),
                                document.get("subCategoryId").toString(), document.get("categoryId").toString(), document.get("variation") !=null ?document.get("variation").toString():"",
                                Long.parseLong(document.get("time").toString()), Integer.parseInt(document.get("count").toString())));
                                // Example: count "2" and price "150" add 300 to itemPrices and 2
                                // to itemCount; price has to parse as a whole number.
                                itemPrices+=(Integer.parseInt(document.get("count").toString()))*Integer.parseInt(document.get("price").toString());
                                itemCount+=Integer.parseInt(document.get("count").toString());
                    }
                    loadingLayout.setVisibility(View.GONE);

                    // The empty-cart view is chosen from the refilled list, so a cart with no
                    // documents shows it.
                    if(cartItemList.size()>0){cartEmptyLayout.setVisibility(View.GONE);}
                    else{cartEmptyLayout.setVisibility(View.VISIBLE);}
                    cartItemAdapter.notifyDataSetChanged();
                    // Runs after the loop so the summary reflects every document counted above.
                    updateTotal();
                } else {
                    // The rows and totals were cleared above, so the list is told; the overlay
                    // goes and the user is told why the cart is empty.
                    loadingLayout.setVisibility(View.GONE);
                    cartItemAdapter.notifyDataSetChanged();
                    updateTotal();
                    Toast.makeText(Cart.this, "Could not load the cart", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void updateTotal() {
        // With itemPrices 300 and delivery 0, total is 300, shown as "₹ 300", and the tag reads
        // "Price (2 items)" when itemCount is 2.
        total=itemPrices+delivery;
        itemPricesTextView.setText("₹ "+Integer.toString(itemPrices));
        // Delivery is written without the currency prefix that the other two amounts get.
        deliveryChargesTextView.setText(Integer.toString(delivery));
        totalPriceTextView.setText("₹ "+Integer.toString(total));
        priceTagTextView.setText("Price ("+Integer.toString(itemCount)+" items)");
    }

    /**
     * Repeats the onStart check, so callers get the same login prompt or reload.
     */
    public void RefreshCartItems(){
        if(firebaseAuth!=null && firebaseAuth.getCurrentUser()!=null){
            LoadCartItems(firebaseAuth.getCurrentUser().getUid());
            loginLayout.setVisibility(View.GONE);
        }
        else {
            Toast.makeText(this, "Please login to see your cart items", Toast.LENGTH_SHORT).show();
            loginLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a View so it can be bound as a click handler; it opens the address screen without
     * passing any cart data.
     */
    public void onClickPayButton(View view) {
        startActivity(new Intent(this,AddAddress.class));
    }

    public void onCloseCartClicked(View view) {
        finish();
    }

    /**
     * Opens Login; when it finishes, this screen's onStart reloads the cart.
     */
    public void onLoginClicked(View view){
        startActivity(new Intent(this,Login.class));
    }

    /**
     * On API 21 and later, drawing system bar backgrounds with translucent status cleared lets the
     * red colour show; older devices keep their default status bar.
     */
    public void setStatusBarColorRED() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.redBtnBg));
        }
    }
}
