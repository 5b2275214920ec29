/*
 * Carries one mutable int harvest state, set by the constructor and changeable through the setter.
 */
package com.velnetro.iur.app.presenter.event;

public class ReLoadMyHarvestEvent {

    private int harvestState;

    public ReLoadMyHarvestEvent(int harvestState) {
        this.harvestState = harvestState;
    }

    public int getHarvestState() {
        return harvestState;
    }

    public void setHarvestState(int harvestState) {
        this.harvestState = harvestState;
    }
}
