/*
 * Turns numbers into text by cutting them to a fixed count of decimal digits, without rounding,
 * and dropping trailing zeros. Both formatters route through trimDecimals. The one exception is
 * zero decimals in formatDouble, which casts to int instead.
 */
package app.lifecycle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Pattern;

public abstract class UrlPatterns {
    public static final int DEFAULT_VALUE;
    /** The device's API level, read once. */
    public static final int sdkLevel = android.os.Build.VERSION.SDK_INT;

    static {
        DEFAULT_VALUE = 0;
        // The patterns are built here but not stored.
        ArrayList arrayList = new ArrayList();
        arrayList.add(Pattern.compile("[hH][tT][tT][pP][sS]?://[^\\s]*"));
        arrayList.add(Pattern.compile("[a-zA-Z0-9]+\\.((com)|(cn)|(top)|(ltd)|(net)|(tech)|(shop)|(vip)|(xyz)|(中国)|(wang)|(cloud)|(online)|(网址)|(我爱你)|(在线)|(餐厅)|(site)|(love)|(art)|(xin)|(store)|(fun)|(cc)|(website)|(press)|(space)|(beer)|(luxe)|(video)|(ren)|(group)|(fit)|(yoga)|(org)|(pro)|(ink)|(biz)|(info)|(design)|(link)|(work)|(mobi)|(kim)|(pub)|(club)|(tv)|(co)|(asia)|(red)|(live)|(wiki)|(gov)|(life)|(world)|(run)|(show)|(city)|(gold)|(today)|(plus)|(cool)|(icu)|(company)|(chat)|(zone)|(fans)|(law)|(host)|(商标)|(网店)|(中文网)|(公司)|(网络)|(集团)|(商城)|(招聘)|(佛山)|(广东)|(企业)|(商店)|(游戏)|(center)|(email)|(fund)|(social)|(team)|(娱乐)|(guru))"));
    }

    public static String formatDouble(double value, int decimals) {
        // The int cast truncates toward zero, so 2.9 with 0 decimals gives "2".
        return decimals == 0 ? String.valueOf((int) value) : trimDecimals(decimals, String.valueOf(value));
    }

    public static String formatFloat(float value) {
        return trimDecimals(2, String.valueOf(value));
    }

    public static String trimDecimals(int decimals, String text) {
        // String.valueOf may give scientific notation such as "1.0E-4". BigDecimal rewrites it as
        // "0.00010", which with 2 decimals trims to "0.0", then "0.", then "0".
        if (text.contains("E")) {
            text = new BigDecimal(text).toPlainString();
        }
        int indexOf = text.indexOf(".");
        // Text with no decimal point, such as an already plain integer, is returned unchanged.
        if (indexOf == -1) {
            return text;
        }
        // Cuts at the point plus decimals digits: "3.14159" with 2 keeps "3.14", and "4.0" becomes
        // "4.0" and then "4." after the zeros are stripped.
        String replaceAll = text.substring(0, Math.min(text.length(), indexOf + 1 + decimals)).replaceAll("0+$", "");
        return replaceAll.endsWith(".") ? replaceAll.substring(0, replaceAll.length() - 1) : replaceAll;
    }
}
