/*
 * A preference row that reads an indent, a subtitle and a preferences-file name from XML
 * attributes. When bound, it applies the indent as the row's left margin. It also opens its own
 * SharedPreferences file, in private mode, for reads and edits.
 */
package com.evridex.orbtrack;

import androidx.preference.Preference;

public class CustomPreference extends Preference
{

  private float indent;

  private java.lang.String prefsName;

  protected java.lang.String subtitle;

  /**
   * Each call creates a new editor on the named file; its changes are stored only after commit or
   * apply.
   */
  final android.content.SharedPreferences.Editor getEditor(android.content.Context context)
  {
    return getStoredPreferences(context).edit();
  }

  final android.content.SharedPreferences getStoredPreferences(android.content.Context context)
  {
    return context.getSharedPreferences(this.prefsName, android.content.Context.MODE_PRIVATE);
  }

  @Override
  public void onBindViewHolder(androidx.preference.PreferenceViewHolder holder)
  {
    super.onBindViewHolder(holder);
    // Only rows whose layout params carry margins get the indent; other rows are left unchanged.
    if ((holder.itemView.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams))
    {
      android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams();
      // The float indent is truncated, e.g. 5.9 px becomes 5.
      layoutParams.leftMargin = ((int)this.indent);
      holder.itemView.setLayoutParams(layoutParams);
    }
  }

  public CustomPreference(android.content.Context context, android.util.AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public CustomPreference(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
  {
    this(context, attrs, defStyleAttr, 0);
  }

  public CustomPreference(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
    // The default is 5 dp, which is kept when the attribute is absent.
    this.indent = AppUtils.dpToPixels(context, 5.0F);
    if (attrs != null)
    {
      // Indexes are read by position in R.styleable.CustomPreference: 0 is the indent, 1 the file
      // name and 2 the subtitle. Without attrs, the subtitle stays null.
      android.content.res.TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomPreference, 0, 0);
      this.indent = attributes.getDimension(0, this.indent);
      this.subtitle = attributes.getString(2);
      this.prefsName = attributes.getString(1);
    }
    // A missing or blank name falls back to the Settings file, so getStoredPreferences always
    // opens a named file.
    if ((this.prefsName == null) || (this.prefsName.trim().length() == 0))
      this.prefsName = "Settings";
  }

}
