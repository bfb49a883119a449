/*
 * Runs the calculators that work on the phone: the leave and benevolent fund screen, the RBDC
 * calculator, the contribution list with its add screen, the GP fund screen and the company table.
 * Each test types or selects inputs, presses the button and compares the shown text, toast or
 * dialog exactly.
 */
package com.zenberio.sherali.zenberio;

import static com.zenberio.sherali.zenberio.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the phone works out alone, from the screen and Base.db. */
@RunWith(AppTestRunner.class)
public class LocalToolsTest {

    @Before
    public void setUp() throws Exception {
        phone();
        loggedIn("100101", "Muhammad aslam", "Senior Clerk");
    }

    /**
     * Basic pay 40000, earned leave 100 and used leaves 10 stay fixed; only the type, department,
     * years of service and BPS vary between calls.
     */
    private static LPRandBenevolentFund lpr(String type, String dept, String years, String bps) {
        LPRandBenevolentFund screen = open(LPRandBenevolentFund.class);
        select(screen, R.id.sppentype, type);
        select(screen, R.id.sppenerdept, dept);
        type(screen, R.id.txtqslpr, years);
        type(screen, R.id.txtBasicPay, "40000");
        type(screen, R.id.txtPenBPS, bps);
        type(screen, R.id.txtEarnedLeave, "100");
        type(screen, R.id.txtUsedLeavesRatyear, "10");
        click(screen, R.id.btnCalculate);
        return screen;
    }

    @Test
    public void lprAndBenevolentFund() {
        LPRandBenevolentFund s = lpr("Superannuation", "Non-Vocational", "30", "16");
        assertEquals("355.0", text(s, R.id.etdays));
        assertEquals("Rs. 466,849", text(s, R.id.viewLPRAmount));
        assertEquals("Rs. 500,000", text(s, R.id.viewBenevolentFundAmount));
        assertEquals(View.VISIBLE, s.findViewById(R.id.LLLeaveEncashmentAmount).getVisibility());
    }

    @Test
    public void leaveEncashmentNeedsTwentySixYearsForSelfRetiredAndSuperannuation() {
        // 20 years is below the 26 that Self Retired needs, so a dialog and a message replace the
        // leave amount, while the benevolent fund is still shown.
        LPRandBenevolentFund self = lpr("Self Retired", "Vocational", "20", "4");
        assertEquals("26 Years of service is compulsory for Leave Encashment in Self Retirement & Superannuation", dialog());
        assertEquals("For Self Retirement and Superannuation 26 years of service is compulsory.", text(self, R.id.viewLPRAmount));
        assertEquals("Rs. 250,000", text(self, R.id.viewBenevolentFundAmount));
        // In Service Death with the same 20 years is not held to the 26 year rule and still gets
        // an amount.
        LPRandBenevolentFund death = lpr("In Service Death", "Vocational", "20", "4");
        assertEquals("Rs. 170,959", text(death, R.id.viewLPRAmount));
        assertEquals("Rs. 230,000", text(death, R.id.viewBenevolentFundAmount));
    }

    private static RbdcCalculator rbdc(String bps, String type, String day, String month, String year) {
        RbdcCalculator screen = open(RbdcCalculator.class);
        type(screen, R.id.rbdccalbps, bps);
        select(screen, R.id.rbdccalrettype, type);
        select(screen, R.id.DoRDays, day);
        select(screen, R.id.DoRMonth, month);
        select(screen, R.id.DoRYear, year);
        click(screen, R.id.rbdccalbtn);
        return screen;
    }

    @Test
    public void rbdcAmountsForABpsAndRetirementDate() {
        // Tracing the shown amounts: 25% of the total 500000 gives the gross 125000, and taking
        // off the 2300 recovery leaves 122700.
        RbdcCalculator r = rbdc("5", "Superannuation", "01", "01", "2015");
        assertEquals("25%", text(r, R.id.tvPA));
        assertEquals("1", text(r, R.id.tvRM));
        assertEquals("0", text(r, R.id.tvRDM));
        assertEquals("Rs.1750", text(r, R.id.tvNRM));
        assertEquals("Rs.2300", text(r, R.id.tvRR));
        assertEquals("Rs: 500000", text(r, R.id.tvTA));
        assertEquals("Rs: 125000", text(r, R.id.tvGP));
        assertEquals("Rs: 2300", text(r, R.id.tvNR));
        assertEquals("Rs: 122700", text(r, R.id.tvNP));
    }

    @Test
    public void rbdcPercentageGrowsWithTheRetirementDate() {
        assertEquals("50%", text(rbdc("5", "Superannuation", "01", "01", "2021"), R.id.tvPA));
        assertEquals("75%", text(rbdc("5", "Superannuation", "01", "01", "2025"), R.id.tvPA));
        assertEquals("100%", text(rbdc("5", "Superannuation", "01", "01", "2030"), R.id.tvPA));
        assertEquals("100%", text(rbdc("5", "Medical Invalid", "01", "01", "2015"), R.id.tvPA));
        assertEquals("100%", text(rbdc("5", "In-Service Death", "01", "01", "2015"), R.id.tvPA));
        // Recalculating after switching the type must use the new type: Superannuation in 2014
        // gives 0% and keeps nothing from the Medical Invalid run before it.
        RbdcCalculator again = rbdc("5", "Medical Invalid", "01", "01", "2014");
        select(again, R.id.rbdccalrettype, "Superannuation");
        click(again, R.id.rbdccalbtn);
        assertEquals("0%", text(again, R.id.tvPA));
    }

    @Test
    public void rbdcAsksForAPayScaleAndARetirementDate() {
        RbdcCalculator r = rbdc("", "Superannuation", "01", "01", "2015");
        assertEquals("Please enter your BPS", toast());
        type(r, R.id.rbdccalbps, "5");
        // Day is the placeholder entry of the day spinner, and selecting it brings the
        // date-of-retirement message.
        select(r, R.id.DoRDays, "Day");
        click(r, R.id.rbdccalbtn);
        assertEquals("Please select the date of retirement", toast());
    }

    @Test
    public void rbdcRecoveredMonthsAreCappedByBpsGroup() {
        RbdcCalculator low = rbdc("5", "Superannuation", "01", "01", "2021");
        // With the same retirement date, the recovered months fall as the BPS group rises: 36 for
        // BPS 5, 24 for 12 and 12 for 18.
        assertEquals("36", text(low, R.id.tvRDM));
        assertEquals("Rs: 250000", text(low, R.id.tvNP));
        assertEquals("24", text(rbdc("12", "Superannuation", "01", "01", "2021"), R.id.tvRDM));
        assertEquals("12", text(rbdc("18", "Superannuation", "01", "01", "2021"), R.id.tvRDM));
        assertEquals("23", text(rbdc("18", "Superannuation", "01", "01", "2018"), R.id.tvRM));
        assertEquals("4", text(rbdc("18", "Superannuation", "01", "01", "2018"), R.id.tvRDM));
    }

    /**
     * Clicks the field to open its date picker, sets the date, presses OK, then runs the main
     * looper so the picker's listener fills the field. month is zero-based, as DatePicker uses it,
     * so 0 is January and 11 is December.
     */
    private static void pickDate(TextView field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void contributionListsWhatWasAddedUntilHomeOpensItAgain() {
        MainActivityPhone home = open(MainActivityPhone.class);
        row(home.findViewById(R.id.rvadvisory), 5).findViewById(R.id.tvMainadvisory).performClick();
        // The list is built with a controller so it can be paused, stopped and brought back like a
        // screen left under another; the intent used is the one the home row tap queued.
        ActivityController<PensionContribution> controller = Robolectric.buildActivity(PensionContribution.class, nextIntent()).setup();
        PensionContribution list = controller.get();
        click(list, R.id.btnaddcontribution);
        controller.pause().stop();
        AddContributionData add = next(AddContributionData.class);
        pickDate(add.findViewById(R.id.edcontcalfromdate), 2000, 0, 1);
        pickDate(add.findViewById(R.id.edcontcaltodate), 2004, 11, 31);
        type(add, R.id.etbpscontrib, "11");
        click(add, R.id.btnaddonecontribution);
        assertEquals("Msg Success", toast());
        assertTrue(add.isFinishing());
        // Bringing the same list back must show the row just added: year 2000, month 0, day 1
        // shows as 1/1/2000, and month 11, day 31 shows as 31/12/2004.
        controller.restart().start().resume();
        RecyclerView rows = list.findViewById(R.id.rvcontribution);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("1/1/2000", ((TextView) row(rows, 0).findViewById(R.id.fromtvrc)).getText().toString());
        assertEquals("31/12/2004", ((TextView) row(rows, 0).findViewById(R.id.totvrc)).getText().toString());

        row(home.findViewById(R.id.rvadvisory), 5).findViewById(R.id.tvMainadvisory).performClick();
        PensionContribution again = next(PensionContribution.class);
        // A new list opened again from home starts empty.
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rvcontribution)).getAdapter().getItemCount());
    }

    @Test
    public void contributionRejectsABpsOutsideOneToTwentyTwo() {
        PensionContribution screen = open(PensionContribution.class);
        EditText bps = screen.findViewById(R.id.etbpscontrib);
        // 23 is one past 22 and is rejected with an error on the field; 16 is accepted and gives
        // 123.
        type(screen, R.id.etbpscontrib, "23");
        click(screen, R.id.btncalccontrib);
        assertEquals("Invalid BPS", String.valueOf(bps.getError()));
        type(screen, R.id.etbpscontrib, "16");
        click(screen, R.id.btncalccontrib);
        assertEquals("123", text(screen, R.id.tvmontlycontrib));
    }

    @Test
    public void gpFund() {
        GpFundMain screen = open(GpFundMain.class);
        click(screen, R.id.btnpromotionadd);
        // The press needs no input typed first, and the toast text is compared whole.
        assertEquals("Gross Pension 9240.0 Net Pension 6006.0", toast());
    }

    @Test
    public void companiesAreInsertedAndListed() {
        SQLiteDatabase screen = open(SQLiteDatabase.class);
        for (String name : new String[]{"Alpha Traders", "Beta Mills"}) {
            type(screen, R.id.cmpname, name);
            click(screen, R.id.cmpInsert);
            assertEquals("Its Done", toast());
        }
        click(screen, R.id.viewData);
        // The listing is compared exactly: two spaces before the first row number, one before the
        // second, and a newline after each row.
        assertEquals("  1  Alpha Traders\n 2  Beta Mills\n", toast());
    }
}
