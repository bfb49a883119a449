/*
 * For each activity, registers a flow that sets Globals and offlinepensionclass as the app would
 * before reaching that screen, together with a check of the screen's first state. It then walks
 * the activities declared in the package's manifest. For each one it calls phone(), runs the flow,
 * opens the screen, runs pending main-thread work and applies the check. A declared activity with
 * no entry here fails the test, so every new screen needs one.
 */
package com.zenberio.sherali.zenberio;

import static com.zenberio.sherali.zenberio.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Every screen of the manifest opens, reached with Globals as the app's own flow leaves them, and shows its first state. */
@RunWith(AppTestRunner.class)
public class ActivitiesTest {

    /**
     * Both maps are filled together by screen and share their keys; the walk itself follows the
     * manifest's order.
     */
    private final Map<Class<? extends Activity>, Runnable> reachedBy = new LinkedHashMap<>();
    private final Map<Class<? extends Activity>, Consumer<Activity>> firstState = new LinkedHashMap<>();

    private void screen(Class<? extends Activity> c, Runnable flow, Consumer<Activity> check) {
        reachedBy.put(c, flow);
        firstState.put(c, check);
    }

    /**
     * Reads the action bar title; the cast needs an AppCompatActivity, and String.valueOf turns a
     * null title into "null" instead of throwing.
     */
    private static String title(Activity a) {
        return String.valueOf(((AppCompatActivity) a).getSupportActionBar().getTitle());
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not shown.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void everyScreenOpens() throws Exception {
        // none serves screens that open with nothing set; login fills Globals as a logged-in user
        // for screens that read the account from there.
        Runnable none = () -> { };
        Runnable login = () -> loggedIn("100101", "Muhammad aslam", "Senior Clerk");
        screen(LoginActivityPage.class, none, a -> {
            assertEquals("Login", text(a, R.id.btnLogin));
            assertFalse(((CheckBox) a.findViewById(R.id.cbremeberme)).isChecked());
        });
        screen(MainActivityPhone.class, login, a -> {
            // Seven rows in each list, one for each entry of MainActivityPhone's image arrays.
            assertEquals(7, ((RecyclerView) a.findViewById(R.id.rvmainphone)).getAdapter().getItemCount());
            assertEquals(7, ((RecyclerView) a.findViewById(R.id.rvadvisory)).getAdapter().getItemCount());
        });
        screen(SignUp.class, none, a -> assertEquals("Sign Up", title(a)));
        screen(SignupVerify.class, () -> Globals.getInstance().setUname("100104"), a -> assertEquals("Verify Code", title(a)));
        screen(ForgetPassword.class, none, a -> assertEquals("Find Me/ Forget Password", title(a)));
        screen(VerifyforgetPassword.class, login, a -> assertEquals("", text(a, R.id.verificationcodeforget)));
        screen(ChangePassword.class, login, a -> assertEquals("", text(a, R.id.currentpassword)));
        screen(VerificationDate.class, login, a -> assertEquals("Verification Detail", title(a)));
        screen(PensionCalMain.class, login, a -> {
            assertEquals("100101", text(a, R.id.penCalPNO));
            assertTrue(((RadioButton) a.findViewById(R.id.rbonline)).isChecked());
            assertFalse(shown(a, R.id.penofflineBasicPay));
            assertEquals("Self Retired", ((Spinner) a.findViewById(R.id.penCalcMode1)).getSelectedItem());
        });
        // The calculator reads its retirement mode and commutation from offlinepensionclass and
        // Globals; Self Retired with 35 gives the heading "Self Retired (Commutation:35%)".
        screen(PensionCalculator.class, () -> {
            login.run();
            Globals.getInstance().setUname("14/03/2022");
            Globals.getInstance().setDist("0");
            Globals.getInstance().setCommper(35);
            offlinepensionclass.getInstance().setRetirementMode("Self Retired");
        }, a -> assertEquals("Self Retired (Commutation:35%)", text(a, R.id.tvheadingonline)));
        // Every field the offline calculator reads is set, with amounts as plain digits; the basic
        // pay 52000 comes back on screen with a grouping comma, as 52,000.
        screen(PensionCalculatorOffline.class, () -> {
            Globals.getInstance().setCommper(35);
            offlinepensionclass o = offlinepensionclass.getInstance();
            o.setPno("100101");
            o.setBps("14");
            o.setBasicPay("52000");
            o.setDOB("15/03/1962");
            o.setDOA("01/04/1985");
            o.setDOR("14/03/2022");
            o.setSpecialPay("0");
            o.setPersonalPay("0");
            o.setQualificationPay("0");
            o.setOverseasPay("0");
            o.setSeniorPostAllowance("0");
            o.setSpinval("0");
            o.setRetirementMode("Self Retired");
        }, a -> assertEquals("52,000", text(a, R.id.PenCalcBP)));
        screen(LPRandBenevolentFund.class, none, a -> assertFalse(shown(a, R.id.LLLeaveEncashmentAmount)));
        screen(RbdcCalculator.class, none, a -> assertEquals("Superannuation", ((Spinner) a.findViewById(R.id.rbdccalrettype)).getSelectedItem()));
        screen(PensionContribution.class, none, a -> assertFalse(shown(a, R.id.tvmontlycontrib)));
        screen(AddContributionData.class, none, a -> assertEquals("", text(a, R.id.edcontcalfromdate)));
        screen(PensionPapers.class, login, a -> assertNotNull(a.findViewById(R.id.btnForm3)));
        screen(PensionCard.class, login, a -> {
            assertEquals("100101", text(a, R.id.pencardpno));
            // This check, like the "Def" checks below, compares the tag on the image view, not its
            // drawable.
            assertEquals("card", ((ImageView) a.findViewById(R.id.idpersonpicture)).getTag());
        });
        screen(RBDC.class, login, a -> assertEquals("Next", text(a, R.id.btnRBDC)));
        screen(RBDCDocuments.class, () -> {
            login.run();
            Globals.getInstance().setLthumb("insert into RBDCMain(PersonalNumber) values ('100101')");
        }, a -> assertEquals("Def", a.findViewById(R.id.personpicture).getTag()));
        screen(RBDCStep2.class, login, a -> assertEquals("Def", a.findViewById(R.id.cnicf).getTag()));
        screen(RBDCStep3.class, login, a -> assertEquals("Def", a.findViewById(R.id.servicebook1).getTag()));
        screen(RBDCStatus.class, login, a -> assertNotNull(a.findViewById(R.id.rbdcstatus)));
        screen(RBDCEditDocuments.class, login, a -> assertEquals("RBDC Editing", title(a)));
        // This screen needs only Lindex, which it shows in a toast.
        screen(RBDCDocumentEdit.class, () -> Globals.getInstance().setLindex("2"), a -> assertEquals("Document ID is 2", toast()));
        screen(RBDCEdit.class, login, a -> assertFalse(shown(a, R.id.editname)));
        screen(RestorationDetail.class, login, a -> assertEquals("Restoration Details", title(a)));
        screen(PensionSlip.class, login, a -> assertNotNull(a.findViewById(R.id.PenSlipNP)));
        screen(DocumentTypes.class, login, a -> assertEquals("Pension Documents", title(a)));
        screen(Documents.class, () -> {
            login.run();
            // With Pnopaper set to "12 - Pension Book", the expected title is " Pension Book",
            // leading space included.
            Globals.setPnopaper("12 - Pension Book");
        }, a -> assertEquals(" Pension Book", title(a)));
        // The image is given as a URL and the check waits until the view has a drawable, instead
        // of reading it at once.
        screen(ImageDetail.class, () -> Globals.getInstance().setLindex("https://127.0.0.1/images/pension_book_1.png"),
                a -> until(() -> ((ImageView) a.findViewById(R.id.imagedetail)).getDrawable() != null));
        screen(ThumbReaderActivity.class, login, a -> assertEquals("Muhammad aslam", text(a, R.id.PenData)));
        screen(VideoTutorial.class, () -> Globals.getInstance().setLindex("2"), a -> assertTrue(shown(a, R.id.videoView)));
        screen(GpFundMain.class, none, a -> assertEquals("GP Fund Calculator", title(a)));
        screen(SQLiteDatabase.class, none, a -> assertEquals("", text(a, R.id.cmpname)));
        screen(AdvisoryPno.class, none, a -> assertFalse(a.isFinishing()));
        screen(JobManagerActivity.class, none, a -> assertFalse(a.isFinishing()));
        screen(PensionDetails.class, none, a -> assertEquals("Monthly Pension", title(a)));

        // phone() also returns the context whose package manager lists the declared activities.
        PackageManager pm = phone().getPackageManager();
        ActivityInfo[] declared = pm.getPackageInfo("com.zenberio.sherali.zenberio", PackageManager.GET_ACTIVITIES).activities;
        // A screen added to or removed from the manifest without a matching entry here changes the
        // count and fails at this point.
        assertEquals(reachedBy.size(), declared.length);
        for (ActivityInfo info : declared) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(info.name);
            assertTrue(info.name + " has no way in", reachedBy.containsKey(c));
            // phone() runs before every screen, just as each of the other test classes calls it in
            // setUp before every test.
            phone();
            reachedBy.get(c).run();
            Activity a = open(c);
            // Runs posted main-thread work, such as toasts and loads, before the check reads the
            // screen.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            firstState.get(c).accept(a);
        }
    }
}
