/*
 * Exercises the fake contacts list and the add and edit screen against the app's SQLite database
 * and a stub content provider. Rows are seeded and read back straight from the database named
 * FakeContactsActivity.DB_NAME, each flattened to "name|number|image", so assertions see exactly
 * what the screens stored. AsyncTasks go to one shared PausedExecutorService that the helpers
 * drain explicitly, and the add screen exposes its fields and save button as statics that type
 * writes into, so an add screen must be open before type is called. Provider answers every query
 * with one row built from the values given to answer, standing in for the gallery or the contacts
 * app.
 */
package rfa.fakecallerid.fun.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The fake contacts list, add, gallery picture, phone contact, edit and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class FakeContactsTest {
    /**
     * One executor for every screen opened in a test: tasks queued anywhere wait until a helper
     * calls runAll.
     */
    private static final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void setUp() {
        // Statics carry over between tests in one sandbox: set them as a fresh start has them.
        AddUpdateFakeContactsActivity.updateFakeContact = false;
        // Cleared so that no picture picked in an earlier test is present when this test saves a
        // contact.
        AddUpdateFakeContactsActivity.image_uri_FakeAct = null;
        AddUpdateFakeContactsActivity.uri_image = null;
    }

    @Test
    public void emptyListShowsPlaceholderWhoseTapOpensAddScreen() {
        // With no table rows the adapter is expected to show a single placeholder card as child 0.
        FakeContactsActivity list = openList(null);
        View card = list.recyclerView.getChildAt(0);
        assertEquals(list.getString(R.string.no_contacts_to_show), text(card, R.id.info_text_name));
        card.performClick();
        // The placeholder's tap is expected to open the add screen and finish the list.
        assertStarted(list, AddUpdateFakeContactsActivity.class);
    }

    @Test
    public void listShowsRowsInTableOrderAndItsButtonsNavigate() {
        // Rows are inserted in this order, and the list is expected to keep table order.
        seed("Alice", "111");
        seed("Bob", "222");
        FakeContactsActivity list = openList(null);
        View first = list.recyclerView.getChildAt(0);
        assertEquals(2, list.recyclerView.getChildCount());
        assertEquals("Alice", text(first, R.id.info_text_name));
        assertEquals("222", text(list.recyclerView.getChildAt(1), R.id.info_text_number));
        // The row's image column holds the text "null", yet a drawable is still expected on the
        // card.
        assertNotNull(((ImageView) first.findViewById(R.id.info_image_display)).getDrawable());

        list.findViewById(R.id.iv_add_view_fake_contacts_fake_activity).performClick();
        assertStarted(list, AddUpdateFakeContactsActivity.class);
        // getNextStartedActivity removes each intent it returns, so this second check sees the
        // intent started by Back, not the add screen again.
        list.onBackPressed();
        assertStarted(list, TwoButtonsMainActivity.class);
    }

    @Test
    public void addSavesTheContactAndReopensTheList() {
        AddUpdateFakeContactsActivity add = openAdd(null);
        type("Carol", "333");
        // rows() concatenates the image value, so "null" appears whether the column holds SQL NULL
        // or the text null.
        assertEquals(Collections.singletonList("Carol|333|null"), rows());
        assertEquals(add.getString(R.string.fake_contact_added), ShadowToast.getTextOfLatestToast());
        // Opening the list from the intent the add screen started makes it load the freshly saved
        // row.
        FakeContactsActivity list = openList(assertStarted(add, FakeContactsActivity.class));
        assertEquals("Carol", text(list.recyclerView.getChildAt(0), R.id.info_text_name));
    }

    @Test
    public void addWithAnEmptyFieldIsRefused() {
        AddUpdateFakeContactsActivity add = openAdd(null);
        // An empty number is expected to be refused with a toast, leaving the table empty and the
        // screen open.
        type("Dan", "");
        assertEquals(add.getString(R.string.please_enter_all_values), ShadowToast.getTextOfLatestToast());
        assertTrue(rows().isEmpty());
        assertFalse(add.isFinishing());
    }

    @Test
    public void galleryPictureIsResizedShownAndStored() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // At four times the screen size, halving while the half stays at least screen size
            // gives sample size 4 (4W/2 = 2W, 4W/4 = W, 4W/8 falls below), which is exactly W x H.
            Bitmap.createBitmap(4 * MainActivity.width, 4 * MainActivity.height, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The provider row gives orientation 90, so the expected picture has its sides swapped:
        // width equal to screen height, height to screen width.
        AddUpdateFakeContactsActivity add = pickFromGallery(picture.getAbsolutePath(), 90);

        Bitmap shown = shownPicture(add);
        assertEquals(MainActivity.height, shown.getWidth());
        assertEquals(MainActivity.width, shown.getHeight());
        type("Fay", "666");
        // Having picked a picture, saving must not show the no-image toast.
        assertFalse(ShadowToast.showedToast(add.getString(R.string.no_fake_contact_image_selected)));
        // The stored image is the file path taken from the provider's _data column.
        assertEquals(Collections.singletonList("Fay|666|" + picture.getAbsolutePath()), rows());
    }

    @Test
    public void galleryPictureWithNoFilePathIsStoredByItsUriAndNotKeptForTheNextAdd() {
        // With _data null the picture has no file path, and the saved row is expected to hold the
        // content URI with id 7 instead.
        pickFromGallery(null, 0);
        type("Gil", "777");
        // A second add screen replaces the static fields that type writes into; its saved row must
        // hold no picture, so the picked URI is not carried over.
        openAdd(null);
        type("Hal", "888");
        assertEquals(Arrays.asList("Gil|777|content://media/external/images/media/7", "Hal|888|null"), rows());
    }

    @Test
    public void phoneContactFillsNameNumberAndPhoto() {
        // photo_uri is null, which is expected to make the screen fall back to the app's bundled
        // user drawable, stored as its resource URI.
        Provider.answer("data1", "444", "display_name", "Eve", "photo_uri", null);
        // Registering under the contacts authority makes the add screen's lookup of the picked
        // data row reach this stub.
        Robolectric.setupContentProvider(Provider.class, "com.android.contacts");
        AddUpdateFakeContactsActivity add = openAdd(null);

        add.findViewById(R.id.iv_select_contacts_fake_activity).performClick();
        // Request code 1 is the contact picker; the gallery pick in pickFromGallery uses 2.
        pick(add, 1, "content://com.android.contacts/data/1");

        assertEquals("Eve", AddUpdateFakeContactsActivity.fakeNameFakeAct.getText().toString());
        assertEquals("444", AddUpdateFakeContactsActivity.fakeNumberFakeAct.getText().toString());
        assertNotNull(shownPicture(add));
        AddUpdateFakeContactsActivity.saveBtnFakeActivity.performClick();
        assertEquals(Collections.singletonList("Eve|444|android.resource://rfa.fakecallerid.fun.free/drawable/user"), rows());
    }

    @Test
    public void editFromTheListUpdatesOnlyThatRow() {
        seed("Alice", "111");
        seed("Bob", "222");
        FakeContactsActivity list = openList(null);
        // A long press is expected to open a dialog holding the edit and delete buttons.
        list.recyclerView.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_btn_dialog).performClick();
        // The edit screen opened from the dialog is expected to come prefilled from the tapped
        // row.
        AddUpdateFakeContactsActivity edit = openAdd(assertStarted(list, AddUpdateFakeContactsActivity.class));
        assertEquals("111", AddUpdateFakeContactsActivity.fakeNumberFakeAct.getText().toString());

        type("Alice", "999");
        assertEquals(edit.getString(R.string.updated), ShadowToast.getTextOfLatestToast());
        // Only the tapped row changes; the other row keeps its values and its place in table
        // order.
        assertEquals(Arrays.asList("Alice|999|null", "Bob|222|null"), rows());
        assertStarted(edit, FakeContactsActivity.class);
    }

    @Test
    public void updateWithNothingChangedIsRefused() {
        seed("Alice", "111");
        // Sets the statics edit mode would set, skipping the list; since they equal the row's
        // values, saving finds nothing changed.
        AddUpdateFakeContactsActivity.updateFakeContact = true;
        AddUpdateFakeContactsActivity.nameFakeAct = "Alice";
        AddUpdateFakeContactsActivity.numberFakeAct = "111";
        AddUpdateFakeContactsActivity edit = openAdd(null);
        AddUpdateFakeContactsActivity.saveBtnFakeActivity.performClick();
        assertEquals(edit.getString(R.string.no_update_found), ShadowToast.getTextOfLatestToast());
        // A refused update keeps the screen open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void deleteFromTheListRemovesTheRow() {
        seed("Alice", "111");
        seed("Bob", "222");
        FakeContactsActivity list = openList(null);
        list.recyclerView.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn_dialog).performClick();
        assertEquals(list.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Bob|222|null"), rows());
        // After deleting, the list is expected to restart itself to show the remaining rows.
        assertStarted(list, FakeContactsActivity.class);
    }

    /** Opens the list and lets its loading task run, then lays the cards out. */
    static FakeContactsActivity openList(Intent intent) {
        // Overridden before the screen is built so that tasks queued during setup land in the
        // paused executor.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        FakeContactsActivity list = Robolectric.buildActivity(FakeContactsActivity.class, intent).setup().get();
        // The adapter reads the database once, when its class loads: in the app, after the list opened it.
        MyDataAdapter.db = FakeContactsActivity.db;
        // runAll runs the loading task; idling the main looper for 100 ms then delivers its result
        // and lays the cards out, so recyclerView has children.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    private static AddUpdateFakeContactsActivity openAdd(Intent intent) {
        // Overridden before building, as in openList, so the add screen's tasks also wait for
        // runAll.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        return Robolectric.buildActivity(AddUpdateFakeContactsActivity.class, intent).setup().get();
    }

    /** Opens the add screen and picks gallery image 7, whose provider row holds this path and orientation. */
    private static AddUpdateFakeContactsActivity pickFromGallery(String path, int orientation) {
        // The media query's columns answered here are _data, orientation and _id.
        Provider.answer("_data", path, "orientation", orientation, "_id", 7);
        Robolectric.setupContentProvider(Provider.class, "media");
        AddUpdateFakeContactsActivity add = openAdd(null);
        add.findViewById(R.id.iv_display_pic_fake_contacts_activity).performClick();
        pick(add, 2, "content://media/external/images/media/7");
        // Drains whatever the pick queued and then the main looper, so the picture is shown before
        // the screen is returned.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    private static void type(String name, String number) {
        // These are static views of the most recently opened add screen; the save tap's toast
        // tells whether the values were accepted.
        AddUpdateFakeContactsActivity.fakeNameFakeAct.setText(name);
        AddUpdateFakeContactsActivity.fakeNumberFakeAct.setText(number);
        AddUpdateFakeContactsActivity.saveBtnFakeActivity.performClick();
    }

    private static void pick(Activity activity, int requestCode, String result) {
        // Removes the pending start-for-result; the code check confirms the tap launched the
        // expected picker.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // Delivers RESULT_OK with the picked URI as data, the way a picker would answer.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(result)));
    }

    private static Bitmap shownPicture(Activity activity) {
        ImageView view = activity.findViewById(R.id.iv_display_pic_fake_contacts_activity);
        // Same cast as FakeCallTest.picture: a non-bitmap drawable throws a ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Intent assertStarted(Activity from, Class<?> screen) {
        // Removes and returns the next started intent, so calling this twice returns two starts in
        // order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Each navigation checked here is expected to replace its screen rather than stack on it.
        assertTrue(from.isFinishing());
        return next;
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    static void seed(String name, String number) {
        // The text "null" matches what rows() prints for a contact saved without a picture.
        seed(name, number, "null");
    }

    static void seed(String name, String number, String image) {
        // Each call opens and closes its own connection, so the screens see a committed row when
        // they open.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(FakeContactsActivity.DB_NAME, 0, null);
        // Creates the three-column table in case no screen has created it yet in this test.
        db.execSQL("CREATE TABLE IF NOT EXISTS fake_contacts(name VARCHAR, number VARCHAR, image VARCHAR)");
        db.execSQL("INSERT INTO fake_contacts VALUES(?,?,?)", new Object[]{name, number, image});
        db.close();
    }

    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(FakeContactsActivity.DB_NAME, 0, null);
        // Columns are read by position: name, number, image.
        try (Cursor c = db.rawQuery("SELECT * FROM fake_contacts", null)) {
            while (c.moveToNext())
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
        } finally {
            db.close();
        }
        return rows;
    }

    /** The device's gallery or contacts provider: one row, a value for each column asked for. */
    public static class Provider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; answer fills the values
         * before setupContentProvider registers it.
         */
        static final Map<String, Object> values = new HashMap<>();

        /**
         * Takes column, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
         * last name.
         */
        static void answer(Object... columnsAndValues) {
            values.clear();
            for (int i = 0; i < columnsAndValues.length; i += 2)
                values.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, selection and order are ignored, so every query returns the same single
            // row.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++)
                row[i] = values.get(projection[i]);
            cursor.addRow(row);
            return cursor;
        }

        /**
         * The other operations have no effect; the tests only query.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
