// Stand-in for the MSA OAID SDK (com.bun.miitmdid), a device service that is not served here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    /** The SDK loads its native part here; the stand-in has none. */
    public static void InitEntry(Context context) {
    }
}
