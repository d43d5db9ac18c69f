/*
 * Signs a user in with email and password through Firebase Authentication. The login button's
 * click handler checks the two fields with inputValid, then either marks the empty field or starts
 * the asynchronous sign-in. The completion listener either shows a welcome message and opens
 * MainActivity or shows the exception message. The button stays disabled while a request is
 * pending, so repeated taps cannot start parallel sign-ins.
 */
package com.rennorex.palette30.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rennorex.palette30.R;
import com.rennorex.palette30.activities.MainActivity;
import com.rennorex.palette30.utils.MessageUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.rengwuxian.materialedittext.MaterialEditText;

public class LoginFragment extends Fragment {

    /**
     * Result of inputValid; each click reports at most one error.
     */
    private enum InputError {

        USERNAME,
        EMAIL,
        PASSWORD,
        NONE
    }

    private MaterialEditText email;
    private MaterialEditText password;
    private Button loginButton;
    private Button googleLoginButton;

    public LoginFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        email = (MaterialEditText) view.findViewById(R.id.email_edittext);
        password = (MaterialEditText) view.findViewById(R.id.password_edittext);
        loginButton = (Button) view.findViewById(R.id.login_button);
        googleLoginButton = (Button) view.findViewById(R.id.google_login_button);

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Disabled first; every path below enables it again, the invalid-input path at
                // once and the request path only when Firebase completes.
                loginButton.setEnabled(false);

                InputError error = inputValid();

                if (error == InputError.NONE) {

                    String emailContent = email.getText().toString();
                    String passwordContent = password.getText().toString();

                    // The listener runs after the request finishes, which can be after this
                    // fragment has left its activity.
                    FirebaseAuth.getInstance().signInWithEmailAndPassword(emailContent, passwordContent)
                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {

                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {

                                    // Nothing to show once the user has left the screen.
                                    if (!isAdded()) {
                                        return;
                                    }

                                    // Enabled again on both outcomes so the user can retry after a
                                    // failure.
                                    loginButton.setEnabled(true);

                                    if (task.isSuccessful()) {

                                        // The display name comes from the Firebase user profile,
                                        // which SignUpFragment sets after it creates the account.
                                        MessageUtils.showQuickMessage(getContext(),
                                                getString(R.string.welcome_user_message, task.getResult().getUser().getDisplayName()));

                                        Intent intent = new Intent(getContext(), MainActivity.class);
                                        // Plain intent with no flags, so this screen stays on the
                                        // back stack beneath MainActivity.
                                        startActivity(intent);

                                    } else {

                                        MessageUtils.showLongMessage(getContext(), task.getException().getMessage());
                                    }
                                }
                            });

                } else {

                    loginButton.setEnabled(true);

                    // inputValid here yields only EMAIL, PASSWORD or NONE, so these two cases
                    // cover every error that reaches the switch.
                    switch (error) {

                        case EMAIL:
                            email.setError(getString(R.string.error_fill_email));
                            break;

                        case PASSWORD:
                            password.setError(getString(R.string.error_fill_password));
                            break;
                    }
                }
            }
        });

        return view;
    }

    private void clearErrors() {

        email.setError(null);
        password.setError(null);
    }

    private void clearText() {

        email.setText("");
        password.setText("");
    }

    /**
     * Returns the first empty field in order, so an empty email hides a password error until it is
     * filled; only emptiness is checked, and the email format is left to Firebase.
     */
    private InputError inputValid() {

        return email.getText().toString().isEmpty() ? InputError.EMAIL
                : password.getText().toString().isEmpty() ? InputError.PASSWORD
                : InputError.NONE;
    }
}
