package com.bradelix.statusdownloader;

import android.graphics.Typeface;

public class Utils {
     public static String filePath;
     public static String item;
     public static String s1;
     public static String lan, search, typeText, s2;
     public static String catId;
     public static String catName;


    public static int progress_bar_type = 0;
    public static int count = 0;
    public static int num = 3;
    public static Typeface font;
    public static int countt = 0;
    /**
     * This page number is shared across screens: 1 is the first page, and 0 means the end of the
     * last page was reached.
     */
    public static int page = 1;


}
