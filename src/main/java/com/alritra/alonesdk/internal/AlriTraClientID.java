/*
 * Collects the string identifiers for account types, payment methods, push services and
 * distribution channels, grouped by the Chinese notes beside them. Every member is a public static
 * final String with no logic, so whatever code reads them compares or sends these exact,
 * case-sensitive values.
 */
package com.alritra.alonesdk.internal;

/**
 * 完成基本账号体系.所有的app_type都用clientid代替
 */
public class AlriTraClientID {
    /**
     * These three weixin-prefixed values are separate identifiers; a check against one never
     * matches the others or the plain "weixin" value of Weixin below.
     */
    public final static String weixinShare = "weixinShare";
    public final static String weixinWap = "weixinWap";
    public final static String weixinPap = "weixinPap";

    /**
     * Holds "wechat", which is a different value from Weixin's "weixin", so a check against one of
     * them does not cover the other.
     */
    public final static String wechat = "wechat";

    /**
     * The value is upper case, matching the field name exactly; lower-case input would not equal
     * it.
     */
    public final static String GETUI = "GETUI";

    //"邮箱"
    public final static String account = "account";
    //"迷你"
    public final static String guest = "guest"; //"迷你"
    //微信
    public final static String Weixin = "weixin";
    //事件通知 (qq)
    public final static String qq = "qq";
    //支付宝快捷（空中充值)
    public final static String alipay = "alipay";
    //用来存储 微信支付 根据选择支付方式.用于事件通知 (weixinPay)
    public final static String WeixinPay = "weixinPay";
    //支付宝web
    public final static String alipayweb = "alipayweb";
    //支付宝free
    public final static String alipayFree = "alipayFree";
    //联中
    public final static String lianzhong = "lianzhong";
    //联中OPPO
    public final static String lianzhongOppo = "lianzhongOppo";
    //联中VIVO
    public final static String lianzhongVivo = "lianzhongVivo";
    //天游账号
    public final static String tyAccount = "tyAccount";
    //天游游客
    public final static String tyGuest = "tyGuest";
    //天游手机号
    public final static String tyMobile = "tyMobile";

    public final static String YDJD = "YDJD";

    public final static String unionpay = "unionpay";
    public final static String facebook = "facebook";
    //应用汇
    public final static String ledou="ledou";
    public final static String yingyonghuiof="yingyonghuiof";
    /**
     * The field name is mixed case but the value is all lower case, "yyduowan".
     */
    public final static String YYduowan="yyduowan";  //应用助手

    //乐狗
    public final static String aigame="aigame";
    public final static String mipush ="mipush";
    public final static String jpush ="jpush";

    //others
    public final static String dianyou = "dianyou";
    public final static String duoku = "duoku";
    public final static String wifikey = "wifikey";
    public final static String oppo = "oppo";
    public final static String uc = "uc";
    public final static String ysdk = "ysdk";
    public final static String lenovo = "lenovo";
    public final static String meizu = "meizu";
    public final static String youku = "youku";
    public final static String sogou = "sogou";
    public final static String huawei = "huawei";
    public final static String kuyumore = "kuyumore";
    public final static String hejiaoyu = "hejiaoyu";
    public final static String yiwan = "yiwan";
    public final static String vivo = "vivo";
    public final static String vivoad = "vivoad";
    public final static String htc = "htc";
    public final static String yunos = "yunos";
    public final static String coolpad = "coolpad";
    public final static String zhangyue = "zhangyue";
    public final static String nubia = "nubia";
    public final static String mi = "mi";
    public final static String meitu = "meitu";
    public final static String huiyou = "huiyou";
    public final static String jinli = "jinli";
    public final static String kugou = "kugou";
    public final static String zhuoyi = "zhuoyi";
    public final static String jinwan = "jinwan";
    public final static String eoe = "eoe";
    public final static String googlePlay = "googleplay";
    /**
     * Java names cannot start with a digit, so the field carries an m prefix while the value
     * itself is just "4399"; m57k follows the same pattern.
     */
    public final static String m4399 = "4399";
    public final static String m57k = "57k";
    public final static String anzhi = "anzhi";
    public final static String changba = "changba";
    public final static String kuaiwan = "kuaiwan";
    public final static String douyu = "douyu";
    public final static String liebao = "liebao";
    /**
     * The field is named qihoo but holds the numeric string "360".
     */
    public final static String qihoo = "360";
    public final static String sanxing = "sanxing";
    public final static String jinritoutiao = "jinritoutiao";

    /**
     * Each "of" constant is a distinct value from its base channel; the trailing notes pair them,
     * but nothing here links the two, so any mapping has to be done where they are read.
     */
    public final static String ucof = "ucof"; //Oneline -> uc
    public final static String jinliof = "jinliof"; //Oneline -> jinli
    public final static String meizuof = "meizuof"; //Oneline -> meizu
    /**
     * The value is "lenovodj", not "lenovoof", so match on the string rather than the field name.
     */
    public final static String lenovoof = "lenovodj"; //Oneline -> 联想
    public final static String qihooOf = "360of"; //Oneline -> qihoo
    public final static String sanxingof = "sanxingof"; //Oneline -> sanxing

}
