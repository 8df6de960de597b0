/*
 * Signs a user in to Firebase Authentication with email and password and closes itself once a user
 * is signed in. onClickLoginButton checks that both fields are non-empty, shows a loading overlay,
 * and calls signInWithEmailAndPassword. On success it closes the screen; on failure it shows the
 * error message. onStart closes the screen at once if a user is already signed in, and the
 * create-account link swaps this screen for Register.
 */
package com.mellatec.igc.Activities;

import android.content.Intent;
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
import com.google.firebase.auth.FirebaseUser;
import com.mellatec.igc.R;

public class Login extends AppCompatActivity {
    EditText emailTextView,passwordTextView;
    LinearLayout loadingLayoutView;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        emailTextView=findViewById(R.id.emailTextView_id);
        passwordTextView=findViewById(R.id.passwordTextView_id);
        loadingLayoutView=findViewById(R.id.loadingLayoutView_id);

        setStatusBarColorWhite();

        mAuth= FirebaseAuth.getInstance();
    }

    public void onClickCreateAccount(View view) {
        Intent intent= new Intent(this, Register.class);
        startActivity(intent);
        // Finishing here means going back from Register does not return to this screen.
        finish();
    }

    public void onClickLoginButton(View view){
        // Both inputs are trimmed, so leading or trailing spaces in a password are removed before
        // sign-in.
        String email=emailTextView.getText().toString().trim();
        String password=passwordTextView.getText().toString().trim();

        // Returns before any network call, so empty input only produces a toast.
        if(email.equals("")){
            ShowToast("Enter email"); return;
        }
        if(password.equals("")){
            ShowToast("Enter password"); return;
        }

        // The overlay stays up until the callback hides it on either branch.
        loadingLayoutView.setVisibility(View.VISIBLE);

        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            ShowToast("Logged in Successfully");
                            loadingLayoutView.setVisibility(View.GONE);
                            // Closing returns to the screen that opened Login, whose own onStart
                            // can then see the new user.
                            finish();
                        } else {
                            // If sign in fails, display a message to the user.
                            loadingLayoutView.setVisibility(View.GONE);
                            // Shows whatever message the failed task's exception carries.
                            ShowToast(task.getException().getMessage());
                        }
                    }
                });
    }
    public void ShowToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Close this screen if a user is already signed in.
        FirebaseUser currentUser = mAuth.getCurrentUser();

        // A user who is already signed in never sees the form.
        if (currentUser != null) {
            // Signed in
            finish();
        }
    }

    /**
     * On API 21 and later, the window flags let setStatusBarColor apply white; older devices keep
     * their default.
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
