/*
 * Adds or edits one stored contact entry (name, number and an image path string) in a private
 * SQLite table, with the picture taken from the gallery or from a picked phone contact. onCreate
 * opens the database, wires the buttons and chooses add or update mode from the static
 * updateFakeContact flag; in update mode the static nameFakeAct and numberFakeAct must already
 * name the row to edit. Gallery picks return through onActivityResult and run MyContactsAsync,
 * which resolves, resizes and rotates the bitmap in the background and then shows it on the UI
 * thread. Contact picks are read at once and passed to setDisplayImageWithStr. Views, the database
 * handle, the current name, number and image strings and the bitmap live in static fields, so the
 * background task and other screens see the same values.
 */
package rfa.fakecallerid.fun.free;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class AddUpdateFakeContactsActivity extends AppCompatActivity implements InterstitialAdListener{
    /**
     * Views are held in static fields and reassigned on every onCreate, so they always point at
     * the most recently created screen.
     */
    static EditText fakeNameFakeAct, fakeNumberFakeAct;

    private static ImageView displayImageFakeAct,iVLayer;

    private static ImageView selectContactsImageFakeAct;
    static Button saveBtnFakeActivity;

    static ProgressBar progressBar;
    static TextView progressBarTV;
    LinearLayout ll;
   static TextView tv_title,tvLayer;
    /**
     * Image string of the entry being edited, set by setDisplayImageWithStr; the update branch
     * only checks it for null to warn the user.
     */
    static String uri_image;
    static TextView chooseImageTV;
    static Boolean addContactsImaage=true;
    private InterstitialAd interstitialAd_fb;
    /**
     * Read once in onCreate to pick the mode; set back to false after a completed update or when
     * back is pressed in neither mode.
     */
    public static Boolean updateFakeContact = false;
    /**
     * Set to "load_image_from_gallery" just before the gallery task starts and restored to
     * "view_contacts" in its onPostExecute.
     */
    static String chooseAsyncStr = "view_contacts";
    static Bitmap bitmap;
    Uri selectedImageUri_gallery;
    public static SQLiteDatabase db;
    public static String DB_NAME = "FakeContactsDBA";
    public static String TABLE_NAME = "fake_contacts";
    public static String NAME_COLUMN = "name";
    public static String NUMBER_COLUMN = "number";
    public static String IMAGE_COLUMN = "image";
    public static String nameFakeAct;
    /**
     * imageFakeAct holds the image string as loaded from the row or contact; the update branch
     * compares it with image_uri_FakeAct to detect a changed picture.
     */
    public static String numberFakeAct,imageFakeAct;
    /**
     * Image path that will be written to the table; set by gallery decoding, contact picking or
     * row loading, and reset to null by clearText.
     */
    public static String image_uri_FakeAct;
    /**
     * Number as it was before editing; the update statements match on it so the row is still found
     * after the number field changes.
     */
    String oldNumberFakeAct;
    /**
     * Copied from MainActivity when this class initializes and used as the target size for
     * ExifUtils.resizeBitmapImage.
     */
    static int width=MainActivity.width,height=MainActivity.height;
    static ArrayList<String> namesAL,namesAL_Dummy;
    static ArrayList<String> numberAL,numberAL_Dummy;
    static ArrayList<String> imagesAL;
    static ArrayList<Bitmap> imagesAL_Dummy;
    /**
     * Created with the activity so onDestroy always has a task to check; each gallery pick
     * replaces it, because an AsyncTask can be executed only once.
     */
    MyContactsAsync myContactsAsync = new MyContactsAsync();
    static MyContactsAsync myContactsAsync1;

    /**
     * Registers this activity as the listener, so onAdLoaded shows the interstitial as soon as
     * loading finishes.
     */
    private void loadInterstitialAdFB() {
        interstitialAd_fb = new InterstitialAd(getApplicationContext(), "YOUR_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        interstitialAd_fb.setAdListener(this);

        // Load ads into Interstitial Ads
        interstitialAd_fb.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_update_fake_contacts_activity);
        loadInterstitialAdFB();
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
// finally change the color
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        }
        // The table has three VARCHAR columns and no key, so several rows may share a number or
        // name.
        db = openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // IF NOT EXISTS keeps existing rows when the screen is opened again.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + NAME_COLUMN + " VARCHAR," + NUMBER_COLUMN + " VARCHAR," + IMAGE_COLUMN + " VARCHAR);");
        namesAL = new ArrayList<>();
        numberAL = new ArrayList<>();
        imagesAL = new ArrayList<>();
        namesAL_Dummy = new ArrayList<>();
        numberAL_Dummy = new ArrayList<>();
        imagesAL_Dummy = new ArrayList<>();
        fakeNameFakeAct = (EditText) findViewById(R.id.fakename_fake_contacts_activity);
        fakeNumberFakeAct = (EditText) findViewById(R.id.fakenumber_fake_contacts_activity);

        displayImageFakeAct = (ImageView) findViewById(R.id.iv_display_pic_fake_contacts_activity);


        saveBtnFakeActivity = (Button) findViewById(R.id.save_btn_add_update_fake_contacts_activity);

        selectContactsImageFakeAct = (ImageView) findViewById(R.id.iv_select_contacts_fake_activity);
        ll = (LinearLayout) findViewById(R.id.linear_back_layer_fake_act);

        progressBar = (ProgressBar) findViewById(R.id.progressBar_add_update_activity);
        progressBar.setVisibility(View.GONE);

        progressBarTV = (TextView) findViewById(R.id.textView2_progress_bar_add_update_activity);
        progressBarTV.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title_fake_act);
        tvLayer = (TextView) findViewById(R.id.tv_layer_face_act);
        iVLayer = (ImageView) findViewById(R.id.iv_layer_fake_act);

        chooseImageTV = (TextView) findViewById(R.id.choose_image_tv_fake_contacts_activity);

        AdView adView =  (AdView) findViewById(R.id.am_5_fakecall);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        saveBtnFakeActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// The button label, set by addContacts or updateContact, decides which branch runs; a label
// matching neither string does nothing.
if(saveBtnFakeActivity.getText().toString().equals(getResources().getString(R.string.add))) {
    nameFakeAct = fakeNameFakeAct.getText().toString();
    numberFakeAct = fakeNumberFakeAct.getText().toString();
    if (nameFakeAct.length() == 0 || numberFakeAct.length() == 0) {

        showToastMessage(getResources().getString(R.string.please_enter_all_values));
    } else {

        // Only a warning: the insert still runs, and because String.valueOf receives a null
        // reference the image column stores the text "null".
        if (image_uri_FakeAct == null) {
            showToastMessage(getResources().getString(R.string.no_fake_contact_image_selected));

        }
        // insert into db
        db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES(?,?,?);", new Object[]{nameFakeAct, numberFakeAct, String.valueOf(image_uri_FakeAct)});
        showToastMessage(getResources().getString(R.string.fake_contact_added));
        // Fields are cleared before leaving, because they are static and would otherwise reappear
        // the next time the screen opens.
        clearText();
        finish();
        Intent i = new Intent(AddUpdateFakeContactsActivity.this, FakeContactsActivity.class);
        startActivity(i);
    }
}
                // After the add branch the label is still "add", so this second check is false and
                // a click never runs both branches.
                if(saveBtnFakeActivity.getText().toString().equals(getResources().getString(R.string.update))){

                    // Proceeds when any of name, number or image differs from the loaded values;
                    // if all three match, only the "no update found" message appears.
                    if (!(nameFakeAct.equals(fakeNameFakeAct.getText().toString()) && numberFakeAct.equals(fakeNumberFakeAct.getText().toString()) && imageFakeAct.equals(image_uri_FakeAct))) {
                        // go for updation
                        nameFakeAct = fakeNameFakeAct.getText().toString();
                        numberFakeAct =fakeNumberFakeAct.getText().toString();
                        if (nameFakeAct.length() == 0 || numberFakeAct.length() == 0) {

                            showToastMessage(getResources().getString(R.string.please_enter_all_values));
                        } else {

                            if(uri_image==null){
                                showToastMessage(getResources().getString(R.string.no_fake_contact_image_selected));

                            }

                            // Checks that a row with the number from before editing still exists
                            // before writing.
                            Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE number=?", new String[]{String.valueOf(oldNumberFakeAct)});
                            if (c.moveToFirst()) {
                                // This statement only matches when the stored image equals the
                                // current image_uri_FakeAct; the ContentValues update that follows
                                // matches on the old number alone and also rewrites the image
                                // column, so a changed picture is saved too. Every row with that
                                // number is affected.
                                db.execSQL("UPDATE " + TABLE_NAME + " SET name=?," + "number=? WHERE " + IMAGE_COLUMN + "=? AND number=?", new Object[]{nameFakeAct, numberFakeAct, String.valueOf(image_uri_FakeAct), String.valueOf(oldNumberFakeAct)});
                                ContentValues cv = new ContentValues();
                                cv.put("name", nameFakeAct);
                                cv.put("number", numberFakeAct);
                                cv.put(IMAGE_COLUMN, image_uri_FakeAct);
                                db.update(TABLE_NAME, cv, "number = ?", new String[]{String.valueOf(oldNumberFakeAct)});
                                showToastMessage(getResources().getString(R.string.updated));
                            } else {
                                showToastMessage(getResources().getString(R.string.not_updated));
                            }
                            c.close();
                            clearText();
                            finish();
                            Intent i = new Intent(AddUpdateFakeContactsActivity.this, FakeContactsActivity.class);
                            startActivity(i);
                            // Cleared after leaving, so the next opening defaults to add mode
                            // unless the flag is set again.
                            updateFakeContact = false;
                        }


                    } else {
                        showToastMessage(getResources().getString(R.string.no_update_found));

                    }
                }
            }
        });
        // Tapping the picture opens an image picker; request code 2 routes the result to the
        // gallery branch of onActivityResult.
        displayImageFakeAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// Create intent to Open Image applications like Gallery, Google Photos
                Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent,getResources().getString(R.string.select_image)), 2);
            }
        });
        // Setting the type to phone entries makes the picker return a phone data row, which is why
        // NUMBER, DISPLAY_NAME and PHOTO_URI can be queried from the result.
        selectContactsImageFakeAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                intent.setType(Phone.CONTENT_TYPE);
                startActivityForResult(intent,1);

            }
        });


        // updateContact must run first: it copies numberFakeAct into oldNumberFakeAct before
        // getSQLiteDataToUpdate reloads the fields from the row.
        if (updateFakeContact) {
            updateContact();
            getSQLiteDataToUpdate();
        }else{
            addContacts();
        }
    }

    /**
     * Besides showing the edit views, it saves the current number as oldNumberFakeAct before the
     * fields are reloaded or edited.
     */
    public void updateContact() {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getResources().getString(R.string.update_contact_details));
        fakeNameFakeAct.setVisibility(View.VISIBLE);
        fakeNumberFakeAct.setVisibility(View.VISIBLE);
        saveBtnFakeActivity.setVisibility(View.VISIBLE);
        saveBtnFakeActivity.setText(getResources().getString(R.string.update));
        displayImageFakeAct.setVisibility(View.VISIBLE);
        selectContactsImageFakeAct.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
        chooseImageTV.setVisibility(View.VISIBLE);
        tvLayer.setVisibility(View.VISIBLE);
        iVLayer.setVisibility(View.VISIBLE);
        oldNumberFakeAct = numberFakeAct;
    }



    /**
     * clearText runs first so a previous image path or text does not carry into a new entry.
     */
    private void addContacts() {
        clearText();
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getResources().getString(R.string.add_contacts));
        fakeNameFakeAct.setVisibility(View.VISIBLE);
        fakeNumberFakeAct.setVisibility(View.VISIBLE);

        saveBtnFakeActivity.setVisibility(View.VISIBLE);
        saveBtnFakeActivity.setText(getResources().getString(R.string.add));
        displayImageFakeAct.setVisibility(View.VISIBLE);
        selectContactsImageFakeAct.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
        chooseImageTV.setVisibility(View.VISIBLE);
        tvLayer.setVisibility(View.VISIBLE);
        iVLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up rows by numberFakeAct and loads the first one whose name also equals nameFakeAct;
     * indexes 0, 1 and 2 follow the CREATE order name, number, image. If rows exist but no name
     * matches, the fields keep their current values and no message appears.
     */
    private void getSQLiteDataToUpdate() {
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE number=?", new String[]{String.valueOf(numberFakeAct)});
        if (c.getCount() != 0) {

            while (c.moveToNext()) {
                if (nameFakeAct.equals(c.getString(0))) {
                    setDisplayImageWithStr(c.getString(2),c.getString(0),c.getString(1));
                    break;
                }
            }
        } else {
            showToastMessage(getResources().getString(R.string.no_record_found_to_update));
        }
        c.close();
    }
    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * Resetting image_uri_FakeAct to null means a new entry without a chosen picture triggers the
     * warning on save.
     */
    public void clearText() {
        fakeNameFakeAct.setText("");
        fakeNumberFakeAct.setText("");
        displayImageFakeAct.setImageResource(R.drawable.user);
        image_uri_FakeAct = null;

    }
    /**
     * Runs inside doInBackground. The resolved path becomes image_uri_FakeAct; decoding is tried
     * first as a file URI and, on IOException, by parsing the path as a URI, which covers getPath
     * returning the whole URI string.
     */
    public Bitmap getBitmapRespectToTheCurrentIV(Uri selectedImageUri) {
        String selectedImagePath=getPath(selectedImageUri);
        image_uri_FakeAct=selectedImagePath;
        try {
            // Get the bitmap from Image
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(selectedImagePath)));
        } catch (IOException e) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(selectedImagePath));
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException exe) {
                exe.printStackTrace();
            }
            e.printStackTrace();
        }

        Log.d("fakee",width+"\t"+height);
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        Cursor cur = managedQuery(selectedImageUri, orientationColumn, null, null, null);
        // -1 means the media query gave no row, so rotation is skipped.
        int orientation = -1;
        if (cur != null && cur.moveToFirst()) {
            orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
            Log.d("fakee",orientation+"\t"+selectedImageUri);
        }

        // The resized bitmap replaces whatever was decoded above, and is then rotated by the
        // orientation read from the media store.
        bitmap=ExifUtils.resizeBitmapImage(selectedImagePath,width,height);
        if(orientation!=-1){
            bitmap=MainActivity.rotateBitmap(bitmap,orientation);
        }

        return bitmap;
    }
    void displayImageinIVINFakeAct() {
        // Set the Image in ImageView
        displayImageFakeAct.setImageBitmap(bitmap);
    }
    /**
     * Request code 2 is the gallery picker and 1 the contact picker; both are checked
     * independently, and only the contact branch checks data for null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result when picking the Image
        if (resultCode == RESULT_OK && requestCode == 2) {

            selectedImageUri_gallery = data.getData();
            chooseAsyncStr = "load_image_from_gallery";
            myContactsAsync = new MyContactsAsync();
            // A fresh task per pick, so decoding a large image does not block the UI thread.
            myContactsAsync.execute();
        }

        if (requestCode == 1 && resultCode == Activity.RESULT_OK && null != data) {
            Uri uri = data.getData();

            if (uri != null) {
                Cursor c = null;
                try {
                    // Columns are read by position in this projection: 0 is the number, 1 the
                    // display name, 2 the photo URI.
                    c = getContentResolver().query(uri, new String[]{
                                    Phone.NUMBER,
                                    Phone.DISPLAY_NAME,
                                    Phone.PHOTO_URI},
                            null, null, null);

                    if (c != null && c.moveToFirst()) {
                        String number = c.getString(0);
                        String name=c.getString(1);
                        String image_uri_contact=c.getString(2);
                        image_uri_FakeAct=image_uri_contact;
                        if(image_uri_contact!=null){
                            setDisplayImageWithStr(image_uri_contact,name,number);
                        }
                        else{
                            // A contact without a photo falls back to an android.resource URI for
                            // the bundled user drawable, so setDisplayImageWithStr always receives
                            // a string.
                            setDisplayImageWithStr(Uri.parse("android.resource://" + getPackageName() + "/drawable/" +
                                    "user").toString(),name,number);
                        }
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }

            }
        }
    }
    /**
     * Resolves a content URI to a file path through the DATA column. When the query returns no
     * cursor, the URI's own path is used; when the column holds no path, the whole URI is.
     */
    public String getPath(Uri uri) {
        String picturePath = null;
// Uri object to be Loaded
        if (uri != null) {
            String[] projection = {MediaStore.Images.Media.DATA};

// From Gallery
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // When the cursor is empty, getString fails instead of returning null.
                cursor.moveToFirst();
// Picture path
                picturePath = cursor.getString(column_index);
                if (picturePath == null)
                    picturePath = uri.toString();
            }else {
                picturePath = uri.getPath();
            }

        }
        return picturePath;
    }
    @Override
    public void onBackPressed() {
        // Both modes return to the contacts list and finish; otherwise only the flag is reset and
        // super is not called, so the screen stays open.
        if (tv_title.getText().toString().equals(getResources().getString(R.string.add_contacts))) {
            Intent i=new Intent(AddUpdateFakeContactsActivity.this,FakeContactsActivity.class);
            startActivity(i);
            finish();
        }else if(tv_title.getText().toString().equals(getResources().getString(R.string.update_contact_details))){
            Intent i=new Intent(AddUpdateFakeContactsActivity.this,FakeContactsActivity.class);
            startActivity(i);
            finish();
        }
        else
            updateFakeContact=false;
    }
    // convert from bitmap to byte array
    public static byte[] getBytes(Bitmap bitmap,Activity activity_fake_contacts) {

            if(bitmap!=null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);

                return stream.toByteArray();
            }
                else
        return getBytes(BitmapFactory.decodeResource(activity_fake_contacts.getResources(),
                R.drawable.user),activity_fake_contacts);

    }
    // convert from byte array to bitmap
    public static Bitmap getImage(byte[] image,Activity activity_fake_contacts) {
       // A null array yields the default user drawable instead of a decoded image.
       if(image!=null)
           return BitmapFactory.decodeByteArray(image, 0, image.length);
        else{
           return BitmapFactory.decodeResource(activity_fake_contacts.getResources(),
                   R.drawable.user);
       }
    }
    /**
     * Fills the static name, number and image fields and the text boxes, then loads the picture.
     * The string is parsed as a URI first; on FileNotFoundException it is treated as a file path,
     * resized and rotated using the media-store URI computed beforehand. Any other IOException
     * leaves bitmap holding its previous image.
     */
    private void setDisplayImageWithStr(String display_image_uri,String displayName,String displayNumber) {

        nameFakeAct=displayName;
        numberFakeAct=displayNumber;
        imageFakeAct=display_image_uri;
        uri_image=imageFakeAct;
        fakeNameFakeAct.setText(displayName);
        fakeNumberFakeAct.setText(displayNumber);
        // Computed before the try so the file-path fallback can use it for the orientation query.
        Uri selectedImageUri=MainActivity.getImageContentUri(this,new File(display_image_uri));
        image_uri_FakeAct=display_image_uri;
        try {
            // Get the bitmap from Image
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(display_image_uri));
        }catch (FileNotFoundException ex) {
            try {
                Log.d("fakee",width+"\t"+height);
                String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                Cursor cur = managedQuery(selectedImageUri, orientationColumn, null, null, null);
                int orientation = -1;
                if (cur != null && cur.moveToFirst()) {
                    orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
                    Log.d("fakee",orientation+"\t"+selectedImageUri);
                }

                bitmap=ExifUtils.resizeBitmapImage(display_image_uri,width,height);
                if(orientation!=-1){
                    bitmap=MainActivity.rotateBitmap(bitmap,orientation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
        } catch (IOException exe) {
            exe.printStackTrace();
        }
        displayImageFakeAct.setImageBitmap(bitmap);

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

    /**
     * Shows the interstitial immediately when it finishes loading.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd_fb.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, so the progress views and ImageView are
     * changed only there, while doInBackground decodes the image chosen in onActivityResult and
     * stores it in the static bitmap.
     */
    class MyContactsAsync extends AsyncTask{

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBarTV.setVisibility(View.VISIBLE);
            Log.d("fakee","\t on preExe");
        }


        @Override
        protected Object doInBackground(Object[] params) {
          Log.d("fakee","\t on doIn");

                getBitmapRespectToTheCurrentIV(selectedImageUri_gallery);
            Log.d("fakee","\t on loadImage");
            return null;
        }
        @Override
        protected void onPostExecute(Object o) {
            Log.d("fakee","\t on postExe");

            // The bitmap produced in the background is shown here because views may only be
            // changed on the UI thread.
            displayImageinIVINFakeAct();
            chooseAsyncStr = "view_contacts";


            progressBar.setVisibility(View.GONE);
            progressBarTV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {

        // isCancelled is false for a finished task too, so cancel may be called on one; it then
        // has no effect. For a running task, true interrupts its thread.
        if(!myContactsAsync.isCancelled()){
            myContactsAsync.cancel(true);

        }
        super.onDestroy();

    }
}
