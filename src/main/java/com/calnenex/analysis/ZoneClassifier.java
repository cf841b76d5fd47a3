/*
 * Bins integer rate values into five zones added in this order: fast_one [120,500], fast_two
 * [0,49], normal [60,100], faster_one [101,119], faster_two [50,59]. The constructor feeds every
 * value through PercentageBarChart.addSample. The ranges tile 0–500 without gaps for integers, so
 * each value in that span counts in exactly one zone. Negative values and values above 500 raise
 * only the total. zonePercentages folds the five shares into three groups.
 */
package com.calnenex.analysis;

import java.util.ArrayList;
import java.util.List;

public final class ZoneClassifier {
    List samples = new ArrayList();
    private SpeedZone fastOne;
    private SpeedZone fastTwo;
    PercentageBarChart histogram;
    private SpeedZone fasterOne;
    private SpeedZone fasterTwo;
    private SpeedZone normalZone;

    public ZoneClassifier(List values) {
        this.samples = values;
        this.histogram = new PercentageBarChart();

        fastOne = new SpeedZone();
        fastOne.upper = 500.0f;
        fastOne.lower = 120.0f;
        fastOne.label = "fast_one";

        fastTwo = new SpeedZone();
        fastTwo.upper = 49.0f;
        fastTwo.lower = 0.0f;
        fastTwo.label = "fast_two";

        normalZone = new SpeedZone();
        normalZone.upper = 100.0f;
        normalZone.lower = 60.0f;
        normalZone.label = "normal";

        fasterOne = new SpeedZone();
        fasterOne.upper = 119.0f;
        fasterOne.lower = 101.0f;
        fasterOne.label = "faster_one";

        fasterTwo = new SpeedZone();
        fasterTwo.upper = 59.0f;
        fasterTwo.lower = 50.0f;
        fasterTwo.label = "faster_two";

        // Insertion order fixes indices 0 to 4, which zonePercentages and ReportBuilder read by
        // position.
        this.histogram.addZone(fastOne);
        this.histogram.addZone(fastTwo);
        this.histogram.addZone(normalZone);
        this.histogram.addZone(fasterOne);
        this.histogram.addZone(fasterTwo);

        classifyValues();
    }

    private void classifyValues() {
        for (int i = 0; i < this.samples.size(); i++) {
            // Each Integer is widened to float by addSample. A non-Integer element would throw
            // ClassCastException.
            this.histogram.addSample(((Integer) this.samples.get(i)).intValue());
        }
    }

    private float[] zonePercentages() {
        float[] percentages = new float[3];

        percentages[0] = ((SpeedZone) this.histogram.getZones().get(2)).percentage;
        // Example: faster_one at 0.10 plus faster_two at 0.05 gives 0.15.
        percentages[1] = ((SpeedZone) this.histogram.getZones().get(3)).percentage + ((SpeedZone) this.histogram.getZones().get(4)).percentage;
        percentages[2] = ((SpeedZone) this.histogram.getZones().get(0)).percentage + ((SpeedZone) this.histogram.getZones().get(1)).percentage;

        return percentages;
    }

    private boolean hasNoSamples() {
        return this.histogram.isEmpty();
    }

    /**
     * Rebuilds empty zones and histogram but keeps samples; counts stay zero until classifyValues
     * runs again.
     */
    private void reset() {
        this.histogram = new PercentageBarChart();

        fastOne = new SpeedZone();
        fastOne.upper = 500.0f;
        fastOne.lower = 120.0f;
        fastOne.label = "fast_one";

        fastTwo = new SpeedZone();
        fastTwo.upper = 49.0f;
        fastTwo.lower = 0.0f;
        fastTwo.label = "fast_two";

        normalZone = new SpeedZone();
        normalZone.upper = 100.0f;
        normalZone.lower = 60.0f;
        normalZone.label = "normal";

        fasterOne = new SpeedZone();
        fasterOne.upper = 119.0f;
        fasterOne.lower = 101.0f;
        fasterOne.label = "faster_one";

        fasterTwo = new SpeedZone();
        fasterTwo.upper = 59.0f;
        fasterTwo.lower = 50.0f;
        fasterTwo.label = "faster_two";

        this.histogram.addZone(fastOne);
        this.histogram.addZone(fastTwo);
        this.histogram.addZone(normalZone);
        this.histogram.addZone(fasterOne);
        this.histogram.addZone(fasterTwo);
    }
}
