/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.velnetro.iur.app.presenter.event;

public class ReloadPeopleEvent {
}
