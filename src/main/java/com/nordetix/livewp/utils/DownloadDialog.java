/*
 * A dialog whose only content is a padded text view; show(list) puts the list's size into the
 * text, then shows it.
 */
package com.nordetix.livewp.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.WallpaperBean;

import java.util.List;

/**
 * Tells how many wallpapers are being downloaded in the background.
 */
public class DownloadDialog extends Dialog {

    private final TextView mText;

    public DownloadDialog(Context context) {
        super(context);
        setTitle(R.string.download_list_title);
        mText = new TextView(context);
        // 16 dp of padding, in pixels for this screen's density.
        int padding = DensityUtil.dip2px(context, 16);
        mText.setPadding(padding, padding, padding, padding);
        setContentView(mText);
    }

    public void show(List<WallpaperBean> list) {
        // The list's size is the format argument; a null list throws.
        mText.setText(getContext().getString(R.string.download_list_text, list.size()));
        show();
    }
}
