package rfa.fakecallerid.fun.free;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the contact chosen on the fake contacts list and places the fake call with it: the
 * "fake_call_app" preferences and the picture file are what FakeRingingActivity reads.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Screen size, known from class load, because other screens copy it in their static
     * initialisers before this screen ever opens.
     */
    public static int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int height = Resources.getSystem().getDisplayMetrics().heightPixels;
    static String chosenName, chosenNumber;
    static Bitmap chosenBitmap;
    static final String CALL_IMAGE = "fake_call_image";

    /**
     * Keeps the contact tapped on the list. The image is the stored value, decoded as a URI or a
     * file path; it is null when neither opens.
     */
    public static void fromRecyclerAdapter(String from, String image, String name, String number) {
        chosenName = name;
        chosenNumber = number;
        chosenBitmap = MyDataAdapter.getContactImage(image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        ((TextView) findViewById(R.id.tv_chosen_name_main)).setText(chosenName);
        ((TextView) findViewById(R.id.tv_chosen_number_main)).setText(chosenNumber);
        ImageView picture = (ImageView) findViewById(R.id.iv_chosen_main);
        if (chosenBitmap == null)
            picture.setImageResource(R.drawable.user);
        else
            picture.setImageBitmap(chosenBitmap);

        findViewById(R.id.btn_call_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeFakeCall();
            }
        });
    }

    /**
     * With no contact chosen, call_name is removed, and the ringing screen asks to try again.
     */
    void placeFakeCall() {
        getSharedPreferences("fake_call_app", Context.MODE_PRIVATE).edit()
                .putString("call_name", chosenName)
                .putString("call_number", chosenNumber)
                .putString("call_image", CALL_IMAGE)
                .apply();
        File imageFile = new File(Environment.getExternalStorageDirectory(), CALL_IMAGE + ".png");
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            out.write(AddUpdateFakeContactsActivity.getBytes(chosenBitmap, this));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The ringing screen sets "cancel" whenever it leaves; each new call starts afresh.
        FakeRingingActivity.flag = "not_cancel";
        startActivity(new Intent(this, FakeRingingActivity.class));
    }

    /**
     * Returns the MediaStore content URI of the image file, or null when MediaStore has none.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{imageFile.getAbsolutePath()}, null);
        if (cursor == null)
            return null;
        try {
            return cursor.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Turns the bitmap clockwise by the MediaStore orientation, in degrees. No bitmap gives null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        if (bitmap == null)
            return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
