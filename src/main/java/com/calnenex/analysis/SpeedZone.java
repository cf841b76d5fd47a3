/*
 * Mutable record for one closed range [lower, upper] with a label, a sample count and that count's
 * share of all samples. The classifiers set the bounds and label directly, and PercentageBarChart
 * updates count and percentage.
 */
package com.calnenex.analysis;

public final class SpeedZone {
    public String label = "";
    public float lower = 0.0f;
    public int count = 0;
    public float percentage = 0.0f;
    public float upper = 0.0f;

    /**
     * Copy constructor. A null source leaves every default in place.
     */
    private SpeedZone(SpeedZone SpeedZone) {
        if (SpeedZone != null) {
            this.upper = SpeedZone.upper;
            this.lower = SpeedZone.lower;
            this.count = SpeedZone.count;
            this.percentage = SpeedZone.percentage;
            this.label = SpeedZone.label;
        }
    }

    public SpeedZone() {
    }

    private void reset() {
        this.upper = 0.0f;
        this.lower = 0.0f;
        this.count = 0;
        this.label = "";
        this.percentage = 0.0f;
    }

    private void countIfInRange(float value) {
        // Both ends are inclusive, matching PercentageBarChart.addSample.
        boolean inRange = value >= this.lower && value <= this.upper;
        if (inRange) {
            this.count++;
        }
    }

    private boolean inRange(float value) {
        return value >= this.lower && value <= this.upper;
    }

    public final String toString() {
        // Formats the label, the bracketed bounds, and count/percentage, all inside parentheses.
        return new StringBuffer().append("(" + this.label + "\uff1a[" + this.lower + "," + this.upper + "]" + this.count + "/" + this.percentage + ")").toString();
    }
}
