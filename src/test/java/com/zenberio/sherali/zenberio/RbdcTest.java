package com.zenberio.sherali.zenberio;

import static com.zenberio.sherali.zenberio.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Jobs 15 to 18: the RBDC form through its steps, its status, and editing its documents and fields. */
@RunWith(AppTestRunner.class)
public class RbdcTest {

    @Before
    public void setUp() throws Exception {
        phone();
    }

    private static void openRbdcFromHome(String pno) {
        loggedIn(pno, "", "");
        MainActivityPhone home = open(MainActivityPhone.class);
        row(home.findViewById(R.id.rvadvisory), 6).findViewById(R.id.tvMainadvisory).performClick();
        assertFalse(nextIntentIs(PensionCard.class));
    }

    @Test
    public void fillsTheFormThroughItsStepsBackToHome() throws Exception {
        openRbdcFromHome("100104");
        until(() -> nextIntentIs(RBDC.class));
        RBDC form = next(RBDC.class);
        until(() -> text(form, R.id.txtPenName).length() > 0);
        assertEquals("SHAHID MEHMOOD", text(form, R.id.txtPenName));
        select(form, R.id.RBDCSpinner, "Superannuation");
        click(form, R.id.btnRBDC);

        RBDCDocuments documents = next(RBDCDocuments.class);
        click(documents, R.id.btnRBDCsubmit);
        assertEquals("Pensioner Picture is Required", dialog());
        pickPicture(documents, R.id.personpicture);
        pickPicture(documents, R.id.notification);
        click(documents, R.id.btnRBDCsubmit);
        until(() -> nextIntentIs(RBDCStep2.class));
        assertEquals("Superannuation", stored("SELECT RetirementType FROM RBDCMain WHERE PersonalNumber = ?", "100104"));

        RBDCStep2 step2 = next(RBDCStep2.class);
        pickPicture(step2, R.id.cnicf);
        pickPicture(step2, R.id.cniCB);
        click(step2, R.id.btnRBDCstep2);
        until(() -> nextIntentIs(RBDCStep3.class));

        RBDCStep3 step3 = next(RBDCStep3.class);
        click(step3, R.id.btnRBDCstep3);
        assertEquals("Service Book Front Picture is Required", dialog());
        ok();
        pickPicture(step3, R.id.servicebook1);
        pickPicture(step3, R.id.servicebook2);
        click(step3, R.id.btnRBDCstep3);
        until(() -> "Form Submitted Successfully".equals(dialog()));
        ok();
        next(MainActivityPhone.class);
        assertEquals("6", stored("SELECT COUNT(*) FROM RBDCDocuments WHERE Pno = ?", "100104"));
    }

    @Test
    public void showsTheStatusOfAnAcceptedForm() {
        openRbdcFromHome("100102");
        until(() -> "Your form is already accepted, Do you want to view it status?".equals(dialog()));
        ok();
        RBDCStatus status = next(RBDCStatus.class);
        until(() -> text(status, R.id.rbdcstatus).length() > 0);
        assertEquals("Your RBDC form is accepted and is under process for payment", text(status, R.id.rbdcstatus));
    }

    @Test
    public void resubmitsARejectedDocument() throws Exception {
        openRbdcFromHome("100103");
        until(() -> "Your Form has rejected due to this and that, Do you want to edit it?".equals(dialog()));
        ok();
        RBDCEditDocuments list = next(RBDCEditDocuments.class);
        RecyclerView rows = list.findViewById(R.id.rvrbdcdocument);
        until(() -> rows.getAdapter().getItemCount() == 3);
        View notification = row(rows, 1);
        assertEquals("Notification is not readable", ((TextView) notification.findViewById(R.id.rbdcdocumentremarks)).getText().toString());
        notification.performClick();

        RBDCDocumentEdit edit = next(RBDCDocumentEdit.class);
        String docId = stored("SELECT DocId FROM RBDCDocuments WHERE Pno = ? AND Tag = 'NOTIF'", "100103");
        assertEquals("Document ID is " + docId, toast());
        pickPicture(edit, R.id.rbdceditimage);
        click(edit, R.id.btnRBDCresubmit);
        until(() -> "Done1".equals(toast()));
        assertEquals("Resubmitted", stored("SELECT Status FROM RBDCDocuments WHERE Pno = ? AND Tag = 'NOTIF'", "100103"));
    }

    @Test
    public void editsTheFieldsTheOfficeReturned() throws Exception {
        loggedIn("100103", "Gul khan", "Assistant Engineer");
        RBDCEdit edit = open(RBDCEdit.class);
        until(() -> text(edit, R.id.EditPenName).length() > 0 && edit.findViewById(R.id.editname).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.editcnic).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.editaccountno).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.editbps).getVisibility());
        assertEquals("GUL KAHN", text(edit, R.id.EditPenName));
        type(edit, R.id.EditPenName, "GUL KHAN");
        click(edit, R.id.editbtnRBDC);
        until(() -> "Form Updated Successfully".equals(toast()));
        assertEquals("GUL KHAN", stored("SELECT Name FROM RBDCMain WHERE PersonalNumber = ?", "100103"));
        assertEquals("Superannuation", stored("SELECT RetirementType FROM RBDCMain WHERE PersonalNumber = ?", "100103"));
    }
}
