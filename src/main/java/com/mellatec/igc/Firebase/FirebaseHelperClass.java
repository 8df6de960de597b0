/*
 * Wraps Cloud Firestore reads and writes behind one shared FirebaseFirestore handle. Each method
 * builds a collection or document path and returns the pending Task, so callers attach their own
 * listeners. The two order-creation methods return a generated document id instead. Catalogue
 * queries read cover_images, categories, subCategories and products. Per-user data lives under
 * users/{uid} in cart, wishlist and addresses subcollections. Order creation reads the user's cart
 * asynchronously and then copies each cart document, together with the order document, into one
 * write batch. A pending order can later be copied into orders with movePendingToConfirmedOrders,
 * while its parent document is removed only by deletePendingOrder.
 */
package com.mellatec.igc.Firebase;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.mellatec.igc.DataModals.AddressModel;
import com.mellatec.igc.DataModals.CartItemModel;

import java.util.HashMap;
import java.util.Map;

public class FirebaseHelperClass {

    /**
     * Created in the constructor; every query and write below goes through this handle.
     */
    FirebaseFirestore db;
    Context mContext;
    String TAG = "FIRESTORE_TEST";

    public FirebaseHelperClass(Context context) {
        mContext = context;
        db = FirebaseFirestore.getInstance();
    }

    /**
     * Reads every cover_images document, with no ordering or limit.
     */
    public Task<QuerySnapshot> getCovers(){

        return db.collection("cover_images")
                .get();

    }

    public Task<QuerySnapshot> getCategories(){

        return db.collection("categories")
                .orderBy("name")
                .get();

    }

    public Task<QuerySnapshot> getSubCategories(){

        return db.collection("subCategories")
                .orderBy("name")
                .get();

    }

    /**
     * Returns only subcategories whose parentId equals the argument, in Firestore's default
     * document-id order because no orderBy is applied.
     */
    public Task<QuerySnapshot> getSubCategoriesById(String parentid){

        return db.collection("subCategories")
                .whereEqualTo("parentId",parentid)
                .get();

    }

    /**
     * Returns at most 20 products, largest time value first; the orderBy leaves out products that
     * have no time field.
     */
    public Task<QuerySnapshot> getFeaturedProducts(){

        return db.collection("products")
                .orderBy("time", Query.Direction.DESCENDING)
                .limit(20)
                .get();

    }

    /**
     * Same shape as the query above but ranked by id descending, again capped at 20 documents.
     */
    public Task<QuerySnapshot> getTrendingProducts(){

        return db.collection("products")
                .orderBy("id", Query.Direction.DESCENDING)
                .limit(20)
                .get();

    }

    public Task<QuerySnapshot> getItemsProductsWithCatogoryId(String category){

        return db.collection("products")
                .whereEqualTo("subCategoryId",category)
                .get();

    }

    /**
     * Returns every product ordered by id descending, without the 20-document cap of the trending
     * query.
     */
    public Task<QuerySnapshot> getItemsProductsOnTrendingAndFeatured(String type){

        return db.collection("products")
                .orderBy("id", Query.Direction.DESCENDING)
                .get();

    }

    /**
     * Loads the whole products collection sorted by title; no text filter is applied here, so any
     * matching is left to the caller.
     */
    public Task<QuerySnapshot> getItemsProductsOnSearch(){

        return db.collection("products")
                .orderBy("title")
                .get();

    }

    public Task<DocumentSnapshot> getProductById(String productId){
        return db.collection("products").document(productId)
                .get();
    }

    public Task<DocumentSnapshot> getAttributeNameById(String attributeId){
        db = FirebaseFirestore.getInstance();
        return db.collection("attributes").document(attributeId)
                .get();
    }

    public Task<QuerySnapshot> getCartItems(String userId){

        return db.collection("users")
                .document(userId)
                .collection("cart")
                .get();

    }

    public Task<Void> deleteCartItem(String userId, String itemId){
        return db.collection("users")
                .document(userId)
                .collection("cart")
                .document(itemId)
                .delete();
    }

    /**
     * Uses update, so it fails when the cart document named by key does not exist, unlike set
     * which would create it.
     */
    public Task<Void> updateCartItemCount(String userId,String key,int value){
        return db.collection("users")
                .document(userId)
                .collection("cart")
                .document(key)
                .update("count",value);
    }

    public Task<Void> addItemCart(String userId, CartItemModel cartItemModel){

        // The document id is the product id followed by the variation, e.g. "p1" and "red" give
        // "p1red". Adding the same product and variation again therefore overwrites the earlier
        // entry instead of adding a second one.
        return db.collection("users")
                .document(userId)
                .collection("cart")
                .document(cartItemModel.getId()+cartItemModel.getVariation())
                .set(cartItemModel);

    }

    public Task<DocumentSnapshot> getUserProfile(String uid){
        return db.collection("users")
                .document(uid)
                .get();
    }

    /**
     * Writes the profile users/{uid} that AccountFragment reads: name, id, email and phone.
     */
    public Task<Void> setUserProfile(String uid, Map<String,Object> map){
        return db.collection("users")
                .document(uid)
                .set(map);
    }

    /**
     * Reads the single invoiceNumber/last document; updateLastInvoiceNumber keeps the value under
     * its number field.
     */
    public Task<DocumentSnapshot> getLastInvoiceNumber(){
        return db.collection("invoiceNumber")
                .document("last")
                .get();
    }

    /**
     * set replaces the whole document with just {number: value}, dropping any other fields.
     */
    public Task<Void> updateLastInvoiceNumber(int number){
        Map<String, Object> map = new HashMap<>();
        map.put("number",number);
        return db.collection("invoiceNumber")
                .document("last")
                .set(map);
    }
    /**
     * Each user has one address, kept at the fixed document id "1". setUserAddresses and addAdress
     * both write there, so a new address replaces the old one.
     */
    public Task<DocumentSnapshot> getUserAddresses(String uid){
        return db.collection("users")
                .document(uid)
                .collection("addresses")
                .document("1")
                .get();
    }
    public Task<Void> setUserAddresses(String uid, AddressModel addressModel){
        return db.collection("users")
                .document(uid)
                .collection("addresses")
                .document("1")
                .set(addressModel);
    }

    /**
     * Returns the new order id immediately, before the cart has been read or anything written. The
     * caller's map also gains an id field equal to that document id.
     */
    public String addToPendingOrders(String uid,Map<String,Object> map){

        // document() with no argument only generates a random id locally; nothing reaches
        // Firestore until the batch commits.
        DocumentReference temRef = db.collection("pendingOrders").document();
        map.put("id",temRef.getId());
        Log.w("MAO_TEST",map.toString());
        // copy the cart items into the order's products, then write the order itself
        WriteBatch batch = db.batch();        db.collection("users").document(uid).collection("cart").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@androidx.annotation.NonNull Task<QuerySnapshot> task) {
                // Without the cart there is nothing to order, so no order is written.
                if (!task.isSuccessful()) return;
                // Each cart document is copied under its own id into the order's products
                // subcollection, so cart item ids carry over to the order.
                for (QueryDocumentSnapshot snapshot : task.getResult()){
                    batch.set(db.collection("pendingOrders").document(temRef.getId()).collection("products").document(snapshot.getId()),snapshot.getData());
                }
                // The order document goes into the same batch as its products, so the commit
                // writes all of them or none.
                batch.set(db.collection("pendingOrders").document(temRef.getId()),map);
                batch.commit();
            }
        });

        return temRef.getId();

    }

    /**
     * Same flow as addToPendingOrders, but it writes straight into orders with no pending step.
     */
    public String addToCODOrders(String uid,Map<String,Object> map){

        DocumentReference temRef = db.collection("orders").document();
        map.put("id",temRef.getId());
        Log.w("MAO_TEST",map.toString());
        WriteBatch batch = db.batch();
        db.collection("users").document(uid).collection("cart").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@androidx.annotation.NonNull Task<QuerySnapshot> task) {
                // A failed cart read ends here, leaving the already returned id with no order
                // document behind it.
                if (!task.isSuccessful()) return;
                for (QueryDocumentSnapshot snapshot : task.getResult()){
                    batch.set(db.collection("orders").document(temRef.getId()).collection("products").document(snapshot.getId()),snapshot.getData());
                }
                batch.set(db.collection("orders").document(temRef.getId()),map);
                batch.commit();
            }
        });

        return temRef.getId();

    }

    /**
     * Returns the products read Task, not the batch commit. A caller's completion listener can
     * therefore run before the move has been written.
     */
    public Task<QuerySnapshot> movePendingToConfirmedOrders(String uid,String orderId,Map<String,Object> map){
        WriteBatch batch = db.batch();
        return db.collection("pendingOrders").document(orderId).collection("products").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@androidx.annotation.NonNull Task<QuerySnapshot> task) {
                // Unread products stay pending, and no confirmed order is written.
                if (!task.isSuccessful()) return;
                for (QueryDocumentSnapshot snapshot : task.getResult()){
                    // Each product is copied to orders/{orderId}/products under the same id and
                    // deleted from the pending order in the same batch, so the confirmed order
                    // keeps the pending id.
                    batch.set(db.collection("orders").document(orderId).collection("products").document(snapshot.getId()),snapshot.getData());
                    batch.delete( db.collection("pendingOrders").document(orderId).collection("products").document(snapshot.getId()));
                }
                // set replaces any existing orders document with the map. The pendingOrders parent
                // document is not deleted here; deletePendingOrder does that separately.
                batch.set(db.collection("orders").document(orderId),map);
                batch.commit();
            }
        });

    }

    /**
     * Keeps one payment record per order, keyed by order id, so a second call for the same order
     * replaces the first.
     */
    public Task<Void> addPaymentToFirebase(String orderId, String respoce){
        Map<String,Object> map = new HashMap<>();
        map.put("response",respoce);
        map.put("orderId",orderId);
        return db.collection("payments").document(orderId)
                .set(map);
    }

    /**
     * Firestore deletes only this document; a products subcollection under it is not removed by
     * this call.
     */
    public Task<Void> deletePendingOrder(String orderId){
        return db.collection("pendingOrders").document(orderId).delete();
    }

    /**
     * The entry is keyed by product id, so adding the same product twice leaves a single entry.
     */
    public Task<Void> addToWishlist(String uid, String productId){

        Map<String,Object> map = new HashMap<>();
        map.put("prodId",productId);

        return db.collection("users").document(uid).collection("wishlist").document(productId).set(map);

    }

    public Task<Void> removeWishListItem(String uid, String productId){

       return db.collection("users").document(uid).collection("wishlist").document(productId).delete();

    }

    public Task<QuerySnapshot> getWishlistItems(String uid){

        return db.collection("users").document(uid).collection("wishlist").get();

    }

    public Task<DocumentSnapshot> getOrderDetails(String oid){
        return db.collection("orders").document(oid).get();
    }

    public Task<QuerySnapshot> getOrderProducts(String oid){
        return db.collection("orders").document(oid).collection("products").get();
    }

    public Task<QuerySnapshot> getOrders(String uid){
        // Returns only orders whose cust_id equals uid, oldest time first; orders without a time
        // field are left out.
        return db.collection("orders").orderBy("time").whereEqualTo("cust_id",uid).get();
    }
    /**
     * Writes the same fixed address document as setUserAddresses, but from a raw map that replaces
     * the whole document.
     */
    public Task<Void> addAdress(String uid, Map<String,Object> map){
        return db.collection("users").document(uid).collection("addresses").document("1").set(map);
    }

    public Task<Void> addServiceRequest(Map<String,Object> map){
        // document() only makes a fresh random id; the set on that id is what creates the request.
        DocumentReference reference = db.collection("serviceRequests").document();
        return db.collection("serviceRequests").document(reference.getId()).set(map);
    }
    public  Task<DocumentSnapshot> getCurrentAppVersion(){
        return db.collection("versions").document("current")
                .get();
    }

    public void addTestData() {
    }

}
