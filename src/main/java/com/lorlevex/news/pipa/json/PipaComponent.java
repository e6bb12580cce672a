/*
 * Contract for evaluable nodes: evaluate() returns a boolean result, alongside id and flow-gate
 * accessors.
 */
package com.lorlevex.news.pipa.json;

import java.util.List;

public interface PipaComponent {

    boolean evaluate();

    RawResource.RawFlowGate getFlowGate();

    List<RawResource.RawFlowGate> getFlowGates();

    int getId();

    boolean isBooleanFlowGate();

}
