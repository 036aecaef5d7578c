/*
 * Mutable holder for one video's metadata and thumbnail. Strings default to empty and object
 * fields default to null.
 */
package com.quaranor.video.maker.Class;

import android.graphics.Bitmap;

public class VideoClass {
    public Long video_id = null;
    public String video_title = "";
    public String video_path = "";
    public String video_display_name = "";
    public int video_duration = 0;
    public Bitmap video_thumbneil_bitmap = null;

    public VideoClass() {

    }
}
