/*
 * Lets the user tick up to a limit of images from the phone's media store and returns their paths
 * to the caller. onCreate reads the limit and calls loadImages to fill images, newest first, and
 * folders, grouped by parent directory. It then builds the folder spinner and the grid. The
 * spinner swaps shownImages between all images and one folder's list, and taps toggle paths in
 * resultList in tick order. The commit button returns resultList with RESULT_OK. The adapter reads
 * shownImages and resultList on every bind, so each change to them is followed by
 * notifyDataSetChanged.
 */
package com.belvivex.multiimageselector;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.belvivex.daike.R;
import com.belvivex.multiimageselector.model.Folder;
import com.belvivex.multiimageselector.model.Image;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择：按文件夹列出手机里的图片，最多选择max_select_count张，以select_result返回所选路径
 */
public class MultiImageSelectorActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Intent extra for the limit; without it the limit is 9.
     */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /**
     * Result extra: an ArrayList of file paths in the order they were ticked.
     */
    public static final String EXTRA_RESULT = "select_result";
    /**
     * loadImages reads these columns by index 0 to 3, so their order must match the Image
     * constructor arguments.
     */
    private static final String[] PROJECTION = {MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MEDIA_TYPE};
    int maxCount;
    List<Image> images = new ArrayList<>();
    List<Folder> folders = new ArrayList<>();
    /**
     * Starts as the same list object as images; loadImages only appends to images, so the grid
     * sees the loaded images without any reassignment.
     */
    List<Image> shownImages = images;
    ArrayList<String> resultList = new ArrayList<>();
    ImageAdapter adapter = new ImageAdapter();
    Button commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        // Must run before the spinner is filled, since the folder names come from folders.
        loadImages();
        List<String> folderNames = new ArrayList<>();
        folderNames.add("所有图片");
        for (Folder folder : folders) {
            folderNames.add(folder.name);
        }
        Spinner folderSpinner = (Spinner) findViewById(R.id.folder_spinner);
        folderSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, folderNames));
        folderSpinner.setOnItemSelectedListener(this);
        GridView gridView = (GridView) findViewById(R.id.grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        commitButton = (Button) findViewById(R.id.commit);
        commitButton.setOnClickListener(this);
        updateCommitText();
    }

    //读取手机里的图片，新的在前，按所在文件夹分组
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), PROJECTION,
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=?",
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)},
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
        // With no cursor both lists stay empty: the grid is empty and the spinner holds only the
        // all-images entry.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            Image image = new Image(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3));
            images.add(image);
            File dir = new File(image.path).getParentFile();
            // A Folder with only its path set serves as a lookup key; List.indexOf compares by
            // equals, so grouping depends on how Folder.equals treats path.
            Folder folder = new Folder();
            folder.path = dir.getPath();
            int index = folders.indexOf(folder);
            if (index < 0) {
                folder.name = dir.getName();
                // Rows arrive newest first, so the cover is the folder's newest image and each
                // folder's list also stays newest first.
                folder.cover = image;
                folder.images = new ArrayList<>();
                folders.add(folder);
            } else {
                folder = folders.get(index);
            }
            folder.images.add(image);
        }
        cursor.close();
    }

    private void updateCommitText() {
        commitButton.setText("完成(" + resultList.size() + "/" + maxCount + ")");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 shows all images; position n shows folders.get(n - 1). For example, spinner
        // entries [all, Camera, Screenshots] at position 2 give the Screenshots folder.
        shownImages = position == 0 ? images : folders.get(position - 1).images;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = shownImages.get(position).path;
        if (resultList.contains(path)) {
            resultList.remove(path);
        } else if (resultList.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            resultList.add(path);
        }
        adapter.notifyDataSetChanged();
        updateCommitText();
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // Only the commit button uses this listener; an empty selection is still returned with
        // RESULT_OK.
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shownImages.size();
        }

        @Override
        public Object getItem(int position) {
            return shownImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.list_item_image, parent, false);
            }
            Image image = shownImages.get(position);
            Glide.with(MultiImageSelectorActivity.this).load(new File(image.path)).centerCrop()
                    .into((ImageView) view.findViewById(R.id.image));
            view.findViewById(R.id.checkmark).setVisibility(resultList.contains(image.path) ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
