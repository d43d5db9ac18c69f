/*
 * Creates a Firebase Authentication account from the username, email and password fields. On each
 * click of the sign-up button, the old field errors are cleared and inputValid returns the first
 * problem. If there is none, createUserWithEmailAndPassword runs asynchronously. On success the
 * username is saved as the account's display name, the form is cleared, and the host LoginActivity
 * switches to tab 0 with a prompt to log in. On failure the Firebase exception message is shown.
 */
package com.rennorex.palette30.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rennorex.palette30.R;
import com.rennorex.palette30.activities.LoginActivity;
import com.rennorex.palette30.utils.MessageUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.rengwuxian.materialedittext.MaterialEditText;

public class SignUpFragment extends Fragment {

    /**
     * Result of inputValid; the first failing check wins, so at most one field shows an error per
     * click.
     */
    private enum InputError {

        USERNAME,
        EMAIL,
        PASSWORD,
        RETYPE,
        NONE
    }

    private MaterialEditText username;
    private MaterialEditText email;
    private MaterialEditText password;
    private MaterialEditText retypePassword;

    private Button signupButton;

    public SignUpFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);

        username = (MaterialEditText) view.findViewById(R.id.username_edittext);
        email = (MaterialEditText) view.findViewById(R.id.email_edittext);
        password = (MaterialEditText) view.findViewById(R.id.password_edittext);
        retypePassword = (MaterialEditText) view.findViewById(R.id.retype_password_edittext);
        signupButton = (Button) view.findViewById(R.id.signup_button);

        signupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clearing first leaves only the error found on this click.
                clearErrors();

                InputError error = inputValid();

                if (error == InputError.NONE) {

                    String emailContent = email.getText().toString();
                    String passwordContent = password.getText().toString();

                    // The listener runs after the request finishes, which can be after this
                    // fragment has left its activity.
                    FirebaseAuth.getInstance().createUserWithEmailAndPassword(emailContent, passwordContent)
                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {

                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {

                                    if (task.isSuccessful()) {

                                        // Register user name
                                        String usernameContent = username.getText().toString();

                                        // The user comes from this task's result, so the profile
                                        // update targets the account just created.
                                        FirebaseUser user = task.getResult().getUser();
                                        UserProfileChangeRequest update = new UserProfileChangeRequest.Builder()
                                                .setDisplayName(usernameContent)
                                                .build();

                                        // The update is sent without waiting for its result, and
                                        // it comes before the isAdded check, so the display name
                                        // is requested even if the fragment has already left the
                                        // screen.
                                        user.updateProfile(update);

                                        // Nothing more to show once the user has left the screen.
                                        if (!isAdded()) {
                                            return;
                                        }

                                        // Requires the host to be LoginActivity; the cast throws
                                        // ClassCastException for any other activity.
                                        clearText();
                                        ((LoginActivity)getActivity()).selectTab(0);

                                        MessageUtils.showQuickMessage(getContext(),"Please login now!");

                                    } else if (isAdded()) {

                                        // The error is shown only while the fragment is attached,
                                        // since getContext needs a host.
                                        MessageUtils.showQuickMessage(getContext(), task.getException().getMessage());
                                    }
                                }
                            });

                } else {

                    // Errors are set on the offending field; for RETYPE the message goes on the
                    // retype field, not on the password.
                    switch (error) {

                        case USERNAME:
                            username.setError("Fill the username");
                            break;

                        case EMAIL:
                            email.setError("Fill the email");
                            break;

                        case PASSWORD:
                            password.setError("Fill the password");
                            break;

                        case RETYPE:
                            retypePassword.setError("It should be identical to password");
                            break;
                    }
                }
            }
        });
        return view;
    }

    private void clearErrors() {

        username.setError(null);
        email.setError(null);
        password.setError(null);
        retypePassword.setError(null);
    }

    private void clearText() {

        username.setText("");
        email.setText("");
        password.setText("");
        retypePassword.setText("");
    }

    private InputError inputValid() {

        // Checks run in order: the username, email and password must each be non-empty, then the
        // two password fields must match. For example, an empty username together with a
        // mismatched retype reports only USERNAME. Password strength is not checked here, so a
        // weak password comes back from Firebase through the failure branch.
        return username.getText().toString().isEmpty() ? InputError.USERNAME
                : email.getText().toString().isEmpty() ? InputError.EMAIL
                : password.getText().toString().isEmpty() ? InputError.PASSWORD
                : !retypePassword.getText().toString().equals(password.getText().toString())
                ? InputError.RETYPE
                : InputError.NONE;
    }
}
