/*
 * Offline-data sync progress panel inflated from pen_sync_progress_view. setProgress rewrites its
 * single text line with the current percentage.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.sesame.composition.R;

/**
 * 离线数据同步进度
 */
public class PenSyncProgressView extends FrameLayout {

    private TextView mContent;

    public PenSyncProgressView(@NonNull Context context) {
        this(context, null);
    }

    public PenSyncProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PenSyncProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.pen_sync_progress_view, this);

        mContent = findViewById(R.id.content);
    }

    public void setProgress(int progress) {
        // The percent sign is appended after formatting so that String.format does not read it as
        // a format specifier. A progress of 45 makes the text end in "45%".
        mContent.setText(String.format("接收离线数据中，期间不能进行实时书写%d",progress) + "%");
    }
}
