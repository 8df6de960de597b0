/*
 * Checks the sign-in and register forms. Whitespace or an empty field is refused with a toast, and
 * a sign-in finishes Login only with the right password. fill sets both fields, calls the login
 * handler, then idles, so each assert reads the toast that attempt left.
 */
package com.mellatec.igc.Activities;

import static com.mellatec.igc.ShopData.idle;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.mellatec.igc.R;
import com.mellatec.igc.ShopData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static void fill(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.emailTextView_id)).setText(email);
        ((EditText) login.findViewById(R.id.passwordTextView_id)).setText(password);
        // Calls the handler directly with a null view instead of clicking, so the handler must not
        // use its argument.
        login.onClickLoginButton(null);
        idle();
    }

    @Test
    public void emptyFieldsAreRefused() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // An email of only spaces counts as empty.
        fill(login, "  ", "secret1");
        assertEquals("Enter email", ShadowToast.getTextOfLatestToast());
        fill(login, "asha@shop.in", "");
        assertEquals("Enter password", ShadowToast.getTextOfLatestToast());

        Register register = Robolectric.buildActivity(Register.class).setup().get();
        ((EditText) register.findViewById(R.id.nameEditText_id)).setText("Asha");
        ((EditText) register.findViewById(R.id.emailEditText_id)).setText("asha@shop.in");
        ((EditText) register.findViewById(R.id.passwordEditText_id)).setText("secret1");
        // Name, email and password are set but phone is left empty, so registering must stop at
        // the phone and create no user.
        register.findViewById(R.id.registerButton_id).performClick();
        idle();
        assertEquals("Enter phone", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void wrongPasswordStaysOpenRightPasswordFinishes() {
        // Makes the account, then signs out so Login starts with no current user; the test expects
        // that account to accept secret1.
        ShopData.signedInUser("asha@shop.in");
        FirebaseAuth.getInstance().signOut();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        fill(login, "asha@shop.in", "wrong1");
        assertEquals("The password is wrong", ShadowToast.getTextOfLatestToast());
        // A wrong password keeps Login open and signs nobody in.
        assertFalse(login.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        fill(login, "asha@shop.in", "secret1");
        assertTrue(login.isFinishing());
        assertEquals("asha@shop.in", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }
}
