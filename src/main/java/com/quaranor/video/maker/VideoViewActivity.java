package com.quaranor.video.maker;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Opened from My Work with the "filepath" extra: the same screen as PreviewActivity, kept in the
 * static video_view_activity so that PreviewActivity's BackScreen and FolderScreen can finish it.
 */
public class VideoViewActivity extends PreviewActivity {
    public static VideoViewActivity video_view_activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video_view_activity = VideoViewActivity.this;
    }
}
