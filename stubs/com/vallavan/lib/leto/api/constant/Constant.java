// Stand-in for the Leto mini-game SDK's ad layer, which is not served here.
package com.vallavan.lib.leto.api.constant;

public class Constant {
    /** What a landing page shows: html text, an image url or a web url. */
    public static final int yk_type_html = 1;
    public static final int yk_type_image = 2;
    public static final int yk_type_url = 3;
}
