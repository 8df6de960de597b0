/*
 * Shows one order's details and its product rows, given the "orderId" extra of the launching
 * intent. onCreate sets up the views and the product list adapter, then starts two independent
 * Firestore reads with the same id. LoadOrderDetails fills an OrderModel and the header text views
 * from the order document. LoadOrderProducts rebuilds the cartItemModels list from the order's
 * product documents and notifies the adapter. The two callbacks touch different views, so the
 * order in which they finish does not matter.
 */
package com.mellatec.igc.Activities;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mellatec.igc.Adapters.OrderAdapter;
import com.mellatec.igc.Adapters.OrderModel;
import com.mellatec.igc.DataModals.CartItemModel;
import com.mellatec.igc.Firebase.FirebaseHelperClass;
import com.mellatec.igc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderDetails extends AppCompatActivity {

    RecyclerView productRecyclerView;
    private OrderAdapter orderAdapter;
    FirebaseHelperClass firebaseHelperClass;

    TextView orderDateTextView,orderIdTextView,paymentTypeTextView,
            subTotalTextView,deliveyChargersTextVeiew,totalPriceTextView,nameTextView,addressTextView;

    /**
     * Held by the adapter by reference; LoadOrderProducts clears and refills this same object.
     */
    List<CartItemModel> cartItemModels = new ArrayList<>();
    /**
     * Starts as an empty OrderModel and is replaced wholesale when the order document arrives.
     */
    OrderModel orderModel=new OrderModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        orderDateTextView=findViewById(R.id.orderDateTextView_id);
        orderIdTextView=findViewById(R.id.orderIdTextView_id);
        paymentTypeTextView=findViewById(R.id.paymentTypeTextView_id);
        subTotalTextView=findViewById(R.id.subTotalTextView_id);
        deliveyChargersTextVeiew=findViewById(R.id.deliveryChargesTextView_id);
        totalPriceTextView=findViewById(R.id.totalPriceTextView_id);
        nameTextView=findViewById(R.id.addressNameTextView_id);
        addressTextView=findViewById(R.id.addressDetailsTextView_id);

        setStatusBarColorRED();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        productRecyclerView = findViewById(R.id.productRecyclerView_id);
        productRecyclerView.setLayoutManager(layoutManager);

        orderAdapter = new OrderAdapter(this, cartItemModels);
        productRecyclerView.setAdapter(orderAdapter);

        firebaseHelperClass=new FirebaseHelperClass(this);

        // Both loads run only when the extra is present; the two queries go out together and do
        // not wait for each other.
        if(getIntent().getExtras().get("orderId")!=null){
            LoadOrderDetails(getIntent().getExtras().get("orderId").toString());
            LoadOrderProducts(getIntent().getExtras().get("orderId").toString());
        }
    }

    /**
     * Only a success listener is attached, so a failed read leaves the header views as they were.
     */
    public void LoadOrderDetails(final String orderId){
        firebaseHelperClass.getOrderDetails(orderId).addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot snapshot) {
                // Each field is stringified; the last constructor argument is a fixed literal, not
                // a document value.
                orderModel=new OrderModel(snapshot.get("cust_id").toString(),snapshot.get("amount").toString(),
                        snapshot.get("email").toString(),snapshot.get("paymentType").toString(),
                        snapshot.get("phone").toString(),snapshot.get("status").toString(), 29384L);

                // The stored time is shown as its raw string, with no date formatting.
                orderDateTextView.setText(snapshot.get("time").toString());
                // Uses the id passed in rather than a field of the document.
                orderIdTextView.setText("Order Id: "+orderId);
                paymentTypeTextView.setText(orderModel.getPaymentType());
                // The total shown is the stored amount string, not a sum over the product rows.
                totalPriceTextView.setText(orderModel.getAmount());
                addressTextView.setText(snapshot.get("deliveryAddress").toString());

            }
        });
    }

    /**
     * Clears the list first, so on failure it stays empty and no notify is sent.
     */
    public void LoadOrderProducts(final String orderId){
        firebaseHelperClass.getOrderProducts(orderId).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                cartItemModels.clear();
                if(task.isSuccessful()){
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        Log.d("CART_ITEM", document.getId() + " => " + document.getData());
                        // Same field mapping as the cart; "variation" becomes "" when missing,
                        // "time" is parsed to a long and "count" to an int.
                        cartItemModels.add(new CartItemModel(document.get("title").toString(), document.get("id").toString(),
                                document.get("imageCover").toString(), document.get("price").toString(),
                                document.get("rateType").toString(), document.get("attributeId").toString(),
                                document.get("variations").toString(), document.get("properties").toString(),
                                document.get("subCategoryId").toString(), document.get("categoryId").toString(),
                                document.get("variation") !=null ?document.get("variation").toString():"",
                                Long.parseLong(document.get("time").toString()), Integer.parseInt(document.get("count").toString())));
                    }
                    // One notify after the loop redraws all product rows at once.
                    orderAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Formats an epoch-millisecond value with the given pattern in the device's default time zone;
     * a new formatter is built on every call, so no formatter state is shared between callers.
     */
    public static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        // Example: 0 with pattern "yyyy" yields the year of the epoch as seen in the default zone,
        // which can differ between time zones.
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }


    /**
     * On API 21 and later, the two window flags let setStatusBarColor apply the red colour; older
     * devices keep their default.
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
