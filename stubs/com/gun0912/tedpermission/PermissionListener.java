/*
 * Stand-in for TedPermission 2.x (com.gun0912.tedpermission), which no registry here serves in
 * its support-library form. Only the members this app calls.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
