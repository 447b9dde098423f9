package com.solvovia.lover.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui.chatroom.ChatRoomFragment_;
import com.solvovia.lover.ui.chatroom.OthersProfileActivity;

import io.privivex.model.dto.UsersLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The partner's profile, opened from the chat room. */
@RunWith(RobolectricTestRunner.class)
public class PartnerProfileTest extends ChatStart {

    @Test
    public void theAvatarOpensThePartnersProfileWithPhotoDistanceAndTimeLeft() {
        placeMeAt(52.5163, 13.3777);
        server.addReceipt(partner, map("productId", "com.solvovia.lover.weekly_4.99_ws", "purchaseToken", "token-2"));
        // Only the latitude differs from my fix, by 0.0837 degrees; at about 111 km per degree
        // that is about 9.3 km, the text waited for below.
        server.startRequest(partner, new UsersLocation(52.60, 13.3777), 3600);
        ChatRoomFragment_ room = openRoom();

        room.getView().findViewById(R.id.chatActivityAvatarImg).performClick();
        // Robolectric records the start instead of running it, so the profile is built from the
        // recorded intent.
        Intent next = shadowOf(room.getActivity()).getNextStartedActivity();
        assertEquals(OthersProfileActivity.class.getName(), next.getComponent().getClassName());
        Activity profile = Robolectric.buildActivity(OthersProfileActivity.class, next).setup().get();

        TextView distance = profile.findViewById(R.id.searchUserDistanceTxt);
        until(() -> "9.3 km".equals(distance.getText().toString()));
        ViewPager pager = profile.findViewById(R.id.searchUserViewPager);
        until(() -> photoShown(pager));
        // a chat lasts a day
        String timeLeft = ((TextView) profile.findViewById(R.id.chatDetailsTime)).getText().toString();
        // A day is 1440 minutes; either 1439 or 1438 passes, so a minute boundary crossed while
        // the test settles does not fail it.
        assertTrue(timeLeft, timeLeft.equals(String.format(profile.getString(R.string.chat_will_end_in___minutes), 1439))
                || timeLeft.equals(String.format(profile.getString(R.string.chat_will_end_in___minutes), 1438)));
    }

    /** Whether the pager's photo page (a plain ImageView; the map page is another view) shows a photo. */
    private static boolean photoShown(ViewGroup pager) {
        // Tells the pages apart by exact class: subclasses of ImageView do not count.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getClass() == ImageView.class && ((ImageView) page).getDrawable() != null) {
                return true;
            }
        }
        return false;
    }
}
