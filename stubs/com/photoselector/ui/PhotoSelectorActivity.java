// Stand-in for the photoselector library: lists the MediaStore images, returns the picked ones as "photos".
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Started for a result with int extra "key_max" (how many may be picked). Returns RESULT_OK with
 * extra "photos", an ArrayList of PhotoModel in the order picked.
 */
public class PhotoSelectorActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private final List<String> paths = new ArrayList<>();
    private final ArrayList<PhotoModel> picked = new ArrayList<>();
    private int max;
    private Button doneButton;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra("key_max", Integer.MAX_VALUE);
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneButton = new Button(this);
        doneButton.setOnClickListener(this);
        root.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(this);
        adapter = new ImageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateDoneButton();
    }

    /** Newest images first, as the MediaStore holds them; rows whose file is gone are skipped. */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) paths.add(path);
            }
        } finally {
            cursor.close();
        }
    }

    private int indexOfPicked(String path) {
        for (int i = 0; i < picked.size(); i++) {
            if (picked.get(i).getOriginalPath().equals(path)) return i;
        }
        return -1;
    }

    private void updateDoneButton() {
        doneButton.setText("完成 (" + picked.size() + "/" + (max == Integer.MAX_VALUE ? paths.size() : max) + ")");
        doneButton.setEnabled(!picked.isEmpty());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = paths.get(position);
        int index = indexOfPicked(path);
        if (index >= 0) {
            picked.remove(index);
        } else if (picked.size() < max) {
            picked.add(new PhotoModel(path));
        } else {
            Toast.makeText(this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("photos", picked);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends ArrayAdapter<String> {
        ImageAdapter() {
            super(PhotoSelectorActivity.this, 0, paths);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                int size = (int) (72 * getContext().getResources().getDisplayMetrics().density);
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(image, new LinearLayout.LayoutParams(size, size));
                CheckedTextView text = new CheckedTextView(getContext());
                text.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
                row.addView(text, new LinearLayout.LayoutParams(0, size, 1));
            }
            String path = paths.get(position);
            ImageView image = (ImageView) row.getChildAt(0);
            image.setImageBitmap(thumbnail(path, 128));
            CheckedTextView text = (CheckedTextView) row.getChildAt(1);
            text.setText(new File(path).getName());
            boolean checked = indexOfPicked(path) >= 0;
            text.setChecked(checked);
            text.setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
            return row;
        }
    }

    /** Decodes the image at path, subsampled so that its longer side is about size pixels. */
    static Bitmap thumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
