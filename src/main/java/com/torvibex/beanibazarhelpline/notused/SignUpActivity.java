/*
 * Collects a name, a phone and an optional email, validates them in order and passes them to
 * VerificationActivity as intent extras. Each failed check marks its field with an error and
 * focuses it, so one tap shows only the first problem.
 */
package com.torvibex.beanibazarhelpline.notused;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.torvibex.beanibazarhelpline.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import app.common.util.helpers.AppUtils;

public class SignUpActivity extends AppCompatActivity {

    /**Set activity context variables*/
    public EditText nameInput;
    public EditText phoneInput;
    public EditText emailInput;
    public String name;
    public String phone;
    public String email;
    /**Set activity context variables*/

    public static boolean isValidEmail(CharSequence target){
        // Empty or null input is invalid; otherwise the whole string must match the platform email
        // pattern.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public boolean checkForPhoneNumber(String phone){
        // Compares the signed-in user's uid with the id of the users collection
        FirebaseAuth auth = FirebaseAuth.getInstance();
        CollectionReference collectionReference = FirebaseFirestore.getInstance().collection("users");
        return auth.getUid().contains(collectionReference.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        nameInput = findViewById(R.id.signup_name);
        phoneInput = findViewById(R.id.signup_phone);
        emailInput = findViewById(R.id.signup_email);
        findViewById(R.id.alreadyMember).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.signup_button_cardview).setOnClickListener(view -> {
            name = AppUtils.getTrimmedText(nameInput);
            phone =  AppUtils.getTrimmedText(phoneInput);
            email =  AppUtils.getTrimmedText(emailInput);

            // Checks run top to bottom and stop at the first failure: name present, phone present,
            // phone at most 11 characters, then a non-empty email that must pass the pattern.
            if (name.isEmpty()){
                nameInput.setError("Name required");
                nameInput.requestFocus();
            }else if (phone.isEmpty()){
                phoneInput.setError("Phone required");
                phoneInput.requestFocus();
            }else if (phone.length() > 11){
                phoneInput.setError("Enter valid phone number");
                phoneInput.requestFocus();
            }else if (!email.isEmpty() && !isValidEmail(email)){
                emailInput.setError("Enter a valid email address");
                emailInput.requestFocus();
            }else{
                // Navigation needs exactly 11 phone characters. A 10-character phone passes every
                // check above, so it shows no error and starts nothing.
                if (!name.isEmpty() && !phone.isEmpty() && phone.length() == 11){
                    Intent intent = new Intent(this, VerificationActivity.class);
                    intent.putExtra("userName", name);
                    intent.putExtra("userPhone", phone);
                    // Email is optional: the extra is added only when it is non-empty and valid,
                    // so VerificationActivity otherwise reads null.
                    if (!email.isEmpty() && isValidEmail(email)){
                        intent.putExtra("userEmail", email);
                    }
                    // NEW_TASK with CLEAR_TASK starts a fresh task, so pressing Back from
                    // verification does not return to this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            }
        });
    }
}
