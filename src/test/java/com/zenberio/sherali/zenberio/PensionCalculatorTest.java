/*
 * Checks the pension calculator both ways: online, where PensionCalMain sends a retirement date
 * and PensionCalculator shows figures fetched for the logged in personal number, and offline,
 * where the same form takes dates and pay by hand and PensionCalculatorOffline works them out from
 * Base.db. The offline helper fills the form as a user would and returns the result screen, so
 * most tests differ only in their inputs. The online test for 100101 and the offline test with
 * 15/03/1962, 01/04/1985, 14/03/2022, 52000 and 2000 expect the same net, gross, commutation and
 * total figures, which ties the two calculators together.
 */
package com.zenberio.sherali.zenberio;

import static com.zenberio.sherali.zenberio.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The pension calculator, online through the web service and offline on Base.db. */
@RunWith(AppTestRunner.class)
public class PensionCalculatorTest {

    @Before
    public void setUp() throws Exception {
        phone();
        // Every test runs as 100101; the test for unknown and outdated records swaps the personal
        // number in Globals before opening the form.
        loggedIn("100101", "Muhammad aslam", "Senior Clerk");
    }

    private static String cell(RecyclerView rv, int position, int id) {
        // Reads the text of one view in the row at position, for checking the detail lists.
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    @Test
    public void onlineCalculatesFromTheServiceRecord() {
        PensionCalMain form = open(PensionCalMain.class);
        type(form, R.id.penCalDOR, "14/03/2022");
        click(form, R.id.btnpencalculate);
        PensionCalculator result = next(PensionCalculator.class);
        RecyclerView rows = result.findViewById(R.id.rvpensiondetail);
        // Seven detail rows mark that the fetched response is fully shown; figures are read only
        // after that.
        until(() -> rows.getAdapter().getItemCount() == 7);
        // 24,570 is 65% of the gross 37,800, the other 35% being commuted.
        assertEquals("24,570", text(result, R.id.PenCalcNP));
        assertEquals("37,800", text(result, R.id.PenCaloGP));
        // 1,905,120 is the commuted 35% of 37,800, that is 13,230, times 144.
        assertEquals("1,905,120", text(result, R.id.PenCalocomm));
        assertEquals("30", text(result, R.id.PenCalcQS));
        assertEquals("59 Year 11 Month 27 Day", text(result, R.id.PenCalcAge));
        assertEquals("Pension Calculations (BPS-14)", result.getSupportActionBar().getTitle());
        assertEquals("Total Monthly Pension ", cell(rows, 6, R.id.detaildescription));
        // The last row holds the total monthly pension, 48528, the same as in the offline list.
        assertEquals("48528", cell(rows, 6, R.id.detailnet));
    }

    @Test
    public void onlineSendsUnknownAndOutdatedRecordsToTheOfflineCalculator() {
        for (String[] c : new String[][]{{"999999", "Personal Number Not Found. Kindly Use Offline Calculator"},
                {"100105", "Your Data is not updated in our system. Kindly use Offline calculator."}}) {
            // 999999 has no record and 100105 has an outdated one; each is set before its form is
            // opened.
            Globals.getInstance().setPNOVAL(c[0]);
            PensionCalMain form = open(PensionCalMain.class);
            type(form, R.id.penCalDOR, "09/01/2025");
            click(form, R.id.btnpencalculate);
            PensionCalculator result = next(PensionCalculator.class);
            until(() -> c[1].equals(toast()));
            // In both cases the result screen closes itself after the toast that points to the
            // offline calculator.
            assertTrue(result.isFinishing());
        }
    }

    /** Fills the offline form as a user does and returns the result screen. */
    private static PensionCalculatorOffline offline(String mode, String dob, String doa, String dor, String basic, String special) {
        PensionCalMain form = open(PensionCalMain.class);
        // The offline radio button is clicked first so the offline fields are shown before they
        // are typed into.
        click(form, R.id.rboffline);
        select(form, R.id.penCalcMode1, mode);
        type(form, R.id.penCalDOR, dor);
        type(form, R.id.penofflineDOB, dob);
        type(form, R.id.penofflineDOA, doa);
        type(form, R.id.penofflineBasicPay, basic);
        // The pay scale is fixed at 14 for every offline case.
        type(form, R.id.penofflineBPS, "14");
        type(form, R.id.penofflineSpecialPay, special);
        click(form, R.id.btnpencalculate);
        return next(PensionCalculatorOffline.class);
    }

    @Test
    public void offlineCalculatesFromBaseDb() {
        PensionCalculatorOffline r = offline("Self Retired", "15/03/1962", "01/04/1985", "14/03/2022", "52000", "2000");
        // 27 days is 14 + 28 - 15: the 14th falls before the 15th, so February 2022's 28 days are
        // borrowed.
        assertEquals("59 Year 11 Month 27 Day", text(r, R.id.PenCalcAge));
        // From 01/04/1985 to 14/03/2022: 14 - 1 gives 13 days, and March before April borrows a
        // year, giving 11 months and 36 years.
        assertEquals("36 Year 11 Month 13 Day", text(r, R.id.PenCalcLOS));
        // Emoluments are basic plus special pay: 52000 + 2000 = 54,000.
        assertEquals("54,000", text(r, R.id.PenCalcEmoluments));
        // 37,800 is 70% of 54,000 at the full 30 qualifying years.
        assertEquals("37,800", text(r, R.id.PenCalcGP));
        assertEquals("24,570", text(r, R.id.PenCalcNP));
        assertEquals("1,905,120", text(r, R.id.PenCalccumm));
        assertEquals("Self Retired (Commutation:35%)", text(r, R.id.offlineheadingpension));
        RecyclerView rows = r.findViewById(R.id.rvpensiondetailoffline);
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals("Increase of Financial Year 2022-2023", cell(rows, 0, R.id.detaildescription));
        // Row 0 holds the 2022-2023 increase of 3685 and row 4 the Medical 2010 increase of 6143;
        // each row also carries a net figure, and the last is the total.
        assertEquals("3685", cell(rows, 0, R.id.detailincrement));
        assertEquals("28256", cell(rows, 0, R.id.detailnet));
        assertEquals("Medical 2010", cell(rows, 4, R.id.detaildescription));
        assertEquals("6143", cell(rows, 4, R.id.detailincrement));
        assertEquals("48528", cell(rows, 6, R.id.detailnet));
    }

    @Test
    public void ageBorrowsTheDaysOfTheMonthBeforeRetirement() {
        // The day of retirement (5) is below the day of birth (30), so days must be borrowed; the
        // result expected is 59 years, 11 months and 5 days.
        assertEquals("59 Year 11 Month 5 Day",
                text(offline("Self Retired", "30/03/1962", "01/04/1985", "05/03/2022", "52000", "2000"), R.id.PenCalcAge));
    }

    @Test
    public void retirementAfterTheLastIncreaseKeepsThePensionInTheTotal() {
        PensionCalculatorOffline r = offline("Self Retired", "15/03/1966", "01/04/1990", "14/03/2026", "52000", "2000");
        RecyclerView rows = r.findViewById(R.id.rvpensiondetailoffline);
        // Retiring in 2026 leaves three rows starting at Medical 2010, with no financial year
        // increase, yet the total row is still there.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Medical 2010", cell(rows, 0, R.id.detaildescription));
        assertEquals("32248", cell(rows, 2, R.id.detailnet));
    }

    @Test
    public void serviceCountsUpToThirtyYears() {
        PensionCalculatorOffline capped = offline("Self Retired", "15/03/1962", "01/04/1985", "14/03/2022", "52000", "2000");
        // 36 years of service count as 30.
        assertEquals("30", text(capped, R.id.PenCalcQS));
        PensionCalculatorOffline shorter = offline("Self Retired", "15/03/1962", "01/04/2000", "14/03/2022", "52000", "2000");
        // 01/04/2000 to 14/03/2022 is 21 years, 11 months and 13 days and counts as 22.
        assertEquals("22", text(shorter, R.id.PenCalcQS));
        // 27,720 is 37,800 scaled by 22/30.
        assertEquals("27,720", text(shorter, R.id.PenCalcGP));
    }

    @Test
    public void retirementFromTheSecondOfJuneToNovemberAddsAnIncrement() {
        // 1 June adds nothing, 2 June adds 790 and 2 December adds nothing, so both ends of the
        // window are checked.
        assertEquals("54,000", text(offline("Self Retired", "15/03/1962", "01/04/1985", "01/06/2022", "52000", "2000"), R.id.PenCalcEmoluments));
        PensionCalculatorOffline june = offline("Self Retired", "15/03/1962", "01/04/1985", "02/06/2022", "52000", "2000");
        assertEquals("54,790", text(june, R.id.PenCalcEmoluments));
        assertEquals("790", text(june, R.id.PenCalRetInc));
        assertEquals("54,000", text(offline("Self Retired", "15/03/1962", "01/04/1985", "02/12/2022", "52000", "2000"), R.id.PenCalcEmoluments));
    }

    @Test
    public void eachRetirementModeCommutesItsShare() {
        // Each row gives mode, net pension and commutation. In service death commutes 25%: 28,350
        // is 75% of 37,800 and 1,360,800 is 9,450 times 144. Death after retirement gives 18,428,
        // 75% of 24,570 (18,427.5) rounded, with the same commutation as self retirement.
        // Restoration and selling commute nothing.
        String[][] modes = {{"In Service Death", "28,350", "1,360,800"}, {"Death after retirement", "18,428", "1,905,120"},
                {"Restoration", "37,800", "0"}, {"Pension Selling", "37,800", "0"}};
        for (String[] m : modes) {
            PensionCalculatorOffline r = offline(m[0], "15/03/1962", "01/04/1985", "14/03/2022", "52000", "2000");
            // The mode is the assertion message, so a failure names the mode.
            assertEquals(m[0], m[1], text(r, R.id.PenCalcNP));
            assertEquals(m[0], m[2], text(r, R.id.PenCalccumm));
        }
    }

    @Test
    public void rejectsALateOrMalformedRetirementDate() {
        PensionCalMain form = open(PensionCalMain.class);
        EditText dor = form.findViewById(R.id.penCalDOR);
        // 01/01/2027 is past the 31/12/2026 limit.
        type(form, R.id.penCalDOR, "01/01/2027");
        click(form, R.id.btnpencalculate);
        assertEquals("DoR must be less than 31/12/2026", String.valueOf(dor.getError()));
        // A one-digit month and a two-digit year fail the DD/MM/YYYY format.
        type(form, R.id.penCalDOR, "14/3/22");
        click(form, R.id.btnpencalculate);
        assertEquals("Invalid Date Format,Use DD/MM/YYYY", String.valueOf(dor.getError()));
        // Neither rejected date starts the result screen.
        assertNull(nextIntent());
    }

    @Test
    public void offlineFieldsShowOnlyOffline() {
        PensionCalMain form = open(PensionCalMain.class);
        click(form, R.id.rboffline);
        assertEquals(View.VISIBLE, form.findViewById(R.id.penofflineBasicPay).getVisibility());
        click(form, R.id.rbonline);
        // Going back to online hides the offline fields again.
        assertEquals(View.GONE, form.findViewById(R.id.penofflineBasicPay).getVisibility());
    }
}
