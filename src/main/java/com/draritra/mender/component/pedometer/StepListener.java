/*
 * Listener contract with a step callback and a value-passing callback.
 */
package com.draritra.mender.component.pedometer;

public interface StepListener {
    public void onStep();

    public void passValue();
}
