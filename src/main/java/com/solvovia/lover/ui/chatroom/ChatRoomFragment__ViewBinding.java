/*
 * Binds ChatRoomFragment_'s ten view fields from a root view by id and clears them again on
 * unbind.
 */
package com.solvovia.lover.ui.chatroom;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;
import com.solvovia.lover.ui.chatroom.views.ModifiedRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatRoomFragment__ViewBinding implements Unbinder {
  private ChatRoomFragment_ target;

  /**
   * Each lookup uses findRequiredViewAsType, which fails if the id is missing from source or the
   * view has the wrong type. The quoted field name is the label used in that failure message.
   */
  public ChatRoomFragment__ViewBinding(ChatRoomFragment_ target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.chatActivityAvatarImg, "field 'avatar'", CircleImageView.class);
    target.timeLeftText = Utils.findRequiredViewAsType(source, R.id.chatActivityTimeLeftTxt, "field 'timeLeftText'", TextView.class);
    target.messageProgress = Utils.findRequiredViewAsType(source, R.id.chatActivityMessageLoadingProgress, "field 'messageProgress'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.chatToolbar, "field 'toolbar'", Toolbar.class);
    target.notification = Utils.findRequiredViewAsType(source, R.id.chatActivityNotificationImg, "field 'notification'", ImageView.class);
    target.messages = Utils.findRequiredViewAsType(source, R.id.chatMessagesRV, "field 'messages'", ModifiedRecyclerView.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.chatRoomAddBtn, "field 'addBtn'", ImageView.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.chatRoomSendBtn, "field 'sendBtn'", RelativeLayout.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.chatMessageText, "field 'messageText'", TextView.class);
    target.notLoadedChatContainer = Utils.findRequiredViewAsType(source, R.id.notLoadedChatContainer, "field 'notLoadedChatContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatRoomFragment_ target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException instead of quietly
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from holding on to views after unbind.
    target.avatar = null;
    target.timeLeftText = null;
    target.messageProgress = null;
    target.toolbar = null;
    target.notification = null;
    target.messages = null;
    target.addBtn = null;
    target.sendBtn = null;
    target.messageText = null;
    target.notLoadedChatContainer = null;
  }
}
