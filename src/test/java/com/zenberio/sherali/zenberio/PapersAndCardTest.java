/*
 * Drives the pension papers form and the pension card screen under the phone setup, then reads
 * back what each submission wrote to the service's tables through stored queries keyed by personal
 * number. The papers helper does the shared opening for two tests: it logs in as 100101, opens the
 * form from the advisory list, passes the pension type dialog and waits for the record to fill the
 * name. The card tests open their screen either from the main list or directly and check both the
 * refusal without a picture and the stored row after submitting.
 */
package com.zenberio.sherali.zenberio;

import static com.zenberio.sherali.zenberio.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Pension papers and the pension card. */
@RunWith(AppTestRunner.class)
public class PapersAndCardTest {

    @Before
    public void setUp() throws Exception {
        phone();
    }

    private static PensionPapers papers() {
        loggedIn("100101", "Muhammad aslam", "Senior Clerk");
        MainActivityPhone home = open(MainActivityPhone.class);
        // Row 1 of the advisory list is the entry that opens PensionPapers; a different row order
        // would open another screen here.
        row(home.findViewById(R.id.rvadvisory), 1).findViewById(R.id.tvMainadvisory).performClick();
        PensionPapers papers = next(PensionPapers.class);
        Dialog type = ShadowDialog.getLatestDialog();
        // Back is pressed on the type dialog and it must stay open, so the pension type cannot be
        // skipped.
        type.onBackPressed();
        assertTrue(type.isShowing());
        Spinner mode = type.findViewById(R.id.penpaperSpinner);
        // "Self Retired" is the default choice; its first word is what the submit test later finds
        // stored as PensionType.
        assertEquals("Self Retired", mode.getSelectedItem());
        ok();
        // The name fills only once the service record arrives, so callers get a form whose fields
        // are already loaded.
        until(() -> text(papers, R.id.txtPenName).length() > 0);
        return papers;
    }

    @Test
    public void submitsPensionPapersFromTheServiceRecord() throws Exception {
        PensionPapers papers = papers();
        assertEquals("MUHAMMAD ASLAM", text(papers, R.id.txtPenName));
        // The date of birth spinners come preset from the record of 100101 (15/03/1962); only the
        // retirement date is picked by hand.
        assertEquals("15", ((Spinner) papers.findViewById(R.id.DoBDays)).getSelectedItem());
        assertEquals("03", ((Spinner) papers.findViewById(R.id.DoBMonth)).getSelectedItem());
        assertEquals("1962", ((Spinner) papers.findViewById(R.id.DoBYear)).getSelectedItem());
        select(papers, R.id.DoRDays, "14");
        select(papers, R.id.DoRMonth, "03");
        select(papers, R.id.DoRYear, "2022");
        // The apostrophe checks that a quote in the address reaches the stored row unchanged.
        type(papers, R.id.txtAddress, "Gul's House, Street 4, Peshawar");
        click(papers, R.id.btnForm3);
        until(() -> "Your Pension papers are prepared and mailed to you. Kindly ".equals(dialog()));
        assertEquals("Gul's House, Street 4, Peshawar", stored("SELECT PenAddress FROM PensionPapers WHERE Pno = ?", "100101"));
        // Dates are picked as day, month and year spinners but stored as year-month-day: 15, 03,
        // 1962 becomes 1962-03-15.
        assertEquals("1962-03-15", stored("SELECT PenDoB FROM PensionPapers WHERE Pno = ?", "100101"));
        assertEquals("2022-03-14", stored("SELECT PenDoR FROM PensionPapers WHERE Pno = ?", "100101"));
        assertEquals("Self", stored("SELECT PensionType FROM PensionPapers WHERE Pno = ?", "100101"));
    }

    @Test
    public void papersNeedEveryRequiredField() {
        PensionPapers papers = papers();
        click(papers, R.id.btnForm3);
        // With nothing chosen the message names the retirement day, so checking stops at the first
        // empty field.
        assertEquals("Day of DoR is Not Selected", dialog());
        select(papers, R.id.DoRDays, "14");
        select(papers, R.id.DoRMonth, "03");
        select(papers, R.id.DoRYear, "2022");
        // Clearing the father name once the retirement date is complete makes it the first failing
        // field.
        type(papers, R.id.txtPenFName, "");
        click(papers, R.id.btnForm3);
        assertEquals("Father Name can't be empty", dialog());
    }

    @Test
    public void pensionCardNeedsAPictureThenIsSubmitted() throws Exception {
        loggedIn("100104", "Shahid mehmood", "Headmaster");
        MainActivityPhone home = open(MainActivityPhone.class);
        RecyclerView services = home.findViewById(R.id.rvmainphone);
        // Row 2 of the main list opens the pension card.
        row(services, 2).findViewById(R.id.tvMainphone).performClick();
        until(() -> nextIntentIs(PensionCard.class));
        PensionCard card = next(PensionCard.class);
        until(() -> text(card, R.id.cardpname).length() > 0);
        assertEquals("SHAHID MEHMOOD", text(card, R.id.cardpname));
        // The name is shown in capitals and the date of birth as day/month/year with slashes.
        assertEquals("20/05/1964", text(card, R.id.carddob));

        click(card, R.id.btnsubmitcard);
        // Without a picture the submit is refused before anything is sent.
        assertEquals("Person Picture is required", dialog());
        pickPicture(card, R.id.idpersonpicture);
        // The tag "New" marks the image view as holding a freshly picked picture.
        assertEquals("New", ((ImageView) card.findViewById(R.id.idpersonpicture)).getTag());
        click(card, R.id.btnsubmitcard);
        until(() -> "Form Submitted Successfully".equals(toast()));
        assertEquals("Under Process", stored("SELECT Status FROM PensionCards WHERE Pno = ?", "100104"));
        // Only that a picture was stored is checked, not its content.
        assertFalse(stored("SELECT Picture FROM PensionCards WHERE Pno = ?", "100104").isEmpty());

        // Opening the card again is stopped by the stored Under Process row, shown as a dialog.
        row(services, 2).findViewById(R.id.tvMainphone).performClick();
        until(() -> "Form Already Submitted and is currently Under Process".equals(dialog()));
    }

    @Test
    public void pensionCardSendsTheChosenGender() throws Exception {
        loggedIn("100106", "Saima naz", "Lady Health Visitor");
        PensionCard card = open(PensionCard.class);
        until(() -> text(card, R.id.cardpname).length() > 0);
        // The gender is picked by hand and must be stored as the spinner's text.
        select(card, R.id.cardgender, "Female");
        pickPicture(card, R.id.idpersonpicture);
        click(card, R.id.btnsubmitcard);
        until(() -> "Form Submitted Successfully".equals(toast()));
        assertEquals("Female", stored("SELECT Gender FROM PensionCards WHERE Pno = ?", "100106"));
    }
}
