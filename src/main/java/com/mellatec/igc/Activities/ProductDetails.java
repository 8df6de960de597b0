/*
 * Shows one product loaded from Firestore by the id in the launching intent, and lets the user
 * pick a price variation, add the product to the cart or wishlist, and check a delivery charge for
 * a pincode. onCreate wires the views and creates empty lists that the asynchronous load callback
 * fills later: images feeds the pager adapter, while prices, attrNames and rateArray are parallel
 * lists indexed by spinner position. The spinner selection sets selectedPrice and
 * selectedVariation, which addToCart copies into the cart entry. The delivery check runs a
 * Distance Matrix request on an AsyncTask and turns the returned distance into a charge, and the
 * cart badge is refreshed in onStart and after each successful add.
 */
package com.mellatec.igc.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mellatec.igc.Adapters.PagerImageAdapter;
import com.mellatec.igc.DataModals.CartItemModel;
import com.mellatec.igc.DataModals.ItemModal;
import com.mellatec.igc.Firebase.FirebaseHelperClass;
import com.mellatec.igc.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetails extends AppCompatActivity {
    TextView itemTitle,itemPrice,descTextView,attributeTextView,balanceTextView,itemEmiText,iconBadgeNumber;
    EditText pincodeEditText;
    LinearLayout variationLayout,ButtonRowLayout,OutOfStockLayout;
    FirebaseHelperClass firebaseHelperClass;
    PagerImageAdapter imageAdapter;
    ImageView hearImageView,cartIconImageView;
    ItemModal itemModal;
    FirebaseAuth mAuth;
    /**
     * Raw adapter that reads rateArray directly, so entries appended to that list appear after
     * notifyDataSetChanged without building a new adapter.
     */
    ArrayAdapter rateAdapter;
    Spinner rateSpinner;
    /**
     * prices, attrNames and rateArray are filled together in updateVariation, so index i in each
     * refers to the same variation and to spinner position i; images is the list held by
     * imageAdapter, so it must be changed in place rather than replaced.
     */
    ArrayList<String> properties,images,prices,rateArray,attrNames;
    /**
     * selectedPrice starts empty, is set to the base price when the product loads, and is
     * overwritten by the variation price on each spinner selection. selectedVariation stays empty
     * for fixed-rate products, so their cart title ends in " - ".
     */
    String selectedPrice ="",selectedVariation="";
    /**
     * Quantity passed into every cart entry; no code here changes it, so each add sends 1.
     */
    int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        firebaseHelperClass = new FirebaseHelperClass(this);
        setStatusBarColorRED();
        mAuth = FirebaseAuth.getInstance();
        itemTitle = findViewById(R.id.nameTextView_id);
        itemPrice = findViewById(R.id.priceTextView_id);
        descTextView = findViewById(R.id.descTextView_id);
        itemEmiText = findViewById(R.id.emi_text_id);
        attributeTextView = findViewById(R.id.attributeTextView_id);
        variationLayout = findViewById(R.id.variationLayout_id);
        balanceTextView = findViewById(R.id.balanceTextView_id);
        pincodeEditText = findViewById(R.id.pincodeEditText_id);

        hearImageView = findViewById(R.id.heartImageView_id);
        cartIconImageView = findViewById(R.id.cartIconImageView_id);
        iconBadgeNumber = findViewById(R.id.iconBadgeNumber_id);
        OutOfStockLayout = findViewById(R.id.outOfStockLayoutId);
        ButtonRowLayout = findViewById(R.id.btnRowLayoutId);

        Bundle bs = getIntent().getExtras();
        // The extra is converted with toString, so any value type stored under "itemId" is
        // accepted as the document id.
        String itemId = bs.get("itemId").toString();

        // The load finishes through a callback that runs later on the main thread, so the lists
        // and adapters created below already exist when it fills them, even though this call comes
        // first.
        LoadProductDetails(itemId);

        ViewPager viewPager = findViewById(R.id.details_viewpager_id);
        images = new ArrayList<>();
        imageAdapter = new PagerImageAdapter(this,images);
        viewPager.setAdapter(imageAdapter);
        TabLayout tabLayout = findViewById(R.id.tabDots);
        tabLayout.setupWithViewPager(viewPager,true);

        properties = new ArrayList<>();
        prices = new ArrayList<>();
        attrNames = new ArrayList<>();
        rateArray = new ArrayList<>();
        rateSpinner = findViewById(R.id.rateSpinner_id);
        rateAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,rateArray);
        rateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rateSpinner.setAdapter(rateAdapter);
        rateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes prices and attrNames directly, relying on all three lists
                // having been appended in the same order.
                itemPrice.setText("₹ "+prices.get(i));
                selectedPrice = prices.get(i);
                selectedVariation = attrNames.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        cartIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(ProductDetails.this,Cart.class);
                startActivity(in);
            }
        });
    }

    public void LoadProductDetails(String itemId){
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading product...");
        pd.show();
        // Reads every field with toString, so the document must contain each of these keys, and
        // "time" must hold a value that parses as a long. The progress dialog is dismissed before
        // the result is checked, on success and on failure alike.
        firebaseHelperClass.getProductById(itemId)
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                        if(task.isSuccessful()){
                            itemModal = new ItemModal(task.getResult().get("title").toString(),task.getResult().get("id").toString(),
                                    task.getResult().get("images").toString(),task.getResult().get("price").toString(),
                                    task.getResult().get("rateType").toString(),task.getResult().get("attributeId").toString(),
                                    task.getResult().get("variations").toString(),task.getResult().get("properties").toString(),
                                    task.getResult().get("subCategoryId").toString(),task.getResult().get("categoryId").toString(),
                                    Long.parseLong(task.getResult().get("time").toString()));
                            itemTitle.setText(itemModal.getTitle());
                            itemPrice.setText("₹ "+itemModal.getPrice());
                            selectedPrice = itemModal.getPrice();

                            // Only the exact value "no" marks the product out of stock; a missing
                            // field or any other value shows the buy buttons.
                            if (task.getResult().get("inStock") != null && task.getResult().get("inStock").equals("no")) {
                                OutOfStockLayout.setVisibility(View.VISIBLE);
                                ButtonRowLayout.setVisibility(View.GONE);
                            } else {
                                OutOfStockLayout.setVisibility(View.GONE);
                                ButtonRowLayout.setVisibility(View.VISIBLE);
                            }

                            updateImages(itemModal.getImages());
                            updateProperties(itemModal.getProperties());

                            // Only the "variable" rate type fills the spinner and looks up the
                            // attribute label; otherwise selectedPrice keeps the base price set
                            // above.
                            if(itemModal.getRateType().equals("variable")){
                                variationLayout.setVisibility(View.VISIBLE);
                                updateVariation(itemModal.getVariations());
                                updateAttributeName(itemModal.getAttributeId());
                            }
                            else{
                                variationLayout.setVisibility(View.GONE);
                            }

                            // The EMI note appears for one category id only. Any exception leaves
                            // the view's visibility as it was.
                            try{
                                if(itemModal.getCategoryId().toString().equals("SaXYIWzTbbBSWAmR4sZT")){
                                    itemEmiText.setVisibility(View.VISIBLE);
                                }
                                else{
                                    itemEmiText.setVisibility(View.INVISIBLE);
                                }
                            }
                            catch(Exception e){

                            }
                        }
                        else{
                            // Failed loads show the exception message in upper case, and the views
                            // keep their layout defaults.
                            Toast.makeText(ProductDetails.this,task.getException().getMessage().toUpperCase(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The badge shows the number of documents returned for the user's cart, which is the count of
     * cart entries and not the sum of their quantities. On failure the badge keeps its previous
     * text.
     */
    public void LoadCartItems(String uid){
        firebaseHelperClass.getCartItems(uid)
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if(task.isSuccessful()){
                            int numberOfItems = task.getResult().size();
                            iconBadgeNumber.setText(String.valueOf(numberOfItems));
                        }
                    }
                });
    }

    /**
     * An empty id skips the lookup, so the label keeps its layout text; otherwise it becomes
     * "Select " followed by the attribute document's name field.
     */
    public void updateAttributeName(String attrId){
        if(attrId.equals("")){
            return;
        }
        Log.w("TEST_FIREBASE_ARRAY",attrId);
        firebaseHelperClass.getAttributeNameById(attrId).addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if(task.isSuccessful()){
                    String attrName = task.getResult().get("name").toString();
                    attributeTextView.setText("Select "+attrName);
                }
            }
        });
    }

    /**
     * All spaces are removed before parsing, so a name such as "1 kg" is shown as "1kg". Entries
     * are appended without clearing, so calling this twice duplicates the spinner rows. A
     * JSONException stops the loop at the bad element but keeps the entries added before it.
     * Example: [{"name":"1kg","price":"100"}] adds "100" to prices, "1kg - 100" to rateArray and
     * "1kg" to attrNames.
     */
    public void updateVariation(String strvar){
        Log.w("TEST_FIREBASE_ARRAY",strvar);
        strvar = strvar.replace(" ","");
        JSONArray js = null;
        try {
            js = new JSONArray(strvar);
            for(int i=0;i<js.length();i++){
                JSONObject jobj = js.getJSONObject(i);
                Log.w("PRICES",jobj.toString());
                prices.add(jobj.getString("price"));
                rateArray.add(jobj.getString("name")+" - "+jobj.getString("price"));
                attrNames.add(jobj.getString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rateAdapter.notifyDataSetChanged();
    }

    /**
     * Entries are appended to the same list the pager adapter holds, and the adapter is notified
     * only once, after all of them are added. An entry of nine characters or fewer after stripping
     * becomes an empty string.
     */
    public void updateImages(String imagestext){
        String[] arrOfStr = imagestext.split(",");
        for(String string : arrOfStr){
            // strip brackets, then drop the 9-character key prefix before the URL
            string = string.replace("{","").replace("}","").replace("[","").replace("]","").trim();
            // An empty image list gives the single entry "". A URL containing a comma is split
            // into two entries.
            images.add(string.substring(Math.min(9, string.length())));
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * The local count hides the quantity field of the same name. After brackets are stripped, a
     * name entry loses its first five characters and a value entry its first six. For example, the
     * split pieces "[{xxxxxColor" and " yyyyyyRed}]" give "Color : Red\n".
     */
    public void updateProperties(String propertiestext){
        String[] arrOfStr = propertiestext.split(",");
        String str = "";
        String store = "";
        int count = 0;

        // entries alternate between name and value; each loses its key prefix
        for(String string : arrOfStr){
            // Pairs become "name : value\n". With an odd number of entries, the last name is left
            // without a value or newline. A comma inside a value shifts the alternation for every
            // later pair. An empty property list gives the single entry "", which shows nothing.
            if(count%2==0){
                str = string.replace("{","").replace("}","").replace("[","").replace("]","").trim();
                store  += str.substring(Math.min(5, str.length()));
            }
            else{
                str = string.replace("{","").replace("}","").replace("[","").replace("]","").trim();
                store += " : " + str.substring(6) +"\n";
            }
            count++;
        }
        descTextView.setText(store);
    }

    /**
     * Layout click handler; it adds the item and stays on this screen.
     */
    public void onClickAddToCart(View view) {
        addToCart(false);
    }

    private void addToCart(boolean buynow){
        // The product must have finished loading first, because itemModal and the first entry of
        // images are read here. The title carries the selected variation as a suffix.
        CartItemModel cartItemModel = new CartItemModel(itemModal.getTitle()+" - "+selectedVariation,itemModal.getId(),images.get(0),itemModal.getPrice(),itemModal.getRateType(),
                itemModal.getAttributeId(),itemModal.getVariations(),itemModal.getProperties(),itemModal.getSubCategoryId(),itemModal.getCategoryId(),selectedVariation,itemModal.getTime(),count);
        // Replaces the base price with the chosen variation price, so the cart stores what the
        // spinner showed.
        cartItemModel.setPrice(selectedPrice);
        if(mAuth!=null && mAuth.getCurrentUser()!=null){
                ProgressDialog pd = new ProgressDialog(this);
                pd.setMessage("Adding item to cart...");
                pd.show();
                firebaseHelperClass.addItemCart(mAuth.getCurrentUser().getUid(),cartItemModel).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                        if(task.isSuccessful()){
                            Toast.makeText(ProductDetails.this,"Item added to cart",Toast.LENGTH_SHORT).show();
                            // Refreshes the badge so the new entry is counted.
                            LoadCartItems(mAuth.getCurrentUser().getUid());
                        }
                        else Toast.makeText(ProductDetails.this,"Could not add the item to the cart",Toast.LENGTH_SHORT).show();
                        // Buy now opens the cart once the item is in it.
                        if(buynow && task.isSuccessful()){
                            Intent in = new Intent(ProductDetails.this,Cart.class);
                            startActivity(in);
                        }
                    }
                });
        }
        else{
            // Logged-out users get a message and are sent to the login screen, and nothing is
            // written.
            Toast.makeText(ProductDetails.this,"Not logged in",Toast.LENGTH_LONG).show();
            startActivity(new Intent(ProductDetails.this,Login.class));
        }
    }

    public void onClickBuyNow(View view) {
        // Same write as add-to-cart, but the success callback then opens the cart.
        addToCart(true);
    }

    /**
     * The heart turns red only after a successful write. A failure gives no feedback, and nothing
     * here turns the heart back.
     */
    public void onShortlistClicked(View view) {
        if(mAuth!=null && mAuth.getCurrentUser()!=null){
            firebaseHelperClass.addToWishlist(mAuth.getCurrentUser().getUid(),itemModal.getId()).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if(task.isSuccessful()){
                        Toast.makeText(ProductDetails.this,"Added",Toast.LENGTH_LONG).show();
                        hearImageView.setImageResource(R.drawable.heart_red);
                    }
                }
            });
        }
        else{
            Toast.makeText(ProductDetails.this,"Not logged in",Toast.LENGTH_LONG).show();
        }
    }

    public void LoadDeliveryDistance(String dest){
        // Because getDirectionsUrl takes (origin, dest), the entered pincode goes into the origins
        // parameter and the fixed value into destinations.
        String url = getDirectionsUrl(dest,"193101");
        new HttpGetRequest().execute(url);
    }

    private String getDirectionsUrl(String origin,String dest){
        // Values are joined into the query string as given, without URL encoding.
        return "https://maps.googleapis.com/maps/api/distancematrix/json?origins="+origin+"&destinations="+dest+"&departure_time=now&key=YOUR_API_KEY";
    }

    public void onClickCheckButton(View view) {
        String destinationPincode = pincodeEditText.getText().toString();
        // Only the length is checked, so any six characters are sent on to the request.
        if(destinationPincode.length()!=6){
            Toast.makeText(ProductDetails.this,"Invalid Pincode",Toast.LENGTH_SHORT).show();
            return;
        }
        else{
            LoadDeliveryDistance(destinationPincode);
        }
    }

    /**
     * Inner (non-static) class, so onPostExecute can update this activity's views. doInBackground
     * runs off the main thread, and onPostExecute runs on it with the returned body.
     */
    public class HttpGetRequest extends AsyncTask<String, Void, String> {
        public static final String REQUEST_METHOD = "GET";
        /**
         * Both timeouts are in milliseconds, so a connect or a read may wait up to 15 seconds
         * each.
         */
        public static final int READ_TIMEOUT = 15000;
        public static final int CONNECTION_TIMEOUT = 15000;

        @Override
        protected String doInBackground(String... params) {
            // Only the first URL passed to execute is used.
            String stringUrl = params[0];
            String result;
            String inputLine;
            try {
                URL myUrl = new URL(stringUrl);
                HttpURLConnection connection =(HttpURLConnection) myUrl.openConnection();
                connection.setRequestMethod(REQUEST_METHOD);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.connect();
                // getInputStream throws IOException for HTTP error statuses, so those responses
                // land in the catch and produce null just like network failures.
                InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());
                BufferedReader reader = new BufferedReader(streamReader);
                StringBuilder stringBuilder = new StringBuilder();
                while ((inputLine = reader.readLine()) != null){
                    // readLine drops the line breaks, which does not matter for JSON parsing.
                    stringBuilder.append(inputLine);
                }
                reader.close();
                streamReader.close();
                result = stringBuilder.toString();
            }
            catch(IOException e){
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        protected void onPostExecute(String result){
            super.onPostExecute(result);
            // A failed request ends quietly and leaves any earlier charge on screen.
            if (result == null) {
                return;
            }
            Log.w("DISTANCE",result);
            JSONObject parentObject = null;
            try {
                parentObject = new JSONObject(result);
                // The path is rows[0].elements[0].distance. If an element has no distance object,
                // JSONException is thrown and the delivery text is cleared.
                JSONArray parentArray = parentObject.getJSONArray("rows");
                JSONObject finalObject = parentArray.getJSONObject(0);
                JSONArray elementsArray = finalObject.getJSONArray("elements");
                JSONObject elementsObject = elementsArray.getJSONObject(0);
                JSONObject distanceObject = elementsObject.getJSONObject("distance");
                String distanceInMeters = distanceObject.getString("value");
                String distTxt = distanceObject.getString("text");
                Log.w("DISTANCE",distanceInMeters);
                // 23 per kilometre, with a minimum charge of 250
                int delcharges = (23 * Integer.parseInt(distanceInMeters)) / 1000;
                balanceTextView.setText("Delivery Charges ("+distTxt+") ₹ "+delcharges);
                if(delcharges < 250){
                    balanceTextView.setText("Delivery Charges ( min ) ₹ "+250);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // No distance for this pincode: an earlier charge no longer holds.
                balanceTextView.setText("");
                Toast.makeText(ProductDetails.this,"Invalid Pincode",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs each time the screen becomes visible again, for example after returning from the cart
     * or login screens, so the badge reflects changes made there.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(mAuth!=null && mAuth.getCurrentUser()!=null){
            LoadCartItems(mAuth.getCurrentUser().getUid());
        }
    }

    /**
     * Colors the status bar on API 21 and above; older devices keep the theme's bar. It is called
     * from onCreate after setContentView.
     */
    public void setStatusBarColorRED() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.redBtnBg));
        }
    }

}
