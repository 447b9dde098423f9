package com.solvovia.lover.util;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method that hands taps on link spans (as Linkify makes them) to a listener instead of
 * opening them, with the link's text as shown. A "tel:" link is reported as PHONE, any other link
 * as WEB_URL.
 */
public class TextViewClickMovement extends LinkMovementMethod {

    public enum LinkType {
        WEB_URL,
        PHONE
    }

    public interface OnTextViewClickMovementListener {
        void onLinkClicked(String linkText, LinkType linkType);
    }

    private final OnTextViewClickMovementListener listener;

    public TextViewClickMovement(OnTextViewClickMovementListener listener, Context context) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);

            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length != 0) {
                // The tap is consumed on both down and up; the listener is told once, on up.
                if (action == MotionEvent.ACTION_UP) {
                    URLSpan link = links[0];
                    String linkText = buffer.subSequence(buffer.getSpanStart(link),
                            buffer.getSpanEnd(link)).toString();
                    LinkType linkType = link.getURL().startsWith("tel:") ? LinkType.PHONE : LinkType.WEB_URL;
                    listener.onLinkClicked(linkText, linkType);
                }
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
