/*
 * Robolectric tests for the login screen working through FirebaseAuth. Signing up and then logging
 * in greets the user and starts the main screen. Closing the screen while requests are pending
 * must still keep the display name. Login and sign-up report one field error at a time in a fixed
 * order. A wrong password shows the returned message and leaves the user on the screen.
 */
package com.rennorex.palette30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.rennorex.palette30.activities.LoginActivity;
import com.rennorex.palette30.activities.MainActivity;
import com.rennorex.palette30.fragments.LoginFragment;
import com.rennorex.palette30.fragments.SignUpFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ActivityController<LoginActivity> controller;
    private AppCompatActivity activity;

    /**
     * Builds the screen, taps the requested tab and idles so the page exists. It then returns the
     * view of the first fragment of the given type, or fails the test with an AssertionError.
     */
    private View open(int tab, Class<? extends Fragment> type) {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(tab).performClick();
        Fixtures.idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static TextView field(View page, int id) {
        return page.findViewById(id);
    }

    private static void fill(View page, int id, String text) {
        field(page, id).setText(text);
    }

    private static void fillSignUp(View page, String name, String email) {
        fill(page, R.id.username_edittext, name);
        fill(page, R.id.email_edittext, email);
        fill(page, R.id.password_edittext, "secret1");
        fill(page, R.id.retype_password_edittext, "secret1");
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        // Idles after each click so that auth callbacks and toasts have arrived before the checks.
        Fixtures.idle();
    }

    @Test
    public void signUpThenLogInGreetsUserAndOpensMain() {
        View signUp = open(1, SignUpFragment.class);
        fillSignUp(signUp, "Ana", "ana@example.com");
        click(signUp, R.id.signup_button);
        // A finished sign-up moves the pager back to the login page, asks the user to log in and
        // clears the sign-up fields.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("Please login now!", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(signUp, R.id.email_edittext).getText().toString());

        // Index 0 is taken to be the login fragment, the first page the pager created.
        View login = activity.getSupportFragmentManager().getFragments().get(0).getView();
        fill(login, R.id.email_edittext, "ana@example.com");
        fill(login, R.id.password_edittext, "secret1");
        click(login, R.id.login_button);
        // The greeting uses the name given at sign-up, which login reads back from the account.
        assertEquals(activity.getString(R.string.welcome_user_message, "Ana"), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheAnswersComeIsSafeAndKeepsTheName() {
        View signUp = open(1, SignUpFragment.class);
        fillSignUp(signUp, "Di", "di@example.com");
        // The clicks are not followed by idle, so both requests are still pending when the screen
        // is destroyed.
        signUp.findViewById(R.id.signup_button).performClick();
        View login = activity.getSupportFragmentManager().getFragments().get(0).getView();
        fill(login, R.id.email_edittext, "di@example.com");
        fill(login, R.id.password_edittext, "secret1");
        login.findViewById(R.id.login_button).performClick();

        controller.pause().stop().destroy();
        Fixtures.idle();
        // Signing in again directly shows that the interrupted sign-up still stored the display
        // name.
        assertEquals("Di", FirebaseAuth.getInstance().signInWithEmailAndPassword("di@example.com", "secret1")
                .getResult().getUser().getDisplayName());
    }

    @Test
    public void loginChecksEmailThenPasswordAndReportsWrongPassword() {
        View login = open(0, LoginFragment.class);
        // With both fields empty only the email error is set; the password is not checked yet.
        click(login, R.id.login_button);
        assertEquals(activity.getString(R.string.error_fill_email), field(login, R.id.email_edittext).getError().toString());
        assertNull(field(login, R.id.password_edittext).getError());

        // The account is created directly, so the later wrong password reaches sign-in and is
        // rejected there.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bo@example.com", "right1");
        fill(login, R.id.email_edittext, "bo@example.com");
        click(login, R.id.login_button);
        assertEquals(activity.getString(R.string.error_fill_password), field(login, R.id.password_edittext).getError().toString());

        fill(login, R.id.password_edittext, "wrong1");
        click(login, R.id.login_button);
        assertEquals("The password is incorrect.", ShadowToast.getTextOfLatestToast());
        // The button is enabled again after the failure, so the user can retry.
        assertTrue(login.findViewById(R.id.login_button).isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signUpChecksFieldsInOrder() {
        View signUp = open(1, SignUpFragment.class);
        int[] ids = {R.id.username_edittext, R.id.email_edittext, R.id.password_edittext, R.id.retype_password_edittext};
        // The error expected when the field at the same index is the first invalid one.
        String[] errors = {"Fill the username", "Fill the email", "Fill the password", "It should be identical to password"};
        String[] values = {"Cy", "cy@example.com", "secret1"};
        // The retype field holds a mismatching value from the start, so once the first three
        // fields are filled, the last check fails on identity rather than emptiness.
        fill(signUp, R.id.retype_password_edittext, "other1");
        // Each round clicks sign-up, asserts that only the field at index step has an error, and
        // then fills that field, moving the first failure one field on.
        for (int step = 0; step < ids.length; step++) {
            click(signUp, R.id.signup_button);
            for (int i = 0; i < ids.length; i++) {
                CharSequence error = field(signUp, ids[i]).getError();
                assertEquals(i == step ? errors[i] : null, error == null ? null : error.toString());
            }
            if (step < values.length) {
                fill(signUp, ids[step], values[step]);
            }
        }
        // Still on the sign-up page: the last round fails on the mismatch, so no account is made
        // and the pager does not move.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
