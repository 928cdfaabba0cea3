/*
 * A text view that holds an on/off flag and shows it by swapping between two mipmap background
 * images. The flag is also exposed as the checked drawable state, and the background is faded to
 * disabledAlpha while the view is disabled. A click flips the flag only when no click listener
 * handled it.
 */
package com.fendenor.superbattery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.fendenor.superbattery.R;

/**
 * A Toggle button is able to show two states: ON/OFF
 */
public class ToggleButton extends TextView {

    /**
     * Added to the drawable state while checked; onCreateDrawableState reserves one extra slot for
     * it.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private Context context;

    private CharSequence onText;
    private CharSequence offText;
    private boolean checked = false;

    /**
     * The background alpha factor while disabled: 0.5 gives (int)(255 * 0.5) = 127.
     */
    private float disabledAlpha = 0.5f;

    public ToggleButton(Context context) {
        super(context);
        init(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
        // The disabled alpha defaults to 0.5.
        onText = a.getText(R.styleable.ToggleButton_onText);
        offText = a.getText(R.styleable.ToggleButton_offText);
        disabledAlpha = a.getFloat(R.styleable.ToggleButton_disabledAlpha, 0.5f);
        a.recycle();

        init(context);
    }

    /**
     * Runs after the attributes are read in the two-argument constructor, so the null checks below
     * only fill in texts the attributes did not supply.
     */
    private void init(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        //init text
        if (onText == null) onText = this.context.getText(R.string.toggle_state_on);
        if (offText == null) offText = this.context.getText(R.string.toggle_state_off);
        updateText();

        //init background
        updateBackground();
    }

    private void updateText() {
    }

    private void updateBackground() {
        if (checked) {
            setBackgroundResource(R.mipmap.kaiguan_on);
        } else {
            setBackgroundResource(R.mipmap.kaiguan_off);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // extraSpace + 1 leaves room for state_checked, which mergeDrawableStates writes into that
        // slot.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final Drawable d = getBackground();
        if (d != null) {
            // Runs on every state change, so enabling the view restores full opacity and disabling
            // it fades the background.
            d.setAlpha(isEnabled() ? 0xFF : (int) (0xFF * disabledAlpha));
        }
    }

    @Override
    public boolean performClick() {
        // super.performClick returns true only when a click listener ran; the state is then left
        // to the listener and true is returned. With no listener the button toggles itself and
        // returns false.
        boolean handled = false;
        if (!super.performClick()) {
            toggle();
        } else {
            handled = true;
        }
        return handled;
    }


    /* ------------------------------------------ Public APIs ---------------------------------------- */

    /**
     * Returns the checked state
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the checked state
     */
    public void setChecked(boolean checked) {
        // An unchanged value does nothing, so no drawable refresh or background reload happens.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            updateText();
            updateBackground();
        }
    }

    /**
     * Toggle the button, reverse the checked state
     */
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Set the text size of button
     * @param sizeSp int
     */
    public void setToggleTextSize(int sizeSp) {
        // Uses sp units, so the size follows the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }
}
