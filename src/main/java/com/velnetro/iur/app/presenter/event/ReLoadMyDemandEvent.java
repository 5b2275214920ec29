/*
 * Carries one mutable int demand state, set by the constructor and changeable through the setter.
 */
package com.velnetro.iur.app.presenter.event;

public class ReLoadMyDemandEvent {

    private int demandState;

    public ReLoadMyDemandEvent(int demandState) {
        this.demandState = demandState;
    }

    public int getDemandState() {
        return demandState;
    }

    public void setDemandState(int demandState) {
        this.demandState = demandState;
    }
}
