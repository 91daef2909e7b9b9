/*
 * Carries a batch of chat messages from the Hyphenate SDK as one event, so a subscriber handles
 * the whole list at once.
 */
package com.example.online3d.bean.eventbean;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** Event: chat messages just received. */
public class ReceiveHXMsgEvent {
    private List<EMMessage> messages;

    public List<EMMessage> getMessages() { return messages; }
    public void setMessages(List<EMMessage> messages) { this.messages = messages; }
}
