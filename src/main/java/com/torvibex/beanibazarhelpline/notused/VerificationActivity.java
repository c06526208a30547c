/*
 * Verifies a phone number by SMS code, signs the user in, then opens MainActivity in a fresh task.
 * onCreate starts verification for the phone passed in from sign-up. The callbacks store the
 * verification id once a code is sent, or sign in at once when the code or credential is picked up
 * on its own. The verify button builds a credential from that stored id and the typed code.
 * verificationId is the state shared between the callbacks and the button, and it stays null until
 * onCodeSent runs.
 */
package com.torvibex.beanibazarhelpline.notused;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.ui.main.MainActivity;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

import app.common.util.helpers.AppUtils;

public class VerificationActivity extends AppCompatActivity {

    public String userName;
    public String userPhone;
    public FirebaseAuth auth;
    public String verificationId;
    public EditText codeInput;
    public ProgressBar progressBar;

    /**
     * Callbacks are delivered on the main thread, as requested in verifyPhoneNumber, so they can
     * update the views directly.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            // This id is paired with a code to build the credential; the button refuses to proceed
            // while it is still null.
            verificationId = s;
        }

        @Override
        public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
            // Instant verification can complete without an SMS code. In that case the credential
            // itself is used to sign in.
            String code = phoneAuthCredential.getSmsCode();
            // A retrieved code is shown in the input and signed in through signInWithCode, which
            // needs the id stored by onCodeSent.
            if (code != null){
                codeInput.setText(code);
                signInWithCode(code);
            }else{
                auth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(task -> {
                    if (task.isSuccessful()){
                        Intent mainIntent = new Intent(VerificationActivity.this, MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mainIntent);
                    }else{
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void onVerificationFailed(@NonNull FirebaseException e) {
            // Shows only the error message; no other state changes here.
            Toast.makeText(VerificationActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_varification);
        auth = FirebaseAuth.getInstance();
        ConstraintLayout layout = findViewById(R.id.varificaionActivity);
        codeInput = findViewById(R.id.varificationCodeET);
        progressBar = findViewById(R.id.varificationProgressBar);
        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        userPhone = intent.getStringExtra("userPhone");
        String userEmail = intent.getStringExtra("userEmail");
        String fromLoginActivityPhone = intent.getStringExtra("phoneNumberFromLogin");
        String phoneNumber = "+88"+userPhone;
        progressBar.setVisibility(View.VISIBLE);
        // Starts SMS verification with a 60 second timeout for automatic code retrieval,
        // delivering callbacks on the main thread.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber,60, TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD, verificationCallbacks);
        findViewById(R.id.verify_button_cardview).setOnClickListener(view -> {
            String code = AppUtils.getTrimmedText(codeInput);
            // Codes shorter than 6 characters are rejected before any network call.
            if (code.isEmpty() || code.length() < 6){
                codeInput.setError("Enter valid code");
                codeInput.requestFocus();
            }else if (verificationId == null){
                Toast.makeText(this, "Code not sent yet, please wait", Toast.LENGTH_SHORT).show();
            }else{
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
                auth.signInWithCredential(credential).addOnCompleteListener(task ->{
                    if (task.isSuccessful()){
                        String currentUserName = userName;
                        Intent mainIntent = new Intent(this, MainActivity.class);
                        // Clearing the task means pressing Back from MainActivity does not return
                        // to verification.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mainIntent);
                    }else{
                        // On failure the progress bar is hidden and the user stays on this screen
                        // to try again.
                        progressBar.setVisibility(View.GONE);
                        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException){
                        }
                    }
                });
            }
        });
    }

    /**
     * Sign-in path for a retrieved code, following the same steps as the button. It must run after
     * onCodeSent has set verificationId.
     */
    public final void signInWithCode(String code){
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        auth.signInWithCredential(credential).addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                String currentUserName = userName;
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
            }else{
                progressBar.setVisibility(View.GONE);
                if (task.getException() instanceof FirebaseAuthInvalidCredentialsException){
                }
            }
        });
    }
}
