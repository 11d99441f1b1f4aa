/*
 * Checkbox preference whose title may wrap onto several lines; all four constructors pass straight
 * through to CheckBoxPreference.
 */
package com.renmerex.psychedelicwallpaper.hippies.rainbow.art.wallpaper;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCheckboxPreference extends CheckBoxPreference {

    public CustomCheckboxPreference(Context context) {
        super(context);
    }

    public CustomCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Runs after the base binding so the multi-line setting is the last one applied; a layout
        // without android.R.id.title is left as it is.
        final TextView textView = (TextView) holder.findViewById(android.R.id.title);
        if (textView != null)
            textView.setSingleLine(false);
    }
}
