package com.daltedex.permission.events;

/**
 * Posted on RxBus when the system interrupts the accessibility service.
 */
public class ServiceInterruptEvent {
}
