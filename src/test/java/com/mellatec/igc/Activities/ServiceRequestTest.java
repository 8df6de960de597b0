/*
 * Opens ServiceRequest with reqType generalreq and checks that a message of only spaces is
 * refused. A toast names the three required fields, nothing is added to serviceRequests and the
 * activity stays open. Name and phone are filled, so only the message can cause the refusal.
 */
package com.mellatec.igc.Activities;

import static com.mellatec.igc.ShopData.db;
import static com.mellatec.igc.ShopData.idle;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.mellatec.igc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {

    @Test
    public void emptyMessageIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceRequest.class).putExtra("reqType", "generalreq");
        ServiceRequest request = Robolectric.buildActivity(ServiceRequest.class, intent).setup().get();
        ((EditText) request.findViewById(R.id.nameEditText_id)).setText("Asha");
        ((EditText) request.findViewById(R.id.phoneEditText_id)).setText("9000000001");
        ((EditText) request.findViewById(R.id.messageEditText_id)).setText("   ");
        request.findViewById(R.id.sendButton_id).performClick();
        idle();
        assertEquals("Fill in name, phone and message", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db().collection("serviceRequests").get().getResult().size());
        assertFalse(request.isFinishing());
    }
}
