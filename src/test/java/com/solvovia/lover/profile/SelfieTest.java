/*
 * Covers the selfie on the profile page: adding one from the gallery or the camera through
 * PhotoChooserCropperActivity, replacing it, deleting it, and an upload the server refuses. Each
 * pick or capture is answered by writing a real image with ImageIO where the app reads it and
 * feeding the activity result back by hand. The chooser's own result then reaches the main
 * activity through deliverResult. Outcomes are read on the server, reset before each test, through
 * the default album's mainPhoto, and on the action button, whose text moves from add_selfie to
 * make_1_hour_request once a selfie exists.
 */
package com.solvovia.lover.profile;

import static com.solvovia.lover.profile.ProfileApp.click;
import static com.solvovia.lover.profile.ProfileApp.deliverResult;
import static com.solvovia.lover.profile.ProfileApp.next;
import static com.solvovia.lover.profile.ProfileApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvovia.lover.R;
import com.solvovia.lover.ui.chooser.PhotoChooserCropperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import io.privivex.sdk.server.SoulServer;

/** The selfie on the profile page: from the gallery or the camera, replaced, deleted. */
@RunWith(RobolectricTestRunner.class)
public class SelfieTest {

    @Before
    public void newServer() {
        SoulServer.reset();
    }

    @Test
    public void aGalleryPhotoIsCroppedToASquareUploadedAndShown() {
        String me = ProfileApp.logIn();
        Activity main = ProfileApp.start();
        assertEquals(main.getString(R.string.add_selfie), actionText(main));

        addFromGallery(main);

        JsonObject photo = mainPhoto(me);
        // The 300 x 200 gallery image arrives as 200 x 200, a square the size of its shorter side.
        assertEquals(200, photo.getAsJsonObject("original").get("width").getAsInt());
        assertEquals(200, photo.getAsJsonObject("original").get("height").getAsInt());
        assertEquals(main.getString(R.string.make_1_hour_request), actionText(main));
    }

    @Test
    public void aCameraPhotoReplacesTheSelfieAndDeleteRemovesIt() throws IOException {
        String me = ProfileApp.logIn();
        Activity main = ProfileApp.start();
        addFromGallery(main);
        // Kept so the test can wait for a main photo with a different id once the camera photo is
        // uploaded.
        String first = mainPhoto(me).get("id").getAsString();

        ProfileApp.grant(Manifest.permission.CAMERA);
        click(main, R.id.imgLay);
        // Item 0 of the picker is the camera; the gallery helper picks item 1.
        ProfileApp.pickItem(0);
        PhotoChooserCropperActivity chooser = next(main, PhotoChooserCropperActivity.class);
        ShadowActivity.IntentForResult camera = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes the photo where the chooser's FileProvider uri points (its cache photos/).
        File shot = new File(new File(chooser.getCacheDir(), "photos"), output.getLastPathSegment());
        // A 240 x 320 jpg; the width of 240 checked later tells it apart from the 200-wide gallery
        // photo.
        ImageIO.write(new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        // The capture is answered with no data intent, since the photo already sits at
        // EXTRA_OUTPUT.
        shadowOf(chooser).receiveResult(camera.intent, Activity.RESULT_OK, null);
        deliverResult(main, chooser);
        until(() -> !first.equals(mainPhoto(me).get("id").getAsString()));
        assertEquals(240, mainPhoto(me).getAsJsonObject("original").get("width").getAsInt());

        // With the server out of reach the first delete fails, and the selfie stays: the button
        // still offers a request.
        SoulServer.get().setReachable(false);
        click(main, R.id.deleteBtn);
        until(() -> main.findViewById(R.id.actionBtn).isShown()); // the failed delete ends its loading
        assertEquals(main.getString(R.string.make_1_hour_request), actionText(main));
        SoulServer.get().setReachable(true);
        click(main, R.id.deleteBtn);
        // Both conditions are needed, so the album check below runs only after the delete's
        // loading has ended.
        until(() -> main.getString(R.string.add_selfie).equals(actionText(main)) && main.findViewById(R.id.actionBtn).isShown());
        // A successful delete leaves the user with no albums at all.
        assertTrue(SoulServer.get().user(me, me).getAsJsonObject().getAsJsonObject("user")
                .getAsJsonArray("albums").size() == 0);
    }

    @Test
    public void aPhotoTheServerRefusesShowsTheServersError() {
        ProfileApp.logIn();
        Activity main = ProfileApp.start();
        PhotoChooserCropperActivity chooser = chooseFromGallery(main);
        // Deleting the cropped file before its result is delivered makes the upload carry no
        // photo, and the refusal text "No photo" appears as a toast.
        new File(shadowOf(chooser).getResultIntent().getStringExtra("CROPPED_IMAGE_PATH")).delete();

        deliverResult(main, chooser);

        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No photo", ShadowToast.getTextOfLatestToast());
        // After the refusal the button still asks to add a selfie.
        assertEquals(main.getString(R.string.add_selfie), actionText(main));
    }

    /** From the empty profile page: add a selfie, gallery, a 300 x 200 photo; waits for the ready page. */
    static void addFromGallery(Activity main) {
        deliverResult(main, chooseFromGallery(main));
        until(() -> main.getString(R.string.make_1_hour_request).equals(actionText(main)));
    }

    private static PhotoChooserCropperActivity chooseFromGallery(Activity main) {
        ProfileApp.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(main, R.id.actionBtn);
        // Item 1 of the picker is the gallery; its pick is answered with a 300 x 200 png written
        // to the app cache and passed as a file uri.
        ProfileApp.pickItem(1);
        PhotoChooserCropperActivity chooser = next(main, PhotoChooserCropperActivity.class);
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try {
            ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        } catch (IOException e) {
            // ImageIO failures become unchecked so callers such as addFromGallery need declare no
            // exception.
            throw new IllegalStateException(e);
        }
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The chooser must already have finished with RESULT_OK; its result intent carries the
        // CROPPED_IMAGE_PATH that the refusal test deletes.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        return chooser;
    }

    private static String actionText(Activity main) {
        return ((TextView) main.findViewById(R.id.actionBtn)).getText().toString();
    }

    private static JsonObject mainPhoto(String me) {
        // Reads the default album's mainPhoto from the first page of up to 10 photos.
        return SoulServer.get().albumPhotos(me, "default", 0, 10).getAsJsonObject()
                .getAsJsonObject("album").getAsJsonObject("mainPhoto");
    }
}
