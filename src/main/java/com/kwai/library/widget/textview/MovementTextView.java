/*
 * Handles taps on ClickableSpan links itself while keeping ordinary click and long click.
 * onTouchEvent sends DOWN and UP through movementConsume, which maps the touch point to a
 * character offset in the Layout. On DOWN it selects the link under that point, and on UP it fires
 * the link's onClick; an UP that hits no link becomes performClick. A long press is a posted
 * Runnable that UP or CANCEL cancels, and mActionDownTime keeps a late UP from also counting as a
 * click. When enableMovement is false, every touch goes to the superclass.
 */
package com.kwai.library.widget.textview;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * 自行处理 {@link ClickableSpan} 链接点击的 TextView, 同时保留普通点击与长按.
 */
public class MovementTextView extends AppCompatTextView {

    /**
     * Time of the last DOWN that posted a long click. It is reset to 0 on UP or CANCEL and
     * compared with mLongClickDuration on UP.
     */
    private long mActionDownTime;
    /**
     * The system long-press timeout, read once in the constructor.
     */
    private long mLongClickDuration;

    /**
     * State sets for the background drawable; the unpressed set holds the negated pressed
     * attribute.
     */
    private int[] mStatePressed;
    private int[] mStateUnPressed;
    /**
     * Runs once the timeout passes: it clears any link selection, shows the pressed state and
     * triggers the long click.
     */
    private Runnable mLongClick;

    public MovementTextView(Context context) {
        this(context, null);
    }

    public MovementTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovementTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(MovementTextView.class, "1", this, context, attrs, defStyleAttr)) {
            return;
        }

        mLongClick = () -> {
            removeSelection();
            setPressed(true, true);
            performLongClick();
        };
        mLongClickDuration = ViewConfiguration.getLongPressTimeout();
        mStatePressed = new int[]{android.R.attr.state_pressed};
        mStateUnPressed = new int[]{-android.R.attr.state_pressed};
    }

    /**
     * Determine if interaction with links is enabled
     *
     * @return enabled or not
     */
    private boolean enableMovement() {
        // A result other than the PatchProxyResult sentinel replaces the computed answer.
        Object result = PatchProxy.apply(this, MovementTextView.class, "3");

        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }

        // Links are handled only when all of these hold: the view has a movement method or is an
        // editor, it is enabled, its text is Spannable, and it has a Layout to query for offsets.
        return (getMovementMethod() != null || onCheckIsTextEditor())
                && isEnabled()
                && (getText() instanceof Spannable)
                && getLayout() != null;
    }

    /**
     * Movement and check if the touch event has been handle
     *
     * @param event touch event
     * @param text  text to click
     */
    private boolean movementConsume(MotionEvent event, CharSequence text) {
        Object result = PatchProxy.applyTwoRefs(event, text, this, MovementTextView.class, "4");

        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }

        // Returns true only when a link lies under a DOWN or UP; every other action or a miss
        // gives false.
        if (enableMovement() && text instanceof Spannable) {
            Spannable spannable = (Spannable) text;

            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates by removing the total padding,
                // compound drawables included, and adding the scroll. Example: a touch at x 50
                // with 10 px total left padding and no scroll gives 40.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();

                x += getScrollX();
                y += getScrollY();

                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off;
                try {
                    off = layout.getOffsetForHorizontal(line, x);
                } catch (ArrayIndexOutOfBoundsException e) {
                    return false;
                }

                // When several spans cover the offset, only the first one is used.
                ClickableSpan[] links = spannable.getSpans(off, off, ClickableSpan.class);
                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(this);
                    } else {
                        // On DOWN the link's range is selected, so it shows as highlighted until
                        // UP or a miss.
                        Selection.setSelection(spannable, spannable.getSpanStart(links[0]), spannable.getSpanEnd(links[0]));
                    }
                    return true;
                } else {
                    // A miss clears any selection left by an earlier DOWN.
                    removeSelection();
                }
            }
        }
        return false;
    }

    private void removeSelection() {
        if (PatchProxy.applyVoid(this, MovementTextView.class, "5")) {
            return;
        }

        if (getText() instanceof Spannable) {
            Selection.removeSelection((Spannable) getText());
        }
    }

    /**
     * Toggle view's state
     *
     * @param pressed true for press
     */
    private void setPressed(boolean pressed, boolean fromTouchEvent) {
        if (PatchProxy.applyVoidBooleanBoolean(MovementTextView.class, "6", this, pressed, fromTouchEvent)) {
            return;
        }
        // With fromTouchEvent true, the background gets the same state as the view; with false it
        // gets the opposite. A DOWN on a link passes false, so the view is pressed but its
        // background shows unpressed.
        setPressed(pressed);
        // Without a background, only the view's pressed flag changes.
        if (getBackground() == null) {
            return;
        }
        if (fromTouchEvent) {
            getBackground().setState(pressed ? mStatePressed : mStateUnPressed);
        } else {
            getBackground().setState(pressed ? mStateUnPressed : mStatePressed);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object result = PatchProxy.applyOneRefs(event, this, MovementTextView.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }

        if (!enableMovement()) {
            return super.onTouchEvent(event);
        }

        // Wall-clock time of this event, used to measure how long the finger stayed down.
        long now = System.currentTimeMillis();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                boolean handle = movementConsume(event, getText());
                // A DOWN is accepted if it hits a link or the view is both clickable and
                // long-clickable. Otherwise it returns false, and the rest of the gesture goes
                // elsewhere.
                if (handle || isClickable() && isLongClickable()) {
                    setPressed(true, !handle);

                    // Only long-clickable views post the Runnable, so mActionDownTime stays 0 for
                    // the others.
                    if (isLongClickable()) {
                        postDelayed(mLongClick, mLongClickDuration);
                        mActionDownTime = now;
                    }
                } else {
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // UP always cancels the pending long click and releases the pressed state before
                // deciding on a click.
                removeSelection();
                removeCallbacks(mLongClick);
                setPressed(false, true);
                // A link under the finger takes the tap instead of performClick. Example: with a
                // 500 ms timeout, an UP at 300 ms clicks; at 600 ms the long click has run and the
                // UP adds nothing.
                if (!isLongClickable() || now - mActionDownTime < mLongClickDuration) {
                    if (!movementConsume(event, getText())) {
                        performClick();
                    }
                }
                mActionDownTime = 0L;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // CANCEL clears the same state as UP but never fires a click.
                removeSelection();
                removeCallbacks(mLongClick);
                setPressed(false);
                mActionDownTime = 0L;
            }
            break;
            default:
        }
        // Once a DOWN has been accepted, every later action, MOVE included, is reported as
        // consumed.
        return true;
    }
}
