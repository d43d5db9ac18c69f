// Stands in for com.google.firebase.database.DatabaseError (firebase-database).
package com.google.firebase.database;

/**
 * Carries no error code, unlike firebase-database's DatabaseError.
 */
public class DatabaseError {
    private final String message, details;

    DatabaseError(String message, String details) {
        this.message = message;
        this.details = details;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    public DatabaseException toException() {
        return new DatabaseException(message + ": " + details);
    }
}
