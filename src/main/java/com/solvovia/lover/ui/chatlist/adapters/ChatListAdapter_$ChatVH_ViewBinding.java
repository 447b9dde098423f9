/*
 * Connects a chat row's view holder to its layout. The constructor looks up each of the five row
 * views by id in the inflated row and stores it on the holder, and unbind clears those references
 * again. Butter Knife creates this object when the holder calls ButterKnife.bind.
 */
package com.solvovia.lover.ui.chatlist.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatListAdapter_$ChatVH_ViewBinding implements Unbinder {
  private ChatListAdapter_.ChatVH target;

  public ChatListAdapter_$ChatVH_ViewBinding(ChatListAdapter_.ChatVH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.chatAvatar = Utils.findRequiredViewAsType(source, R.id.chatListElementAvatar, "field 'chatAvatar'", ImageView.class);
    target.lastMessage = Utils.findRequiredViewAsType(source, R.id.chatListElementMessageTxt, "field 'lastMessage'", TextView.class);
    target.timeLeft = Utils.findRequiredViewAsType(source, R.id.chatListElementTimeLeftTxt, "field 'timeLeft'", TextView.class);
    target.unreadView = Utils.findRequiredViewAsType(source, R.id.chatListElementUnreadView, "field 'unreadView'", CircleImageView.class);
    target.lastMessageTimeTxt = Utils.findRequiredViewAsType(source, R.id.chatListElementLastMessageTimeTxt, "field 'lastMessageTimeTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatListAdapter_.ChatVH target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatAvatar = null;
    target.lastMessage = null;
    target.timeLeft = null;
    target.unreadView = null;
    target.lastMessageTimeTxt = null;
  }
}
