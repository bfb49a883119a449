// Stand-in for the pension web service the app calls (it cannot be had): a small HTTPS server
// on 127.0.0.1 (port 443) that answers every call of the app, routed by the last path segment,
// from an in-memory H2 database seeded from the app's rate tables (src/main/sql/Base.sql) and
// stubs/server/seed.sql. Verification codes that the real service would send by SMS are kept in its
// Codes table. README.md tells how to start it alone.
package pensionservice;

import com.sun.net.httpserver.HttpExchange;
import com.zenberio.sherali.zenberio.AgeCalculator;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the app's calls over HTTPS from one shared H2 connection in db, which start sets once and
 * everything else reads, so start must run before database or any request. Each request reaches
 * handle on a pool thread; form merges query string and body into a case-insensitive field map,
 * and answer, run under the class lock, picks the call by name. The pension calls go through
 * compute, which also rewrites the pensioner's DueDrawn rows that pensiondetail and penslipdata
 * then read. Rows come back as case-insensitive maps, and replies are JSON text built by obj, arr
 * and quote.
 */
public class PensionService {

    /**
     * Set only by start after both SQL scripts have run; null means not started, which is what the
     * guard in start tests.
     */
    private static Connection db;
    private static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Pension web service stand-in listening on https://127.0.0.1:443");
    }

    /** Starts the service once per JVM; later calls return at once. */
    public static synchronized void start() throws Exception {
        // With the method synchronized, a second call neither reopens the database nor tries to
        // bind the port again.
        if (db != null) {
            return;
        }
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database until the JVM ends, and
        // NON_KEYWORDS lets the scripts use YEAR, VALUE and KEY as plain names.
        Connection c = DriverManager.getConnection("jdbc:h2:mem:pensionservice;DB_CLOSE_DELAY=-1;NON_KEYWORDS=YEAR,VALUE,KEY");
        try (Statement st = c.createStatement()) {
            // The app's rate tables go in before the seed; an unreadable file or failing script
            // throws out of start with db still null.
            st.execute(new String(Files.readAllBytes(Paths.get("src/main/sql/Base.sql")), StandardCharsets.UTF_8));
            st.execute(new String(Files.readAllBytes(Paths.get("stubs/server/seed.sql")), StandardCharsets.UTF_8));
        }
        db = c;

        // Key material comes from the file and password named by the javax.net.ssl trust store
        // properties, so one PKCS12 file holds this server's key and what a client in the same JVM
        // trusts.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stubserver.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", PensionService::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    /** The service's database, for reading what it stored (such as the codes it would send by SMS). */
    public static Connection database() {
        return db;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        // A path under /images/ is served as PNG only when the file exists; otherwise it is
        // handled as a call named by its last segment, which answers 404.
        if (path.startsWith("/images/") && Files.isRegularFile(image(path))) {
            body = Files.readAllBytes(image(path));
            type = "image/png";
        } else {
            // The call name is the last path segment, lower-cased, so /svc/CheckLogin gives
            // checklogin; a trailing slash gives an empty name and a 404.
            String op = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
            Map<String, String> f = form(ex);
            String json;
            try {
                // Same lock as start, so calls on the pool threads never run statements on the
                // shared connection at once.
                synchronized (PensionService.class) {
                    json = answer(op, f, ex.getRequestHeaders().getFirst("Host"));
                }
                if (json == null) {
                    code = 404;
                    json = obj("StatusMsg", "Unknown call " + op);
                }
            } catch (Exception e) {
                code = 500;
                json = obj("StatusMsg", String.valueOf(e));
            }
            body = json.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Path image(String path) {
        // Only the file name of the path is kept, so /images/a/b.png and /images/b.png both read
        // stubs/server/images/b.png.
        return Paths.get("stubs/server/images", Paths.get(path).getFileName().toString());
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(buf);
        String text = buf.toString(StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        // The query string goes before the body, so when both carry a field the body's value, put
        // later, wins.
        if (query != null) {
            text = query + "&" + text;
        }
        Map<String, String> f = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String pair : text.split("&")) {
            // Empty pieces, such as the one an empty body leaves after the joining &, are skipped;
            // a piece without = gets an empty value, and + decodes to a space.
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                f.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    // ---------------------------------------------------------------- the calls

    static String answer(String op, Map<String, String> f, String host) throws SQLException {
        // The number is the first of these fields present, even when empty; with none, pno and p
        // stay null and every later comparison with it matches no row, as SQL never equals NULL.
        String pno = first(f, "Pno", "PPNO", "Uname", "PBCNIC");
        // Only this lookup trims and upper-cases the number; the queries below use pno exactly as
        // sent.
        Map<String, Object> p = pno == null ? null : row("SELECT * FROM Pensioners WHERE Pno = ?", pno.trim().toUpperCase(Locale.ROOT));
        switch (op) {
            case "checklogin": {
                Map<String, Object> l = row("SELECT * FROM Accounts WHERE Uname = ? AND Password = ?", pno, f.get("Pass"));
                if (l == null || p == null) {
                    return obj("StatusMsg", "0", "PBName", "", "Designation", "");
                }
                return obj("StatusMsg", "1", "PBName", s(p, "Name"), "Designation", s(p, "Designation"));
            }
            case "requestregistration":
                if (p == null) {
                    return obj("StatusMsg", "Personal Number not found");
                }
                if (row("SELECT * FROM Accounts WHERE Uname = ?", pno) != null) {
                    return obj("StatusMsg", "You are already registered. Use Forget Password if you can not log in.");
                }
                newCode(pno, "register");
                return obj("StatusMsg", "Code");
            case "createlogin": {
                // Only a pending register code is required; the new account's password is that
                // stored code, which is then deleted, so a repeat call finds none.
                Map<String, Object> c = row("SELECT * FROM Codes WHERE Uname = ? AND Purpose = 'register'", pno);
                if (c == null) {
                    return obj("StatusMsg", "Please request registration first");
                }
                exec("INSERT INTO Accounts (Uname, Password, Lat, Lon, IMEI) VALUES (?, ?, ?, ?, ?)",
                        pno, s(c, "Code"), f.get("Lat"), f.get("Lon"), f.get("IMEI"));
                exec("DELETE FROM Codes WHERE Uname = ? AND Purpose = 'register'", pno);
                return obj("StatusMsg", "Success");
            }
            case "forgetpassword":
                if (p == null) {
                    return obj("StatusMsg", "Personal Number not found");
                }
                if (row("SELECT * FROM Accounts WHERE Uname = ?", pno) == null) {
                    return obj("StatusMsg", "You are not registered yet. Please sign up.");
                }
                newCode(pno, "reset");
                return obj("StatusMsg", "A verification code has been sent to your mobile number " + s(p, "Contact"));
            case "changepass": {
                // Here the typed code, field ecode, must equal the stored reset code; the password
                // becomes that code and the code is used up.
                Map<String, Object> c = row("SELECT * FROM Codes WHERE Uname = ? AND Purpose = 'reset' AND Code = ?", pno, f.get("ecode"));
                if (c == null) {
                    return obj("StatusMsg", "Invalid verification code");
                }
                exec("UPDATE Accounts SET Password = ? WHERE Uname = ?", s(c, "Code"), pno);
                exec("DELETE FROM Codes WHERE Uname = ? AND Purpose = 'reset'", pno);
                return obj("StatusMsg", "Success");
            }
            case "changepassword":
                if (row("SELECT * FROM Accounts WHERE Uname = ? AND Password = ?", pno, f.get("oldpass")) == null) {
                    return obj("StatusMsg", "Invalid Current Password");
                }
                exec("UPDATE Accounts SET Password = ? WHERE Uname = ?", f.get("newPass"), pno);
                return obj("StatusMsg", "Password Changed Successfully");
            case "verification":
                // PBDOB carries the VerificationDate column as dd-MMM-yyyy, not the birth date; an
                // unknown number gives blanks.
                return obj("PBName", p == null ? "" : s(p, "Name"), "PBDOB", p == null ? "" : date(p, "VerificationDate", "dd-MMM-yyyy"));
            case "pensioncal":
                return pensioncal(p, f);
            case "pensiondetail": {
                List<String> rows = new ArrayList<>();
                // DueDrawn holds rows only after compute ran for this number through pensioncal or
                // penslipdata, so before that the reply is an empty array.
                for (Map<String, Object> r : rows("SELECT * FROM DueDrawn WHERE Pno = ? ORDER BY Seq", pno)) {
                    rows.add(obj("PensionerName", s(r, "Description"), "Designation", s(r, "Incr"), "NetPension", s(r, "Net")));
                }
                return arr(rows);
            }
            case "pencarddata":
                if (p == null) {
                    return obj("StatusMsg", "0", "PBName", "", "SpouceName", "", "PensionType", "", "Designation", "", "PBDOB", "", "DOR", "", "PBCNIC", "");
                }
                // StatusMsg 1 means no card yet and 2 that one exists; 0, above, means the number
                // is unknown.
                return obj("StatusMsg", row("SELECT * FROM PensionCards WHERE Pno = ?", pno) == null ? "1" : "2",
                        "PBName", s(p, "Name"), "SpouceName", s(p, "SpouseName"), "PensionType", s(p, "PensionType"),
                        "Designation", s(p, "Designation"), "PBDOB", date(p, "DoB", "dd/MM/yyyy"), "DOR", date(p, "DoR", "dd/MM/yyyy"),
                        "PBCNIC", s(p, "CNIC"));
            case "insertcard":
                // One card per number; the new row starts as Under Process, the Status that
                // checkpencard reports.
                if (p == null || row("SELECT * FROM PensionCards WHERE Pno = ?", pno) != null) {
                    return obj("StatusMsg", "0");
                }
                exec("INSERT INTO PensionCards (Pno, Name, FatherName, CNIC, DoB, DoR, Designation, Dept, BloodGroup, IdMark, Contact,"
                                + " Address, Gender, Picture, Status) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'Under Process')",
                        pno, f.get("pname"), f.get("fname"), f.get("nic"), f.get("dob"), f.get("dor"), f.get("desig"), f.get("Dept"),
                        f.get("Bloodgroup"), f.get("IDmark"), f.get("ContactNO"), f.get("address"), f.get("Gender"), f.get("PIC"));
                return obj("StatusMsg", "1");
            case "checkpencard": {
                Map<String, Object> card = row("SELECT * FROM PensionCards WHERE Pno = ?", pno);
                return obj("StatusMsg", card == null ? "0" : "1", "VerificationStatus", card == null ? "" : s(card, "Status"));
            }
            case "gettutoriallink": {
                Map<String, Object> link = row("SELECT * FROM TutorialLinks WHERE Arg = ?", f.get("arg"));
                return obj("StatusMsg", link == null ? "" : s(link, "Url"));
            }
            case "getpayrollinfo": {
                Map<String, Object> form = row("SELECT * FROM RBDCMain WHERE PersonalNumber = ?", pno);
                return obj("StatusMsg", form == null ? "0" : "1", "VerificationStatus", form == null ? "" : s(form, "status"));
            }
            case "getpno1":
                if (p == null) {
                    return obj("StatusMsg", "0");
                }
                // Dates go out as MM/dd/yyyy here, unlike the dd/MM/yyyy of most calls, and zero
                // or missing allowances go out blank through pay.
                return obj("PNO", s(p, "Pno"), "PBName", s(p, "Name"), "PBCNIC", s(p, "CNIC"), "PBFName", s(p, "FatherName"),
                        "Designation", s(p, "Designation"), "Dept", s(p, "Dept"), "DoB", date(p, "DoB", "MM/dd/yyyy"), "BPS", s(p, "BPS"),
                        "LWP", s(p, "LWP"), "BasicPay", s(p, "BasicPay"), "Nationality", s(p, "Nationality"), "contact", s(p, "Contact"),
                        "email", s(p, "Email"), "address", s(p, "Address"), "BankName", s(p, "BankName"), "Branch", s(p, "Branch"),
                        "Account", s(p, "Account"), "comm", s(p, "Comm"), "AccountTitle", s(p, "AccountTitle"), "SPA", pay(p, "SPA"),
                        "SPayAllow", pay(p, "SpecialPay"), "PersonalPayAllow", pay(p, "PersonalPay"),
                        "QualificationPay", pay(p, "QualificationPay"), "OrdAllow", pay(p, "OrderlyAllowance"),
                        "DoR", date(p, "DoR", "MM/dd/yyyy"), "DoA", date(p, "DoA", "MM/dd/yyyy"));
            case "insertintodb":
                // Runs the request's del statement, if any, then its qry as given; an SQL error
                // answers 0, and a del that ran stays done when qry fails.
                if (f.get("qry") == null || f.get("qry").isEmpty()) {
                    return obj("StatusMsg", "No data to save");
                }
                try {
                    if (f.get("del") != null && !f.get("del").isEmpty()) {
                        exec(f.get("del"));
                    }
                    exec(f.get("qry"));
                    return obj("StatusMsg", "OK");
                } catch (SQLException e) {
                    return obj("StatusMsg", "0");
                }
            case "penslipdata":
                return penslip(p);
            case "getpnoforrbdc":
                if (p == null) {
                    return obj("StatusMsg", "0");
                }
                return obj("PNO", s(p, "Pno"), "PBName", s(p, "Name"), "PBCNIC", s(p, "CNIC"), "PBFName", s(p, "FatherName"),
                        "Designation", s(p, "Designation"), "Dept", s(p, "Dept"), "DoR", date(p, "DoR", "dd/MM/yyyy"),
                        "DoB", date(p, "DoB", "dd/MM/yyyy"), "BPS", s(p, "BPS"), "DoA", date(p, "DoA", "dd/MM/yyyy"),
                        "contact", s(p, "Contact"), "address", s(p, "Address"), "BankName", s(p, "BankName"), "Branch", s(p, "Branch"),
                        "Account", s(p, "Account"));
            case "getrbdcediteddata": {
                Map<String, Object> r = row("SELECT * FROM RBDCMain WHERE PersonalNumber = ?", pno);
                if (r == null) {
                    return obj("StatusMsg", "0");
                }
                return obj("PNO", s(r, "PersonalNumber"), "PBName", s(r, "Name"), "PBCNIC", s(r, "CNIC"), "PBFName", s(r, "FatherName"),
                        "Designation", s(r, "LastPosition"), "Dept", s(r, "DepartmentName"), "DoR", s(r, "DoR"), "DoB", s(r, "DoB"),
                        "BPS", s(r, "BPS"), "DoA", s(r, "DoA"), "contact", s(r, "ContatctNumber"), "address", s(r, "PresentAddress"),
                        "BankName", s(r, "BankName"), "Branch", s(r, "BankBranch"), "Account", s(r, "AccountNO"));
            }
            case "rbdcinsert":
                if (row("SELECT * FROM RBDCMain WHERE PersonalNumber = ?", pno) != null) {
                    return obj("StatusMsg", "2");
                }
                try {
                    exec(f.get("qry"));
                } catch (SQLException e) {
                    return obj("StatusMsg", "0");
                }
                saveDocument(pno, "PBPIC", f.get("PBPIC"));
                saveDocument(pno, "NOTIF", f.get("notif"));
                return obj("StatusMsg", "1");
            case "rbdcstepupdate":
                if (row("SELECT * FROM RBDCMain WHERE PersonalNumber = ?", pno) == null) {
                    return obj("StatusMsg", "0");
                }
                // Two more documents under tags the request names; a tag saved before is replaced.
                saveDocument(pno, f.get("tag1"), f.get("PIC1"));
                saveDocument(pno, f.get("tag2"), f.get("PIC2"));
                return obj("StatusMsg", "1");
            case "checkrbdcstatus": {
                Map<String, Object> form = row("SELECT * FROM RBDCMain WHERE PersonalNumber = ?", pno);
                String status = form == null ? "" : s(form, "status");
                // Stored status 2 reads accepted, 1 returned, 0 under verification; any other
                // value, or no form, reads as none found.
                return obj("StatusMsg", status.equals("2") ? "Your RBDC form is accepted and is under process for payment"
                        : status.equals("1") ? "Your RBDC form is returned for correction"
                        : status.equals("0") ? "Your RBDC form is submitted and is under verification"
                        : "No RBDC form found");
            }
            case "rbdcfieldstatus": {
                List<String> rows = new ArrayList<>();
                for (Map<String, Object> r : rows("SELECT * FROM RBDCFieldStatus WHERE Pno = ?", pno)) {
                    rows.add(obj("PBName", s(r, "Field")));
                }
                return arr(rows);
            }
            case "updatedb":
                try {
                    // An update that touched no row answers 0 like an SQL error; on success this
                    // number's correction marks are cleared, so rbdcfieldstatus then gives an
                    // empty array.
                    if (exec(f.get("qry")) == 0) {
                        return obj("StatusMsg", "0");
                    }
                } catch (SQLException e) {
                    return obj("StatusMsg", "0");
                }
                exec("DELETE FROM RBDCFieldStatus WHERE Pno = ?", pno);
                return obj("StatusMsg", "1");
            case "getrbdcdocumentstatus": {
                List<String> rows = new ArrayList<>();
                // Keys carry other meanings here: PensionType holds Remarks, VerificationStatus
                // the DocId that updaterbdcdocument takes back, StatusMsg the document status.
                for (Map<String, Object> r : rows("SELECT * FROM RBDCDocuments WHERE Pno = ? ORDER BY DocId", pno)) {
                    rows.add(obj("PBName", s(r, "Name"), "PensionType", s(r, "Remarks"), "VerificationStatus", s(r, "DocId"),
                            "StatusMsg", s(r, "Status")));
                }
                return arr(rows);
            }
            case "updaterbdcdocument":
                return obj("StatusMsg", exec("UPDATE RBDCDocuments SET Image = ?, Status = 'Resubmitted', Remarks = '' WHERE DocId = ?",
                        f.get("doc"), f.get("docid")) == 0 ? "0" : "1");
            case "restoration": {
                if (p == null) {
                    return obj("PBName", "", "PBDOB", "", "DOR", "", "RegisterationDate", "");
                }
                // Restoration falls 15 years after retirement, e.g. a DoR of 14/03/2012 gives
                // 14/03/2027; a pensioner with no DoR throws here, answered as 500.
                Calendar restore = Calendar.getInstance();
                restore.setTime((Date) p.get("DoR"));
                restore.add(Calendar.YEAR, 15);
                return obj("PBName", s(p, "Name"), "PBDOB", date(p, "DoB", "dd/MM/yyyy"), "DOR", date(p, "DoR", "dd/MM/yyyy"),
                        "RegisterationDate", fmt(restore.getTime()));
            }
            case "doctypes": {
                List<String> rows = new ArrayList<>();
                for (Map<String, Object> r : rows("SELECT DISTINCT TypeId, TypeName FROM ScannedDocuments WHERE Pno = ? ORDER BY TypeId", pno)) {
                    rows.add(obj("StatusMsg", s(r, "TypeId") + " - " + s(r, "TypeName")));
                }
                return arr(rows);
            }
            case "getimages": {
                List<String> rows = new ArrayList<>();
                for (Map<String, Object> r : rows("SELECT FileName FROM ScannedDocuments WHERE Pno = ? AND TypeId = ? ORDER BY FileName",
                        pno, f.get("docid"))) {
                    // Links are built from the request's Host header, so they point back at the
                    // host and port the app called, where handle serves /images/.
                    rows.add(obj("StatusMsg", "https://" + host + "/images/" + s(r, "FileName")));
                }
                return arr(rows);
            }
            case "verificationbiosys": {
                // 2 means no template stored or unknown number, 1 an exact text match with
                // thumbTemp, 0 a mismatch; every attempt is logged.
                String thumb = p == null ? "" : s(p, "Thumb");
                String result = thumb.isEmpty() ? "2" : thumb.equals(f.get("thumbTemp")) ? "1" : "0";
                exec("INSERT INTO BioVerifications (Pno, IMEI, Device, Result) VALUES (?, ?, ?, ?)",
                        pno, f.get("IMEI"), f.get("device"), result);
                return obj("StatusMsg", result);
            }
            default:
                return null;
        }
    }

    private static void newCode(String pno, String purpose) throws SQLException {
        // Deleting first keeps one code per number and purpose; codes are zero-padded to six
        // digits, so 4207 becomes 004207.
        exec("DELETE FROM Codes WHERE Uname = ? AND Purpose = ?", pno, purpose);
        exec("INSERT INTO Codes (Uname, Code, Purpose) VALUES (?, ?, ?)", pno, String.format("%06d", random.nextInt(1000000)), purpose);
    }

    private static void saveDocument(String pno, String tag, String image) throws SQLException {
        // The name comes from DOCUMENTS by upper-cased tag, else the tag itself; a null tag is
        // named Document, and since Tag = NULL matches nothing, such rows are never replaced.
        String name = tag == null ? "Document" : DOCUMENTS.getOrDefault(tag.toUpperCase(Locale.ROOT), tag);
        exec("DELETE FROM RBDCDocuments WHERE Pno = ? AND Tag = ?", pno, tag);
        exec("INSERT INTO RBDCDocuments (Pno, Tag, Name, Image, Status, Remarks) VALUES (?, ?, ?, ?, 'Submitted', '')", pno, tag, name, image);
    }

    private static final Map<String, String> DOCUMENTS = Map.of("PBPIC", "Pensioner Picture", "NOTIF", "Retirement Notification",
            "NICF", "CNIC Front", "NICB", "CNIC Back", "SBFRONT", "Service Book Front", "SBBACK", "Service Book Back");

    // ---------------------------------------------------------------- pension rules (as the app's offline calculator)

    private static String pensioncal(Map<String, Object> p, Map<String, String> f) throws SQLException {
        String[] keys = {"DoR", "DoA", "DoB", "QualifingYears", "NetPension", "GrossPension", "Commutation", "QualifyingServices",
                "LastBasicPay", "Ageatretirement", "BPS"};
        // An Updated flag that is not TRUE, NULL included, gives the blank reply with Pno 1; an
        // unknown number gives Pno 0.
        if (p == null || !Boolean.TRUE.equals(p.get("Updated"))) {
            List<String> kv = new ArrayList<>(List.of("Pno", p == null ? "0" : "1"));
            for (String k : keys) {
                kv.add(k);
                kv.add("");
            }
            return obj(kv.toArray(new String[0]));
        }
        Date dor = (Date) p.get("DoR");
        try {
            // The app may send another retirement date as d/M/yyyy, e.g. 5/7/2019; strict parsing
            // rejects 31/2/2019, and a missing or rejected dor keeps the stored DoR.
            SimpleDateFormat typed = new SimpleDateFormat("d/M/yyyy", Locale.US);
            typed.setLenient(false);
            dor = typed.parse(f.getOrDefault("dor", ""));
        } catch (ParseException e) {
            // the stored retirement date stands
        }
        // rid is the retirement mode and comm the commuted percent, 0 and 35 when absent or not
        // whole numbers.
        Pension c = compute(p, dor, parse(f.get("rid"), 0), parse(f.get("comm"), 35));
        // NetPension is rounded but GrossPension truncated, so 20999.8 goes out as 20,999.
        return obj("Pno", s(p, "Pno"), "DoR", fmt(dor), "DoA", date(p, "DoA", "dd/MM/yyyy"), "DoB", date(p, "DoB", "dd/MM/yyyy"),
                "QualifingYears", String.valueOf(c.qualifyingYears), "NetPension", money(Math.round(c.net)),
                "GrossPension", money((long) c.pension), "Commutation", money(c.lumpSum),
                "QualifyingServices", c.service, "LastBasicPay", money(i(p, "BasicPay")), "Ageatretirement", c.age, "BPS", s(p, "BPS"));
    }

    private static String penslip(Map<String, Object> p) throws SQLException {
        if (p == null || !Boolean.TRUE.equals(p.get("Updated"))) {
            return obj("StatusMsg", "0");
        }
        // compute rewrites this pensioner's DueDrawn rows, so it must run before they are read on
        // the next line.
        Pension c = compute(p, (Date) p.get("DoR"), i(p, "RetirementMode"), i(p, "Comm"));
        List<Map<String, Object>> rows = rows("SELECT * FROM DueDrawn WHERE Pno = ? ORDER BY Seq", s(p, "Pno"));
        long increases = 0, med10 = 0, med15 = 0, total = 0;
        // The total row is matched by prefix because its description ends in a space; every row
        // but the medical and total ones, minimum pension adjustments included, adds to the
        // increases.
        for (Map<String, Object> r : rows) {
            String d = s(r, "Description");
            if (d.equals("Medical 2010")) {
                med10 = i(r, "Incr");
            } else if (d.equals("Medical 2015")) {
                med15 = i(r, "Incr");
            } else if (d.startsWith("Total Monthly Pension")) {
                total = i(r, "Net");
            } else {
                increases += i(r, "Incr");
            }
        }
        long recovery = i(p, "Recovery");
        // Monthly is the pension before increases; Net is the total row less Recovery, e.g. 25,900
        // less 500 gives 25,400.
        return obj("StatusMsg", "1", "PNO", s(p, "Pno"), "PBName", s(p, "Name"), "PBFName", s(p, "FatherName"),
                "DoB", date(p, "DoB", "dd/MM/yyyy"), "DoR", date(p, "DoR", "dd/MM/yyyy"), "BPS", s(p, "BPS"), "Designation", s(p, "Designation"),
                "Pentype", s(p, "PensionType"), "Dept", s(p, "Dept"), "Monthly", money(Math.round(c.net)), "Peninc", money(increases),
                "Med10", money(med10), "Med15", money(med15), "Recovery", money(recovery), "Net", money(total - recovery),
                "UpdateMonth", "Pension Slip for " + new SimpleDateFormat("MMMM yyyy", Locale.US).format(new Date()));
    }

    static final class Pension {
        int qualifyingYears;
        double pension, net;
        long lumpSum;
        String service, age;
    }

    /** The offline calculator's rules; the due-drawn statement is kept in DueDrawn for pensiondetail. */
    static Pension compute(Map<String, Object> p, Date dor, int mode, int comm) throws SQLException {
        Pension c = new Pension();
        int bps = i(p, "BPS");
        int gross = i(p, "BasicPay") + i(p, "SPA") + i(p, "SpecialPay") + i(p, "PersonalPay") + i(p, "QualificationPay") + i(p, "OverseasPay");
        int[] serv = between((Date) p.get("DoA"), dor);
        // One year is added for six months and a day over, e.g. 24 y 6 m 3 d counts 25, while 24 y
        // 6 m 0 d counts 24; the text always shows the unrounded years.
        int service = serv[2] >= 1 && serv[1] >= 6 ? serv[0] + 1 : serv[0];
        c.service = (serv[2] >= 1 && serv[1] >= 6 ? service - 1 : service) + " Year " + serv[1] + " Month " + serv[2] + " Day";
        int[] age = between((Date) p.get("DoB"), dor);
        c.age = age[0] + " Year " + age[1] + " Month " + age[2] + " Day";
        Calendar r = Calendar.getInstance();
        r.setTime(dor);
        int month = r.get(Calendar.MONTH) + 1;
        // MONTH is zero-based, hence +1; retirement from 2 June to 30 November adds the pay
        // chart's increment for the BPS, 0 when the chart has no row.
        if (month >= 6 && month < 12 && (r.get(Calendar.DAY_OF_MONTH) >= 2 || month > 6)) {
            gross += i(row("SELECT incrementamount FROM paychart WHERE bps = ?", bps), "incrementamount");
        }
        // Both dates sit at midnight, so retiring on 30/11/2011 itself still counts as Before.
        String remarks = dor.after(parseDate("30/11/2011")) ? "After" : "Before";
        // The factor is AgeValues times 12 for the age next birthday, capped at 60: 59 y 3 m and
        // 62 y both look up 60; no row leaves the factor, and the lump sum, at 0.
        Map<String, Object> factor = row("SELECT AgeValues * 12 AS F FROM AgeRateTable WHERE Remarks = ? AND AgeNextBirthDate = ?",
                remarks, Math.min(age[0] + 1, 60));
        double years = factor == null ? 0 : ((Number) factor.get("F")).doubleValue();
        // Service counts for at most 30 years; gross 60000 over 30 years gives 60000 × 30 × 7 /
        // 300 = 42000.
        c.qualifyingYears = Math.min(service, 30);
        c.pension = gross * c.qualifyingYears * 7 / 300.0;
        double commuted = 0;
        // Modes 0 and 2 split by comm, e.g. 42000 at 35 gives net 27300 and commuted 14700, and
        // mode 2 then keeps 75% of the net, 20475; mode 1 always splits 75/25, modes 3 and 4 pay
        // all with nothing commuted, and other modes leave both 0.
        if (mode == 0 || mode == 2) {
            c.net = (100 - comm) * c.pension / 100.0;
            commuted = comm * c.pension / 100.0;
            if (mode == 2) {
                c.net = Math.round(c.net * 75.0 / 100.0);
                commuted = Math.round(commuted);
            }
        } else if (mode == 1) {
            c.net = 75.0 * c.pension / 100.0;
            commuted = 25.0 * c.pension / 100.0;
        } else if (mode == 3 || mode == 4) {
            c.net = c.pension;
        }
        // Commuted times factor, rounded to cents and then to units, e.g. 14700 × 120 gives
        // 1764000.
        c.lumpSum = Math.round((float) Math.round(commuted * years * 100) / 100.0F);
        // The net is truncated to units before increases, and the date goes as yyyy-MM-dd text for
        // the BETWEEN test.
        dueDrawn(s(p, "Pno"), (int) c.net, bps, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dor), mode);
        return c;
    }

    private static void dueDrawn(String pno, int pension, int bps, String dor, int mode) throws SQLException {
        // Each compute leaves only its own statement rows.
        exec("DELETE FROM DueDrawn WHERE Pno = ?", pno);
        float net = pension;
        float np2010 = pension;
        boolean firstRound = true;
        // Active increases whose admissible window holds the retirement date, in ID order; the
        // rate is divided by 100, so 10 becomes 0.1.
        for (Map<String, Object> inc : rows("SELECT ID, CAST(rate AS DOUBLE) / 100 AS RATE, description FROM PensionIncreases"
                + " WHERE status = 'True' AND ? BETWEEN AdmisibleFrom AND AdmisibleTo ORDER BY ID", dor)) {
            float rate = ((Number) inc.get("RATE")).floatValue();
            int incr = (int) (net * rate);
            // The first increase keeps net's fraction, later ones truncate it first: 20475 at 10%
            // then 15% gives 2047 and 22522.5, then 3378 and 22522 + 3378 = 25900.
            net = firstRound ? net + net * rate : (int) net + incr;
            firstRound = false;
            // At ID 26 a net below the minimum, Self for mode 0 and Family otherwise, is raised to
            // it with an adjustment row, and the increase is taken on the minimum.
            if (i(inc, "ID") == 26) {
                int min = i(row("SELECT MinimiumPension FROM MinimiumPensionTable WHERE PensionType = ?", mode == 0 ? "Self" : "Family"),
                        "MinimiumPension");
                if (net < min) {
                    entry(pno, "Minimum Pension Adjustment", min - net, min);
                    incr = (int) (min * rate);
                    net = min + incr;
                }
            }
            entry(pno, s(inc, "description"), incr, net);
            // np2010 is the net after the 2010-2011 increase, or the starting pension when that
            // increase does not apply.
            if (s(inc, "description").equals("Increase of Financial Year 2010-2011")) {
                np2010 = Math.round(net);
            }
        }
        float med10 = bps > 15 ? 20F * np2010 / 100F : np2010 * 25F / 100F;
        float total = net + med10;
        entry(pno, "Medical 2010", med10, total);
        float med15 = 25F * med10 / 100F;
        total += med15;
        entry(pno, "Medical 2015", med15, total);
        // A total below 10000 in mode 0, 7000 otherwise, becomes that floor plus both medical
        // amounts: net 6000 with 1500 and 375 gives 7875, raised to 11875 in mode 0.
        float floor = mode == 0 ? 10000 : 7000;
        if (total < floor) {
            total = med15 + med10 + floor;
        }
        entry(pno, "Total Monthly Pension ", 0, total);
    }

    private static void entry(String pno, String description, float incr, float net) throws SQLException {
        exec("INSERT INTO DueDrawn (Pno, Description, Incr, Net) VALUES (?, ?, ?, ?)", pno, description, Math.round(incr), Math.round(net));
    }

    /** Years, months and days from one date to another, as the app's AgeCalculator counts them. */
    private static int[] between(Date from, Date to) {
        AgeCalculator a = new AgeCalculator(from, to);
        return new int[]{a.calcAge("Y"), a.getAgeMonth(), a.getAgeDay()};
    }

    // ---------------------------------------------------------------- database and JSON helpers

    private static Map<String, Object> row(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> rows = rows(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement st = prepare(sql, args)) {
            List<Map<String, Object>> rows = new ArrayList<>();
            try (ResultSet rs = st.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    // Labels are keyed case-insensitively because H2 reports unquoted names in
                    // upper case, so F, description and incrementamount still match.
                    Map<String, Object> r = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    for (int k = 1; k <= md.getColumnCount(); k++) {
                        r.put(md.getColumnLabel(k), rs.getObject(k));
                    }
                    rows.add(r);
                }
            }
            return rows;
        }
    }

    private static PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement st = db.prepareStatement(sql);
        for (int k = 0; k < args.length; k++) {
            st.setObject(k + 1, args[k]);
        }
        return st;
    }

    private static int exec(String sql, Object... args) throws SQLException {
        try (PreparedStatement st = prepare(sql, args)) {
            return st.executeUpdate();
        }
    }

    private static String first(Map<String, String> f, String... keys) {
        for (String k : keys) {
            // The first key with a value wins, even an empty one; keys match case-insensitively
            // through the form map.
            if (f.get(k) != null) {
                return f.get(k);
            }
        }
        return null;
    }

    private static String s(Map<String, Object> r, String col) {
        Object v = r.get(col);
        return v == null ? "" : v.toString();
    }

    private static int i(Map<String, Object> r, String col) {
        Object v = r == null ? null : r.get(col);
        // A missing row or NULL column reads 0, and decimals truncate, e.g. 1234.9 gives 1234.
        return v == null ? 0 : ((Number) v).intValue();
    }

    private static String pay(Map<String, Object> p, String col) {
        return i(p, col) == 0 ? "" : s(p, col);
    }

    private static int parse(String text, int otherwise) {
        try {
            // Null text throws a NullPointerException, caught like a bad number, so a missing
            // field gives the default too; surrounding spaces are allowed.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String date(Map<String, Object> r, String col, String pattern) {
        Object v = r.get(col);
        return v == null ? "" : new SimpleDateFormat(pattern, Locale.US).format((Date) v);
    }

    private static String fmt(Date d) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(d);
    }

    private static Date parseDate(String text) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String money(long amount) {
        return String.format(Locale.ENGLISH, "%,d", amount);
    }

    static String obj(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int k = 0; k < kv.length; k += 2) {
            // Takes alternating keys and values and writes each value as a JSON string; an odd
            // count throws, and no arguments give {}.
            b.append(k == 0 ? "" : ",").append(quote(kv[k])).append(':').append(quote(kv[k + 1]));
        }
        return b.append('}').toString();
    }

    private static String arr(List<String> objects) {
        return "[" + String.join(",", objects) + "]";
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            // Quotes and backslashes get a backslash; control characters become a backslash, u and
            // four hex digits, a newline giving 000a.
            if (ch == '"' || ch == '\\') {
                b.append('\\').append(ch);
            } else if (ch < 0x20) {
                b.append(String.format("\\u%04x", (int) ch));
            } else {
                b.append(ch);
            }
        }
        return b.append('"').toString();
    }
}
