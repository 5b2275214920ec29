/*
 * Empty signal type; DemandFragment posts it after a collect toggle and reloads on receipt.
 */
package com.velnetro.iur.app.presenter.event;

public class ReloadDemandEvent {
}
