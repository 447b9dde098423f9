/*
 * Connects the fragment's view fields to the inflated layout and later releases them. The
 * constructor looks up each of the eleven views by id and expected type and writes it into the
 * fragment. unbind sets all of them back to null and can run only once per binding.
 */
package com.solvovia.lover.ui.chatroom.others;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvovia.lover.R;

import me.relex.circleindicator.CircleIndicator;

public class OthersProfileFragment_ViewBinding implements Unbinder {
    private OthersProfileFragment target;

    public OthersProfileFragment_ViewBinding(OthersProfileFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from source or the view has a
        // different class; the quoted field name appears in that error message.
        target.pager = Utils.findRequiredViewAsType(source, R.id.searchUserViewPager, "field 'pager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.searchUserPagerIndicator, "field 'indicator'", CircleIndicator.class);
        target.likeBtn = Utils.findRequiredViewAsType(source, R.id.searchUserViewLikeBtn, "field 'likeBtn'", ImageView.class);
        target.startChatBtn = Utils.findRequiredViewAsType(source, R.id.searchUserViewStartChatBtn, "field 'startChatBtn'", ImageView.class);
        target.dislikeBtn = Utils.findRequiredViewAsType(source, R.id.searchUserViewDislikeBtn, "field 'dislikeBtn'", ImageView.class);
        target.reportBtn = Utils.findRequiredViewAsType(source, R.id.searchUserReportBtn, "field 'reportBtn'", ImageView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.searchUserViewProgressBar, "field 'progress'", ProgressBar.class);
        target.likedLayout = Utils.findRequiredViewAsType(source, R.id.searchUserWantsToMeet, "field 'likedLayout'", LinearLayout.class);
        target.distance = Utils.findRequiredViewAsType(source, R.id.searchUserDistanceTxt, "field 'distance'", TextView.class);
        target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.fragChatUserDeleteBtn, "field 'deleteBtn'", Button.class);
        target.chatDetailsTime = Utils.findRequiredViewAsType(source, R.id.chatDetailsTime, "field 'chatDetailsTime'", TextView.class);
    }

    @Override
    public void unbind() {
        OthersProfileFragment target = this.target;
        // target is cleared before the fields, so a second unbind finds null and throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on every bound field is null, so fragment code must not touch them after
        // unbind.
        target.pager = null;
        target.indicator = null;
        target.likeBtn = null;
        target.startChatBtn = null;
        target.dislikeBtn = null;
        target.reportBtn = null;
        target.progress = null;
        target.likedLayout = null;
        target.distance = null;
        target.deleteBtn = null;
        target.chatDetailsTime = null;
    }
}
