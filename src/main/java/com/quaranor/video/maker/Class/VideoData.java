/*
 * Mutable record of one video entry. VideoCursorAdapter reads videoName, videoPath and thumnail
 * from it to fill each cell.
 */
package com.quaranor.video.maker.Class;

import android.graphics.Bitmap;
import android.net.Uri;

public class VideoData {
    public long videoId;
    public String videoName = "";
    public Uri VideoUri = null;
    public String videoPath = "";
    public String Duration = "";
    public Bitmap thumnail = null;

    public VideoData() {

    }
}
