/*
 * Groups two plain field bags, one describing a picture share and one a link share, with no
 * behaviour and only Java's default field values.
 */
package com.alritra.alonesdk.internal.event;

public class WeixinShareData {

    public static class PicData {
        public String path;
        public int type;
    }

    public static class UrlData {
        public String des;
        public int picRes;
        public String picResPath;
        public String title;
        public int type;
        public String url;
    }
}
