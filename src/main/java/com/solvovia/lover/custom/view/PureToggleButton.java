/*
 * Draws a two-state switch from an inflated layout and keeps an ON/OFF flag in step with it.
 * Clicks flip the state through setChecked, which swaps the track image and thumb visibility and
 * moves a count badge. setNewLikes fills that badge and hides it when the text is empty. switchOn,
 * switchOff and checkIfShowRed all act on the child views that the constructor looks up by
 * position.
 */
package com.solvovia.lover.custom.view;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvovia.lover.R;

public class PureToggleButton extends PercentRelativeLayout {

    enum ButtonState {OFF, ON}

    private ImageView track;
    private ImageView offState;
    private ImageView onState;
    private FrameLayout redLayout;
    private TextView newLikesTxt;

    /**
     * Starts as OFF, but the constructor applies no state, so the layout file decides the first
     * look until setChecked runs.
     */
    private ButtonState state = ButtonState.OFF;

    public PureToggleButton(Context context) {
        this(context, null);
    }

    public PureToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_pure_toggle, this, true);
        // Children are looked up by index, so view_pure_toggle must keep this order: track, off
        // thumb, on thumb, badge frame, with the count text as the frame's second child. Any other
        // order throws ClassCastException here.
        track = (ImageView) getChildAt(0);
        offState = (ImageView) getChildAt(1);
        onState = (ImageView) getChildAt(2);
        redLayout = (FrameLayout) getChildAt(3);
        newLikesTxt = (TextView) redLayout.getChildAt(1);
        System.out.println("Loaded views: " + offState + "; " + onState);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // The state flips before the caller's listener runs, so isChecked already returns the new
        // value inside it. A null listener still gets toggling.
        super.setOnClickListener(v -> {
            setChecked(!isChecked());
            if (l != null) l.onClick(this);
        });
    }

    public void setChecked(boolean check) {
        if(check)
            switchOn();
        else
            switchOff();
    }

    public boolean isChecked() {
        return state == ButtonState.ON;
    }

    public void setNewLikes(int newLikes) {
        // Zero becomes an empty string so the badge hides, while 7 becomes "7".
        String s = newLikes == 0 ? "" : "" + newLikes;
        newLikesTxt.setText(s);
        // Reapplying the current state reruns badge placement and visibility for the new text.
        setChecked(isChecked());
        checkIfShowRed();
    }

    private void switchOff() {
        track.setImageResource(R.drawable.switch_back_off);
        offState.setVisibility(View.VISIBLE);
        onState.setVisibility(View.GONE);
        state = ButtonState.OFF;
        PercentRelativeLayout.LayoutParams params = (LayoutParams) redLayout.getLayoutParams();
        // A value of 0 removes the right-align rule, leaving the badge wherever its remaining
        // rules put it.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        redLayout.setLayoutParams(params);
        checkIfShowRed();
        invalidate();
    }

    private void switchOn() {
        track.setImageResource(R.drawable.switch_back_on);
        offState.setVisibility(View.GONE);
        onState.setVisibility(View.VISIBLE);
        state = ButtonState.ON;
        PercentRelativeLayout.LayoutParams params = (LayoutParams) redLayout.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        redLayout.setLayoutParams(params);
        checkIfShowRed();
        invalidate();
    }

    private void checkIfShowRed() {
        String s = "" + newLikesTxt.getText();
        if(s.isEmpty()) {
            redLayout.setVisibility(GONE);
        } else {
            redLayout.setVisibility(VISIBLE);
        }
    }
}
