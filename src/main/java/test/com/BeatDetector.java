/*
 * Tracks a stream of paired inputs in two ring buffers, five float levels and eight short samples,
 * and turns them into two flags. update pushes into both buffers, then sets active when the level
 * has been below threshold on more than three calls in a row or the full level window averages
 * below it. Only while active can detected be true, and it then needs a full sample window whose
 * pairs all move the same way by at least tolerance and whose even and odd sums differ by more
 * than ratioLimit. reset allocates the buffers, so it must run before any push.
 */
package test.com;

public final class BeatDetector {

	BeatDetector() {
		active = false;
		detected = false;
		threshold = 0.6F;
		lowCount = 0;
		ratioLimit = 1.5F;
		sampleCount = 0;
		sampleIndex = 0;
		tolerance = 0.3F;
		levelCount = 0;
		levelIndex = 0;
		// reset allocates the arrays; it leaves the tuning values set above untouched, so they
		// survive later resets.
		reset();
	}

	private static float average(float af[]) {
		float f = 0.0F;
		if (af != null) {
			for (int i = 0; i < af.length; i++)
				f += af[i];

			return f / (float) af.length;
		}
		return f;
	}

	/**
	 * Measures the change against the larger value: (10, 6) gives 4/10 = 0.4 >= 0.3, so 1; (6, 10)
	 * gives -1; (10, 8) gives only 0.2, so 0.
	 */
	private int trendSign(int i, int j) {
		if (i > j) {
			if ((float) (i - j) / (float) i >= tolerance)
				return 1;
		} else if (i < j
				&& (float) (j - i) / (float) j >= tolerance)
			return -1;
		return 0;
	}

	/**
	 * The count saturates at the capacity of 5 while the index wraps, so after five pushes the
	 * window is full and the next value overwrites slot 0.
	 */
	private void pushLevel(float f) {
		if (levelCount >= levels.length)
			levelCount = levels.length;
		else
			levelCount++;
		levels[levelIndex] = f;
		levelIndex++;
		if (levelIndex > levels.length - 1)
			levelIndex = 0;
	}

	private void update(float f, short word0) {
		pushLevel(f);
		pushSample(word0);
		if (isSustainedLow(f))
			active = true;
		else
			active = isLevelLow();
		if (active)
			detected = isTrendConsistent() && isRatioWithinLimit();
		else
			detected = false;
	}

	private void pushSample(short word0) {
		if (sampleCount >= samples.length)
			sampleCount = samples.length;
		else
			sampleCount++;
		samples[sampleIndex] = word0;
		sampleIndex++;
		if (sampleIndex > samples.length - 1)
			sampleIndex = 0;
	}

	/**
	 * Counts consecutive calls below threshold; the fourth in a row is the first to return true,
	 * and any value at or above threshold restarts the run.
	 */
	private boolean isSustainedLow(float f) {
		if (f < threshold)
			lowCount++;
		else
			lowCount = 0;
		return lowCount > 3;
	}

	private boolean getActive() {
		return active;
	}

	private boolean getDetected() {
		return detected;
	}

	/**
	 * Runs the trend check and the ratio check together: false until the window is full, on any
	 * pair with less than tolerance change, or when pairs move in different directions.
	 */
	private boolean hasRatioAboveLimit() {
		boolean flag;
		flag = false;
		int i;
		float f;
		float f1;
		if (sampleCount < samples.length)
			return false;
		i = samples.length / 2;
		int ai[] = new int[i];
		for (int j = 0; j < i; j++) {
			int k = samples[j * 2];
			int l = samples[j * 2 + 1];
			if (k > l) {
				if ((float) (k - l) / (float) k >= tolerance)
					ai[j] = 1;
				else
					ai[j] = 0;
			} else if (k < l
					&& (float) (l - k) / (float) l >= tolerance)
				ai[j] = -1;
			else
				ai[j] = 0;
			if (ai[j] == 0)
				return false;
		}

		for (int i1 = 1; i1 < i; i1++)
			if (ai[i1] != ai[0])
				return false;

		f = 0.0F;
		f1 = 0.0F;
		for (int i2 = 0; i2 < i; i2++) {
			f += samples[i2 * 2];
			f1 += samples[i2 * 2 + 1];
		}

		if (f < f1) {
			if (f1 / f > ratioLimit)
				flag = true;
			else
				flag = false;
		} else if (f > f1
				&& f / f1 > ratioLimit)
			flag = true;
		else
			flag = false;
		return flag;
	}

	/**
	 * Returns true when the larger of the even-slot and odd-slot sums exceeds the smaller by more
	 * than ratioLimit: sums 40 and 100 give 2.5 > 1.5. Equal sums give false, and unlike the trend
	 * check it does not wait for a full window.
	 */
	private boolean isRatioWithinLimit() {
		int i = samples.length / 2;
		float f = 0.0F;
		float f1 = 0.0F;
		for (int j = 0; j < i; j++) {
			f += samples[j * 2];
			f1 += samples[j * 2 + 1];
		}

		if (f < f1)
			return f1 / f > ratioLimit;
		if (f > f1)
			return f / f1 > ratioLimit;
		else
			return false;
	}

	private boolean isTrendConsistent() {
		if (sampleCount < samples.length)
			return false;
		int i = samples.length / 2;
		int ai[] = new int[i];
		for (int j = 0; j < i; j++) {
			int k = samples[j * 2];
			int l = samples[j * 2 + 1];
			if (k > l) {
				if ((float) (k - l) / (float) k >= tolerance)
					ai[j] = 1;
				else
					ai[j] = 0;
			} else if (k < l
					&& (float) (l - k) / (float) l >= tolerance)
				ai[j] = -1;
			else
				ai[j] = 0;
			if (ai[j] == 0)
				return false;
		}

		// Every sample pair must move in the same direction
		for (int i1 = 1; i1 < i; i1++)
			if (ai[i1] != ai[0])
				return false;

		return true;
	}

	private boolean isLevelLow() {
		float f = 0.0F;
		if (levelCount >= levels.length) {
			if (levels != null) {
				float f1 = 0.0F;
				for (int i = 0; i < levels.length; i++)
					f1 += levels[i];

				f = f1 / levels.length;
			}
			if (f < threshold)
				return true;
		}
		return false;
	}

	public final void reset() {
		active = false;
		detected = false;
		levels = new float[5];
		levelCount = 0;
		levelIndex = 0;
		sampleIndex = 0;
		sampleCount = 0;
		samples = new short[8];
		lowCount = 0;
	}

	short samples[];
	float levels[];
	boolean active;
	boolean detected;
	float threshold;
	int lowCount;
	float ratioLimit;
	int sampleIndex;
	int sampleCount;
	float tolerance;
	int levelCount;
	int levelIndex;
}
