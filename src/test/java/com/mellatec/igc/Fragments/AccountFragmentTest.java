package com.mellatec.igc.Fragments;

import static com.mellatec.igc.ShopData.db;
import static com.mellatec.igc.ShopData.idle;
import static com.mellatec.igc.ShopData.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.mellatec.igc.Activities.Home.Home;
import com.mellatec.igc.Activities.Login;
import com.mellatec.igc.Activities.Register;
import com.mellatec.igc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    @Test
    public void signUpFromTheAccountTabShowsTheNewProfile() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        home.findViewById(R.id.accountTab_id).performClick();
        idle();
        home.findViewById(R.id.loginButtonView_id).performClick();
        // Building Login from the recorded intent gives it the same extras Home sent.
        Login login = Robolectric.buildActivity(Login.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The create-account handler is invoked directly with a null View instead of through a
        // click.
        login.onClickCreateAccount(null);
        Register register = Robolectric.buildActivity(Register.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) register.findViewById(R.id.nameEditText_id)).setText("Ravi Kumar");
        ((EditText) register.findViewById(R.id.emailEditText_id)).setText("ravi@shop.in");
        ((EditText) register.findViewById(R.id.phoneEditText_id)).setText("9000000002");
        ((EditText) register.findViewById(R.id.passwordEditText_id)).setText("secret1");
        register.findViewById(R.id.registerButton_id).performClick();
        idle();
        // Register finishing after idle shows that the account creation and profile write both
        // completed.
        assertTrue(register.isFinishing());

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(Map.of("name", "Ravi Kumar", "id", uid, "email", "ravi@shop.in", "phone", "9000000002"),
                db().collection("users").document(uid).get().getResult().getData());
        // Home is paused and resumed as it would be when Register covered it and then finished,
        // which gives the account tab a chance to load the now signed-in user's profile.
        controller.pause().resume();
        idle();
        assertTrue(texts(home.findViewById(R.id.fragmentContainer_id)).containsAll(java.util.List.of("Ravi Kumar", "ravi@shop.in")));
    }

    @Test
    public void logoutBringsBackTheLoginButton() {
        // The account is created and signed in before Home is built, so Home starts with a current
        // user.
        com.mellatec.igc.ShopData.signedInUser("asha@shop.in");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.accountTab_id).performClick();
        idle();
        assertTrue(texts(home.findViewById(R.id.fragmentContainer_id)).contains("asha@shop.in"));
        // The rate row must open the app's Play Store page with a plain ACTION_VIEW intent.
        home.findViewById(R.id.rateLayout).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mellatec.igc", rate.getDataString());

        home.findViewById(R.id.logoutLinearView_id).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, home.findViewById(R.id.loginButtonView_id).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.profileLayoutView_id).getVisibility());
    }

    @Test
    public void leavingTheTabBeforeTheProfileArrivesIsSafe() {
        String uid = com.mellatec.igc.ShopData.signedInUser("asha@shop.in");
        // The extra imageUrl field gives the profile an image to load, on top of the fields
        // signedInUser writes.
        db().collection("users").document(uid).update("imageUrl", "android.resource://com.mellatec.igc/drawable/slide_1");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        home.findViewById(R.id.accountTab_id).performClick();
        // Committing each fragment transaction at once means the tab is left before idle runs the
        // profile's pending Task listeners, so they fire after the account fragment has been
        // replaced.
        home.getSupportFragmentManager().executePendingTransactions();
        home.findViewById(R.id.homeTab_id).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        idle();
        // Reaching this line without an exception and with the featured list present means the
        // home fragment is showing.
        assertNotNull(home.findViewById(R.id.featured_recycler_view));
    }
}
