/*
 * Declares the native ECG entry points and loads their library once at class initialization; a
 * load failure is caught and leaves isLoaded false instead of failing initialization.
 */
package test.com;

public class TestCallEcgActivity {
	static {
		loaded = false;
		try {
			System.loadLibrary("TestCallEcg");
			loaded = true;
		} catch (UnsatisfiedLinkError unsatisfiedlinkerror) {
			loaded = false;
		}
	}

	public static native void ECG_Ana_init();

	public static native short[] ECG_Filter_Notch_60Hz(short[] aword0);

	public static native void ECG_Filter_init();

	public static native short[] ECG_Sink_Filter(short[] aword0);

	public static native String ECG_getVersion();

	public static native void ECG_init(int i);

	public static native short[] ECG_main_proc(short[] aword0);

	public static boolean isLoaded() {
		return loaded;
	}

	private static boolean loaded;
}
