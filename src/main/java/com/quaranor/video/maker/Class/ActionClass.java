/*
 * Plain holder pairing a display title with an icon resource id.
 */
package com.quaranor.video.maker.Class;

public class ActionClass {
    public String Title="";
    public int Icon = 0;

    public ActionClass() {
    }
}
