/*
 * Shows one tab fragment at a time in a single container, chosen from the tab row or the drawer
 * through onNavigationClicked. It also implements HomeInterface's calls for the cart, dialogs, the
 * drawer, the loading overlay and the status bar colour. Each switch builds a new fragment and
 * replaces the current one without a back stack, so back leaves the activity rather than stepping
 * through tabs. The status bar starts red.
 */
package com.mellatec.igc.Activities.Home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.mellatec.igc.Activities.Cart;
import com.mellatec.igc.Fragments.AccountFragment;
import com.mellatec.igc.Fragments.CategoriesFragment;
import com.mellatec.igc.Fragments.HomeFragment;
import com.mellatec.igc.Fragments.WishlistFragment;
import com.mellatec.igc.R;

/**
 * The launcher: hosts the home, categories, contact and account tabs, switched by the tab row or
 * by the drawer, which also opens the cart. Home shows first.
 */
public class Home extends AppCompatActivity implements HomeInterface {

    DrawerLayout drawerLayout;
    LinearLayout loadingLayoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        drawerLayout = findViewById(R.id.drawerLayout_id);
        loadingLayoutView = findViewById(R.id.loadingLayoutView_id);

        setStatusBarColorRED();

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    /**
     * Wired to the tab row and the drawer entries: each switches to its tab, or opens the cart,
     * then closes the drawer.
     */
    public void onNavigationClicked(View view) {
        // Each tab shares a branch with its drawer entry, so both lead to the same fragment; an
        // unmatched id only closes the drawer.
        int id = view.getId();
        if (id == R.id.homeTab_id || id == R.id.drawerHome_id) {
            showFragment(new HomeFragment());
        } else if (id == R.id.categoriesTab_id || id == R.id.drawerCategories_id) {
            showFragment(new CategoriesFragment());
        } else if (id == R.id.contactTab_id || id == R.id.drawerContact_id) {
            // Both the contact tab and the contact drawer entry show WishlistFragment.
            showFragment(new WishlistFragment());
        } else if (id == R.id.accountTab_id || id == R.id.drawerAccount_id) {
            showFragment(new AccountFragment());
        } else if (id == R.id.drawerCart_id) {
            getCart();
        }
        // Runs after every branch, the cart included, so the drawer is already closed when the
        // user comes back.
        closeDrawer();
    }

    /**
     * replace removes whatever fragment the container held. With no addToBackStack the old tab is
     * not kept, and tapping the same tab again builds a fresh instance.
     */
    void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer_id, fragment)
                .commit();
    }

    @Override
    public void setStatusBarColorRED() {
        setStatusBarColor(R.color.redBtnBg);
    }

    @Override
    public void setStatusBarColorWhite() {
        setStatusBarColor(R.color.white);
    }

    /**
     * Below Lollipop the status bar colour cannot be set, so the call does nothing there.
     * Otherwise the bar-background flag must be on and the translucent flag off for
     * setStatusBarColor to take effect. colorId is a colour resource id, resolved here.
     */
    void setStatusBarColor(int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(colorId));
        }
    }

    @Override
    public void getCart() {
        startActivity(new Intent(this, Cart.class));
    }

    @Override
    public void showDialog(String title, String body) {
        // A null listener on OK just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    public void showDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void showLoader() {
        // showLoader and stopLoader only toggle the overlay's visibility and keep no count, so a
        // single stopLoader hides it however many showLoader calls came before.
        loadingLayoutView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoader() {
        loadingLayoutView.setVisibility(View.GONE);
    }
}
