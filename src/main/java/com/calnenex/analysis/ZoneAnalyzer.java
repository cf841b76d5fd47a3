/*
 * Classifies beats by how far each qrsDuration departs from the baseline of the time window its
 * timestamp falls in. A deviation within ±12% gives code 5. A larger deviation gives 25 when the
 * average of up to seven neighbouring beats converts to more than 90 per minute, and 15 otherwise.
 * countCodes tallies the codes and feeds them into a histogram with zones fast [11,20], normal
 * [0,10] and faster [21,30], so each of 5, 15 and 25 lands in exactly one zone. The constructor
 * must run classifyBeats before countCodes, because countCodes reads the codes list.
 */
package com.calnenex.analysis;

import com.dallatec.analysis.result.EcgResult;

import java.util.ArrayList;
import java.util.List;

public final class ZoneAnalyzer {
    /**
     * classifyBeats and countCodes use literals equal to these code values.
     */
    static final int FAST_CODE = 25;
    static final int HALF_WINDOW = 3;
    static final int HIGH_RATE_BPM = 90;
    static final int MODERATE_CODE = 15;
    static final int PERCENT_THRESHOLD = 12;
    static final int STABLE_CODE = 5;
    List beats = new ArrayList();
    List baseline = new ArrayList();
    /**
     * Multiplied by 60 to get a window length. Window j covers timestamps [(j-1)·w·60, j·w·60), so
     * 500 gives windows 30000 units long.
     */
    private int windowMinutes = 500;
    private SpeedZone fastZone;
    private SpeedZone normalZone;
    private SpeedZone fasterZone;
    int stableCount = 0;
    int moderateCount = 0;
    int fastCount = 0;
    List codes = new ArrayList();
    PercentageBarChart histogram;

    public ZoneAnalyzer(List beats, List baseRates, int windowMinutes) {
        this.baseline = baseRates;
        this.beats = beats;
        this.windowMinutes = windowMinutes;
        this.histogram = new PercentageBarChart();

        fastZone = new SpeedZone();
        fastZone.upper = 20.0f;
        fastZone.lower = 11.0f;
        fastZone.label = "fast";

        normalZone = new SpeedZone();
        normalZone.upper = 10.0f;
        normalZone.lower = 0.0f;
        normalZone.label = "normal";

        fasterZone = new SpeedZone();
        fasterZone.upper = 30.0f;
        fasterZone.lower = 21.0f;
        fasterZone.label = "faster";

        // Insertion order fixes indices 0 = fast, 1 = normal, 2 = faster, which getZonePercentages
        // and ReportBuilder reorder.
        this.histogram.addZone(fastZone);
        this.histogram.addZone(normalZone);
        this.histogram.addZone(fasterZone);

        classifyBeats();
        countCodes();
    }

    private void countCodes() {
        for (int i = 0; i < this.codes.size(); i++) {
            if (((Integer) this.codes.get(i)).intValue() == 5) {
                this.stableCount++;
            } else if (((Integer) this.codes.get(i)).intValue() == 15) {
                this.moderateCount++;
            } else if (((Integer) this.codes.get(i)).intValue() == 25) {
                this.fastCount++;
            }
            this.histogram.addSample(((Integer) this.codes.get(i)).intValue());
        }
    }

    /**
     * Averages qrsDuration over beats i-3 to i+3, clipped to the list bounds, and reports true
     * when 60000 / avg exceeds 90. An avg of 600 gives 100, which is true. An avg of 0 gives
     * false.
     */
    private boolean isHighRate(int i) {
        int sum = 0;
        int avg = 0;
        boolean result = false;
        if (i < 3 && i + 3 >= this.beats.size()) {
            for (int j = 0; j < this.beats.size(); j++) {
                sum += ((EcgResult) this.beats.get(j)).qrsDuration;
            }
            avg = sum / this.beats.size();
        } else if (i < 3 && i + 3 < this.beats.size()) {
            for (int j = 0; j <= i + 3; j++) {
                sum += ((EcgResult) this.beats.get(j)).qrsDuration;
            }
            avg = sum / ((i + 3) + 1);
        } else if (i >= 3 && i + 3 >= this.beats.size()) {
            for (int j = i - 3; j < this.beats.size(); j++) {
                sum += ((EcgResult) this.beats.get(j)).qrsDuration;
            }
            // The divisor size - i + 3 equals the number of beats from i-3 to the end of the list.
            avg = sum / ((this.beats.size() - i) + 3);
        } else if (i >= 3 && i + 3 < this.beats.size()) {
            for (int j = i - 3; j <= i + 3; j++) {
                sum += ((EcgResult) this.beats.get(j)).qrsDuration;
            }
            avg = sum / 7;
        }
        if (!(avg == 0 || 60000 / avg <= 90)) {
            result = true;
        }
        return result;
    }

    private float[] getZonePercentages() {
        float[] percentages = new float[3];
        percentages[0] = ((SpeedZone) this.histogram.getZones().get(1)).percentage;
        percentages[1] = ((SpeedZone) this.histogram.getZones().get(0)).percentage;
        percentages[2] = ((SpeedZone) this.histogram.getZones().get(2)).percentage;
        return percentages;
    }

    private boolean isHistogramEmpty() {
        return this.histogram.isEmpty();
    }

    private void classifyBeats() {
        // k starts at 1, so the first beat never receives a code. j is a 1-based index into
        // baseline.
        int j = 1;
        int k = 1;
        while (k < this.beats.size()) {
            // Advances j past windows that end at or before this beat's timestamp. Beats beyond
            // the last baseline window get no code.
            while (j <= this.baseline.size() && ((EcgResult) this.beats.get(k)).timestamp >= (this.windowMinutes * 60) * j) {
                j++;
            }

            if (((EcgResult) this.beats.get(k)).timestamp < (this.windowMinutes * 60) * j && j <= this.baseline.size()) {
                float baseRate = (float) ((Integer) this.baseline.get(j - 1)).intValue();
                // Against a baseline of 800, a qrsDuration of 880 deviates 10% and gets code 5. A
                // qrsDuration of 920 deviates 15% and goes to the neighbourhood check.
                float percent = ((((float) ((EcgResult) this.beats.get(k)).qrsDuration) - baseRate) / baseRate) * 100.0f;
                if (percent > 100.0f) {
                    percent = 100.0f;
                }
                boolean notEqual;
                if (percent >= -12.0f && percent <= 12.0f) {
                    notEqual = true;
                } else {
                    notEqual = false;
                }
                if (notEqual) {
                    this.codes.add(Integer.valueOf(5));
                } else if (percent < -12.0f || percent > 12.0f) {
                    // Repeats the isHighRate calculation inline for beat k.
                    int i;
                    int sum = 0;
                    int avg = 0;
                    if (k < 3 && k + 3 >= this.beats.size()) {
                        for (i = 0; i < this.beats.size(); i++) {
                            sum += ((EcgResult) this.beats.get(i)).qrsDuration;
                        }
                        avg = sum / this.beats.size();
                    } else if (k < 3 && k + 3 < this.beats.size()) {
                        for (i = 0; i <= k + 3; i++) {
                            sum += ((EcgResult) this.beats.get(i)).qrsDuration;
                        }
                        avg = sum / ((k + 3) + 1);
                    } else if (k >= 3 && k + 3 >= this.beats.size()) {
                        for (i = k - 3; i < this.beats.size(); i++) {
                            sum += ((EcgResult) this.beats.get(i)).qrsDuration;
                        }
                        avg = sum / ((this.beats.size() - k) + 3);
                    } else if (k >= 3 && k + 3 < this.beats.size()) {
                        for (i = k - 3; i <= k + 3; i++) {
                            sum += ((EcgResult) this.beats.get(i)).qrsDuration;
                        }
                        avg = sum / 7;
                    }
                    if (avg == 0 || 60000 / avg <= 90) {
                        notEqual = false;
                    } else {
                        notEqual = true;
                    }
                    if (notEqual) {
                        this.codes.add(Integer.valueOf(25));
                    } else {
                        this.codes.add(Integer.valueOf(15));
                    }
                }
                // Looks ahead: if the next beat starts in a later window, j moves on now; the loop
                // at the top would also advance it.
                if ((k+1) < beats.size() &&((EcgResult) beats.get(k+1)).timestamp>=(windowMinutes*60)*j)
                    j++;
            }
            k++;
        }
    }

    /**
     * Rebuilds the histogram with the same three zones. codes and the three counters are kept, so
     * countCodes would add to the old counts.
     */
    private void resetZones() {
        this.histogram = new PercentageBarChart();

        fastZone = new SpeedZone();
        fastZone.upper = 20.0f;
        fastZone.lower = 11.0f;
        fastZone.label = "fast";

        normalZone = new SpeedZone();
        normalZone.upper = 10.0f;
        normalZone.lower = 0.0f;
        normalZone.label = "normal";

        fasterZone = new SpeedZone();
        fasterZone.upper = 30.0f;
        fasterZone.lower = 21.0f;
        fasterZone.label = "faster";

        this.histogram.addZone(fastZone);
        this.histogram.addZone(normalZone);
        this.histogram.addZone(fasterZone);
    }
}
