/*
 * Checks the four sign-up fields in order, creates the Firebase Auth account, then writes name,
 * uid, email and phone as the profile and closes. The loading overlay covers the screen from the
 * auth call until either the auth failure or the completion of the profile write. The form values
 * reach the nested callbacks by capture, so they are the values read at the tap, not the fields'
 * later contents.
 */
package com.mellatec.igc.Activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.mellatec.igc.Firebase.FirebaseHelperClass;
import com.mellatec.igc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Email and password sign-up. The new account's profile is written to users/{uid}, then the
 * screen closes with the new user signed in.
 */
public class Register extends AppCompatActivity {
    EditText nameTextView,emailTextView,phoneTextView,passwordTextView;
    LinearLayout loadingLayoutView;
    private FirebaseAuth mAuth;
    FirebaseHelperClass firebaseHelperClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        nameTextView=findViewById(R.id.nameEditText_id);
        emailTextView=findViewById(R.id.emailEditText_id);
        phoneTextView=findViewById(R.id.phoneEditText_id);
        passwordTextView=findViewById(R.id.passwordEditText_id);
        loadingLayoutView=findViewById(R.id.loadingLayoutView_id);

        setStatusBarColorWhite();

        mAuth= FirebaseAuth.getInstance();
        firebaseHelperClass=new FirebaseHelperClass(this);
    }

    public void onClickRegisterButton(View view){
        // Trimmed as Login does, so whitespace-only input counts as empty.
        String name=nameTextView.getText().toString().trim();
        String email=emailTextView.getText().toString().trim();
        String phone=phoneTextView.getText().toString().trim();
        String password=passwordTextView.getText().toString().trim();

        // The fields are checked one at a time, so only the first empty one is reported. Nothing
        // is sent until all four are filled.
        if(name.equals("")){
            ShowToast("Enter name"); return;
        }
        if(email.equals("")){
            ShowToast("Enter email"); return;
        }
        if(phone.equals("")){
            ShowToast("Enter phone"); return;
        }
        if(password.equals("")){
            ShowToast("Enter password"); return;
        }

        loadingLayoutView.setVisibility(View.VISIBLE);

        // On failure the exception's message is shown as the toast, unchanged.
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            // Hidden here only on failure; on success it stays up until the
                            // profile write finishes.
                            loadingLayoutView.setVisibility(View.GONE);
                            ShowToast(task.getException().getMessage());
                            return;
                        }
                        // The uid comes from the new account, so the profile document and its "id"
                        // field match the auth user.
                        String uid=task.getResult().getUser().getUid();
                        Map<String,Object> map = new HashMap<>();
                        map.put("name",name);
                        map.put("id",uid);
                        map.put("email",email);
                        map.put("phone",phone);
                        // Runs when the write finishes, whether or not it succeeded, so the screen
                        // closes in both cases.
                        firebaseHelperClass.setUserProfile(uid,map).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                loadingLayoutView.setVisibility(View.GONE);
                                ShowToast("Account created");
                                // Finishing returns to whichever screen started registration.
                                finish();
                            }
                        });
                    }
                });
    }

    /**
     * Short toast on this activity, used for validation messages and auth errors alike.
     */
    public void ShowToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same steps as Home's status bar setter: nothing happens below Lollipop, otherwise the bar
     * draws its own background in white.
     */
    public void setStatusBarColorWhite()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
    }
}
