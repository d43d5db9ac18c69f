// Stands in for com.google.firebase.auth.FirebaseAuth (firebase-auth): email and password
// accounts kept in memory for the run.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> users = new HashMap<>();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike firebase-auth, this stub makes no email-format or six-character password check, and
     * failures are plain Exceptions.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            return Tasks.forException(new Exception("An account with this email already exists."));
        }
        FirebaseUser user = new FirebaseUser(password);
        users.put(email, user);
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = users.get(email);
        if (user == null) {
            return Tasks.forException(new Exception("No account exists with this email."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new Exception("The password is incorrect."));
        }
        return Tasks.forResult(new AuthResult(user));
    }
}
