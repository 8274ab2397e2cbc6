/*
 * Shows the stored fake contacts from a private SQLite table, decoding each contact's image off
 * the UI thread and adding rows to a RecyclerView as they arrive. onCreate opens or creates the
 * database and table, binds the views, starts banner and interstitial ad loads, then calls
 * viewContacts. viewContacts fills the parallel lists namesAL, numberAL and imagesAL through
 * getSQLiteData, or with one placeholder row when the table is empty, and starts MyContactsAsync.
 * The task reads those lists in the background and publishes one name, number and bitmap per row,
 * which onProgressUpdate appends to the *_Dummy lists before rebinding the adapter.
 */
package rfa.fakecallerid.fun.free;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class FakeContactsActivity extends AppCompatActivity implements InterstitialAdListener {

    String oldNumberFakeAct;
    /**
     * Static handle opened in onCreate; getSQLiteData queries it, so it needs onCreate to have run
     * first.
     */
    public static SQLiteDatabase db;
    static String chooseAsyncStr = "view_contacts";
    public static String DB_NAME = "FakeContactsDBA";
    public static String TABLE_NAME = "fake_contacts";
    public static String NAME_COLUMN = "name";
    public static String NUMBER_COLUMN = "number";
    public static String IMAGE_COLUMN = "image";
    /**
     * Stored image string per row, or null when the row has none; index i lines up with namesAL
     * and numberAL.
     */
    public ArrayList<String> imagesAL;
    ArrayList<String> namesAL, numberAL;
    private static ImageView addViewImageFakeAct;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView;
    public static String nameFakeAct, numberFakeAct, imageFakeAct, image_uri_FakeAct;
    static Bitmap bitmap;
    Uri selectedImageUri_gallery;
    static String uri_image;
    static int width = MainActivity.width;
    static int height = MainActivity.height;
    static MyContactsAsync myContactsAsync1;
    /**
     * One task object per activity instance; an AsyncTask can execute only once, so a second
     * execute throws IllegalStateException, which viewContacts catches.
     */
    MyContactsAsync myContactsAsync = new MyContactsAsync();
    MyDataAdapter myDataAdapter;
    /**
     * Display-side lists that only the background task's progress fills; these, not namesAL and
     * the others, are handed to the adapter.
     */
    ArrayList<String> namesAL_Dummy, numberAL_Dummy;
    ArrayList<Bitmap> imagesAL_Dummy;
    static ProgressBar progressBar;
    static TextView progressBarTV;


    private InterstitialAd interstitialAd_fb;
    /**
     * Starts an interstitial load with this activity as listener, so onAdLoaded shows the ad as
     * soon as it arrives.
     */
    private void loadInterstitialAdFB() {
        // Instantiate an InterstitialAd object.
        interstitialAd_fb = new InterstitialAd(getApplicationContext(), "YOUR_PLACEMENT_ID");
        interstitialAd_fb.setAdListener(this);
        // Load the ad.
        interstitialAd_fb.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        setContentView(R.layout.fake_contacts_activity);

        loadInterstitialAdFB();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // MODE_PRIVATE keeps the database file readable by this app only; the static db is
        // replaced on every onCreate.
        db = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        // Columns are created in the order name, number, image. getSQLiteData reads them by index
        // 0, 1, 2, so that order must not change.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + NAME_COLUMN + " VARCHAR," + NUMBER_COLUMN + " VARCHAR," + IMAGE_COLUMN + " VARCHAR);");

        namesAL = new ArrayList<String>();
        numberAL = new ArrayList<String>();
        imagesAL = new ArrayList<String>();

        namesAL_Dummy = new ArrayList<String>();
        numberAL_Dummy = new ArrayList<String>();
        imagesAL_Dummy = new ArrayList<Bitmap>();

        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        addViewImageFakeAct = (ImageView) findViewById(R.id.iv_add_view_fake_contacts_fake_activity);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        progressBarTV = (TextView) findViewById(R.id.textView2_progress_bar);
        progressBarTV.setVisibility(View.GONE);

        AdView adView = (AdView) findViewById(R.id.am_4_fakecall);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        addViewImageFakeAct.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing here means the list is not left behind; a later visit creates
                        // a new instance that rereads the table.
                        Intent i = new Intent(FakeContactsActivity.this, AddUpdateFakeContactsActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
        );

        viewContacts();
    }

    private void viewContacts() {

        // getSQLiteData returns "empty" as a marker for zero rows and "" otherwise. With zero rows
        // one placeholder row with a null image is added so the list shows guidance text; with
        // three stored rows each list holds three entries.
        if (getSQLiteData().equals("empty")) {
            namesAL.add(getResources().getString(R.string.no_contacts_to_show));
            numberAL.add(getResources().getString(R.string.please_click_beow_button_to_contnuie));
            imagesAL.add(null);
        }

        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(FakeContactsActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);

        Log.d("fakee", "\t before exec\t");

        // A running task only shows a wait message; a finished task falls through to execute,
        // which throws and lands in the catch below.
        if (myContactsAsync.getStatus() == AsyncTask.Status.RUNNING) {
            Toast.makeText(FakeContactsActivity.this, R.string.please_wait, Toast.LENGTH_SHORT).show();
        } else {
            try {
                myContactsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (IllegalStateException ise) {
                Toast.makeText(FakeContactsActivity.this, R.string.please_wait, Toast.LENGTH_SHORT).show();
                ise.printStackTrace();
            }
            Log.d("fakee", "\t after exec\t" + myContactsAsync.hashCode());

        }
    }

    /**
     * Clears all six lists before reading, so repeated calls never duplicate rows. Columns are
     * read by index in table order.
     */
    private String getSQLiteData() {
        namesAL.clear();
        numberAL.clear();
        imagesAL.clear();
        namesAL_Dummy.clear();
        numberAL_Dummy.clear();
        imagesAL_Dummy.clear();

        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        if (c.getCount() == 0) {
            c.close();
            return "empty";
        } else {
            while (c.moveToNext()) {
                namesAL.add(c.getString(0));
                numberAL.add(c.getString(1));
                // A NULL image column becomes a null entry, so every row still has an image slot.
                if (c.getString(2) == null) {
                    imagesAL.add(null);
                } else {
                    imagesAL.add(c.getString(2));
                }
            }
        }
        c.close();
        return "";
    }

    /**
     * Raw AsyncTask, so params and progress are Object arrays; progress always carries name,
     * number and bitmap in that order.
     */
    class MyContactsAsync extends AsyncTask {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBarTV.setVisibility(View.VISIBLE);
            Log.d("fakee", "\t on preExe");
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Log.d("fakee", "\t on doIn");
            namesAL_Dummy.clear();
            numberAL_Dummy.clear();
            imagesAL_Dummy.clear();

            // Relies on numberAL and imagesAL being at least as long as namesAL. getSQLiteData and
            // the placeholder always add to all three together.
            for (int i = 0; i < namesAL.size() && !isCancelled(); i++) {

                String display_image_uri = imagesAL.get(i);
                if (display_image_uri != null) {
                    // Content URI built from the stored file path; it is used only in the fallback
                    // below to look up the image orientation.
                    Uri selectedImageUri = MainActivity.getImageContentUri(FakeContactsActivity.this, new File(display_image_uri));
                    Bitmap bitmap = null;
                    try {
                        // First tries the stored string as a URI for a full-size bitmap;
                        // FileNotFoundException sends it to the resize-and-rotate path.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(display_image_uri));
                    } catch (FileNotFoundException e) {
                        // Not openable as a content URI: decode the file path and apply the stored orientation
                        try {
                            // Fixed target size passed to resizeBitmapImage, independent of the
                            // actual view size.
                            int ivWidth = 300;
                            int ivHeight = 250;
                            Log.d("fakee do In", ivWidth + "\t" + ivHeight);

                            String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                            Cursor cur = managedQuery(selectedImageUri, orientationColumn, null, null, null);
                            // -1 stands for no orientation found, in which case the resized bitmap
                            // is used unrotated.
                            int orientation = -1;
                            if (cur != null && cur.moveToFirst()) {

                                orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
                                Log.d("fakee", orientation + "\t" + selectedImageUri);

                            }
                            bitmap = ExifUtils.resizeBitmapImage(display_image_uri, ivWidth, ivHeight);
                            if (orientation != -1) {
                                bitmap = MainActivity.rotateBitmap(bitmap, orientation);
                            }

                        } catch (Exception e1) {
                            // A failure keeps whatever bitmap was assigned before the throw: null
                            // if resizing failed, the unrotated image if only rotation failed.
                            e1.printStackTrace();
                        }

                    } catch (IOException exe) {
                        // Any other read error leaves bitmap null, and the row is still published.
                        exe.printStackTrace();
                    }
                    // Progress is published once per contact, so the list grows on screen one row
                    // at a time. A null bitmap is still published when decoding failed, so bitmap
                    // indexes stay aligned with names and numbers.
                    publishProgress(namesAL.get(i), numberAL.get(i), bitmap);
                } else {
                    publishProgress(namesAL.get(i), numberAL.get(i), null);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            {
                Log.d("fakee", "\t on progressUpdate");
                // The lists the adapter reads grow only here, on the UI thread.
                namesAL_Dummy.add((String) values[0]);
                numberAL_Dummy.add((String) values[1]);
                imagesAL_Dummy.add((Bitmap) values[2]);
                // A new adapter is built and set on every update, so with N contacts N adapters
                // are created and the whole list is rebound each time.
                myDataAdapter = new MyDataAdapter(FakeContactsActivity.this, namesAL_Dummy, numberAL_Dummy, imagesAL_Dummy);
                recyclerView.setAdapter(myDataAdapter);
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            Log.d("fakee", "\t on postExe");
            // Runs only when the loop completes; a cancelled task skips onPostExecute, so the
            // progress views are not hidden then.
            progressBar.setVisibility(View.GONE);
            progressBarTV.setVisibility(View.GONE);
        }
    }

    public void showToastMessage(String message) {
        Toast.makeText(FakeContactsActivity.this, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Resolves a content URI to a file path through the MediaStore DATA column, falls back to the
     * URI's own path when the query gives no cursor, and returns null for a null URI.
     */
    public String getPath(Uri uri) {
        String result = null;
        if (uri != null) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
            } else {
                result = uri.getPath();
            }
        }
        return result;
    }
    @Override
    public void onBackPressed()
    {
        // Back always opens TwoButtonsMainActivity and closes this screen, rather than returning
        // to the previous one.
        Intent i = new Intent(this, TwoButtonsMainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows the interstitial as soon as it has loaded.
        interstitialAd_fb.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the worker; the loop checks isCancelled before each contact, so
        // it stops at the next row.
        if (!myContactsAsync.isCancelled()) {
            myContactsAsync.cancel(true);
        }
        super.onDestroy();
    }
}
