/*
 * Drives the account screens end to end against the local service. Each test starts from phone(),
 * types into fields and clicks, then waits with until for Globals, a dialog, a toast or the next
 * intent. Some tests read the service database with stored, both to check what was saved and to
 * fetch the codes that were texted to the user, so that sign-up and reset can finish without a
 * real message.
 */
package com.zenberio.sherali.zenberio;

import static com.zenberio.sherali.zenberio.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Log in, remember me, find me, sign up, reset and change the password, verification date. */
@RunWith(AppTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        phone();
    }

    /**
     * Fills both fields and presses Login without waiting; each caller waits with until for the
     * result it needs.
     */
    private static LoginActivityPage logIn(String pno, String password) {
        LoginActivityPage login = open(LoginActivityPage.class);
        type(login, R.id.UserName, pno);
        type(login, R.id.UserPass, password);
        click(login, R.id.btnLogin);
        return login;
    }

    @Test
    public void logsInAndOpensHome() {
        logIn("100101", "aslam123");
        // PNOVAL is set only once the login reply has been handled, so waiting on it puts the name
        // and post checks after the reply.
        until(() -> Globals.getInstance().getPNOVAL() != null);
        assertEquals("Muhammad aslam", Globals.getInstance().getPendata());
        assertEquals("Senior Clerk", Globals.getInstance().getNewPersonal());
        next(MainActivityPhone.class);
    }

    @Test
    public void wrongPasswordShowsDialog() {
        logIn("100101", "wrong");
        until(() -> "Invalid Username or Password".equals(dialog()));
        // No intent is queued, so a failed login stays on the login page.
        assertNull(nextIntent());
    }

    @Test
    public void unreachableServiceClosesTheProgressDialog() {
        LoginActivityPage login = open(LoginActivityPage.class);
        // Nothing listens on port 1 of the loopback address, so the request fails to connect and
        // the error path runs.
        login.url = "https://127.0.0.1:1/CheckLogin";
        type(login, R.id.UserName, "100101");
        type(login, R.id.UserPass, "aslam123");
        click(login, R.id.btnLogin);
        until(() -> "Can not Connect to Server.".equals(toast()));
        // The progress dialog shown for the request must be gone by the time the error toast
        // appears.
        assertFalse(login.progressDialog.isShowing());
    }

    @Test
    public void rememberedUserLogsInAtStart() throws Exception {
        LoginActivityPage login = open(LoginActivityPage.class);
        type(login, R.id.UserName, "100101");
        type(login, R.id.UserPass, "aslam123");
        // Ticking remember me before logging in is what makes the next start log in by itself.
        click(login, R.id.cbremeberme);
        click(login, R.id.btnLogin);
        until(() -> Globals.getInstance().getPNOVAL() != null);
        next(MainActivityPhone.class);

        // After restart(), the second login page must read the remembered user back, show the box
        // ticked and log in without a click.
        restart();
        LoginActivityPage again = open(LoginActivityPage.class);
        assertTrue(((CheckBox) again.findViewById(R.id.cbremeberme)).isChecked());
        until(() -> "100101".equals(Globals.getInstance().getPNOVAL()));
        next(MainActivityPhone.class);
    }

    @Test
    public void findMeShowsTheServiceMessage() {
        click(open(LoginActivityPage.class), R.id.btnnewuser);
        ForgetPassword find = next(ForgetPassword.class);
        type(find, R.id.forgetpersonalnumber, "100105");
        click(find, R.id.btnnextforgetpass);
        until(() -> "You are not registered yet. Please sign up.".equals(dialog()));
    }

    @Test
    public void signsUpAndLogsInWithTheTextedCode() throws Exception {
        SignUp signUp = open(SignUp.class);
        type(signUp, R.id.etsignuppno, "100104");
        click(signUp, R.id.btnregisternewuser);
        until(() -> nextIntentIs(SignupVerify.class));
        SignupVerify verify = next(SignupVerify.class);
        click(verify, R.id.btnverify);
        until(() -> "Success".equals(toast()));
        next(LoginActivityPage.class);
        // Verification stores the device's IMEI with the new account.
        assertEquals(IMEI, stored("SELECT IMEI FROM Accounts WHERE Uname = ?", "100104"));

        // The texted code becomes the account's password, so it is read back from the database and
        // used to log in.
        String code = stored("SELECT Password FROM Accounts WHERE Uname = ?", "100104");
        logIn("100104", code);
        until(() -> "100104".equals(Globals.getInstance().getPNOVAL()));
    }

    @Test
    public void signUpOfARegisteredUserShowsTheServiceMessage() {
        SignUp signUp = open(SignUp.class);
        type(signUp, R.id.etsignuppno, "100101");
        click(signUp, R.id.btnregisternewuser);
        until(() -> dialog() != null && dialog().startsWith("You are already registered"));
    }

    @Test
    public void signUpWithoutPhoneStateAsksForIt() {
        // With the phone-state permission denied, the sign-up press must request exactly that one
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SignUp signUp = open(SignUp.class);
        type(signUp, R.id.etsignuppno, "100104");
        click(signUp, R.id.btnregisternewuser);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(signUp).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void resetsThePasswordWithTheTextedCode() throws Exception {
        ForgetPassword find = open(ForgetPassword.class);
        type(find, R.id.forgetpersonalnumber, "100103");
        click(find, R.id.btnnextforgetpass);
        until(() -> dialog() != null && dialog().startsWith("A verification code has been sent"));
        String code = stored("SELECT Code FROM Codes WHERE Uname = ? AND Purpose = 'reset'", "100103");

        VerifyforgetPassword verify = open(VerifyforgetPassword.class);
        // Picks a code that differs from the stored one: for a stored 000000 it types 111111, and
        // otherwise 000000, so the first try always fails.
        type(verify, R.id.verificationcodeforget, "000000".equals(code) ? "111111" : "000000");
        click(verify, R.id.btnverifyforget);
        until(() -> "Invalid verification code".equals(dialog()));
        type(verify, R.id.verificationcodeforget, code);
        click(verify, R.id.btnverifyforget);
        until(() -> "Password Changed Successfully".equals(dialog()));
        next(LoginActivityPage.class);
        // After the reset, the verification code is also the account's new password.
        assertEquals(code, stored("SELECT Password FROM Accounts WHERE Uname = ?", "100103"));
    }

    @Test
    public void changesThePassword() throws Exception {
        // Uname is set directly in place of a login, and the account it names is the one whose
        // password is checked at the end.
        Globals.getInstance().setUname("100102");
        ChangePassword change = open(ChangePassword.class);
        type(change, R.id.currentpassword, "zainab123");
        type(change, R.id.pass1, "zainab456");
        type(change, R.id.pass2, "zainab789");
        click(change, R.id.btnChangePassword);
        // The mismatch is caught on the phone before any request is made, so the dialog is checked
        // at once, without until.
        assertEquals("Password and Confirm password does not match", dialog());

        type(change, R.id.pass2, "zainab456");
        click(change, R.id.btnChangePassword);
        until(() -> "Password Changed Successfully".equals(dialog()));
        // Confirming the success dialog leads back to the login page.
        ok();
        next(LoginActivityPage.class);
        assertEquals("zainab456", stored("SELECT Password FROM Accounts WHERE Uname = ?", "100102"));
    }

    @Test
    public void showsTheVerificationDate() {
        loggedIn("100101", "Muhammad aslam", "Senior Clerk");
        VerificationDate screen = open(VerificationDate.class);
        until(() -> !text(screen, R.id.verifyEnglish).isEmpty());
        assertEquals("Dear Muhammad aslam Your Biometric verification date is 15-Mar-2027. Please visit your nearest"
                + " District Account Office before verification date.", text(screen, R.id.verifyEnglish));
        // The Urdu text carries the same date in another form: Mar, 15 2027 against 15-Mar-2027.
        assertTrue(text(screen, R.id.verifyurdu).contains("Mar, 15 2027"));
    }
}
