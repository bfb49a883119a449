/*
 * Holds a birth date and a reference date and works out the gap between them as whole years,
 * months and days, borrowing from the month and the year as in manual subtraction. calcAge fills
 * the day, month and year fields from the two Date fields and returns one part, chosen by a
 * letter. The getters and setters expose every field. A lazily created shared instance is also
 * offered through getInstance.
 */
package com.zenberio.sherali.zenberio;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeCalculator {

    Date DOB=null;
    Date DOA=null;
    Date DOR=null;
    /**
     * Month fields hold 1-12 once calcAge has run; calcAge lowers DORMonth and DORYear when a
     * borrow happens.
     */
    int DOBMonth,DOBYear,DOBday,DORMonth,DORYear,DORday,Result;
    int AgeDay,AgeMonth,AgeYear;

    public int getDOBMonth() {
        return DOBMonth;
    }

    public void setDOBMonth(int DOBMonth) {
        this.DOBMonth = DOBMonth;
    }

    public int getDOBYear() {
        return DOBYear;
    }

    public void setDOBYear(int DOBYear) {
        this.DOBYear = DOBYear;
    }

    public int getDOBday() {
        return DOBday;
    }

    public void setDOBday(int DOBday) {
        this.DOBday = DOBday;
    }

    public int getDORMonth() {
        return DORMonth;
    }

    public void setDORMonth(int DORMonth) {
        this.DORMonth = DORMonth;
    }

    public int getDORYear() {
        return DORYear;
    }

    public void setDORYear(int DORYear) {
        this.DORYear = DORYear;
    }

    public int getDORday() {
        return DORday;
    }

    public void setDORday(int DORday) {
        this.DORday = DORday;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public int getAgeDay() {
        return AgeDay;
    }

    public void setAgeDay(int ageDay) {
        AgeDay = ageDay;
    }

    public int getAgeMonth() {
        return AgeMonth;
    }

    public void setAgeMonth(int ageMonth) {
        AgeMonth = ageMonth;
    }

    public int getAgeYear() {
        return AgeYear;
    }

    public void setAgeYear(int ageYear) {
        AgeYear = ageYear;
    }

    public Date getDOB() {
        return DOB;
    }

    public void setDOB(Date DOB) {
        this.DOB = DOB;
    }

    public Date getDOA() {
        return DOA;
    }

    public void setDOA(Date DOA) {
        this.DOA = DOA;
    }

    public Date getDOR() {
        return DOR;
    }

    public void setDOR(Date DOR) {
        this.DOR = DOR;
    }

    public AgeCalculator(int DOBMonth, int DOBYear, int DOBday, int DORMonth, int DORYear, int DORday, int result, int ageDay, int ageMonth, int ageYear, Date DOB, Date DOA, Date DOR) {
        this.DOBMonth = DOBMonth;
        this.DOBYear = DOBYear;
        this.DOBday = DOBday;
        this.DORMonth = DORMonth;
        this.DORYear = DORYear;
        this.DORday = DORday;
        Result = result;
        AgeDay = ageDay;
        AgeMonth = ageMonth;
        AgeYear = ageYear;
        this.DOB = DOB;
        this.DOA = DOA;
        this.DOR = DOR;
    }
    public AgeCalculator(){}

    /**
     * Sets only the two dates that calcAge reads; calcAge fills in everything else.
     */
    public AgeCalculator(Date DOB, Date DOR) {
        this.DOB = DOB;
        this.DOR = DOR;
    }

    // Returns the years, months or days between DOB and DOR depending on frm ("Y", "M" or "D")
    public int calcAge(String frm)
    {
        {
            // Example: DOB 20/01/2000 and DOR 10/03/2020 read February 2020 with 29 days; since 10
            // < 20, AgeDay is 10+29-20 = 19 and DORMonth becomes 2, then AgeMonth is 2-1 = 1 and
            // AgeYear is 20.
            SimpleDateFormat d=new SimpleDateFormat("dd/MM/yyyy");
            Calendar cal = Calendar.getInstance();
            cal.setTime(DOB);
            DOBMonth=cal.get(Calendar.MONTH)+1;
            DOBYear=cal.get(Calendar.YEAR);
            DOBday=cal.get(Calendar.DATE);

            cal.setTime(DOR);
            cal.add(Calendar.MONTH, -1);
            // borrow the days of the month before DOR's month; a birth day past its end counts from its last day
            int daysInMonth = Math.max(cal.getActualMaximum(Calendar.DAY_OF_MONTH), DOBday);
            cal.setTime(DOR);
            DORMonth=cal.get(Calendar.MONTH)+1;
            DORYear=cal.get(Calendar.YEAR);
            DORday=cal.get(Calendar.DATE);

            // When the reference day falls before the birth day, a month is borrowed: the extra
            // days come from the borrowed month, and the reference month drops by one.
            if (DORday < DOBday) {
                AgeDay = DORday + daysInMonth - DOBday;
                DORMonth--;
            } else {
                AgeDay = DORday - DOBday;
            }
            // A year is borrowed the same way: DOB month 11 and DOR month 3 give AgeMonth 3+12-11
            // = 4 and one fewer year.
            if (DORMonth < DOBMonth){
                AgeMonth = DORMonth + 12 - DOBMonth;
                DORYear--;
            }
            else {
                AgeMonth = DORMonth - DOBMonth;
            }
            AgeYear=DORYear - DOBYear;
            // Only upper- or lower-case Y, M or D chooses a part; any other value, including null,
            // leaves Result as the previous call or constructor set it (0 on a default instance).
            if("Y".equals(frm) || "y".equals(frm))
                Result=AgeYear;
            else if("M".equals(frm) || "m".equals(frm))
                Result=AgeMonth;
            else if("D".equals(frm)||"d".equals(frm))
                Result=AgeDay;

            return Result;
        }
    }
    public static AgeCalculator instance;

    /**
     * Synchronized so that concurrent first calls still share one instance; every caller also
     * shares that instance's fields.
     */
    public static synchronized AgeCalculator getInstance() {
        if (instance == null) {
            instance = new AgeCalculator();
        }
        return instance;
    }
}
