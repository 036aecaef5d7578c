package com.quaranor.video.maker;

public class VideoViewActivity extends PreviewActivity {
    public static VideoViewActivity video_view_activity;
}
