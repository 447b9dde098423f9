/*
 * Wires the six views of a chat message row into MessageVH by resource id and clears them again on
 * unbind. Each lookup uses ButterKnife's required-view helper, so a row layout that lacks one of
 * these ids, or holds it as a different view type, throws while the row is being bound. The
 * binding keeps its target only until unbind, which may run once.
 */
package com.solvovia.lover.ui.chatroom.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

public class ChatMessagesAdapter_$MessageVH_ViewBinding implements Unbinder {
  private ChatMessagesAdapter_.MessageVH target;

  public ChatMessagesAdapter_$MessageVH_ViewBinding(ChatMessagesAdapter_.MessageVH target, View source) {
    this.target = target;

    target.message = Utils.findRequiredViewAsType(source, R.id.viewChatMessageText, "field 'message'", TextView.class);
    target.imageLoader = Utils.findRequiredViewAsType(source, R.id.imageLoader, "field 'imageLoader'", ProgressBar.class);
    target.mapImage = Utils.findRequiredViewAsType(source, R.id.viewChatMessageNarrowImage, "field 'mapImage'", ImageView.class);
    target.wideImage = Utils.findRequiredViewAsType(source, R.id.viewChatMessageWideImage, "field 'wideImage'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.viewChatMessageAvatar, "field 'avatar'", ImageView.class);
    target.timeOrStatus = Utils.findRequiredViewAsType(source, R.id.viewChatMessageTime, "field 'timeOrStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatMessagesAdapter_.MessageVH target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.imageLoader = null;
    target.mapImage = null;
    target.wideImage = null;
    target.avatar = null;
    target.timeOrStatus = null;
  }
}
