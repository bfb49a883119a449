/*
 * Covers the remaining home services: the restoration date, the pension slip, the list and
 * download of scanned documents, and thumb verification on a fingerprint reader. Each test logs in
 * as a personal number whose server record gives the expected values, and most open their screen
 * from a row of the main list through fromHome. The documents test toggles the storage permission
 * to check that downloading waits for it and that saved images land in the gallery. The three
 * thumb tests cover matching and failing prints, the phone state permission, and a request that
 * cannot be sent.
 */
package com.zenberio.sherali.zenberio;

import static com.zenberio.sherali.zenberio.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import fingerprint.FingerprintReader;

/** Restoration, pension slip, scanned documents and thumb verification. */
@RunWith(AppTestRunner.class)
public class ServicesTest {

    @Before
    public void setUp() throws Exception {
        phone();
    }

    /**
     * Clicks the row at position of the main phone list; rows 1, 4 and 5 open documents,
     * restoration and the slip.
     */
    private static void fromHome(int position) {
        MainActivityPhone home = open(MainActivityPhone.class);
        row(home.findViewById(R.id.rvmainphone), position).findViewById(R.id.tvMainphone).performClick();
    }

    @Test
    public void showsTheRestorationDate() {
        loggedIn("100101", "Muhammad aslam", "Senior Clerk");
        fromHome(4);
        RestorationDetail screen = next(RestorationDetail.class);
        until(() -> text(screen, R.id.restoreEnglish).length() > 0);
        // 14/03/2037 is 15 years after the retirement date 14/03/2022 shown below; the greeting
        // keeps the login name as typed.
        assertEquals("Dear Muhammad aslam!  Your anticipated Pension Restoration date is 14/03/2037, calculated on the basis"
                + " of following information.", text(screen, R.id.restoreEnglish));
        assertEquals("Date of Birth : 15/03/1962", text(screen, R.id.restordob));
        assertEquals("Date of Retirement : 14/03/2022", text(screen, R.id.restoredor));
    }

    @Test
    public void showsThePensionSlip() {
        loggedIn("100102", "Zainab bibi", "Naib Qasid");
        fromHome(5);
        PensionSlip slip = next(PensionSlip.class);
        // The paid amount loads with the rest of the slip, so the test waits on it before reading
        // the other fields.
        until(() -> text(slip, R.id.PenSlipPP).length() > 0);
        // The name shows in capitals though the login gave "Zainab bibi".
        assertEquals("ZAINAB BIBI", text(slip, R.id.PenSlipName));
        assertEquals("Family", text(slip, R.id.PenSlipType));
        assertEquals("7,282", text(slip, R.id.PenSlipMP));
        assertEquals("8,831", text(slip, R.id.PenSlipIN));
        assertEquals("500", text(slip, R.id.PenSlipRec));
        assertEquals("17,889", text(slip, R.id.PenSlipPP));
        // Only the fixed start of the heading is checked, not what follows it.
        assertTrue(text(slip, R.id.tvheadingpenslip).startsWith("Pension Slip for "));
    }

    @Test
    public void slipOfAnUnknownNumberIsNotFound() {
        loggedIn("999999", "", "");
        PensionSlip slip = open(PensionSlip.class);
        until(() -> "Data Not Found".equals(toast()));
        // With no record the slip fields stay empty after the toast.
        assertEquals("", text(slip, R.id.PenSlipPP));
    }

    @Test
    public void listsDocumentsOnceStorageIsAllowedAndDownloadsThem() {
        loggedIn("100101", "Muhammad aslam", "Senior Clerk");
        fromHome(1);
        DocumentTypes types = next(DocumentTypes.class);
        ListView list = types.findViewById(R.id.lvdoctype);
        until(() -> list.getAdapter() != null);
        // 100101 has two document types, the first "12 - Pension Book".
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("12 - Pension Book", list.getAdapter().getItem(0));
        Application app = RuntimeEnvironment.getApplication();
        // Storage is denied before the item is opened, so the documents screen starts without the
        // images.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(list).performItemClick(0);

        Documents documents = next(Documents.class);
        // The title is the text after the hyphen of the chosen item, leading space kept.
        assertEquals(" Pension Book", documents.getSupportActionBar().getTitle());
        assertTrue(documents.onOptionsItemSelected(new RoboMenuItem(R.id.nav_download)));
        // Without the permission the download only toasts and saves nothing.
        assertEquals("Document Not Found", toast());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant comes back with request code 1000; after it the two images load.
        documents.onRequestPermissionsResult(1000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView images = documents.findViewById(R.id.rvdocuments);
        until(() -> images.getAdapter().getItemCount() == 2);
        assertTrue(documents.onOptionsItemSelected(new RoboMenuItem(R.id.nav_download)));
        assertEquals("Downloading....", dialog());
        until(() -> "Download Complete, Check your phone gallery".equals(dialog()));
        ShadowContentResolver gallery = shadowOf(documents.getContentResolver());
        // One insert per image, each into external images with a .jpg display name.
        assertEquals(2, gallery.getInsertStatements().size());
        for (ShadowContentResolver.InsertStatement saved : gallery.getInsertStatements()) {
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
            assertTrue(saved.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"));
        }
        // ok() closes the completion dialog before an image is clicked.
        ok();

        ImageView first = row(images, 0).findViewById(R.id.documentimage);
        // The click waits until the first image is drawn.
        until(() -> first.getDrawable() != null);
        first.performClick();
        ImageDetail detail = next(ImageDetail.class);
        // Opening an image records its full address in Globals, here the first pension book image.
        assertEquals("https://127.0.0.1/images/pension_book_1.png", Globals.getInstance().getLindex());
        until(() -> ((ImageView) detail.findViewById(R.id.imagedetail)).getDrawable() != null);
    }

    @Test
    public void verifiesTheThumbOnTheReader() {
        loggedIn("100101", "Muhammad aslam", "Senior Clerk");
        ThumbReaderActivity reader = open(ThumbReaderActivity.class);
        // 100101's print matches; 100102's, placed while 100101 is logged in, fails.
        String[][] cases = {{"LT-100101-A7F3", "Verification Successfully"}, {"LT-100102-C21B", "Verification Failed"}};
        for (String[] c : cases) {
            // The reader is shared through getInstance; the quality of 80 is toasted as "Quality
            // is80" before the match result.
            FingerprintReader.getInstance().placeFinger(c[0], 80);
            click(reader, R.id.verify);
            assertTrue(ShadowToast.showedToast("Quality is80"));
            until(() -> c[1].equals(toast()));
        }
        // 100104 is the unregistered case, with no print to compare.
        loggedIn("100104", "Shahid mehmood", "Headmaster");
        ThumbReaderActivity unregistered = open(ThumbReaderActivity.class);
        click(unregistered, R.id.verify);
        until(() -> "No finger print found".equals(toast()));
    }

    @Test
    public void thumbScreenAsksForThePhoneStateAndVerifiesOnceGranted() {
        loggedIn("100101", "Muhammad aslam", "Senior Clerk");
        // Denied before the screen is built, so setup() ends with the screen asking for
        // READ_PHONE_STATE.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<ThumbReaderActivity> screen = Robolectric.buildActivity(ThumbReaderActivity.class).setup();
        // The request code and names the screen asked with are handed back unchanged in the
        // callback.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);

        // The grant is set on the application first, so a check of the permission after the
        // callback also succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling runs work the callback queued before the finger is placed.
        shadowOf(Looper.getMainLooper()).idle();
        FingerprintReader.getInstance().placeFinger("LT-100101-A7F3", 80);
        click(screen.get(), R.id.verify);
        until(() -> "Verification Successfully".equals(toast()));
    }

    @Test
    public void thumbVerificationThatFailsToBeSentClosesTheProgressDialog() {
        loggedIn("100101", "Muhammad aslam", "Senior Clerk");
        // a phone that gives no device id: the request cannot be sent
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        ThumbReaderActivity reader = open(ThumbReaderActivity.class);
        FingerprintReader.getInstance().placeFinger("LT-100101-A7F3", 80);
        click(reader, R.id.verify);
        // The failure reaches the screen as a toast starting "Volley Errors".
        until(() -> toast().startsWith("Volley Errors"));
        // progressDialog is read directly: the error path must have dismissed it.
        assertFalse(reader.progressDialog.isShowing());
    }
}
