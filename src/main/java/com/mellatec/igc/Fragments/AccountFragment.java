/*
 * Shows the account tab and switches it between a login button and a profile section with logout,
 * according to the current FirebaseAuth user. The sign-in check runs on each resume. When a user
 * is signed in, it reads users/{uid} through FirebaseHelperClass and fills in the name, the email
 * and, if present, a profile image loaded with Glide. Logging out signs out of FirebaseAuth and
 * reruns the same check, so the views switch at once. mAuth and firebaseHelperClass are set in
 * onCreateView, which the fragment lifecycle runs before onResume calls CheckLoggedIn.
 */
package com.mellatec.igc.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.mellatec.igc.Activities.Home.HomeInterface;
import com.mellatec.igc.Activities.Login;
import com.mellatec.igc.DataModals.UserModel;
import com.mellatec.igc.Firebase.FirebaseHelperClass;
import com.mellatec.igc.R;

public class AccountFragment extends Fragment {

    ImageView profileImageView;
    TextView nameTextView, emailTextView, editProfileTextView;
    Button loginButtonView;
    private LinearLayout rateLayout,logoutLinearView, notiLinearLayout, orderButtonLayout, profileLayoutView;
    public FirebaseHelperClass firebaseHelperClass;
    private FirebaseAuth mAuth;
    /**
     * Holds the last profile read; it is rebuilt on every successful profile load.
     */
    UserModel userModel;

    public AccountFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_account, container, false);

        // set up the views
        editProfileTextView = rootView.findViewById(R.id.editProfileTextView_id);
        emailTextView = rootView.findViewById(R.id.emailTextView_id);
        nameTextView = rootView.findViewById(R.id.nameTextView_id);
        profileImageView = rootView.findViewById(R.id.profileImageView_id);
        orderButtonLayout = rootView.findViewById(R.id.orderLinearButton_id);
        notiLinearLayout = rootView.findViewById(R.id.noti_linearLayout_id);
        logoutLinearView = rootView.findViewById(R.id.logoutLinearView_id);
        profileLayoutView = rootView.findViewById(R.id.profileLayoutView_id);
        loginButtonView = rootView.findViewById(R.id.loginButtonView_id);

        // The cast assumes the hosting activity implements HomeInterface; any other host throws
        // ClassCastException on tap.
        rootView.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeInterface)getActivity()).showDrawer();
            }
        });

        rateLayout = rootView.findViewById(R.id.rateLayout);
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlaystore();
            }
        });

        mAuth = FirebaseAuth.getInstance();
        firebaseHelperClass = new FirebaseHelperClass(getContext());

        // add a click listener to the login button view
        loginButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Login. On return, onResume reruns CheckLoggedIn, so a completed sign-in
                // shows without extra wiring.
                getContext().startActivity(new Intent(getContext(), Login.class));
            }
        });

        // add click listener to the order layout
        orderButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // add click listener for the notification button

        notiLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        logoutLinearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mAuth.signOut();
                Toast.makeText(getContext(),"Logged out",Toast.LENGTH_SHORT).show();
                // Refreshes the views right away, since onResume does not run again while the
                // fragment stays on screen.
                CheckLoggedIn();

            }
        });


        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        emailTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        editProfileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks on every resume, so a sign-in or sign-out done in another activity is reflected
        // when the user comes back.
        CheckLoggedIn();
    }

    /**
     * Depends on mAuth and the view fields set in onCreateView; calling it before the view exists
     * would fail on the null fields.
     */
    public void CheckLoggedIn() {

        FirebaseUser currentUser = mAuth.getCurrentUser();

        if (currentUser != null) {
            // user is already signed in so update the ui accordingly
            profileLayoutView.setVisibility(View.VISIBLE);
            loginButtonView.setVisibility(View.GONE);
            logoutLinearView.setVisibility(View.VISIBLE);
            // The profile read is asynchronous. Until it succeeds, the name and email views keep
            // whatever text they held before.
            LoadPrfile(currentUser.getUid());

        } else {
            // user is not logged in so we display the login button
            profileLayoutView.setVisibility(View.GONE);
            loginButtonView.setVisibility(View.VISIBLE);
            logoutLinearView.setVisibility(View.GONE);
        }
    }

    public void LoadPrfile(String uid){
        // Only success is handled, so a failed read leaves the previous text in place.
        firebaseHelperClass.getUserProfile(uid).addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {

                // Calling toString on each field requires the profile to hold name, id, email and
                // phone; if any is missing, the get returns null and this throws
                // NullPointerException.
                userModel= new UserModel(
                        documentSnapshot.get("name").toString(),
                        documentSnapshot.get("id").toString(),
                        documentSnapshot.get("email").toString(),
                        documentSnapshot.get("phone").toString()
                );

                nameTextView.setText(userModel.getName());
                emailTextView.setText(userModel.getEmail());
                // imageUrl is optional; without it the image view keeps whatever the layout set.
                // Once the tab has been left there is no context to load the image with.
                if(  documentSnapshot.get("imageUrl") != null && getContext() != null){
                    Glide.with(getContext()).load(documentSnapshot.get("imageUrl").toString()).into(profileImageView);
                }


            }
        });
    }

    /**
     * Hands the store page link to whichever installed app handles ACTION_VIEW for that URL.
     */
    public void openPlaystore(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mellatec.igc"));
        startActivity(intent);

    }
}
