/*
 * Drives the account screens against Backend through their package-private views: sign-up then
 * login, forgot-password, change-password and form checks. Each networked step is followed by
 * assertOpens or assertToast. Both poll through Screens.waitFor until the reply has been
 * delivered, then assert, so a failure reports the actual value. Backend.users holds each
 * account's password and token; tests seed it directly and check that the token LoginActivity
 * saves is the one Backend issued. Form mistakes need no reply, so that test asserts at once.
 */
package com.renvoTro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class AccountsTest extends Screens {
    static void assertOpens(Class<? extends Activity> screen, Activity from) throws InterruptedException {
        // peekNextStartedActivity waits without consuming the intent, then getNextStartedActivity
        // takes it. A later assertOpens on the same activity therefore sees only later starts.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    static void assertToast(String text) throws InterruptedException {
        // Polls until the latest toast has this text, then asserts; after a timeout the assertion
        // reports the last toast that was shown.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static LoginActivity login(String email, String password) {
        // Each call builds a fresh LoginActivity and returns it, so the caller can check what that
        // instance started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.edtEmail.setText(email);
        login.edtPwd.setText(password);
        login.btnLogin.performClick();
        return login;
    }

    @Test
    public void signUpThenLogInWithTheRightPasswordOnly() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.edtName.setText("Ann");
        signUp.edtEmail.setText("ann@mail.example");
        signUp.edtPhone.setText("5550100");
        signUp.edtPwd.setText("secret1");
        signUp.btnRegister.performClick();
        assertOpens(MainActivity.class, signUp);

        // The wrong password gets a reply whose status is not "success", so LoginActivity shows
        // its message and opens nothing.
        login("ann@mail.example", "secret2");
        assertToast("Wrong email or password");
        LoginActivity login = login("ann@mail.example", "secret1");
        assertOpens(MainActivity.class, login);
        assertEquals(Backend.users.get("ann@mail.example").get("token"),
                RuntimeEnvironment.getApplication().getSharedPreferences("music", 0).getString("api_token", null));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).getBoolean("logged_in", false));

        // assertOpens already consumed the MainActivity intent, so each click's start is read on
        // its own.
        login.txtForgotPwd.performClick();
        assertOpens(ForgotPasswordActivity.class, login);
        login.txtSignUp.performClick();
        assertOpens(SignUpActivity.class, login);
    }

    @Test
    public void forgotPasswordSendsALinkToKnownEmailsOnly() throws Exception {
        // Map.of is immutable, so it is wrapped in a HashMap to keep the account editable, for
        // example by a password change.
        Backend.users.put("bo@mail.example", new HashMap<>(Map.of("password", "secret1", "token", "bo-token")));
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        forgot.edtEmail.setText("nobody@mail.example");
        forgot.btnSend.performClick();
        assertToast("Unable to send the reset link");

        forgot.edtEmail.setText("bo@mail.example");
        forgot.btnSend.performClick();
        assertOpens(LoginActivity.class, forgot);
        assertEquals("A reset link was sent to your email", ShadowToast.getTextOfLatestToast());
    }

    static ChangePwdActivity changePassword(String token, String password) {
        // Puts the token where LoginActivity keeps it, "api_token" in "music", before the screen
        // is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("music", 0).edit().putString("api_token", token).commit();
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        change.edtNewPwd.setText(password);
        change.edtConfirmPwd.setText(password);
        change.btnSubmit.performClick();
        return change;
    }

    @Test
    public void changePasswordWithTheSavedTokenThenLogInWithIt() throws Exception {
        Backend.users.put("cy@mail.example", new HashMap<>(Map.of("password", "secret1", "token", "cy-token")));
        assertOpens(MainActivity.class, changePassword("cy-token", "secret9"));
        assertOpens(MainActivity.class, login("cy@mail.example", "secret9"));

        // A token Backend never issued must be refused, so the screen shows a toast instead of
        // opening MainActivity.
        changePassword("stale-token", "secret8");
        assertToast("Unable to change the password");
    }

    @Test
    public void formMistakesAreShownAndNothingIsPosted() {
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        change.edtNewPwd.setText("secret9");
        change.edtConfirmPwd.setText("secret8");
        // No wait is needed here: the mismatch is caught before any request. The progress bar
        // staying GONE is how the test checks that nothing was posted.
        change.btnSubmit.performClick();
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, change.pBar.getVisibility());

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.edtName.setText("Di");
        signUp.edtEmail.setText("di@mail.example");
        signUp.edtPhone.setText("5550101");
        // Five characters is one short of the six that the expected toast asks for.
        signUp.edtPwd.setText("12345");
        signUp.btnRegister.performClick();
        assertEquals("The password needs at least 6 characters", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, signUp.pBar.getVisibility());
    }
}
