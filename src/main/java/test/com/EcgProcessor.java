/*
 * Drives a native ECG library frame by frame and packages its output. start(rate) initializes the
 * native code and clears per-session state; process then reduces one frame to three channels,
 * offsets it, runs the native main routine, feeds two returned values into the BeatDetector and
 * builds an EcgResult whose ParamState holds slot values converted with 1000/sampleRate and
 * amplitudes scaled by the device's timePerSample. The output slot 1 value and the detector flags
 * are reported only after a warm-up measured from the first frame with output. Every native call
 * is guarded by TestCallEcgActivity.isLoaded.
 */
package test.com;

import com.dallatec.analysis.result.EcgResult;
import com.dallatec.packet.ParamState;
import com.b.device.DeviceConfig;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

public final class EcgProcessor {
	public enum MainsFrequency {
		_50HZ(50),
		_60HZ(60),
		NO(0);

		public final int frequency;

		MainsFrequency(int frequency) {
			this.frequency = frequency;
		}

		/**
		 * Codes 0 and 1 select 50 Hz and 60 Hz; 2 and any other code fall back to NO, whose
		 * frequency is 0.
		 */
		public static MainsFrequency fromCode(int i) {
			MainsFrequency mainsfrequency;
			switch (i) {
			case 0:
				mainsfrequency = _50HZ;
				break;
			case 1:
				mainsfrequency = _60HZ;
				break;
			case 2:
				mainsfrequency = NO;
				break;
			default:
				mainsfrequency = NO;
				break;
			}
			return mainsfrequency;
		}
	}

	static final int DEFAULT_WINDOW = 10;
	public static final boolean DEBUG_ENABLED = false;
	public static final int FEATURE_0 = 0;
	public static final int FEATURE_1 = 1;
	public static final int FEATURE_10 = 10;
	public static final int FEATURE_11 = 11;
	public static final int FEATURE_12 = 12;
	public static final int FEATURE_13 = 13;
	public static final int FEATURE_14 = 14;
	public static final int FEATURE_15 = 15;
	public static final int FEATURE_16 = 16;
	public static final int FEATURE_17 = 17;
	public static final int FEATURE_18 = 18;
	public static final int FEATURE_19 = 19;
	public static final int FEATURE_2 = 2;
	public static final int FEATURE_20 = 20;
	public static final int FEATURE_21 = 21;
	public static final int FEATURE_22 = 22;
	public static final int FEATURE_23 = 23;
	public static final int FEATURE_24 = 24;
	public static final int FEATURE_3 = 3;
	public static final int FEATURE_4 = 4;
	public static final int FEATURE_5 = 5;
	public static final int FEATURE_6 = 6;
	public static final int FEATURE_7 = 7;
	public static final int FEATURE_8 = 8;
	public static final int FEATURE_9 = 9;
	public static final int HALF_WARMUP_MS = 5000;
	/**
	 * Shared instance, created lazily by getInstance.
	 */
	static EcgProcessor instance;
	int sampleRate;
	BeatDetector detector;
	int beatCount;
	boolean firstSample;
	/**
	 * Incremented on every native call in process, including calls whose output is then dropped,
	 * and zeroed by start.
	 */
	public long sampleCounter;
	/**
	 * Set by start from the sample rate; process subtracts it from sampleCounter for the result's
	 * first value.
	 */
	float gain;
	boolean warmedUp;
	boolean started;
	/**
	 * Milliseconds after the first frame with output before the output slot 1 value and the
	 * detector flags are reported.
	 */
	long warmupMillis;
	long startTime;
	/**
	 * Guarded by its own monitor; holds Short values that averageBeatRate averages.
	 */
	LinkedList recentValues;
	LinkedList pendingSamples;
	public BufferedLogWriter logWriter;
	String version;

	public EcgProcessor() {
		sampleRate = 0;
		detector = new BeatDetector();
		beatCount = 0;
		firstSample = true;
		sampleCounter = 0L;
		gain = 0.0F;
		warmedUp = false;
		started = false;
		warmupMillis = 10000L;
		startTime = 0L;
		recentValues = new LinkedList();
		pendingSamples = new LinkedList();
		logWriter = null;
		if (TestCallEcgActivity.isLoaded()) {
			version = TestCallEcgActivity.ECG_getVersion();
		}
	}

	/**
	 * Multiplies a count by 1000/j: 50 at j = 250 gives 200. The int cast truncates toward zero.
	 */
	public static int scaleToRate(int i, int j) {
		return (int) ((float) i * (1000F / (float) j));
	}

	/**
	 * Consumes the list: drops the two oldest entries, then trims from the front so at most ten
	 * remain, and averages those. A null list or one with two or fewer entries yields 0; with 15
	 * entries, 2 are dropped, then 3 more, leaving 10.
	 */
	private static int computeRate(LinkedList linkedlist) {
		int i = 0;
		if (linkedlist != null) {
			linkedlist.poll();
			linkedlist.poll();
			if (!linkedlist.isEmpty()) {
				// Keep at most the last ten values
				int j = linkedlist.size() - 10;
				if (j <= 0) {
					j = 0;
				}
				for (; i < j; i++) {
					linkedlist.poll();
				}
				return averageBeatRate(linkedlist);
			}
		}
		return i;
	}

	/**
	 * Keeps a rolling window of the newest 30 values under the list's lock and returns their
	 * averageBeatRate.
	 */
	private int addRecentValue(short word0) {
		synchronized (recentValues) {
			recentValues.add(Short.valueOf(word0));
			if (recentValues.size() > 30)
				recentValues.poll();
			return averageBeatRate(recentValues);
		}
	}

	/**
	 * Builds one comma-separated line in a fixed field order, with a trailing comma after the last
	 * field; null input gives null.
	 */
	private static String formatFeatures(ParamState paramstate) {
		if (paramstate == null)
			return null;
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(paramstate.timestamp).append(",");
		stringbuffer.append(paramstate.prInterval).append(",");
		stringbuffer.append(paramstate.qrsDuration).append(",");
		stringbuffer.append(paramstate.qtInterval).append(",");
		stringbuffer.append(paramstate.amplitude6).append(",");
		stringbuffer.append(paramstate.amplitude8).append(",");
		stringbuffer.append(paramstate.amplitude11).append(",");
		stringbuffer.append(paramstate.amplitude12).append(",");
		stringbuffer.append(paramstate.amplitude13).append(",");
		stringbuffer.append(paramstate.amplitude14).append(",");
		stringbuffer.append(paramstate.time15).append(",");
		stringbuffer.append(paramstate.time16).append(",");
		stringbuffer.append(paramstate.time17).append(",");
		stringbuffer.append(paramstate.time18).append(",");
		stringbuffer.append(paramstate.time19).append(",");
		stringbuffer.append(paramstate.time20).append(",");
		stringbuffer.append(paramstate.time21).append(",");
		stringbuffer.append(paramstate.time22).append(",");
		stringbuffer.append(paramstate.rate).append(",");
		stringbuffer.append(paramstate.time20Plus21).append(",");
		stringbuffer.append(paramstate.time19Minus20).append(",");
		stringbuffer.append(paramstate.timestampMs).append(",");
		return stringbuffer.toString();
	}

	public static EcgProcessor getInstance() {
		if (instance == null) {
			instance = new EcgProcessor();
		}
		return instance;
	}

	/**
	 * Truncates toward zero before narrowing, so products beyond the short range wrap.
	 */
	private static short scaleSample(short word0, float f) {
		return (short) (int) ((float) word0 * f);
	}

	/**
	 * Narrowing wraps: 30000 - (-10000) = 40000 becomes -25536.
	 */
	private static short diffSample(short word0, short word1) {
		return (short) (word0 - word1);
	}

	private void setSampleCounter(long l) {
		sampleCounter = l;
	}

	/**
	 * Each amplitude is its slot minus slot 10, narrowed to short, scaled, then truncated: slots 6
	 * = 120 and 10 = 20 with f = 0.5 give 50.
	 */
	private static void scaleAmplitudes(EcgResult ecgresult, float f) {
		short aword0[] = ecgresult.leadSamples;
		ParamState paramstate = ecgresult.leadSet;
		// Slot 10 is the reference the amplitudes are measured against
		short word0 = aword0[10];
		paramstate.amplitude6 = (short) (int) ((short) (aword0[6] - word0) * f);
		paramstate.amplitude11 = (short) (int) ((short) (aword0[11] - word0) * f);
		paramstate.amplitude12 = (short) (int) ((short) (aword0[12] - word0) * f);
		paramstate.amplitude13 = (short) (int) ((short) (aword0[13] - word0) * f);
		paramstate.amplitude14 = (short) (int) ((short) (aword0[14] - word0) * f);
		paramstate.amplitude8 = (short) (int) ((short) (aword0[8] - word0) * f);
	}

	/**
	 * Applies the same time conversion as fillFeatureTimes and then the same amplitude scaling as
	 * scaleAmplitudes; with i = 250 each time slot is multiplied by 4, so 20 becomes 80.
	 */
	private static void fillFeatureValues(EcgResult ecgresult, float f, int i) {
		float f1 = 1000F / (float) i;
		short aword0[] = ecgresult.leadSamples;
		ParamState paramstate = ecgresult.leadSet;
		paramstate.time15 = (short) (int) ((float) aword0[15] * f1);
		paramstate.time16 = (short) (int) ((float) aword0[16] * f1);
		paramstate.time17 = (short) (int) ((float) aword0[17] * f1);
		paramstate.time18 = (short) (int) ((float) aword0[18] * f1);
		paramstate.time19 = (short) (int) ((float) aword0[19] * f1);
		paramstate.time20 = (short) (int) ((float) aword0[20] * f1);
		paramstate.time21 = (short) (int) ((float) aword0[21] * f1);
		paramstate.time22 = (short) (int) ((float) aword0[22] * f1);
		paramstate.time20Plus21 = (short) (paramstate.time20 + paramstate.time21);
		paramstate.time19Minus20 = (short) (paramstate.time19 - paramstate.time20);
		paramstate.timestampMs = (short) (int) ((float) ecgresult.timestamp * f1);
		paramstate.qrsDuration = (short) (int) ((float) ecgresult.qrsDuration * f1);
		short aword1[] = ecgresult.leadSamples;
		ParamState paramstate1 = ecgresult.leadSet;
		short word0 = aword1[10];
		paramstate1.amplitude6 = (short) (int) ((short) (aword1[6] - word0) * f);
		paramstate1.amplitude11 = (short) (int) ((short) (aword1[11] - word0) * f);
		paramstate1.amplitude12 = (short) (int) ((short) (aword1[12] - word0) * f);
		paramstate1.amplitude13 = (short) (int) ((short) (aword1[13] - word0) * f);
		paramstate1.amplitude14 = (short) (int) ((short) (aword1[14] - word0) * f);
		paramstate1.amplitude8 = (short) (int) ((short) (aword1[8] - word0) * f);
	}

	/**
	 * time20Plus21 and time19Minus20 are derived from the already converted and truncated values,
	 * not from the raw slots.
	 */
	private static void fillFeatureTimes(EcgResult ecgresult, int i) {
		// Converts sample counts to milliseconds
		float f = 1000F / (float) i;
		short aword0[] = ecgresult.leadSamples;
		ParamState paramstate = ecgresult.leadSet;
		paramstate.time15 = (short) (int) ((float) aword0[15] * f);
		paramstate.time16 = (short) (int) ((float) aword0[16] * f);
		paramstate.time17 = (short) (int) ((float) aword0[17] * f);
		paramstate.time18 = (short) (int) ((float) aword0[18] * f);
		paramstate.time19 = (short) (int) ((float) aword0[19] * f);
		paramstate.time20 = (short) (int) ((float) aword0[20] * f);
		paramstate.time21 = (short) (int) ((float) aword0[21] * f);
		paramstate.time22 = (short) (int) ((float) aword0[22] * f);
		paramstate.time20Plus21 = (short) (paramstate.time20 + paramstate.time21);
		paramstate.time19Minus20 = (short) (paramstate.time19 - paramstate.time20);
		paramstate.timestampMs = (short) (int) ((float) ecgresult.timestamp * f);
		paramstate.qrsDuration = (short) (int) ((float) ecgresult.qrsDuration * f);
	}

	/**
	 * Returns the input array unchanged when the library is missing, the frequency is null or it
	 * is NO; otherwise returns the array the native filter produces.
	 */
	public static short[] applyFilter(short aword0[],
			MainsFrequency mainsfrequency) {
		if (TestCallEcgActivity.isLoaded() && mainsfrequency != null)
			switch (mainsfrequency) {
			case _50HZ:
				aword0 = TestCallEcgActivity.ECG_Sink_Filter(aword0);
				break;

			case _60HZ:
				aword0 = TestCallEcgActivity.ECG_Filter_Notch_60Hz(aword0);
				break;

			default:
				break;
			}
		return aword0;
	}

	/**
	 * For a rate of 250: 250/10*2 + 12 = 62. start inlines the same formula.
	 */
	private static float computeGain(int i) {
		return (float) i / 10F * 2.0F + 12F;
	}

	/**
	 * Sums the Short values and returns 1000 / mean * 60, truncated: a mean of 800 gives 75. A sum
	 * of zero or less returns 0, which also covers an empty list; a null list is not accepted.
	 */
	private static int averageBeatRate(LinkedList linkedlist) {
		int i = linkedlist.size();
		Iterator iterator = linkedlist.iterator();
		float f = 0.0F;
		while (iterator.hasNext()) {
			f = ((Short) iterator.next()).shortValue() + f;
		}

		if (f <= 0.0F)
			return 0;
		else
			return (int) (1000F / (f / (float) i) * 60F);
	}

	private long getSampleCounter() {
		return sampleCounter;
	}

	/**
	 * Lengths 1, 3 and 8 are handled as in process; any other length returns three zeros.
	 */
	private static short[] padToThree(short aword0[]) {
		short aword1[] = new short[3];
		switch (aword0.length) {
		case 1:
			for (int j = 0; j < 3; j++) {
				aword1[j] = aword0[0];
			}

			break;

		case 3:
			for (int i = 0; i < 3; i++) {
				aword1[i] = aword0[i];
			}

			break;

		case 8:
			aword1[0] = aword0[0];
			aword1[1] = aword0[1];
			aword1[2] = aword0[6];
			break;
		}
		return aword1;
	}

	private static void onStart() {
	}

	private static void onStop() {
	}

	/**
	 * Flushes any pending buffer first, then under the writer's lock flushes and closes the stream
	 * and clears its fields; an IOException is printed and the fields are still cleared.
	 */
	private void closeWriter() {
		if (logWriter != null) {
			BufferedLogWriter bufferedlogwriter = logWriter;
			if (bufferedlogwriter.buffer != null) {
				bufferedlogwriter.flush();
			}
			synchronized (bufferedlogwriter.lock) {
				try {
					bufferedlogwriter.writer.flush();
					bufferedlogwriter.writer.close();
				} catch (IOException ioexception) {
					ioexception.printStackTrace();
				}
				bufferedlogwriter.lineCount = 0L;
				bufferedlogwriter.file = null;
				bufferedlogwriter.buffer = null;
				bufferedlogwriter.writer = null;
			}
		}
	}

	/**
	 * Returns null when the library is missing or the first native output slot is not positive.
	 * start must run first because sampleRate is the divisor for the millisecond conversion.
	 */
	public final EcgResult process(short aword0[]) {
		if (TestCallEcgActivity.isLoaded()) {
			// Reduces the frame to three channels: one value is repeated, three are copied, eight
			// keep slots 0, 1 and 6; any other length leaves zeros.
			short aword1[] = new short[3];
			switch (aword0.length) {
			case 1:
				for (int i = 0; i < 3; i++) {
					aword1[i] = aword0[0];
				}

				break;

			case 3:
				for (int i = 0; i < 3; i++) {
					aword1[i] = aword0[i];
				}

				break;

			case 8:
				aword1[0] = aword0[0];
				aword1[1] = aword0[1];
				aword1[2] = aword0[6];
				break;
			}
			// Offset the samples by 2048 before native processing
			for (int i = 0; i < 3; i++) {
				aword1[i] = (short) (aword1[i] + 2048);
			}

			short aword2[] = TestCallEcgActivity.ECG_main_proc(aword1);
			// Counted before the output check, so frames that return null still advance the
			// counter.
			sampleCounter = 1L + sampleCounter;
			if (aword2[0] <= 0) {
				return null;
			}
			// The warm-up clock starts at the first frame with positive output, not at start.
			if (firstSample) {
				firstSample = false;
				startTime = System.currentTimeMillis();
			}
			if (!warmedUp
					&& System.currentTimeMillis() - startTime >= warmupMillis) {
				warmedUp = true;
			}
			// Truncated to long; with gain 62 a counter of 100 gives 38.
			long l = (long) (sampleCounter - gain);
			short word0 = aword2[6];
			float f = DeviceConfig.getDefault().timePerSample;
			// Level fed to the detector: output slot 6 times timePerSample divided by 1000; slot 6
			// = 400 with timePerSample 4 gives 1.6.
			float f1 = ((float) word0 * f) / 1000F;

			// Feed the level and sample windows of the detector
			BeatDetector beatdetector = detector;
			// The steps through the end of the detector block repeat BeatDetector's pushLevel,
			// pushSample, isSustainedLow, isLevelLow, isTrendConsistent and ratio check on its
			// fields, so a change to either side must be mirrored.
			short word1 = aword2[2];
			if (beatdetector.levelCount >= beatdetector.levels.length) {
				beatdetector.levelCount = beatdetector.levels.length;
			} else {
				beatdetector.levelCount++;
			}
			beatdetector.levels[beatdetector.levelIndex] = f1;
			beatdetector.levelIndex++;
			if (beatdetector.levelIndex > beatdetector.levels.length - 1) {
				beatdetector.levelIndex = 0;
			}
			if (beatdetector.sampleCount >= beatdetector.samples.length) {
				beatdetector.sampleCount = beatdetector.samples.length;
			} else {
				beatdetector.sampleCount++;
			}
			beatdetector.samples[beatdetector.sampleIndex] = word1;
			beatdetector.sampleIndex++;
			if (beatdetector.sampleIndex > beatdetector.samples.length - 1) {
				beatdetector.sampleIndex = 0;
			}
			if (f1 < beatdetector.threshold) {
				beatdetector.lowCount++;
			} else {
				beatdetector.lowCount = 0;
			}
			if (beatdetector.lowCount > 3) {
				beatdetector.active = true;
			} else {
				boolean levelLow = false;
				if (beatdetector.levelCount >= beatdetector.levels.length) {
					float levels[] = beatdetector.levels;
					float average = 0.0F;
					if (levels != null) {
						float sum = 0.0F;
						for (int i = 0; i < levels.length; i++) {
							sum += levels[i];
						}
						average = sum / levels.length;
					}
					levelLow = average < beatdetector.threshold;
				}
				beatdetector.active = levelLow;
			}
			if (beatdetector.active) {
				boolean consistent = false;
				// A partly filled sample window leaves consistent false, so detected stays false
				// for the first seven frames after a reset.
				if (beatdetector.sampleCount >= beatdetector.samples.length) {
					int half = beatdetector.samples.length / 2;
					int signs[] = new int[half];
					consistent = true;
					for (int i = 0; i < half; i++) {
						short first = beatdetector.samples[i * 2];
						short second = beatdetector.samples[i * 2 + 1];
						if (first > second) {
							if ((float) (first - second) / first >= beatdetector.tolerance) {
								signs[i] = 1;
							} else {
								signs[i] = 0;
							}
						} else if (first < second
								&& (float) (second - first) / second >= beatdetector.tolerance) {
							signs[i] = -1;
						} else {
							signs[i] = 0;
						}
						if (signs[i] == 0) {
							consistent = false;
							break;
						}
					}
					if (consistent) {
						for (int i = 1; i < half; i++) {
							if (signs[i] != signs[0]) {
								consistent = false;
								break;
							}
						}
					}
				}
				boolean aboveLimit;
				if (consistent) {
					int half = beatdetector.samples.length / 2;
					float evenSum = 0.0F;
					float oddSum = 0.0F;
					for (int i = 0; i < half; i++) {
						evenSum += (float) beatdetector.samples[i * 2];
						oddSum += (float) beatdetector.samples[i * 2 + 1];
					}
					// The ratio is the larger sum over the smaller; equal sums give false.
					aboveLimit = evenSum < oddSum ? oddSum / evenSum > beatdetector.ratioLimit
							: evenSum > oddSum ? evenSum / oddSum > beatdetector.ratioLimit : false;
				} else {
					aboveLimit = false;
				}
				beatdetector.detected = aboveLimit;
			} else {
				beatdetector.detected = false;
			}

			boolean flag = false;
			short word2 = 0;
			boolean flag1;
			// Before warm-up the result carries 0 in place of output slot 1 and both flags are
			// false, though the detector is still updated.
			if (warmedUp) {
				word2 = aword2[1];
				flag1 = detector.detected;
				flag = detector.active;
			} else {
				flag1 = false;
			}
			EcgResult ecgresult = new EcgResult(l, sampleCounter, word2, aword2[2], aword2[3], aword2[24]);
			if (aword2 != null) {
				ecgresult.leadSamples = aword2;
				// A fresh ParamState per result receives copies of the result's rate, qtInterval,
				// timestamp and prInterval.
				ecgresult.leadSet = new ParamState();
				ecgresult.leadSet.rate = ecgresult.rate;
				ecgresult.leadSet.qtInterval = ecgresult.qtInterval;
				ecgresult.leadSet.timestamp = (int) ecgresult.timestamp;
				ecgresult.leadSet.prInterval = ecgresult.prInterval;
			}
			// Same conversion and scaling as fillFeatureValues, using sampleRate and the
			// timePerSample value read above.
			float f3 = 1000F / (float) sampleRate;
			short aword3[] = ecgresult.leadSamples;
			ParamState paramstate = ecgresult.leadSet;
			paramstate.time15 = (short) (int) ((float) aword3[15] * f3);
			paramstate.time16 = (short) (int) ((float) aword3[16] * f3);
			paramstate.time17 = (short) (int) ((float) aword3[17] * f3);
			paramstate.time18 = (short) (int) ((float) aword3[18] * f3);
			paramstate.time19 = (short) (int) ((float) aword3[19] * f3);
			paramstate.time20 = (short) (int) ((float) aword3[20] * f3);
			paramstate.time21 = (short) (int) ((float) aword3[21] * f3);
			paramstate.time22 = (short) (int) ((float) aword3[22] * f3);
			paramstate.time20Plus21 = (short) (paramstate.time20 + paramstate.time21);
			paramstate.time19Minus20 = (short) (paramstate.time19 - paramstate.time20);
			paramstate.timestampMs = (short) (int) ((float) ecgresult.timestamp * f3);
			paramstate.qrsDuration = (short) (int) (f3 * ecgresult.qrsDuration);
			short aword4[] = ecgresult.leadSamples;
			ParamState paramstate1 = ecgresult.leadSet;
			short word3 = aword4[10];
			paramstate1.amplitude6 = (short) (int) ((short) (aword4[6] - word3) * f);
			paramstate1.amplitude11 = (short) (int) ((short) (aword4[11] - word3) * f);
			paramstate1.amplitude12 = (short) (int) ((short) (aword4[12] - word3) * f);
			paramstate1.amplitude13 = (short) (int) ((short) (aword4[13] - word3) * f);
			paramstate1.amplitude14 = (short) (int) ((short) (aword4[14] - word3) * f);
			paramstate1.amplitude8 = (short) (int) ((short) (aword4[8] - word3) * f);
			// complete carries the detector's active flag and hasResult its detected flag, both
			// false before warm-up.
			ecgresult.complete = flag;
			ecgresult.hasResult = flag1;
			return ecgresult;
		} else {
			return null;
		}
	}

	/**
	 * Initializes the native analyzer and filters when loaded, then resets all session state; the
	 * state is reset even without the library.
	 */
	public final void start(int i) {
		if (TestCallEcgActivity.isLoaded()) {
			TestCallEcgActivity.ECG_init(i);
			TestCallEcgActivity.ECG_Ana_init();
			TestCallEcgActivity.ECG_Filter_init();
		}
		started = true;
		warmedUp = false;
		sampleRate = i;
		firstSample = true;
		sampleCounter = 0L;
		gain = (float) i / 10F * 2.0F + 12F;
		startTime = 0L;
		detector.reset();
		// Cleared under each list's lock, matching the locking in addRecentValue.
		synchronized (recentValues) {
			recentValues.clear();
			beatCount = 0;
		}
		synchronized (pendingSamples) {
			pendingSamples.clear();
		}
	}
}
