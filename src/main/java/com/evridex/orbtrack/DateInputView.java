/*
 * A non-editable text field holding one Calendar date. Touching it opens a date picker, and the
 * chosen date is shown formatted in a settable time zone. Picked dates, restored state and the
 * constructor all go through setDate. setDate copies the instant, normalizes it, clears any error,
 * rewrites the text and then notifies the listener.
 */
package com.evridex.orbtrack;

import java.util.TimeZone;
import androidx.appcompat.widget.AppCompatEditText;

public class DateInputView extends AppCompatEditText implements android.app.DatePickerDialog.OnDateSetListener
{
  private TimeZone timeZone;
  private java.util.Calendar selected;
  private Keyed keyed;

  /**
   * Returns the live Calendar, not a copy, so changes made by the caller alter this view's date.
   */
  public final java.util.Calendar getCalendar()
  {
    return this.selected;
  }

  public final void setListener(Keyed listener)
  {
    this.keyed = listener;
  }

  public final void setTimeZone(TimeZone timeZone)
  {
    this.timeZone = timeZone;
    // Only the display zone changes; the stored instant stays the same.
    this.selected.setTimeZone(timeZone);
    setError(null);
    setText(AppUtils.formatDate(this.selected, this.timeZone));
  }

  public final void onDateSet(android.widget.DatePicker datePicker, int year, int month, int dayOfMonth)
  {
    // Only year, zero-based month and day are set, so the time fields start from now until setDate
    // normalizes the result.
    java.util.Calendar calendar = java.util.Calendar.getInstance(this.timeZone);
    calendar.set(year, month, dayOfMonth);
    setDate(calendar);
  }

  public final void onRestoreInstanceState(android.os.Parcelable state)
  {
    super.onRestoreInstanceState(state);
    // Re-applies the stored date so the text and listener agree with it after restoration.
    setDate(this.selected);
  }

  public final boolean onTouchEvent(android.view.MotionEvent event)
  {
    // Only ACTION_DOWN opens the picker. Returning true consumes every touch, so the field never
    // enters text editing.
    if (event.getAction() == android.view.MotionEvent.ACTION_DOWN)
    {
      performClick();
      AppUtils.showDatePicker(getContext(), this.selected, this);
    }
    return true;
  }

  public final boolean performClick()
  {
    return super.performClick();
  }

  public final void setDate(java.util.Calendar calendar)
  {
    // The zone is set before copying so the fields are read in this view's zone. The argument may
    // be selected itself, as in the constructor and restore.
    this.selected.setTimeZone(this.timeZone);
    this.selected.setTimeInMillis(calendar.getTimeInMillis());
    AppUtils.normalizeDate(this.selected);
    setError(null);
    setText(AppUtils.formatDate(this.selected, this.timeZone));
    // The listener must be a TaggedValue. Tag 0 holds a SearchFragment, whose start-time error is
    // cleared; any other tag holds a ManualOrbitalInputActivity.
    if (this.keyed != null)
    {
      com.evridex.orbtrack.TaggedValue value = (com.evridex.orbtrack.TaggedValue)this.keyed;
      switch (value.tag)
      {
      case 0:
        ((SearchFragment)value.value).startTimeInput.setError(null);
        break;
      default:
        ((ManualOrbitalInputActivity)value.value).applyYearFromText();
        break;
      }
    }
  }

  public DateInputView(android.content.Context context, android.util.AttributeSet attrs)
  {
    super(context, attrs);
    // AppUtils is initialized before setDate formats the text through it.
    AppUtils.initialize(context);
    this.selected = java.util.Calendar.getInstance();
    // The default zone comes from Calendar.getInstance, which uses the device zone.
    this.timeZone = this.selected.getTimeZone();
    setDate(this.selected);
    setCursorVisible(false);
    setFocusable(false);
  }
}
