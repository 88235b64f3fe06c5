/*
 * Loads older alert messages when the list footer is tapped. Only a click at the position equal to
 * the owner's countItems, which is one past the message rows, counts as the footer. The time of
 * the last message in the last group becomes the cursor passed to getMessageBefore.
 */
package com.callaza.finance.alert.ui;

import android.view.View;
import android.widget.AdapterView;

import com.callaza.finance.a1006.data.AlertMessage;

import java.util.List;

class AlertItemClickListener implements AdapterView.OnItemClickListener {
    final MessageBoxA owner;

    AlertItemClickListener(MessageBoxA messageBoxA) {
        owner = messageBoxA;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // With no groups there is no message to page from, so the click is dropped.
            if (owner.groups == null || owner.groups.size() == 0) return;
            int footerPosition = owner.countItems();
            if (footerPosition != position) {
                // Not footer clicked
                return;
            }
            AlertMessageGroup latestGroup = owner.groups.get(owner.groups.size()-1);
            List<AlertMessage> messages = latestGroup.list;
            if (messages == null) return;
            // An empty message list throws here; the catch below prints the exception and the
            // click is dropped.
            AlertMessage oldestMessage = messages.get(messages.size() -1);
            String lastMsgTime = oldestMessage.getTime();
            owner.getMessageBefore(lastMsgTime);

        } catch (Exception e) { e.printStackTrace(); }
    }
}
