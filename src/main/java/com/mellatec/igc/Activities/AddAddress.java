/*
 * Pre-fills the address form from the user's saved address when someone is signed in. On the
 * place-order tap it checks the four fields, saves them as the address, reads the cart and writes
 * a cash-on-delivery order built from that read. The order total comes from the cart documents,
 * not from anything on screen. The loading overlay stays up from the tap until the cart read
 * completes. The screen then opens OrderDetails with the new order's id and closes itself.
 */
package com.mellatec.igc.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mellatec.igc.DataModals.AddressModel;
import com.mellatec.igc.Firebase.FirebaseHelperClass;
import com.mellatec.igc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Checkout: takes the delivery address, pre-filled with the saved one, saves it and places a
 * cash-on-delivery order for the whole cart, then shows that order.
 */
public class AddAddress extends AppCompatActivity {

    /**
     * Form fields, filled from the saved address and read back when the order is placed.
     */
    EditText nameEditText,phoneEditText,addressEditText,pincodeEditText;
    LinearLayout loadingLayoutView;
    FirebaseHelperClass firebaseHelperClass;
    FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        nameEditText=findViewById(R.id.nameEditText_id);
        phoneEditText=findViewById(R.id.phoneEditText_id);
        addressEditText=findViewById(R.id.addressEditText_id);
        pincodeEditText=findViewById(R.id.pincodeEditText_id);
        loadingLayoutView=findViewById(R.id.loadingLayoutView_id);


        firebaseHelperClass=new FirebaseHelperClass(this);
        mAuth=FirebaseAuth.getInstance();
        // With no signed-in user the form stays empty; onClickPlaceOrder checks sign-in again
        // before it writes anything.
        if(mAuth.getCurrentUser()!=null){
            LoadAddress(mAuth.getCurrentUser().getUid());
        }
    }

    /**
     * Reads the single saved address document, and only when it exists overwrites all four fields.
     * Only a success listener is attached, so a failed read leaves the form as it is.
     */
    public void LoadAddress(String uid){
        firebaseHelperClass.getUserAddresses(uid).addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot snapshot) {
                if(snapshot.exists()){
                    AddressModel addressModel=snapshot.toObject(AddressModel.class);
                    nameEditText.setText(addressModel.getName());
                    phoneEditText.setText(addressModel.getPhone());
                    addressEditText.setText(addressModel.getAddress());
                    pincodeEditText.setText(addressModel.getPincode());
                }
            }
        });
    }

    public void onClickPlaceOrder(View view) {
        String name=nameEditText.getText().toString().trim();
        String phone=phoneEditText.getText().toString().trim();
        String address=addressEditText.getText().toString().trim();
        String pincode=pincodeEditText.getText().toString().trim();

        // The fields are trimmed first, so one holding only spaces counts as empty and nothing is
        // written.
        if(name.equals("") || phone.equals("") || address.equals("") || pincode.equals("")){
            Toast.makeText(this,"Fill in every address field",Toast.LENGTH_SHORT).show();
            return;
        }
        FirebaseUser user=mAuth.getCurrentUser();
        if(user==null){
            Toast.makeText(this,"Not logged in",Toast.LENGTH_LONG).show();
            // Opens Login and returns without writing, leaving this screen on the stack beneath
            // it.
            startActivity(new Intent(this,Login.class));
            return;
        }

        loadingLayoutView.setVisibility(View.VISIBLE);
        // Saves the typed address for the next pre-fill; the cart read below starts at once and
        // does not wait for this write.
        firebaseHelperClass.setUserAddresses(user.getUid(),new AddressModel(name,phone,address,pincode));
        firebaseHelperClass.getCartItems(user.getUid()).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Hidden first, so the overlay goes away on both the failure path and the success
                // path.
                loadingLayoutView.setVisibility(View.GONE);
                if(!task.isSuccessful()){
                    Toast.makeText(AddAddress.this,task.getException().getMessage(),Toast.LENGTH_SHORT).show();
                    return;
                }
                // The amount is summed as Cart sums it: count times price for every entry.
                int amount=0;
                for (QueryDocumentSnapshot document : task.getResult()) {
                    // Each count and price must be whole-number text, or parseInt throws inside
                    // this callback. For example, entries (count 2, price 50) and (count 1, price
                    // 30) give 100 + 30 = 130, stored as "130"; an empty cart gives "0".
                    amount+=Integer.parseInt(document.get("count").toString())*Integer.parseInt(document.get("price").toString());
                }
                Map<String,Object> map=new HashMap<>();
                map.put("cust_id",user.getUid());
                map.put("amount",Integer.toString(amount));
                map.put("email",user.getEmail());
                map.put("paymentType","COD");
                map.put("phone",phone);
                map.put("status","placed");
                // Epoch milliseconds from the device clock.
                map.put("time",System.currentTimeMillis());
                // For example, "A", "12 Main Road" and "560001" become "A, 12 Main Road - 560001".
                map.put("deliveryAddress",name+", "+address+" - "+pincode);
                // The returned id is the one under which the order was added, and it is passed on
                // as the orderId extra.
                String orderId=firebaseHelperClass.addToCODOrders(user.getUid(),map);
                startActivity(new Intent(AddAddress.this,OrderDetails.class).putExtra("orderId",orderId));
                // Finishing removes the form, so going back from OrderDetails does not return to
                // it.
                finish();
            }
        });
    }
}
