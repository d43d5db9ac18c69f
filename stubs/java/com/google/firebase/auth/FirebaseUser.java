// Stands in for com.google.firebase.auth.FirebaseUser (firebase-auth): one in-memory account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    final String password;
    private String displayName;

    FirebaseUser(String password) {
        this.password = password;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        // Sets the name even if the request left it unset, unlike firebase-auth.
        displayName = request.displayName;
        return Tasks.forResult(null);
    }
}
