/*
 * Dialog offering camera and gallery buttons, a cancel area, a button row and a rules image.
 * ButterKnife fills these view fields from the @BindView ids. The constructor only passes the
 * context on to ParentDialog.
 */
package com.solvovia.lover.ui._main.profile;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solvovia.lover.R;
import com.solvovia.lover.ui._base.ParentDialog;

public class AddPhotoDialog extends ParentDialog {
    public static final String TAG = AddPhotoDialog.class.getSimpleName();

    @BindView(R.id.btnLay)
    LinearLayout btnLay;
    @BindView(R.id.cancelLay)
    FrameLayout cancelLay;
    @BindView(R.id.cameraBtn)
    Button cameraBtn;
    @BindView(R.id.galleryBtn)
    Button galleryBtn;
    @BindView(R.id.rulesPics)
    ImageView rulesPics;

    public AddPhotoDialog(Context context) {
        super(context);
    }
}
