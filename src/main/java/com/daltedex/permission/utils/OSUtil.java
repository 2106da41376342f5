package com.daltedex.permission.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Device checks, from Build and, for MIUI, the ro.miui.ui.version.name system property.
 */
public class OSUtil {

    /**
     * Called on the literal, so a null Build.MANUFACTURER gives false rather than throwing. Case
     * is ignored, so "samsung" matches "SAMSUNG".
     */
    private static boolean isBrand(String manufacturer) {
        return manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Same as isBrand: case is ignored, and a null Build.MODEL gives false.
     */
    private static boolean isModel(String model) {
        return model.equalsIgnoreCase(Build.MODEL);
    }

    /**
     * Whether the Android version is within [fromSdk, toSdk].
     */
    private static boolean isSdk(int fromSdk, int toSdk) {
        // Both ends inclusive, so isSdk(23, 23) matches one level only.
        return Build.VERSION.SDK_INT >= fromSdk && Build.VERSION.SDK_INT <= toSdk;
    }

    private static boolean isAndroid4() {
        // API 14 to 20: Android 4.0 through 4.4W.
        return isSdk(14, 20);
    }

    private static boolean isAndroid6() {
        // API 23 only: Android 6.0.
        return isSdk(23, 23);
    }

    private static boolean isAndroid7() {
        // API 24 and 25: Android 7.0 and 7.1.
        return isSdk(24, 25);
    }

    private static boolean isAndroid8() {
        // API 26 and 27: Android 8.0 and 8.1.
        return isSdk(26, 27);
    }

    /**
     * The MIUI version name such as "V8", or "" when not MIUI.
     */
    private static String getMiuiVersion() {
        try {
            // SystemProperties is hidden from apps, so it is reached by reflection. Any failure,
            // its absence included, reads as not MIUI ("").
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // A static method, hence the null receiver. The second argument is returned when the
            // property is unset.
            return (String) get.invoke(null, "ro.miui.ui.version.name", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMiuiV5() {
        // Each check reads the property again. The name must match exactly, so a name with
        // anything after the number matches none of these.
        return "V5".equals(getMiuiVersion());
    }

    public static boolean isMiuiV6() {
        return "V6".equals(getMiuiVersion());
    }

    public static boolean isMiuiV7() {
        return "V7".equals(getMiuiVersion());
    }

    public static boolean isMiuiV8() {
        return "V8".equals(getMiuiVersion());
    }

    public static boolean isMiuiV9() {
        return "V9".equals(getMiuiVersion());
    }

    public static boolean isMiuiV10() {
        return "V10".equals(getMiuiVersion());
    }

    public static boolean isXiaomiAndroid4() {
        return isBrand("Xiaomi") && isAndroid4();
    }

    public static boolean isXiaoMi5Android6() {
        return isBrand("Xiaomi") && isModel("MI 5") && isAndroid6();
    }

    public static boolean isXiaoMi5sPlusAndroid7() {
        return isBrand("Xiaomi") && isModel("MI 5s Plus") && isAndroid7();
    }

    public static boolean isXiaoMi5sPlusAndroid8() {
        return isBrand("Xiaomi") && isModel("MI 5s Plus") && isAndroid8();
    }

    public static boolean isXiaoMi8SEAndroid8() {
        return isBrand("Xiaomi") && isModel("MI 8 SE") && isAndroid8();
    }

    public static boolean isXiaoMixAndroid8() {
        // Unlike isModel this is a case-insensitive prefix, so every model beginning with "mix"
        // counts.
        return isBrand("Xiaomi") && Build.MODEL.toUpperCase().startsWith("MIX") && isAndroid8();
    }

    public static boolean isXiaomiMiui8NoteProAndroid5() {
        // API 21 and 22: Android 5.0 and 5.1.
        return isBrand("Xiaomi") && isModel("MI NOTE Pro") && isMiuiV8() && isSdk(21, 22);
    }

    public static boolean isRedMi3sPlusAndroid6() {
        return isBrand("Xiaomi") && isModel("Redmi 3S Plus") && isAndroid6();
    }

    public static boolean isRedMi4Android6() {
        return isBrand("Xiaomi") && isModel("Redmi 4") && isAndroid6();
    }

    public static boolean isRedMiNote1SAndroid4() {
        return isBrand("Xiaomi") && isModel("HM NOTE 1S") && isAndroid4();
    }

    public static boolean isRedMiNote4Android6() {
        return isBrand("Xiaomi") && isModel("Redmi Note 4") && isAndroid6();
    }

    public static boolean isRedMiNote4XAndroid7() {
        return isBrand("Xiaomi") && isModel("Redmi Note 4X") && isAndroid7();
    }

    public static boolean isRedMiNote5AAndroid7() {
        return isBrand("Xiaomi") && isModel("Redmi Note 5A") && isAndroid7();
    }

    public static boolean isHuaweiAndroid9() {
        // API 28: Android 9.
        return isBrand("HUAWEI") && isSdk(28, 28);
    }

    public static boolean isHuaweiChe1_CL20() {
        // Brand and model only, on any Android version; the same holds for the two checks below.
        return isBrand("HUAWEI") && isModel("Che1-CL20");
    }

    public static boolean isHuaweiTAGAL00() {
        return isBrand("HUAWEI") && isModel("TAG-AL00");
    }

    public static boolean isHuaweiD2_2010() {
        return isBrand("HUAWEI") && isModel("D2-2010");
    }

    public static boolean isHuaweiP7_L00_SDK22() {
        // API 22 only: Android 5.1.
        return isBrand("HUAWEI") && isModel("P7-L00") && isSdk(22, 22);
    }

    public static boolean isMeizuAndroid4() {
        return isBrand("Meizu") && isAndroid4();
    }

    public static boolean isMeizuM463CAndroid4() {
        return isBrand("Meizu") && isModel("M463C") && isAndroid4();
    }

    /**
     * Smartisan Nut Pro 2S.
     */
    public static boolean isJianGuoPro2s() {
        return isBrand("smartisan") && isModel("DE106");
    }

    public static boolean isNubioNx569H() {
        return isBrand("nubia") && isModel("NX569H");
    }

    public static boolean isOppoX7Aandroid6() {
        return isBrand("OPPO") && isModel("OPPO X7A") && isAndroid6();
    }

    public static boolean isVivoX20Android7() {
        return isBrand("vivo") && isModel("vivo X20") && isAndroid7();
    }

    public static boolean isVivoX9iAndroid7() {
        return isBrand("vivo") && isModel("vivo X9i") && isAndroid7();
    }

    public static boolean isVivoY85AAndroid8() {
        return isBrand("vivo") && isModel("vivo Y85A") && isAndroid8();
    }

    public static boolean isSamsung() {
        return isBrand("samsung");
    }

    public static boolean isSamsung6() {
        // The Samsung checks here use the SDK level, not the release string that getSamsung
        // parses.
        return isSamsung() && isAndroid6();
    }

    public static boolean isSamsung7() {
        return isSamsung() && isAndroid7();
    }

    /**
     * Galaxy Note 3 (SM-N900x) on Android 4.4.
     */
    public static boolean isSamsungNote3KitKat() {
        // A case-sensitive prefix, unlike isModel. API 19 and 20 are Android 4.4 and 4.4W.
        return isSamsung() && Build.MODEL.startsWith("SM-N900") && isSdk(19, 20);
    }

    /**
     * The vivo phones whose floating-window settings page kills the app when it is opened.
     */
    public static boolean isPhoneSystemOpenPermissionWillBeKilled() {
        return isVivoX20Android7() || isVivoX9iAndroid7() || isVivoY85AAndroid8();
    }
}
