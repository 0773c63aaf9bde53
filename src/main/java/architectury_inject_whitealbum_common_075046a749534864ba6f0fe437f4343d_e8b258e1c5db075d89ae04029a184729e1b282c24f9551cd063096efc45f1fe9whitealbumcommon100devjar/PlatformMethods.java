/*
 * Reports the platform target, which is always the fixed string "fabric".
 */
package architectury_inject_whitealbum_common_075046a749534864ba6f0fe437f4343d_e8b258e1c5db075d89ae04029a184729e1b282c24f9551cd063096efc45f1fe9whitealbumcommon100devjar;

public final class PlatformMethods {
	public static String getCurrentTarget() {
		return "fabric";
	}
}
