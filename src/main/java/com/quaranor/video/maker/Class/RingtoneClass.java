/*
 * Mutable record of one audio track's metadata. RingtoneAdapter reads the title, path and
 * duration, and treats the duration as milliseconds because it divides by 1000 before formatting.
 */
package com.quaranor.video.maker.Class;

import android.graphics.Bitmap;

public class RingtoneClass {
    public Long audio_id = null;
    public String audio_artist = "";
    public String audio_title = "";
    public String audio_path = "";
    public String audio_display_name = "";
    public int audio_duration = 0;
    public Long audio_album_id = null;
    public String audio_album = "";
    public String audio_composer = "";
    public Bitmap audio_thumbneil_bitmap = null;

    public RingtoneClass() {

    }
}
