package com.belvovio.smart_logistics.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.belvovio.smart_logistics.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick local files with the system picker from the main activity. Each picked file
 * is copied into the app's cache, and the listener gets the copies' paths.
 */
public class LocalFilesSelectUtil {

    private static final String FRAGMENT_TAG = "local_files_select";
    private static final int REQUEST_SELECT_FILE = 2001;
    private static LocalFilesSelectUtil instance;
    private OnSelectFileListener listener;

    public static synchronized LocalFilesSelectUtil getInstance() {
        if (instance == null) {
            instance = new LocalFilesSelectUtil();
        }
        return instance;
    }

    public void setOnSelectFileListener(OnSelectFileListener listener) {
        this.listener = listener;
    }

    public void selectLocalFile(boolean multiple) {
        Activity activity = AppContext.activity;
        FragmentManager manager = activity.getFragmentManager();
        Fragment old = manager.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            manager.beginTransaction().remove(old).commitNow();
        }
        SelectFragment fragment = new SelectFragment();
        fragment.multiple = multiple;
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
    }

    /** Bytes in the file, or in all files below it for a folder. */
    public long getFileSizes(File file) {
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSizes(child);
            }
        }
        return size;
    }

    private void deliver(Activity activity, Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<SelectFileBean> files = new ArrayList<>();
        for (Uri uri : uris) {
            String name = displayName(activity, uri);
            File copy = new File(activity.getCacheDir(), name);
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                files.add(new SelectFileBean(name, copy.getAbsolutePath()));
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onSelectFile(files);
        }
    }

    private static String displayName(Activity activity, Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0)).getName();
            }
        }
        String last = uri.getLastPathSegment();
        return last == null ? "file" : new File(last).getName();
    }

    /** Starts the picker and receives its answer on behalf of the util. */
    public static class SelectFragment extends Fragment {
        boolean multiple;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            startActivityForResult(intent, REQUEST_SELECT_FILE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_SELECT_FILE && resultCode == Activity.RESULT_OK && data != null) {
                getInstance().deliver(getActivity(), data);
            }
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    public static class SelectFileBean {
        private final String name;
        private final String path;

        public SelectFileBean(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }

    public interface OnSelectFileListener {
        void onSelectFile(List<SelectFileBean> files);
    }
}
