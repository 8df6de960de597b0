/*
 * Shows a contact screen whose rows start outside actions. The menu button opens the host's
 * drawer, and the call row opens the phone dialer with a fixed number. The request and
 * order-enquiry rows both open ServiceRequest with a "reqType" extra that tells it which kind of
 * request to build.
 */
package com.mellatec.igc.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mellatec.igc.Activities.Home.HomeInterface;
import com.mellatec.igc.Activities.ServiceRequest;
import com.mellatec.igc.R;

public class WishlistFragment extends Fragment {
    TextView phoneTextView;
    View callLinearLayout,smsLinearLayout, whatsappLinearLayout,requestLinearLayout,orderEnq;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_wishlist, container, false);

        callLinearLayout=view.findViewById(R.id.callLinearLayout_view);
        smsLinearLayout=view.findViewById(R.id.smsLinearLayout_view);
        requestLinearLayout=view.findViewById(R.id.requestLinearLayout_view);
        orderEnq=view.findViewById(R.id.orderEnquiry);
        // As in HomeFragment, the host activity must implement HomeInterface for this cast to
        // succeed.
        view.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeInterface)getActivity()).showDrawer();
            }
        });
        callLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the number in the dialer; the user places the call, so
                // no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:+910000000000"));
                // Starting the intent only when some app can handle it avoids
                // ActivityNotFoundException on devices without a dialer.
                if(intent.resolveActivity(getContext().getPackageManager())!=null){
                   startActivity(intent);
                }
            }
        });
        requestLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "generalreq" marks a general service request for ServiceRequest.
                startActivity(new Intent(getContext(), ServiceRequest.class).putExtra("reqType","generalreq"));
            }
        });
        orderEnq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "orderreq" marks an order enquiry, using the same ServiceRequest screen as the
                // general request.
                startActivity(new Intent(getContext(), ServiceRequest.class).putExtra("reqType","orderreq"));
            }
        });
        return view;
    }
}
