/*
 * Walks the RBDC form through its screens, the form itself, a documents step and two more picture
 * steps, back to home, then checks what the form and each picture left in RBDCMain and
 * RBDCDocuments. Other tests cover what the home entry does for forms already on record: an
 * accepted one leads to a status screen, a rejected one to a list of documents to resubmit or to a
 * screen of fields to edit. One test inserts RBDCFieldStatus rows straight into the service
 * database before opening the edit screen, and another recreates each picture step while the
 * picker is open to check the picked picture still lands.
 */
package com.zenberio.sherali.zenberio;

import static com.zenberio.sherali.zenberio.TestSupport.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.sql.PreparedStatement;

import pensionservice.PensionService;

/** The RBDC form through its steps, its status, and editing its documents and fields. */
@RunWith(AppTestRunner.class)
public class RbdcTest {

    @Before
    public void setUp() throws Exception {
        phone();
    }

    private static void openRbdcFromHome(String pno) {
        // Name and designation are left empty; the name the form shows comes from the service
        // record.
        loggedIn(pno, "", "");
        MainActivityPhone home = open(MainActivityPhone.class);
        // Row 6 of the advisory list is the RBDC entry.
        row(home.findViewById(R.id.rvadvisory), 6).findViewById(R.id.tvMainadvisory).performClick();
        // That entry first starts PensionCard; nextIntent() takes that intent off so callers wait
        // on the screen started after it.
        assertTrue(nextIntentIs(PensionCard.class));
        nextIntent();
    }

    @Test
    public void fillsTheFormThroughItsStepsBackToHome() throws Exception {
        openRbdcFromHome("100104");
        // For 100104, with no form on record, the blank RBDC form opens.
        until(() -> nextIntentIs(RBDC.class));
        RBDC form = next(RBDC.class);
        until(() -> text(form, R.id.txtPenName).length() > 0);
        assertEquals("SHAHID MEHMOOD", text(form, R.id.txtPenName));
        select(form, R.id.RBDCSpinner, "Superannuation");
        click(form, R.id.btnRBDC);

        RBDCDocuments documents = next(RBDCDocuments.class);
        click(documents, R.id.btnRBDCsubmit);
        // With no pictures picked, the pensioner picture is named first.
        assertEquals("Pensioner Picture is Required", dialog());
        pickPicture(documents, R.id.personpicture);
        pickPicture(documents, R.id.notification);
        click(documents, R.id.btnRBDCsubmit);
        until(() -> nextIntentIs(RBDCStep2.class));
        // The retirement type chosen on the first screen is already in RBDCMain by the time step 2
        // opens.
        assertEquals("Superannuation", stored("SELECT RetirementType FROM RBDCMain WHERE PersonalNumber = ?", "100104"));

        RBDCStep2 step2 = next(RBDCStep2.class);
        pickPicture(step2, R.id.cnicf);
        pickPicture(step2, R.id.cniCB);
        click(step2, R.id.btnRBDCstep2);
        until(() -> nextIntentIs(RBDCStep3.class));

        RBDCStep3 step3 = next(RBDCStep3.class);
        click(step3, R.id.btnRBDCstep3);
        // ok() dismisses this message so the later success dialog is the one read.
        assertEquals("Service Book Front Picture is Required", dialog());
        ok();
        pickPicture(step3, R.id.servicebook1);
        pickPicture(step3, R.id.servicebook2);
        click(step3, R.id.btnRBDCstep3);
        until(() -> "Form Submitted Successfully".equals(dialog()));
        ok();
        next(MainActivityPhone.class);
        // Six rows, one per picture picked across the three steps: two on documents, two on step
        // 2, two on step 3.
        assertEquals("6", stored("SELECT COUNT(*) FROM RBDCDocuments WHERE Pno = ?", "100104"));
    }

    /** Picks a picture while the phone recreates the screen behind the picker, as it may to free memory. */
    private static void pickPictureAcrossRecreation(Class<? extends Activity> screen, int picture) {
        // setup() runs the screen through its normal start so the click works at once.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        click(controller.get(), picture);
        // The click must launch a content picker before the screen is recreated.
        assertTrue(Intent.ACTION_GET_CONTENT.equals(nextIntent().getAction()));
        // recreate() destroys the screen and builds a new instance while the picker is in front.
        controller.recreate();
        // The crop result goes to the new instance, not the one that launched the picker, carrying
        // a local image file.
        shadowOf(controller.get()).callOnActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/images/retirement_notification.png"))));
        // Idling the main looper lets the result's queued work finish before the tag is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The view is looked up on the recreated instance; "New" shows the picture was taken in.
        assertEquals("New", controller.get().findViewById(picture).getTag());
    }

    @Test
    public void keepsThePictureBeingPickedWhenTheStepIsRecreated() {
        loggedIn("100104", "", "");
        // Each of the three picture steps is checked with one of its picture views.
        pickPictureAcrossRecreation(RBDCDocuments.class, R.id.notification);
        pickPictureAcrossRecreation(RBDCStep2.class, R.id.cniCB);
        pickPictureAcrossRecreation(RBDCStep3.class, R.id.servicebook2);
    }

    @Test
    public void showsTheStatusOfAnAcceptedForm() {
        openRbdcFromHome("100102");
        // For 100102 the form on record is accepted, so the entry offers its status instead of the
        // form.
        until(() -> "Your form is already accepted, Do you want to view it status?".equals(dialog()));
        ok();
        RBDCStatus status = next(RBDCStatus.class);
        until(() -> text(status, R.id.rbdcstatus).length() > 0);
        assertEquals("Your RBDC form is accepted and is under process for payment", text(status, R.id.rbdcstatus));
    }

    @Test
    public void resubmitsARejectedDocument() throws Exception {
        openRbdcFromHome("100103");
        // For 100103 the form was rejected, so the entry offers editing.
        until(() -> "Your Form has rejected due to this and that, Do you want to edit it?".equals(dialog()));
        ok();
        // The live count is taken before the list opens, as the baseline for the wait below.
        int threads = volleyThreads();
        RBDCEditDocuments list = next(RBDCEditDocuments.class);
        RecyclerView rows = list.findViewById(R.id.rvrbdcdocument);
        // The wait needs both the three rows and the dispatcher count back at or below the
        // baseline, so no dispatcher the list started is still alive when the row is clicked.
        until(() -> rows.getAdapter().getItemCount() == 3 && volleyThreads() <= threads);
        View notification = row(rows, 1);
        // Row 1 is the notification, rejected with the remark shown.
        assertEquals("Notification is not readable", ((TextView) notification.findViewById(R.id.rbdcdocumentremarks)).getText().toString());
        notification.performClick();

        RBDCDocumentEdit edit = next(RBDCDocumentEdit.class);
        String docId = stored("SELECT DocId FROM RBDCDocuments WHERE Pno = ? AND Tag = 'NOTIF'", "100103");
        // The edit screen toasts the document's id, the same one the database holds for 100103's
        // NOTIF row.
        assertEquals("Document ID is " + docId, toast());
        pickPicture(edit, R.id.rbdceditimage);
        click(edit, R.id.btnRBDCresubmit);
        // After the "Done1" toast the row's status must read Resubmitted.
        until(() -> "Done1".equals(toast()));
        assertEquals("Resubmitted", stored("SELECT Status FROM RBDCDocuments WHERE Pno = ? AND Tag = 'NOTIF'", "100103"));
    }

    /** The request threads the app's web service calls keep alive. */
    private static int volleyThreads() {
        int n = 0;
        // getAllStackTraces gives the live threads; only Volley's network and cache dispatchers
        // are counted.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && (t instanceof NetworkDispatcher || t instanceof CacheDispatcher)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void editsTheFieldsTheOfficeReturned() throws Exception {
        loggedIn("100103", "Gul khan", "Assistant Engineer");
        RBDCEdit edit = open(RBDCEdit.class);
        // Both are needed: the name arrives with the record, and the edit fields show once the
        // returned fields are known.
        until(() -> text(edit, R.id.EditPenName).length() > 0 && edit.findViewById(R.id.editname).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.editcnic).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.editaddress).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.editaccountno).getVisibility());
        // BPS is not among the fields returned for 100103, so its field stays hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.editbps).getVisibility());
        // The record holds GUL KAHN, which the test corrects.
        assertEquals("GUL KAHN", text(edit, R.id.EditPenName));
        type(edit, R.id.EditPenName, "GUL KHAN");
        type(edit, R.id.EditAddress, "House 9, Sher's Lane, Mardan");
        click(edit, R.id.editbtnRBDC);
        until(() -> "Form Updated Successfully".equals(toast()));
        assertEquals("GUL KHAN", stored("SELECT Name FROM RBDCMain WHERE PersonalNumber = ?", "100103"));
        assertEquals("House 9, Sher's Lane, Mardan", stored("SELECT PresentAddress FROM RBDCMain WHERE PersonalNumber = ?", "100103"));
        // RetirementType stays Superannuation: editing name and address leaves that column as it
        // was.
        assertEquals("Superannuation", stored("SELECT RetirementType FROM RBDCMain WHERE PersonalNumber = ?", "100103"));
    }

    @Test
    public void editShowsTheFieldsItKnowsWhenTheOfficeNamesAnother() throws Exception {
        // The rows go straight into the service database; try-with-resources closes the statement
        // after the insert.
        try (PreparedStatement st = PensionService.database().prepareStatement("INSERT INTO RBDCFieldStatus VALUES (?, ?), (?, ?)")) {
            st.setString(1, "100102");
            // Posting Station is returned alongside BPS; the test only requires that the BPS field
            // shows.
            st.setString(2, "Posting Station");
            st.setString(3, "100102");
            st.setString(4, "BPS");
            st.executeUpdate();
        }
        loggedIn("100102", "Zainab bibi", "Naib Qasid");
        RBDCEdit edit = open(RBDCEdit.class);
        until(() -> edit.findViewById(R.id.editbps).getVisibility() == View.VISIBLE);
    }
}
