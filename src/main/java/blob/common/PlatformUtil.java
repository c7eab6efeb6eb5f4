/*
 * Maps the current platform type to a short lowercase name; any type other than Android, Desktop
 * or iOS yields "test".
 */
package blob.common;

import blob.platform.PlatformProvider;

public final class PlatformUtil {

    public static String currentPlatformName() {
        switch (PlatformProvider.instance.getPlatform()) {
            case Android:
                return "android";
            case Desktop:
                return "pc";
            case iOS:
                return "ios";
            default:
                return "test";
        }
    }
}
