package ru.talvenix.home.screens;

/**
 * One contact slot row of ContactsDB: contact URI, name, phone number and photo URI.
 */
public final class ContactItem {
    int id;
    String contact;
    String name;
    String number;
    String uri;

    public ContactItem() {}

    public ContactItem(int id, String contact, String name, String number, String uri) {
        this.id = id;
        this.contact = contact;
        this.name = name;
        this.number = number;
        this.uri = uri;
    }
}
