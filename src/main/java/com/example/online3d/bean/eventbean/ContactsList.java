package com.example.online3d.bean.eventbean;

import java.util.List;

/** Event: the chat user names of the user's contacts. */
public class ContactsList {
    private List<String> contacts;

    public List<String> getContacts() { return contacts; }
    public void setContacts(List<String> contacts) { this.contacts = contacts; }
}
