package com.garvitro.pixeleffect.util;

/**
 * Values shared across the app.
 */
public class AppConstants {

    /** Folder under external storage that saved pictures go to. */
    public static String appFolderName = "PixelEffect";
    /** Set by the editor's rewarded-ad callbacks. */
    public static boolean featureUnlocked = false;
}
