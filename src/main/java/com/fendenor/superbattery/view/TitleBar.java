/*
 * A title bar that inflates R.layout.title_bar into itself and exposes setters for the centre
 * title, a left title and the background colour. It also controls the visibility of the left and
 * right image buttons together with their ripple wrappers. Child references are looked up in
 * onFinishInflate, which the code-only constructor calls itself, so the setters work only after a
 * constructor has finished.
 */
package com.fendenor.superbattery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.fendenor.superbattery.R;

/**
 * 标题栏
 *
 */
public class TitleBar extends FrameLayout {

	private Context context;

    private RelativeLayout titleLayout;
	private TextView titleView;
	private TextView titleLeftView;
	private ImageView titleLeftButton;
	private ImageView titleRightButton;

    private MaterialRippleLayout titleLeftRipple;
    private MaterialRippleLayout titleRightRipple;

	public TitleBar(Context context) {
		super(context);
		init(context);
		// Built in code, no inflater calls onFinishInflate, so the children are looked up here.
		onFinishInflate();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Using this view as the root places the layout's children under this FrameLayout before
		// onFinishInflate looks them up.
		LayoutInflater.from(getContext()).inflate(R.layout.title_bar, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		titleView = findViewById(R.id.title_text);

        titleLeftView = findViewById(R.id.title_text_left);

		titleLeftButton = findViewById(R.id.title_left_btn);
		titleRightButton = findViewById(R.id.title_right_btn);

        titleLayout = findViewById(R.id.title_layout);

        titleLeftRipple = findViewById(R.id.title_left_ripple);
        titleRightRipple = findViewById(R.id.title_right_ripple);
	}

    /**
     * 设置标题名称
     */
	public void setTitle(String strTitle) {
        titleView.setText(strTitle);
	}
    public void setTitle(int resTitleId) {
        titleView.setText(resTitleId);
    }

    public void setTitleLeft(String strTitle){
        titleLeftView.setText(strTitle);
    }

    public void setTitleLeft(int resTitleLeftId){
        titleLeftView.setText(resTitleLeftId);
    }

    /**
     * 左按钮可见性设置
     */

    public ImageView setLeftButtonVisibility(int visibility) {
        titleLeftButton.setVisibility(visibility);
        titleLeftRipple.setVisibility(visibility);

        return titleLeftButton;
    }

    /**
     * 右按钮可见性设置
     */
    public ImageView setRightButtonVisibility(int visibility){
        // Same pairing as the left side: the button and its ripple always get the same visibility.
        titleRightButton.setVisibility(visibility);
        titleRightRipple.setVisibility(visibility);
        return titleRightButton;
    }

    public MaterialRippleLayout getLeftRipple() {
        return titleLeftRipple;
    }

    public MaterialRippleLayout getRightRipple() {
        return titleRightRipple;
    }

    /**
     * Takes a colour value, not a resource id.
     */
    public void setTitleBackground(int color) {
        titleLayout.setBackgroundColor(color);
    }

}
