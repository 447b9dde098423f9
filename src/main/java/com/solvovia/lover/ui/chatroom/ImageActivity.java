/*
 * Full-screen viewer that loads the image URL passed in the intent over a semi-transparent dark
 * background and makes it zoomable with PhotoViewAttacher. onCreate binds the views and then calls
 * show, and finish always fades the screen out.
 */
package com.solvovia.lover.ui.chatroom;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.BaseActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageActivity extends BaseActivity {

    PhotoViewAttacher mAttacher;

    /**
     * This is the intent extra key that callers must fill with the image URL.
     */
    public static String IMAGE_URL = "IMAGE_URL";

    @BindView(R.id.img)
    ImageView img;

    @BindView(R.id.bck)
    FrameLayout bck;

    @BindView(R.id.container)
    View container;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_image);
        // Binding must come before show(), which reads img and bck.
        ButterKnife.bind(this,this);

        show();
    }



    private void show() {
        bck.setBackgroundResource(R.color.semiTransparentDark);

        try {
            String url = getIntent().getStringExtra(IMAGE_URL);

            // Loading is asynchronous. The zoom attacher is bound right away and refreshed with
            // update(), again once the image has loaded.
            Picasso.with(this)
                    .load(url)
                    .into(img, new Callback.EmptyCallback() {
                        @Override
                        public void onSuccess() {
                            // The null check covers the case where the load finishes before the
                            // attacher is created below.
                            if (mAttacher != null) mAttacher.update();
                        }
                    });


            mAttacher = new PhotoViewAttacher(img);
            mAttacher.update();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Any failure while setting up the image closes the screen instead of leaving an empty
            // viewer.
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The screen fades out with no entering animation for the screen underneath.
        overridePendingTransition(0, R.anim.fadeout);
    }
}
