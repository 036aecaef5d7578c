/*
 * Static fields shared by the activities and readable or writable by any class. They hold the
 * pager's tab titles and tab count, the output folder name, the font asset names, and the
 * currently selected editing options. Values last only as long as the process.
 */
package com.quaranor.video.maker;

import java.util.ArrayList;

public class AppHelper {

    public static CharSequence[] array_photos_tabs_title = {"Slow Video", "Fast Video","Reverse Video","Cut Video","Compress","Audio From Video", "Mute Video", "Replace Audio","Change Format","GIF"};
    /**
     * Kept equal to the ten titles above, because FolderActivity passes both to its pager adapter.
     */
    public static int photos_total_tabs = 10;

    public static String folder_name = "CompleteVideoEditor";

    public static String calibri = "calibri.ttf";
    public static String Arial = "arial.ttf";

    public static String Selected_Slow_String = "tv2x";
    public static String Selected_Fast_String = "tv2x";
    public static String Selected_Reverse_String = "tv2x";
    public static String selected_formate;
    public static String Selected_Ratio_String = "tvHigh";
    public static String selected_audiopath = "";
    public static int selected_audioduration;
    public static int position;
    public static String admob_interstial_ad_unit = "";
    public static int videoformat;
    public static ArrayList<String> selectedfiles = new ArrayList<String>();
}
