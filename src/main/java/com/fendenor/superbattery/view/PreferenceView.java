/*
 * A settings row that shows a title, an optional summary and an icon. Depending on the type
 * attribute, it also shows a ToggleButton, a trailing "more" arrow, or a selected-state icon. The
 * constructor reads the attributes into fields and inflates the row layout into itself.
 * onFinishInflate then finds the children and applies the mode, so those fields must be set before
 * it runs. A click goes through performClick, where an explicit click listener takes precedence.
 * Otherwise a switch-mode row flips its toggle and reports the new value to the
 * PreferenceChangeListener. A switch row's setChecked also enables or disables every row
 * registered with it through setDependence.
 */
package com.fendenor.superbattery.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendenor.superbattery.R;

import java.util.HashSet;

/**
 * 自定义View, 可以理解为 {@link com.fendenor.superbattery.view.ToggleButton} 和 TextView 的组合
 * 支持四种显示模式：开关，无，选中，默认
 */
public class PreferenceView extends LinearLayout {

	/**
	 * Zero unless a subclass's init() assigns it. While still zero, the constructor takes the
	 * layout attribute, falling back to R.layout.prefs_view.
	 */
	protected int layoutId;
	/**
	 * Kept here instead of being passed to the superclass, so performClick alone decides when it
	 * runs and can skip it while the row is disabled.
	 */
	private OnClickListener clickListener = null;
	protected PreferenceChangeListener preferenceListener = null;

	protected TextView nameView;
	protected TextView summaryView;
	protected TextView newTipView;
	protected TextView countTipView;
	protected ToggleButton toggleView;

	protected ImageView moreView;
	protected ImageView iconView;
	protected ImageView selectedIconView;

	/** name for title */
	protected String title = null;
	/** name for sub title */
	protected String summary = null;
	/** whether this view is enabled or not */
	protected boolean enabled;
	/** switch mode */
	protected boolean switchMode;
	/** selected mode */
	protected boolean selectedMode;
	/** none mode */
	protected boolean noneMode;
	/** display mode */
	protected String type = null;
	/** only for switch mode */
	protected boolean defaultChecked;
	/** icon */
	protected int iconResId;
	/** variable value */
	protected String value = null;
	/** dependent */
	private PreferenceView dependence;
	/** views enabled or disabled by this switch */
	private HashSet<PreferenceView> dependents = new HashSet<PreferenceView>();
	/** view for normal panel */
	protected View normalPanel;
	/** resources */
	private Resources resources = getResources();

	/**
	 * Reads the PreferenceView attributes: layout, title, summary, enabled, type, default checked
	 * and icon.
	 */
	public PreferenceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setGravity(Gravity.CENTER_VERTICAL);
		this.setOrientation(HORIZONTAL);

		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);

		init();

		// A layout id chosen by a subclass in init() wins over the XML attribute.
		if (0 == layoutId) {
			layoutId = arr.getResourceId(R.styleable.PreferenceView_layout, R.layout.prefs_view);
		}

		title = arr.getString(R.styleable.PreferenceView_title);
		summary = arr.getString(R.styleable.PreferenceView_summary);
		enabled = arr.getBoolean(R.styleable.PreferenceView_enabled, true);
		type = arr.getString(R.styleable.PreferenceView_type);
		// The type is matched exactly against the three style constants. A missing or unknown
		// value leaves all three flags false, which onFinishInflate treats as the default mode
		// with the more arrow shown.
		switchMode = SWITCH_STYLE.equals(type);
		noneMode = NONE_STYLE.equals(type);
		selectedMode = SELECTED_STYLE.equals(type);
		defaultChecked = arr.getBoolean(R.styleable.PreferenceView_defaultChecked, false);
		// -1 means no icon; onFinishInflate shows the icon only for ids greater than zero.
		iconResId = arr.getResourceId(R.styleable.PreferenceView_icon, -1);

		arr.recycle();
		// Using this view as the root attaches the layout's children directly to the row, so
		// findViewById in onFinishInflate finds them.
		inflate(getContext(), layoutId, this);
	}

	/**
	 * hook for subclasses, called before the layout id is read
	 */
	protected void init() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		normalPanel = findViewById(R.id.normal_panel);
		moreView = findViewById(R.id.more);
		nameView = findViewById(R.id.name);
		iconView = findViewById(R.id.icon);
		selectedIconView = findViewById(R.id.selected_icon);
		
		// A null title leaves the name view at whatever visibility the layout gives it.
		if (title != null) {
			nameView.setText(title);
			nameView.setVisibility(VISIBLE);
		}

		summaryView = findViewById(R.id.summary);
		// An empty or missing summary hides the summary line entirely.
		if (!TextUtils.isEmpty(summary)) {
			setSummary(summary);
		} else {
			summaryView.setVisibility(GONE);
		}

		toggleView = findViewById(R.id.toggle);
		// In switch mode the toggle starts at the default-checked attribute, and dependents
		// follow it.
		if (switchMode) {
			toggleView.setVisibility(VISIBLE);
			moreView.setVisibility(View.GONE);
			setChecked(defaultChecked);
		} else if(noneMode) {
			toggleView.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
		} else if (selectedMode) {
			// Selected mode starts with the check icon hidden; setTypeSelected shows it later.
			selectedIconView.setVisibility(View.GONE);
			toggleView.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
		} else {
			toggleView.setVisibility(View.GONE);
			moreView.setVisibility(View.VISIBLE);
		}

		if (iconResId > 0) {
			iconView.setImageResource(iconResId);
			iconView.setVisibility(VISIBLE);
		}

		setFocusable(true);
		// Descendants cannot take focus, so the row is focused and clicked as one unit.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

		// Runs after the mode setup so the toggle and arrow found above receive the enabled state.
		// It also replaces the setFocusable(true) above with the enabled flag.
		updateEnabledState();
		// A background given in XML is kept. Otherwise selected mode gets the selected-state
		// drawable and every other mode the normal one.
		if (getBackground() == null) {
			if (selectedMode) {
				setBackgroundResource(R.drawable.setting_list_item_selectec_bg);
			} else {
				setBackgroundResource(R.drawable.setting_list_item_bg);
			}
		}
	}

	/**
	 * Switches a selected-mode row between two looks. Selected means highlight-coloured name,
	 * visible check icon and selected background; unselected means white name, hidden icon and
	 * normal background. nameView and selectedIconView are used without null checks, so
	 * onFinishInflate must have run.
	 */
	public void setTypeSelected(boolean isSelected) {
		if (isSelected) {
			nameView.setTextColor(getResources().getColor(R.color.color_setting_selected));
			selectedIconView.setVisibility(View.VISIBLE);
			setBackgroundResource(R.drawable.setting_list_item_selectec_bg);
		} else {
			nameView.setTextColor(getResources().getColor(R.color.common_white));
			selectedIconView.setVisibility(View.GONE);
			setBackgroundResource(R.drawable.setting_list_item_bg);
		}
	}

	/**
	 * A disabled row is neither clickable nor focusable. nameView must exist, while the summary,
	 * arrow and toggle may be absent from a custom layout.
	 */
	private void updateEnabledState() {
		nameView.setEnabled(enabled);
		if (summaryView != null) {
			summaryView.setEnabled(enabled);
		}
		if (moreView != null) {
			moreView.setEnabled(enabled);
		}
		if (toggleView != null) {
			toggleView.setEnabled(enabled);
		}
		setClickable(enabled);
		setFocusable(enabled);
	}

	/**
	 * super.setEnabled is not called, so the stored field and the child states carry the enabled
	 * state, and performClick checks the field.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;

		updateEnabledState();
	}

	/**
	 * A row cannot depend on itself. Registration happens only when pf is in switch mode, and this
	 * row's enabled state is not synced until that switch's setChecked runs next.
	 */
	public void setDependence(PreferenceView pf) {
		if (pf == this) {
			return;
		}
		this.dependence = pf;
		if (dependence != null && dependence.switchMode) {
			dependence.dependents.add(this);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}

	/**
	 * Does nothing before the toggle has been found, and dependents are then left as they are.
	 * Checking enables every dependent and unchecking disables them. preferenceListener is not
	 * notified here; only performClick does that.
	 */
	public void setChecked(boolean checked) {
		if (toggleView != null) {
			toggleView.setChecked(checked);
			for (PreferenceView pv : dependents) {
				pv.setEnabled(checked);
			}
		}
	}

	public boolean isChecked() {
		return toggleView != null ? toggleView.isChecked() : false;
	}

	/**
	 * The value is also shown as the summary text, without changing the summary view's visibility.
	 */
	public void setValue(String value) {
		this.value = value;
		summaryView.setText(value);
	}

	public void setValue(int resValueId) {
		setValue(resources.getString(resValueId));
	}

	public void setSummary(CharSequence text) {
		if (summaryView != null) {
			if (TextUtils.isEmpty(text)) {
				summaryView.setVisibility(View.GONE);
			} else {
				summaryView.setVisibility(View.VISIBLE);
				summaryView.setText(text);
			}
		}
	}

	/**
	 * Unlike the CharSequence form, a resource id always makes the summary visible, even if the
	 * string is empty.
	 */
	public void setSummary(int id) {
		if (summaryView != null) {
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText(id);
		}
	}

	/**
	 * Places the drawable at the right end of the name text; an id of 0 removes it.
	 */
	public void setIndicator(int id) {
		nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
	}

	public TextView getNameView() {
		return nameView;
	}

	public void setName(CharSequence text) {
		nameView.setText(text);
	}

	public void setName(int titleId) {
		setName(resources.getString(titleId));
	}

	/**
	 * Mirrors the pressed state onto the more arrow so it highlights together with the row.
	 */
	@Override
	public void setPressed(boolean pressed) {
		if (moreView != null) {
			moreView.setPressed(pressed);
		}
		super.setPressed(pressed);
	}

	public void setIcon(int id) {
		iconView.setImageResource(id);
		iconView.setVisibility(VISIBLE);
	}

	public void setNewTipText(CharSequence charSequnce) {
		newTipView.setText(charSequnce);
	}

	public void setCountTipText(CharSequence charSequnce) {
		countTipView.setText(charSequnce);
	}

	@Deprecated
	public void setSwitchToggleTextSize(int textSize) {
		toggleView.setToggleTextSize(textSize);
	}

	/**
	 * Returns false while disabled, without running any listener. When a click listener is set, it
	 * replaces the toggle behaviour, so a switch row does not flip itself. Example: a checked
	 * switch row with no click listener sees isChecked true, sets checked to false, disables its
	 * dependents, then calls onPreferenceChanged(this, false).
	 */
	@Override
	public boolean performClick() {
		boolean handled;
		if (!enabled) {
			handled = false;
		} else {
			Log.d(getClass().getSimpleName(), "doClick");

			handled = true;
			if (clickListener != null) {
				clickListener.onClick(PreferenceView.this);
			} else if (switchMode) {
				boolean checked = !isChecked();
				setChecked(checked);
				if (preferenceListener != null) {
					preferenceListener.onPreferenceChanged(PreferenceView.this, checked);
				}
			}
		}
		return handled;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Returns whatever the summary view shows, whether it came from setValue or setSummary.
	 */
	public CharSequence getText() {
		return summaryView.getText();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * For switch rows, performClick passes newValue as a boxed Boolean holding the new checked
	 * state.
	 */
	public static interface PreferenceChangeListener {
		public void onPreferenceChanged(PreferenceView pv, Object newValue);
	}

	public void setOnPrefenceChangeListener(PreferenceChangeListener preferenceListener) {
		this.preferenceListener = preferenceListener;
	}

	/**
	 * Values of the type attribute, compared case-sensitively.
	 */
	private static final String SELECTED_STYLE = "selected";
	private static final String SWITCH_STYLE = "switch";
	private static final String NONE_STYLE = "none";
}
