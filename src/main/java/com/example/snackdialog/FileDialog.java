/*
 * Shows a list of FileBean entries inside an alert dialog, using a RecyclerView driven by
 * FileAdapter. The dialog and the adapter share one list: the adapter is built over the dialog's
 * files field. files() and addFile() change that list in place and then notify the adapter so the
 * rows redraw. Each configuration method returns the dialog so calls can be chained.
 */
package com.example.snackdialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.snackdialog.adapter.FileAdapter;
import com.example.snackdialog.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

public final class FileDialog extends AlertDialog {
    /**
     * Handed to the adapter in the constructor, so this same list object must stay in place for
     * the adapter to see later changes.
     */
    private List<FileBean> files = new ArrayList<>();
    private Context context;
    private RecyclerView listView;
    private TextView titleView;
    private FileAdapter adapter;

    public FileDialog(@NonNull Context context) {
        super(context, R.style.MySnackAlertDialogStyle);
        this.context = context;
        @SuppressLint("InflateParams") final View view = View.inflate(context, R.layout.snack_file_dialog, null);
        listView = view.findViewById(R.id.list);
        titleView = view.findViewById(R.id.title);
        adapter = new FileAdapter(context, files);
        listView.setAdapter(adapter);
        setView(view);
    }

    public FileDialog files(List<FileBean> files) {
        // The list is cleared and refilled rather than replaced so that the adapter's reference
        // stays valid; a null argument makes addAll throw.
        this.files.clear();
        this.files.addAll(files);
        // A full refresh is used, so every visible row is rebound.
        adapter.notifyDataSetChanged();
        return this;
    }

    public FileDialog title(String title) {
        titleView.setText(title);
        // The title only becomes visible once this is called; otherwise the title view keeps the
        // visibility set by the layout.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public FileDialog addFile(FileBean file) {
        files.add(file);
        adapter.notifyDataSetChanged();
        return this;
    }

    public FileDialog itemClickListener(FileAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
        return this;
    }

    public FileDialog positiveButton(String text, DialogInterface.OnClickListener listener) {
        // The listener is passed straight to AlertDialog, which keeps its usual behaviour of
        // closing the dialog after the click.
        setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }
}
