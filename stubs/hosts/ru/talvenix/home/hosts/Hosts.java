/*
 * Registers the system provider stand-ins (calendar, contacts, call log) with Robolectric, for the
 * tests and the start.
 */
package ru.talvenix.home.hosts;

public final class Hosts {

    private Hosts() {
    }

    public static void registerAll() {
        CalendarHost.register();
        ContactsHost.register();
        CallLogHost.register();
    }
}
