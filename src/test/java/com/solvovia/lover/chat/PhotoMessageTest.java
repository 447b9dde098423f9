/*
 * Checks sending a gallery photo in the chat room: the add menu leads to the cropping chooser,
 * which asks the gallery for content; the test plays each returned result back by hand, then
 * checks the partner sees a photo message from me and that my row opens the full-screen image.
 * Results flow gallery to chooser to the main activity, and this order matters because the main
 * activity only gets the chooser's result after the chooser has taken the gallery's.
 */
package com.solvovia.lover.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui.chatroom.ChatRoomFragment_;
import com.solvovia.lover.ui.chatroom.ImageActivity;
import com.solvovia.lover.ui.chooser.PhotoChooserCropperActivity;

import io.privivex.model.dto.chat.ChatPhotoMessage;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** A photo from the gallery sent in the chat room, and shown full screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoMessageTest extends ChatStart {

    @Test
    public void aPhotoFromTheGalleryIsUploadedSentAndOpensFullScreen() throws IOException {
        // Granted before the room opens so reading the picked file is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatRoomFragment_ room = openRoom();
        Activity main = room.getActivity();

        room.getView().findViewById(R.id.chatRoomAddBtn).performClick();
        pick(0); // a photo
        pick(1); // from the gallery
        // The chooser is only recorded as started for a result, so the test builds it from that
        // intent.
        IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        Activity chooserScreen = Robolectric.buildActivity(PhotoChooserCropperActivity.class, chooser.intent).setup().get();
        IntentForResult gallery = shadowOf(chooserScreen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Answers the gallery request with a PNG written to a temporary file; 400 by 300 is not
        // square, so the crop has something to do.
        shadowOf(chooserScreen).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(400, 300))));
        // Hands the chooser's result code and intent back to the main activity, as Android would
        // on its finish.
        shadowOf(main).receiveResult(chooser.intent, shadowOf(chooserScreen).getResultCode(),
                shadowOf(chooserScreen).getResultIntent());

        // the partner's side: a photo message whose photo lies in my album named after the chat
        until(() -> partnersLast() instanceof ChatPhotoMessage);
        ChatPhotoMessage sent = (ChatPhotoMessage) partnersLast();
        assertEquals(me, sent.getUserId());

        // mine: the photo row, square after the crop
        until(() -> myPhoto(room.getView()) != null && myPhoto(room.getView()).getDrawable() != null);
        myPhoto(room.getView()).performClick();
        // The next started activity after the tap should be the full-screen image screen.
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), full.getComponent().getClassName());
        Activity image = Robolectric.buildActivity(ImageActivity.class, full).setup().get();
        // the very photo the partner's client loads
        assertEquals(server.userPhoto(partner, me, sent.getPhotoAlbum(), sent.getPhotoId()).getAsJsonObject()
                .getAsJsonObject("photo").getAsJsonObject("original").get("url").getAsString(),
                full.getStringExtra(ImageActivity.IMAGE_URL));
        // Waits until the image from that URL has loaded into the view.
        until(() -> ((ImageView) image.findViewById(R.id.img)).getDrawable() != null);
    }

    /** The photo of my last message, when shown. */
    private static ImageView myPhoto(View room) {
        RecyclerView list = list(room, R.id.chatMessagesRV);
        View row = list.getChildAt(list.getChildCount() - 1);
        ImageView photo = row.findViewById(R.id.viewChatMessageNarrowImage);
        // Null unless the last row is mine (view type 1) with its image visible, so the wait polls
        // until the upload's row appears.
        return list.getChildViewHolder(row).getItemViewType() == 1 && photo.getVisibility() == View.VISIBLE ? photo : null;
    }
}
