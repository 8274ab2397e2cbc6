/*
 * Feeds contact cards to a RecyclerView from three parallel lists of names, numbers and bitmaps
 * that the constructor stores in static fields. Each card shows the name, number and either its
 * bitmap or a default picture. Tapping a card either opens AddUpdateFakeContactsActivity when the
 * number text is the placeholder prompt, or passes that contact to MainActivity. Long-pressing a
 * card opens a dialog to edit the contact, which preloads AddUpdateFakeContactsActivity's static
 * fields, or to delete its rows from the SQLite table shared with FakeContactsActivity. The lists,
 * database and activity are static so that the static ViewHolder can reach them, which means the
 * constructor must run before any holder is created.
 */
package rfa.fakecallerid.fun.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Provides the fake contact cards to a RecyclerView.
 */
public class MyDataAdapter extends
        RecyclerView.Adapter<MyDataAdapter.ViewHolder> {

    public static boolean updateRecord= false;

    /**
     * Index i in all three lists describes the same contact, so the lists must stay equal in
     * length and order.
     */
    public static ArrayList<String> NAMES_DATA;
    public static ArrayList<String> NUMBERS_DATA;
    public static ArrayList<Bitmap> IMAGES_DATA;

    /**
     * Copied once, when this class is first initialized, so FakeContactsActivity.db and TABLE_NAME
     * must already be set by then; later reassignments are not seen here.
     */
    static SQLiteDatabase db = FakeContactsActivity.db;
    static String TABLE_NAME = FakeContactsActivity.TABLE_NAME;

    /**
     * Set by the constructor and used by the holders, the toast helper and getContactImage; a
     * newer adapter replaces it for all of them.
     */
    static Activity activity;

    int positionn;

    /**
     * Holds the name, number and picture views of one contact card.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        TextView name_info_textView;
        TextView number_info_textView;
        ImageView display_pic_info_imageView;

        public ViewHolder(final View view) {
            super(view);

            name_info_textView = (TextView) view.findViewById(R.id.info_text_name);
            number_info_textView = (TextView) view.findViewById(R.id.info_text_number);
            display_pic_info_imageView = (ImageView) view.findViewById(R.id.info_image_display);

            // Registers the activity, not this holder, as the context-menu listener, so the menu
            // is built by the activity's onCreateContextMenu.
            view.setOnCreateContextMenuListener(activity);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {


                    // Reads the card's current texts, so the actions apply to whichever contact is
                    // bound to this holder at the moment of the long press.
                    final String numberToPerformAction=number_info_textView.getText().toString();
                    final String nameToPerformAction=name_info_textView.getText().toString();

                    final Dialog d=new Dialog(activity);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.custom_dialog_recycler_adapter);

                    d.setCanceledOnTouchOutside(true);
                    d.show();
                    // The fixed 600 by 600 pixel size is applied after show(), once the dialog
                    // window exists.
                    d.getWindow().setLayout(600, 600);
                    Button edit_btn_dialog = (Button) d.findViewById(R.id.edit_btn_dialog);
                    Button delete_btn_dialog = (Button) d.findViewById(R.id.delete_btn_dialog);

                    edit_btn_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            d.dismiss();

                            // Edit mode is passed through static fields: the name, number and
                            // updateFakeContact=true must all be set before the activity starts.
                            AddUpdateFakeContactsActivity.nameFakeAct=nameToPerformAction;
                            AddUpdateFakeContactsActivity.numberFakeAct=numberToPerformAction;

                            Log.d("fakee Maydata515",nameToPerformAction+",\t"+numberToPerformAction);

                            AddUpdateFakeContactsActivity.updateFakeContact=true;

                            Intent in =new Intent(activity, AddUpdateFakeContactsActivity.class);
                           activity.startActivity(in);
                          activity.finish();
                        }
                    });
                    delete_btn_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Contacts are matched by number alone. With two rows sharing one
                            // number, the check succeeds and the DELETE removes both.
                            String queryToCheckItem = "SELECT * FROM " + TABLE_NAME + " WHERE number=?";

                            Cursor c = db.rawQuery(queryToCheckItem, new String[]{numberToPerformAction});
                            Boolean isExist = c.moveToFirst();
                            c.close();

                            if (isExist) {

                                String deleteQuery = "DELETE FROM " + TABLE_NAME + " WHERE number=?";

                                db.execSQL(deleteQuery, new Object[]{numberToPerformAction});

                                showToastMessage(activity.getResources().getString(R.string.deleted));

                                d.dismiss();

                                // Restarting the list activity and finishing the current one
                                // reloads the cards from the database after the deletion.
                                Intent in =new Intent(activity, FakeContactsActivity.class);
                                activity.startActivity(in);

                                activity.finish();

                            } else {
                                showToastMessage(activity.getResources().getString(R.string.not_deleted));
                            }

                        }
                    });
                // Returning false leaves the long click unconsumed, so the context menu can still
                // be triggered as well.
                return false;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String selected=number_info_textView.getText().toString();
                    // The placeholder prompt text shown in place of a number means there is no
                    // contact yet, so the tap opens the add screen.
                    if(selected.equals(activity.getResources().getString(R.string.please_click_beow_button_to_contnuie))) {
                        Intent i=new Intent(activity, AddUpdateFakeContactsActivity.class);
                        activity.startActivity(i);
                        activity.finish();

                    }else {
                        // The number came from a bound card, so it is present. When several
                        // contacts share that number, indexOf gives the first, and that contact is
                        // the one passed on.
                        int pos=NUMBERS_DATA.indexOf(selected);
                        // The cast further on requires the adapter's activity to be a
                        // FakeContactsActivity, whose imagesAL supplies the bitmap at the same
                        // index.
                        Intent intent=new Intent(activity,MainActivity.class);
                        activity.startActivity(intent);

                        Log.d("fakee Maydata","SetOnClick"+String.valueOf(IMAGES_DATA.get(pos)));

                        // The image comes from the list activity's imagesAL, so that list must
                        // share this adapter's order.
                        MainActivity.fromRecyclerAdapter("FromRecyclerAdapter",((FakeContactsActivity) activity).imagesAL.get(pos),NAMES_DATA.get(pos),NUMBERS_DATA.get(pos));


                        // The list screen finishes after handing the contact to MainActivity.
                        activity.finish();
                    }
                }
            });
        }

        /**
         * Builds a menu with a header and Edit and Delete items, each using the clicked view's id
         * as its item id.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            menu.setHeaderTitle(activity.getResources().getString(R.string.select_the_action));
            menu.add(Menu.NONE, v.getId(), Menu.NONE, activity.getResources().getString(R.string.edit));
            menu.add(Menu.NONE, v.getId(), Menu.NONE, activity.getResources().getString(R.string.delete));

        }
    }

    /**
     * Keeps the caller's list objects themselves, so later changes to those lists show up here;
     * since the fields are static, this also replaces the data for any other instance.
     */
    public MyDataAdapter(Activity act, ArrayList<String> data,ArrayList<String> numbers,ArrayList<Bitmap> imgs) {
        NAMES_DATA = data;
        NUMBERS_DATA=numbers;
        IMAGES_DATA=imgs;

       activity=act;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_cardview_layout, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.name_info_textView.setText(NAMES_DATA.get(position));
        viewHolder.number_info_textView.setText(NUMBERS_DATA.get(position));

        // A null entry means the contact has no picture, so the default user drawable is shown.
        if(IMAGES_DATA.get(position)==null){
            viewHolder.display_pic_info_imageView.setImageResource(R.drawable.user);
        }else
        viewHolder.display_pic_info_imageView.setImageBitmap(IMAGES_DATA.get(position));
    }

    @Override
    public int getItemCount() {
        // The item count comes from the image list, so the name and number lists must be at least
        // this long.
        return IMAGES_DATA.size();
    }

    /**
     * Tries the string as a URI first. If that throws an IOException, it wraps the string as a
     * file URI and tries again. It returns null when the input is null or both attempts fail.
     */
    static Bitmap getContactImage(String cnt_image) {

        Bitmap contactImage = null;

        if (cnt_image != null) {
            try {
                contactImage = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), Uri.parse(cnt_image));
            } catch (IOException e) {
                // Fall back to treating the value as a file path
                try {
                    contactImage = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), Uri.fromFile(new File(cnt_image)));
                } catch (IOException e1) {}
            }
        }

        return contactImage;
    }

    class MyContactsAsync extends AsyncTask{

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] params) {



            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
        }

        @Override
        protected void onPostExecute(Object o) {
        }
    }

    /**
     * Relies on the static activity, so an adapter must have been constructed first.
     */
    public static void showToastMessage(String message){
        Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
    }
}
