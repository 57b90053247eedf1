package qxyx.config;

/**
 * Version of the common SDK, and its debug switch.
 */
public class SdkVersion {

    /** 标准SDK版本号 */
    public static String version = "1.0.0";

    /** 当前融合版本 */
    public static String versionName = "1.0.0";

    /**
     * When true, charge stops once the order exists and failures send autotest messages.
     */
    public static boolean debug = false;
}
