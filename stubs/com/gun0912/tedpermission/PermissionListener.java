// Stand-in for TedPermission's PermissionListener (com.gun0912.tedpermission), which no registry serves.
package com.gun0912.tedpermission;

import java.util.ArrayList;

/**
 * Told once per check: every permission granted, or the ones the user refused.
 */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
