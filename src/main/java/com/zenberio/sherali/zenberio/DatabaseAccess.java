/*
 * Wraps one shared SQLite connection, taken from DatabaseOpenHelper, and offers queries and
 * updates for pensioner registration rows in LifeCertificate, logins and remember-me settings, and
 * pension calculations. Callers get the single instance through getInstance and must call open
 * before any other method, because db stays null until then. Most read methods put their cursor in
 * the shared resultCursor field, so each call replaces the cursor left by the one before it. A
 * registration moves through Hire, then NICUpdate and StepUpdate keyed by PersonalNumber, then
 * getPersonDetails to collect finished unsynced rows, then syncUpdate to mark them synced.
 * duedrawncomputation rebuilds DueDrawnStatment through duedrawnentryfun, and
 * pensionDetailsoffline reads those rows back.
 */
package com.zenberio.sherali.zenberio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import com.zenberio.sherali.zenberio.adapter.PensionContributionModel;
import com.zenberio.sherali.zenberio.model.PensionDetailModel;
import com.zenberio.sherali.zenberio.model.PersonDetails;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatabaseAccess {
    /**
     * Built once in the constructor; open() asks it for the database.
     */
    private SQLiteOpenHelper openHelper;
    /**
     * Stays null until open() runs, and every query method uses it directly.
     */
    private android.database.sqlite.SQLiteDatabase db;
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static DatabaseAccess instance;
    /**
     * Shared by most query methods; each query assigns a new cursor here and drops the reference
     * to the old one.
     */
    Cursor resultCursor = null;
    private final String TAG=DatabaseAccess.class.getCanonicalName();
    /**
     * Holds the minimum-pension lookup made inside duedrawncomputation for the increase with ID
     * 26.
     */
    Cursor minPensionCursor=null;

    /**
     * Private constructor to aboid object creation from outside classes.
     *
     * @param context
     */
    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * Return a singleton instance of DatabaseAccess.
     *
     * @param context the Context
     * @return the instance of DabaseAccess
     */
    public static DatabaseAccess getInstance(Context context) {
        // Only the first call builds the instance, so later calls ignore their context argument.
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    /**
     * Open the database connection.
     */
    public void open() {
        // getWritableDatabase lets the helper create or upgrade the database file before the
        // handle is returned.
        this.db = openHelper.getWritableDatabase();
    }

    /**
     * Close the database connection.
     */
    public void close() {
        // The check keeps a close before any open from failing.
        if (db != null) {
            this.db.close();
        }
    }
    /**
     * Counts LifeCertificate rows whose PersonalNumber (option 0) or PBCNIC (option 1) equals
     * value. Count(*) always yields one row, so the loop reads the count once. Only options 0 and
     * 1 run a query.
     */
    public int FindPen(String value,int option)
    {
        int val=0;
        if(option==0)           // for Pension
        {
            resultCursor = db.rawQuery("Select Count(*) from LifeCertificate where PersonalNumber=?", new String[]{String.valueOf(value)});
        }
        else if(option==1)      // for CNIC
        {
            resultCursor = db.rawQuery("Select Count(*) from LifeCertificate where PBCNIC=?", new String[]{String.valueOf(value)});
        }
        StringBuffer buffer = new StringBuffer();
        while (resultCursor.moveToNext()) {
            val= resultCursor.getInt(0);
        }
        return val;
    }
    /**
     * Works like FindPen but counts only rows with a non-zero VerificationStatus. DataUpdate and
     * step 6 of StepUpdate set that status to 1.
     */
    public int FindRegistration(String value,int option)
    {
        int val=0;
        if(option==0)           // for Pension
        {
            resultCursor = db.rawQuery("Select Count(*) from LifeCertificate where PersonalNumber=? and VerificationStatus!=0", new String[]{String.valueOf(value)});
        }
        else if(option==1)      // for CNIC
        {
            resultCursor = db.rawQuery("Select Count(*) from LifeCertificate where PBCNIC=?  and VerificationStatus!=0", new String[]{String.valueOf(value)});
        }
        StringBuffer buffer = new StringBuffer();
        while (resultCursor.moveToNext()) {
            val= resultCursor.getInt(0);
        }
        return val;
    }
    /**
     * Returns PersonalNumber, name, CNIC, pension type, payroll area and registration step,
     * matched by PersonalNumber (option 0) or PBCNIC (option 1). With no match, the result is a
     * six-element array of nulls.
     */
    public String[] getData(String value,int option) {
        String[] data= new String[6];

        if(option==0)           // for Pension
        {
            resultCursor = db.rawQuery("Select PersonalNumber,PBName,PBCNIC,PensionType,PayrollArea,RegStepCompleted from LifeCertificate where PersonalNumber=?", new String[]{String.valueOf(value)});
        }
        else if(option==1)      // for CNIC
        {
            resultCursor = db.rawQuery("Select PersonalNumber,PBName,PBCNIC,PensionType,PayrollArea,RegStepCompleted from LifeCertificate where PBCNIC=?", new String[]{String.valueOf(value)});
        }
        while (resultCursor.moveToNext()) {
            // The array is replaced on every row, so when several rows match, only the last one is
            // returned.
            data = new String[]{resultCursor.getString(0), resultCursor.getString(1),resultCursor.getString(2),resultCursor.getString(3),resultCursor.getString(4),resultCursor.getString(5)};
        }
        return data;
    }
    /**
     * Stores the corrected CNIC, contact number and both CNIC picture strings on the row for
     * PersonalNumber value, and sets RegStepCompleted to 1. The affected-row count from update is
     * discarded, so "Successful" comes back even when no row matches. A thrown exception is
     * returned as its toString text.
     */
    public String NICUpdate(String value, String CNIC, String contno,String front,String back)
    {
        String val="";
        StringBuffer buffer = new StringBuffer();
        try {
            ContentValues values = new ContentValues();
            values.put("PBCorrectCNIC",CNIC);
            values.put("PBContactNumber",contno);
            values.put("CNIC_PIC_FRONT",front);
            values.put("CNIC_PIC_BACK",back);
            values.put("RegStepCompleted",1);
            String whereClause="PersonalNumber=?";
            db.update("LifeCertificate", values, whereClause, new String[]{String.valueOf(value)});
            val="Successful";
        } catch (Exception e) {
            val = e.toString();
        }
        return val;
    }
    /**
     * Writes all four fingerprint templates, the CNIC pictures and the primary image in one
     * update. It sets RegStepCompleted to 5 and VerificationStatus to 1. getPersonDetails selects
     * only step 6, so rows finished this way are not returned there.
     */
    public String DataUpdate(String value, String front, String back, String lthumb, String lindex, String rthumb, String rindex, String pic)
    {
        String val="";
        try {
            ContentValues values = new ContentValues();
            values.put("PBBio_LThumb",lthumb);
            values.put("PBBio_RThumb",rthumb);
            values.put("PBBio_LIndex",lindex);
            values.put("PBBio_RIndex",rindex);
            values.put("CNIC_PIC_FRONT",front);
            values.put("CNIC_PIC_BACK",back);
            values.put("PBPrimaryImage",pic);
            values.put("RegStepCompleted",5);
            values.put("VerificationStatus",1);
            String whereClause="PersonalNumber=?";
            db.update("LifeCertificate", values, whereClause, new String[]{String.valueOf(value)});
            val="Successful";
        } catch (Exception e) {
            val = e.toString();
        }
        return val;
    }
    /**
     * Inserts a row holding only PersonalNumber and PBCNIC; the other columns get their table
     * defaults. SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and
     * rowId is not checked, so "Success" is returned unless an exception escapes.
     */
    public String Hire(String value, String CNIC)
    {
        String val="";
        try {
            ContentValues values = new ContentValues();
            values.put("PersonalNumber",value);
            values.put("PBCNIC",CNIC);
            Long rowId = db.insert("LifeCertificate", null,values);
            val="Success";
        } catch (Exception e) {
            val = e.toString();
        }
        return val;
    }
    /**
     * Saves one stage of registration on the row for value. Steps 2 to 5 each store a template
     * (pic) and an image (rpic), in the order left thumb, left index, right thumb, right index.
     * Step 6 stores the primary photo, marks the row verified, stamps the registration date and
     * sets SyncStatus 0, which makes the row eligible for getPersonDetails. Every step also writes
     * RegStepCompleted and the dominant finger and quality held in Globals, so any other step
     * value writes only those three columns.
     */
    public String StepUpdate(String value, String pic, String rpic, int step)
    {
        String val="";
        Globals g=Globals.getInstance();
        try {
            ContentValues values = new ContentValues();
            if(step==2)
            {
                values.put("PBBio_LThumb",pic);
                values.put("LthumbImage",rpic);
            }
            else if(step==3)
            {
                values.put("PBBio_LIndex",pic);
                values.put("LindexImage",rpic);
            }
            else if(step==4)
            {
                values.put("PBBio_RThumb",pic);
                values.put("RthumbImage",rpic);
            }
            else if(step==5)
            {
                values.put("PBBio_RIndex",pic);
                values.put("RindexImage",rpic);
            }
            else if(step==6){
                values.put("PBPrimaryImage",pic);
                values.put("VerificationStatus",1);

                // Stored as text with a 12-hour clock and an AM/PM marker in the device's default
                // locale, so it compares as a string, not as a date.
                values.put("RegisterationDate", new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault()).format(new Date()));
                values.put("SyncStatus",0);
            }
            values.put("RegStepCompleted",step);
            values.put("DominantFinger",g.getDomFing());
            values.put("FingerQuality",g.getQlty());
            String whereClause="PersonalNumber=?";
            db.update("LifeCertificate", values, whereClause, new String[]{String.valueOf(value)});
            val="Successful";
        } catch (Exception e) {
            val = e.toString();
        }
        return val;
    }
    /**
     * Reads the column named by monthfield from rbdcrate for the given BPS. monthfield is pasted
     * into the SQL text, so it must be an existing column name. Returns the last matching row's
     * value, or 0 when there is none.
     */
    public int rdbcrecoveryrate(int BPS,String monthfield)
    {
        resultCursor = db.rawQuery("select "+monthfield+" from rbdcrate where bps='"+BPS+"' ", null);
        int val1=0;
        StringBuffer buffer = new StringBuffer();
        while (resultCursor.moveToNext()) {
            val1 = resultCursor.getInt(0);
        }

        return val1;
    }
    /**
     * value is not used. Returns the six fields of the last row with VerificationStatus 1, or six
     * nulls when there is none. On an empty result, moveToFirst leaves the cursor past the end, so
     * the loop does not run.
     */
    public String[] getSyncData(String value) {
        String[] data= new String[6];
        resultCursor = db.rawQuery("Select PersonalNumber,PBName,PBCNIC,PensionType,PayrollArea,RegStepCompleted from LifeCertificate where VerificationStatus=1", null);
        resultCursor.moveToFirst();
        while (!resultCursor.isAfterLast()) {
            data = new String[]{resultCursor.getString(0), resultCursor.getString(1),resultCursor.getString(2),resultCursor.getString(3),resultCursor.getString(4),resultCursor.getString(5)};
            resultCursor.moveToNext();
        }
        return data;
    }
    /**
     * Reads the statement rows that duedrawncomputation wrote for Pno value. Short column aliases
     * let each field be looked up by name. The query has no ORDER BY, so rows come back in the
     * order SQLite returns them.
     */
    public List<PensionDetailModel> pensionDetailsoffline(String value) {
        List<PensionDetailModel> records=new ArrayList<>();
        resultCursor = db.rawQuery("Select Description DESCR,Incr INCRE,NetPensionwithIncr NETP from DueDrawnStatment where Pno=?", new String[]{String.valueOf(value)});

        Log.d(TAG, "pensionDetailsoffline: Size is "+resultCursor.getCount());
        resultCursor.moveToFirst();
        while (!resultCursor.isAfterLast()) {
            PensionDetailModel PensionDetailModel=new PensionDetailModel(
                    resultCursor.getString(resultCursor.getColumnIndex("DESCR")),
                    resultCursor.getString(resultCursor.getColumnIndex("INCRE")),
                    resultCursor.getString(resultCursor.getColumnIndex("NETP"))
            );
            records.add(PensionDetailModel);
            resultCursor.moveToNext();
        }

        return records;
    }
    /**
     * Returns every PensionContribution row; value is not used in the query. SQLite column names
     * ignore case, so fromdate and TOdate match the FromDate and ToDate columns written by
     * Addcontribution.
     */
    public List<PensionContributionModel> Pensioncontribution(String value) {
        List<PensionContributionModel> records=new ArrayList<>();
        resultCursor = db.rawQuery("Select fromdate FROMD,TOdate TOD,BPS BPS from PensionContribution", null);

        Log.d(TAG, "PensionContribution: Size is "+resultCursor.getCount());
        resultCursor.moveToFirst();
        while (!resultCursor.isAfterLast()) {
            PensionContributionModel PensionContributionModel=new PensionContributionModel(
                    resultCursor.getString(resultCursor.getColumnIndex("FROMD")),
                    resultCursor.getString(resultCursor.getColumnIndex("TOD")),
                    resultCursor.getString(resultCursor.getColumnIndex("BPS"))
            );
            records.add(PensionContributionModel);
            resultCursor.moveToNext();
        }

        return records;
    }

    /**
     * Appends one contribution period. As in Hire, a -1 row id from insert is not checked, so
     * "Success" covers every case that does not throw.
     */
    public String Addcontribution(String fromdate, String todate,String bps)
    {
        String val="";
        try {
            ContentValues values = new ContentValues();
            values.put("FromDate",fromdate);
            values.put("ToDate",todate);
            values.put("BPS",bps);
            Long rowId = db.insert("PensionContribution", null,values);
            val="Success";
        } catch (Exception e) {
            val = e.toString();
        }
        return val;
    }
    public void ClearContribution()
    {
        // A null where clause deletes every row in the table.
        db.delete("PensionContribution",null,null);
    }
    /**
     * Collects rows that finished step 6 and still have SyncStatus 0, meaning they are waiting to
     * sync; syncUpdate sets SyncStatus to 1 so they drop out. Each field is looked up by column
     * name because the constructor's argument order differs from the select list.
     */
    public List<PersonDetails> getPersonDetails()
    {
        List<PersonDetails> list = new ArrayList<>();
        resultCursor = db.rawQuery("Select PersonalNumber,SpouseName,PBCorrectCNIC,PBName,PBContactNumber,PBBio_LThumb,PBBio_RThumb,PBBio_LIndex,PBBio_RIndex,CNIC_PIC_FRONT,CNIC_PIC_BACK,FingerQuality,DominantFinger,PBPrimaryImage,PBCNIC,PensionType,RegStepCompleted,LthumbImage,RthumbImage,LindexImage,RindexImage from LifeCertificate where RegStepCompleted=6 and SyncStatus=0", null);
        resultCursor.moveToFirst();
        while (!resultCursor.isAfterLast()){
            Log.d(TAG, "getPersonDetails: "+resultCursor.getString(0));
            PersonDetails pd=new PersonDetails(
                    resultCursor.getString(resultCursor.getColumnIndex("PBName")),
                    resultCursor.getString(resultCursor.getColumnIndex("PersonalNumber")),
                    resultCursor.getString(resultCursor.getColumnIndex("PBContactNumber")),
                    resultCursor.getString(resultCursor.getColumnIndex("PBCorrectCNIC")),
                    resultCursor.getString(resultCursor.getColumnIndex("SpouseName")),
                    resultCursor.getString(resultCursor.getColumnIndex("CNIC_PIC_FRONT")),
                    resultCursor.getString(resultCursor.getColumnIndex("CNIC_PIC_BACK")),
                    resultCursor.getString(resultCursor.getColumnIndex("PBPrimaryImage")),
                    resultCursor.getString(resultCursor.getColumnIndex("PBBio_LThumb")),
                    resultCursor.getString(resultCursor.getColumnIndex("PBBio_RThumb")),
                    resultCursor.getString(resultCursor.getColumnIndex("PBBio_LIndex")),
                    resultCursor.getString(resultCursor.getColumnIndex("PBBio_RIndex")),
                    resultCursor.getString(resultCursor.getColumnIndex("FingerQuality")),
                    resultCursor.getString(resultCursor.getColumnIndex("DominantFinger")),
                    resultCursor.getString(resultCursor.getColumnIndex("LthumbImage")),
                    resultCursor.getString(resultCursor.getColumnIndex("RthumbImage")),
                    resultCursor.getString(resultCursor.getColumnIndex("LindexImage")),
                    resultCursor.getString(resultCursor.getColumnIndex("RindexImage"))
            );
            list.add(pd);
            resultCursor.moveToNext();
        }
        return list;
    }
    /**
     * Returns one stored template column for PersonalNumber value. The code maps finger 2, 3 and 5
     * to PBBio_LThumb, 4 and 6 to PBBio_LIndex, and 7 to PBBio_RThumb. When no row matches, the
     * result is "".
     */
    public String getFinger(String value,int finger) {
        String val = "";
        if(finger==2)           // for LTHUMB
        {resultCursor = db.rawQuery("Select PBBio_LThumb from LifeCertificate where PersonalNumber=?", new String[]{value});}
        else if(finger==3)
        {resultCursor = db.rawQuery("Select PBBio_LThumb from LifeCertificate where PersonalNumber=?", new String[]{value});}
        else if(finger==4)
        {resultCursor = db.rawQuery("Select PBBio_LIndex from LifeCertificate where PersonalNumber=?", new String[]{value});}
        else if(finger==5)
        {resultCursor = db.rawQuery("Select PBBio_LThumb from LifeCertificate where PersonalNumber=?", new String[]{value});}
        else if(finger==6)
        {resultCursor = db.rawQuery("Select PBBio_LIndex from LifeCertificate where PersonalNumber=?", new String[]{value});}
        else if(finger==7)
        {resultCursor = db.rawQuery("Select PBBio_RThumb from LifeCertificate where PersonalNumber=?", new String[]{value});}
        if(resultCursor.moveToFirst())
        {
            val= resultCursor.getString(0);
            Log.d(TAG, "getFinger: "+val);
        }
        Log.d("Lthumb in db2", "d2" + val);
        // getString gives null for an SQL NULL, so the result is turned into "" here.
        if(val == null)
            return "";
        else
            return val;
    }

    /**
     * Sets SyncStatus to 1 for PersonalNumber pn. Returns "1", or the exception text if execSQL
     * throws.
     */
    public String syncUpdate(String pn)
    {
        String val="";
        try {
            String updateString = "Update LifeCertificate set SyncStatus=1 where "
                    + "PersonalNumber=?";
            Log.d("Query", "" + updateString);
            db.execSQL(updateString, new Object[]{String.valueOf(pn)});
            val="1";
        } catch (Exception e) {
            val = e.toString();
        }
        return val;
    }
    /**
     * Looks up userPass for the username, ignoring case, and decodes it from Base64 as UTF-8.
     * Returns 1 only when the decoded text equals value2, and 0 otherwise, including when no user
     * matches and dec2 stays null.
     */
    public int Login(String value1, String value2) {
        String val = "0";
        String dec2=null;
        byte[] data2 = new byte[value2.length()];
        String base64_2="";
        try {
            base64_2 = Base64.encodeToString(value2.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        resultCursor = db.rawQuery("Select userPass from Logins where upper(username)=?", new String[]{value1.toUpperCase()});
        StringBuffer buffer = new StringBuffer();

        // When usernames repeat, only the last row's password is compared.
        while (resultCursor.moveToNext()) {
            val= resultCursor.getString(0);
            byte[] data = Base64.decode(val, Base64.DEFAULT);
            try {
                dec2 = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        // no matching user leaves the decoded password null
        if (dec2 != null && dec2.equals(value2)) {
            return 1;
        } else
            return 0;
    }
    /**
     * Hashes the bytes with SHA-1 and reads the 20-byte digest as a non-negative integer (signum
     * 1), written in decimal rather than hex. The result is at most 49 digits long, since 2^160 is
     * about 1.46e48. Leading zero bytes drop out, so the length varies.
     */
    public String ency(byte[] password) {

        MessageDigest sha1 = null;          //For SHA-1 Conversion
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        sha1.update(password);
        byte[] digest = sha1.digest();
        BigInteger bigInt = new BigInteger(1,digest);
        String hashtext = bigInt.toString();
        return hashtext;
    }
    /**
     * Returns rememberme, PersonalNumber and userpass from settings, taken from the last row. When
     * the table is empty, the defaults {"N","0","0"} are returned.
     */
    public String[] RemeberUser() {
        String[] data= {"N","0","0"};
        resultCursor = db.rawQuery("Select rememberme as RM,PersonalNumber as PN,userpass as UP from settings", new String[]{});
        StringBuffer buffer = new StringBuffer();
        while (resultCursor.moveToNext()) {
            data[0]= resultCursor.getString(0);
            data[1]= resultCursor.getString(1);
            data[2]= resultCursor.getString(2);
        }
        return data;
    }
    /**
     * The UPDATE has no where clause, so it rewrites every Settings row. If the table is empty,
     * nothing is stored, because an UPDATE never inserts. Errors are only logged.
     */
    public void Updateremeber(String val,String pid,String pass)
    {
        StringBuffer buffer = new StringBuffer();
        try {
            String updateString = "Update Settings set "
                    + "rememberme=?,PersonalNumber=?,userpass=?";
            Log.d("Query", "" + updateString);
            db.execSQL(updateString, new Object[]{String.valueOf(val), String.valueOf(pid), String.valueOf(pass)});
        } catch (Exception e) {
            Log.d(TAG, "Updateremeber: "+e.toString());
        }
    }
    /**
     * Returns the Center of the last login row whose username matches value ignoring case, or "0"
     * when there is none.
     */
    public String Dist(String value) {
        String val = "0";
        resultCursor = db.rawQuery("Select Center from Logins where upper(username)=?", new String[]{value.toUpperCase()});
        StringBuffer buffer = new StringBuffer();
        while (resultCursor.moveToNext()) {
            val= resultCursor.getString(0);
        }
        return val;
    }
    /**
     * Looks up the mean pay in two steps: first the latest Year no later than year for this BPS,
     * then the Mean stored for that year. For example, with rows for years 5 and 9 and year 7, the
     * first query gives 5. If no year qualifies, max returns NULL, the second query then matches
     * nothing, and "0" is returned.
     */
    public String getpaymean(String bps,String year)
    {
        resultCursor = db.rawQuery("Select max(year) from PayChartMean where BPS=? and Year<=?", new String[]{String.valueOf(bps), String.valueOf(year)});
        String val="0";
        while (resultCursor.moveToNext()) {
            val= resultCursor.getString(0);
        }

        resultCursor = db.rawQuery("Select Mean from PayChartMean where BPS=? and Year=?", new String[]{String.valueOf(bps), String.valueOf(val)});
        String val1="0";
        while (resultCursor.moveToNext()) {
            val1= resultCursor.getString(0);
        }
        return val1;
    }

    /**
     * Returns AgeValues multiplied by 12 for the given Remarks and age, or 0 when no row matches.
     * The age is pasted into the SQL as a quoted literal.
     */
    public double Ageval(int Age,String Remarks) {
        double val = 0;
        resultCursor = db.rawQuery("Select AgeValues*12 from AgeRateTable where Remarks =? and AgeNextBirthDate= '" + Age + "'", new String[]{String.valueOf(Remarks)});
        StringBuffer buffer = new StringBuffer();
        while (resultCursor.moveToNext()) {
            val= resultCursor.getDouble(0);
        }
        return val;
    }
    /**
     * Returns incrementamount from paychart for the given bps, taken from the last matching row,
     * or 0 when there is none.
     */
    public int prematureinc(int bps)
    {
        resultCursor = db.rawQuery("select incrementamount from paychart where bps='"+bps+"' ", new String[]{});
        int val1=0;
        StringBuffer buffer = new StringBuffer();
        while (resultCursor.moveToNext()) {
            val1 = resultCursor.getInt(0);
        }

        return val1;
    }

    /**
     * Empties all of DueDrawnStatment, not just the rows for PNo. It then walks the active
     * PensionIncreases whose admissible range includes dt, compounds each rate on the previous net
     * pension and writes one row per increase. Medical allowances and a minimum-pension floor
     * follow, then a total row. Returns 1 on success and 0 on any exception.
     */
    public int duedrawncomputation(int Pension,String PNo,int bps,String dt,int Occupation){
        int result=0;
        try {
            db.delete("DueDrawnStatment",null,null);
            // Dividing the cast rate by 100 turns a rate of 10 into 0.1. dt must use the same
            // format as AdmisibleFrom and AdmisibleTo for BETWEEN to compare them correctly. With
            // no ORDER BY, increases are compounded in the order SQLite returns them.
            resultCursor = db.rawQuery("SELECT  ID as ID,cast(rate as float)/100 as RATE,description as DESCRIPTION from PensionIncreases Where status='True' and ? between AdmisibleFrom and AdmisibleTo ", new String[]{String.valueOf(dt)});
            StringBuffer buffer = new StringBuffer();
            // One slot per increase: NP[i] holds the net pension after the i-th row.
            float[] NP = new float[resultCursor.getCount()];
            int i=0;
            Log.d(TAG, "duedrawncomputation: Count is "+resultCursor.getCount());

            resultCursor.moveToFirst();
            int PrevioussValues=Pension;
            float NetCurrentPen=Pension;
            int minpension=0;
            while (!resultCursor.isAfterLast()){
                int ID;
                float Rate=0;
                String Description;
                Log.d(TAG, "duedrawncomputation: i is "+i);
                ID=resultCursor. getInt(resultCursor.getColumnIndex("ID"));
                Rate=resultCursor. getFloat(resultCursor.getColumnIndex("RATE"));
                Description=resultCursor.getString(resultCursor.getColumnIndex("DESCRIPTION"));
                int Incr=0;
                if(i==0)                // for first Round Calculations
                {
                    // The first increase applies to the base pension: 10000 at rate 0.1 gives Incr
                    // 1000 and NP[0] 11000.
                    Incr=(int)(Pension*Rate);
                    NP[i]=(float)Pension+(Pension*Rate);
                    Log.d(TAG, "duedrawncomputation: pno"+PNo+" Desc "+Description+" Previous Values "+Pension+"Rate "+Rate+" Incr "+Incr+" Net pen "+NP[i]);
                }
                else
                {
                    // Later rounds cut both the previous net and the new increase to whole numbers
                    // before adding them. For example, NP[i-1]=11000.6 at rate 0.1 gives 11000 +
                    // 1100 = 12100.
                    PrevioussValues=((int)NP[i-1])+((int)(NP[i-1]*Rate));
                    Incr=(int)(NP[i-1]*Rate);
                    NP[i]=PrevioussValues;
                    Log.d(TAG, "duedrawncomputation: pno"+PNo+" Desc "+Description+" Previous Values "+NP[i-1]+"Rate "+Rate+" Incr "+Incr+" Net pen "+NP[i]);
                }
                NetCurrentPen=NP[i];
                // The increase with ID 26 also enforces a minimum pension: the Self amount when
                // Occupation is 0, otherwise the Family amount. If the net is below that minimum,
                // an adjustment row for the shortfall is written, and this increase is recomputed
                // on the minimum. For example, net 8000, minimum 10000 and rate 0.1 give an
                // adjustment of 2000, Incr 1000 and NP[i] 11000.
                if(ID==26){
                    // Occupation is pasted into the CASE as an integer literal.
                    minPensionCursor = db.rawQuery("Select case when "+Occupation+"=0 THEN\n" +
                            " (SELECT MinimiumPension from MinimiumPensionTable where PensionType='Self') \n" +
                            "else \n" +
                            "(SELECT MinimiumPension from MinimiumPensionTable where PensionType='Family')\n" +
                            "end MINPEN", new String[]{});
                    minPensionCursor.moveToFirst();
                    while (!minPensionCursor.isAfterLast()){
                        minpension=minPensionCursor. getInt(minPensionCursor.getColumnIndex("MINPEN"));
                        minPensionCursor.moveToNext();
                    }
                    if(NetCurrentPen<minpension){
                        duedrawnentryfun(PNo,"Minimum Pension Adjustment",(minpension-NetCurrentPen),minpension);
                        Incr=(int)(minpension*Rate);
                        NP[i]=minpension+Incr;
                        NetCurrentPen=NP[i];
                    }
                }
                duedrawnentryfun(PNo,Description,Incr,NP[i]);
                i++;
                resultCursor.moveToNext();
           }
            // The net pension after the increase row with this exact description is the base for
            // the medical allowances. When that row is missing, np2010 stays empty and the
            // original Pension is used instead.
            resultCursor = db.rawQuery("select netPensionwithIncr as 'NP' from duedrawnStatment where pno=? and Description='Increase of Financial Year 2010-2011'", new String[]{String.valueOf(PNo)});
            StringBuffer buffer2 = new StringBuffer();
            String np2010="";
            resultCursor.moveToFirst();
                while (!resultCursor.isAfterLast()){
                    np2010=resultCursor.getString(resultCursor.getColumnIndex("NP"));
                    resultCursor.moveToNext();
                }

            float TotalNP=0,TPM=0;
            float np2010Value;
            float NetPen;

            if(np2010.isEmpty())
                np2010Value=Pension;
            else
                np2010Value=Float.parseFloat(np2010);
            // A bps above 15 gets 20% and the rest get 25%. For example, a base of 12000 at bps 16
            // gives 2400.
            if(bps>15)
                TotalNP=20F*np2010Value/100F;      //20 % for 2010 Medical
            else
                TotalNP=np2010Value*25F/100F;      //25 % for 2010 Medical
            NetPen=NetCurrentPen+TotalNP;
            duedrawnentryfun(PNo,"Medical 2010",TotalNP,NetPen);
            Log.d(TAG, "duedrawncomputation: pno"+PNo+" Desc Medical 2010 Previous Values "+np2010Value+"Rate 20 Incr "+TotalNP+" Net pen "+NetPen);

            // The second medical amount is 25% of the first, so 2400 gives 600, raising the net by
            // that much again.
            TPM=25F*TotalNP/100F;
            NetPen=NetPen+TPM;
            duedrawnentryfun(PNo,"Medical 2015",TPM,NetPen);

            //Minimum Pension
            if(Occupation==0){

                // This floor is hard-coded: 10000 when Occupation is 0, otherwise 7000. It is
                // separate from MinimiumPensionTable. Below the floor, the total becomes the floor
                // plus both medical amounts. For example, a NetPen of 9000 with 2400 and 600
                // becomes 13000.
                if(NetPen<10000){

                    NetPen=TPM+TotalNP+10000;
                }

            }

            else{

                if(NetPen<7000){
                    NetPen=TPM+TotalNP+7000;
                }

            }
            // The total row carries an increase of 0 and the final net pension.
            duedrawnentryfun(PNo,"Total Monthly Pension ",0,NetPen);

            Log.d(TAG, "duedrawncomputation: pno"+PNo+" Desc Medical 2010 Previous Values "+TotalNP+"Rate 25 Incr "+TPM+" Net pen "+NetPen);


            result=1;
        }
        catch (Exception e)
        {
            // No transaction wraps these steps, so the delete and any rows inserted before the
            // failure remain.
            Log.e(TAG, "duedrawncomputation: Due Drwan"+e.getMessage());
            result=0;

        }
        return result;
    }

    /**
     * Inserts one statement row, with Incr and NP rounded to the nearest whole number (2400.5
     * becomes 2401). Insert failures are swallowed, so a missing row gives no sign to the caller.
     */
    public void duedrawnentryfun(String PNO,String Description,float Incr,float NP){
        try {
            ContentValues values = new ContentValues();
            values.put("Pno",PNO);
            values.put("Description",Description);
            values.put("Incr",Math.round(Incr));
            values.put("NetPensionwithIncr",Math.round(NP));
            Long rowId = db.insert("DueDrawnStatment", null,values);
        }
        catch (Exception e){

        }
    }

    /**
     * Checks Old against the stored password after Base64 decoding, then checks that Pass equals
     * Conf, and only then stores Pass as Base64. It returns a message for each outcome, and a
     * wrong current password is reported before a confirmation mismatch.
     */
    public String ChangePassword(String username,String Old,String Pass,String Conf) {
        resultCursor = db.rawQuery("Select userPass from Logins where upper(username)=?", new String[]{username.toUpperCase()});
        byte[] data = new byte[Pass.length()];
        String base64="",dec="";
        try {
            // Base64.DEFAULT adds line breaks and a trailing newline; Login decodes before
            // comparing, so the stored form still matches.
            base64 = Base64.encodeToString(Pass.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuffer buffer = new StringBuffer();
        String val= "0";
        while (resultCursor.moveToNext()) {
            val= resultCursor.getString(0);
        }
        byte[] data1 = Base64.decode(val, Base64.DEFAULT);
        try {
            dec = new String(data1, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(dec.equals(Old))
        {
            if(Pass.equals(Conf)) {
                String updateString = "Update Logins set "
                        + "userPass=? where upper(username)=?";
                Log.d("Query", "" + updateString);
                db.execSQL(updateString, new Object[]{base64, username.toUpperCase()});
                Log.d(TAG, "ChangePassword: "+updateString);
                return "Password Changed Successfully";
            }
            else
            {
                return "Password and Confirm Password does not match";
            }
        }
        else
        {
            return "Invalid Current Password";
        }

    }
}
