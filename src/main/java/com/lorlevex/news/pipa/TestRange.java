/*
 * A float interval with lower and upper bounds; the constructor leaves flowGate null.
 */
package com.lorlevex.news.pipa;

import com.lorlevex.news.pipa.json.RawResource;

public class TestRange {
    public RawResource.VariantFlowGate flowGate;
    public float lower;
    public float upper;

    public TestRange(float lower, float upper) {
        this.lower = lower;
        this.upper = upper;
    }
}
