/* Stand-in for the image-selector library (com.yongchun.library): a plain list of the device's
 * recent images (MediaStore, newest first); ticked paths go back to the
 * caller as request 66 with the extra "outputList". */
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {
    public static final int REQUEST_IMAGE = 66;
    private static final String MAX = "max", MODE = "mode";

    /** max 最多选几张，mode 1 多选（否则单选）；其余开关（相机、预览、裁剪等）此处不用 */
    public static void a(Activity activity, int max, int mode, boolean camera, boolean preview, boolean b3, boolean crop) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
                .putExtra(MAX, max).putExtra(MODE, mode), REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(MAX, 9);
        final ListView listView = new ListView(this);
        listView.setChoiceMode(getIntent().getIntExtra(MODE, 1) == 1 ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        final ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        while (cursor != null && cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        if (cursor != null) {
            cursor.close();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths);
        listView.setAdapter(adapter);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> output = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // Ticks beyond max are not blocked while choosing. On Done, only the first max
                // ticked paths in list order are kept; for example, with max 1 and rows 2 and 5
                // ticked, only row 2 is returned.
                for (int i = 0; i < paths.size() && output.size() < max; i++) {
                    if (checked.get(i)) {
                        output.add(paths.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("outputList", output));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(listView);
        setContentView(root);
    }
}
