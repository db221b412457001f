// Stand-in for Barcode of Google Play services vision, which no registry here serves.
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int ALL_FORMATS = 0;

    public String displayValue;
}
