/*
 * Collects name, phone and message and sends them, together with the request type from the
 * starting intent, as one serviceRequests entry; the screen closes on success. The intent must
 * carry a "reqType" extra, or reading it in onCreate fails.
 */
package com.mellatec.igc.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.mellatec.igc.Firebase.FirebaseHelperClass;
import com.mellatec.igc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A general request or an order enquiry, by the "reqType" extra, sent to serviceRequests.
 */
public class ServiceRequest extends AppCompatActivity {

    EditText nameEditText,phoneEditText,messageEditText;
    FirebaseHelperClass firebaseHelperClass;
    String reqType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_request);

        // Read once, so every request sent from this screen carries the same type.
        reqType=getIntent().getExtras().get("reqType").toString();

        nameEditText=findViewById(R.id.nameEditText_id);
        phoneEditText=findViewById(R.id.phoneEditText_id);
        messageEditText=findViewById(R.id.messageEditText_id);


        firebaseHelperClass=new FirebaseHelperClass(this);
    }

    public void onClickSendButton(View view) {
        String name=nameEditText.getText().toString().trim();
        String phone=phoneEditText.getText().toString().trim();
        String message=messageEditText.getText().toString().trim();

        // All three typed fields are required after trimming.
        if(name.equals("") || phone.equals("") || message.equals("")){
            Toast.makeText(this,"Fill in name, phone and message",Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String,Object> map=new HashMap<>();
        map.put("reqType",reqType);
        map.put("name",name);
        map.put("phone",phone);
        map.put("message",message);
        // The map holds reqType, name, phone and message. On failure the screen stays open with
        // the form filled, so the user can send again.
        firebaseHelperClass.addServiceRequest(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(task.isSuccessful()){
                    Toast.makeText(ServiceRequest.this,"Request sent",Toast.LENGTH_SHORT).show();
                    finish();
                }
                else{
                    Toast.makeText(ServiceRequest.this,task.getException().getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
