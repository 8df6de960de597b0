package com.mellatec.igc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Seeds the in-memory store the way the shop's data looks, and reads what a screen shows. */
public class ShopData {

    public static FirebaseFirestore db() {
        return FirebaseFirestore.getInstance();
    }

    /** Runs the Task listeners and posted work waiting on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Map<String, Object> product(String id, String title, String price, String subCategoryId, long time) {
        Map<String, Object> product = new HashMap<>();
        product.put("title", title);
        product.put("id", id);
        // A single image that points at a bundled drawable, so image loads stay inside the app.
        product.put("images", List.of(Map.of("imageUrl", "android.resource://com.mellatec.igc/drawable/slide_1")));
        product.put("price", price);
        product.put("rateType", "fixed");
        product.put("attributeId", "");
        product.put("variations", List.of());
        // A TreeMap fixes the key order to name then value; the store copies maps in iteration
        // order, so stored properties always list their keys the same way.
        product.put("properties", List.of(new TreeMap<>(Map.of("name", "Colour", "value", "Red"))));
        product.put("subCategoryId", subCategoryId);
        product.put("categoryId", "c1");
        product.put("time", time);
        db().collection("products").document(id).set(product);
        return product;
    }

    public static void category(String collection, String id, String name, String parentId) {
        Map<String, Object> category = new HashMap<>();
        category.put("id", id);
        category.put("name", name);
        // A null parentId leaves the field out entirely instead of storing a null.
        if (parentId != null) {
            category.put("parentId", parentId);
        }
        db().collection(collection).document(id).set(category);
    }

    /** Creates an account with its profile and leaves it signed in; returns the uid. */
    public static String signedInUser(String email) {
        // The password is always secret1; getResult throws if the email already has an account in
        // this test, because the creation Task then holds an exception.
        String uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1").getResult().getUser().getUid();
        // Every seeded profile is named Asha with the same phone, whatever the email.
        db().collection("users").document(uid).set(Map.of("name", "Asha", "id", uid, "email", email, "phone", "9000000001"));
        return uid;
    }

    /** The texts of every shown TextView (buttons and fields included) under root, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // entirely.
        if (!root.isShown()) {
            return texts;
        }
        // Empty texts are skipped, and the recursion below adds children depth-first in child
        // order.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
