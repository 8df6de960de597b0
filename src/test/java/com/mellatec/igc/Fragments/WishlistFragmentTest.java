/*
 * Opens Home's contact tab and checks two of its actions: an order enquiry filled in on
 * ServiceRequest must be stored as one serviceRequests document, and the call row must start a
 * dial intent only when some activity can handle one. The ServiceRequest activity is built from
 * the intent the click recorded, as Robolectric does not launch it.
 */
package com.mellatec.igc.Fragments;

import static com.mellatec.igc.ShopData.db;
import static com.mellatec.igc.ShopData.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.google.firebase.firestore.QuerySnapshot;
import com.mellatec.igc.Activities.Home.Home;
import com.mellatec.igc.Activities.ServiceRequest;
import com.mellatec.igc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WishlistFragmentTest {

    /**
     * Shared setup: builds Home, switches to the contact tab and lets pending work finish.
     */
    static Home contactTab() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.contactTab_id).performClick();
        idle();
        return home;
    }

    @Test
    public void orderEnquiryIsStored() {
        Home home = contactTab();
        home.findViewById(R.id.orderEnquiry).performClick();
        ServiceRequest request = Robolectric.buildActivity(ServiceRequest.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) request.findViewById(R.id.nameEditText_id)).setText("Asha");
        ((EditText) request.findViewById(R.id.phoneEditText_id)).setText("9000000001");
        ((EditText) request.findViewById(R.id.messageEditText_id)).setText("Where is my sofa?");
        request.findViewById(R.id.sendButton_id).performClick();
        idle();

        // Exactly one request with these four fields, tagged with reqType orderreq, and the
        // activity then closes itself.
        QuerySnapshot stored = db().collection("serviceRequests").get().getResult();
        assertEquals(1, stored.size());
        assertEquals(Map.of("reqType", "orderreq", "name", "Asha", "phone", "9000000001", "message", "Where is my sofa?"),
                stored.iterator().next().getData());
        assertTrue(request.isFinishing());
    }

    @Test
    public void callDialsTheShopOnlyWhenADialerExists() throws Exception {
        Home home = contactTab();
        home.findViewById(R.id.callLinearLayout_view).performClick();
        // Robolectric's package manager starts with no dialer, so the call click must start
        // nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Registers a fake activity whose filter matches ACTION_DIAL with a tel number; the
        // DEFAULT category is needed because implicit intents passed to startActivity only resolve
        // to filters that include it.
        var pm = shadowOf(home.getPackageManager());
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        pm.addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        pm.addIntentFilterForActivity(dialer, filter);
        home.findViewById(R.id.callLinearLayout_view).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the shop's number as a tel URI.
        assertEquals("tel:+910000000000", dial.getDataString());
    }
}
