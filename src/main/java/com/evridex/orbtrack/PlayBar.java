/*
 * Provides a playback bar that inflates the play_bar layout into itself, tints its icons and text
 * from XML attributes, and drives a seek bar shifted by an offset, so callers work in values from
 * offset to maxValue. Playback runs on a java.util.Timer that fires a PlayBarTimerTask every
 * intervalMillis. startPlayback cancels any old timer before making a new one, so at most one
 * runs. Fractional movement builds up in accumulator and is paid out by advance in whole divisor
 * units, with the remainder kept in progressFraction. No timer starts until setFragment gives a
 * non-null activity.
 */
package com.evridex.orbtrack;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.FragmentActivity;

import java.util.TimeZone;
import java.util.Timer;

public class PlayBar extends LinearLayout {
	private final AppCompatButton nextButton;
	private final AppCompatButton previousButton;
	private final LinearLayout panel;
	private final Drawable playDrawable;
	private final Drawable pauseDrawable;
	private final BitmapDrawable iconDrawable;
	private final Drawable disabledDrawable;
	private final AppCompatImageButton primaryButton;
	private final AppCompatImageButton actionButton;
	private final TextView subtitleText;
	private final TextView titleText;
	final TextView labelText;
	final AppCompatSeekBar seekBar;
	/**
	 * Non-null only while playback is scheduled; stopTimer cancels it and sets it back to null.
	 */
	Timer timer;
	/**
	 * Holds the requested play state even when no timer runs.
	 */
	boolean playing;
	/**
	 * Mode 1 is the coordinate mode: stepScale follows the interval, the label gets a background,
	 * and scaled advances are multiplied by 15. Mode 0 rewinds a finished bar on start.
	 */
	int mode;
	private int intervalMillis;
	double stepScale;
	private double divisor;
	/**
	 * Remainder of steps not yet paid out, always strictly between -divisor and divisor after
	 * advance.
	 */
	private double accumulator;
	double progressFraction;
	private int maxValue;
	PlayBarValueListener seekListener;
	View.OnClickListener playClickListener;
	/**
	 * Value shown at seek bar progress 0.
	 */
	int offset;
	TimeZone timeZone;
	long timestamp;
	FragmentActivity fragment;

	public PlayBar(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		int textParentColor;
		int sideNavColor;

		// Without XML attributes, both colors fall back to white and are then used as the tint and
		// text color.
		if(attributeSet==null)
			textParentColor=sideNavColor=Color.WHITE;
		else {
			TypedArray a;
			a=context.getTheme().obtainStyledAttributes(attributeSet,R.styleable.PlayBar,0,0);
			textParentColor=a.getColor(R.styleable.PlayBar_playBarTextColor,Color.WHITE);
			sideNavColor=a.getColor(R.styleable.PlayBar_playBarIconColor,Color.WHITE);
			// The TypedArray is not read after recycle, which is why both colors are taken first.
			a.recycle();
		}

		View rootView;

		// With this as the root, the layout's children are attached to the bar itself, so rootView
		// is this view and the lookups below search its children.
		rootView=LayoutInflater.from(context).inflate(R.layout.play_bar,this);

		AppCompatImageButton rewindButton, fastForwardButton;

		rewindButton=rootView.findViewById(R.id.rew_button);
		primaryButton=rootView.findViewById(R.id.primary_button);
		fastForwardButton=rootView.findViewById(R.id.ff_button);
		actionButton=rootView.findViewById(R.id.action_button);
		nextButton=rootView.findViewById(R.id.next_button);
		previousButton=rootView.findViewById(R.id.previous_button);
		seekBar=rootView.findViewById(R.id.seek_bar);
		titleText=rootView.findViewById(R.id.title_text_view);
		labelText=rootView.findViewById(R.id.label_text_view);
		subtitleText=rootView.findViewById(R.id.subtitle_text_view);
		panel=rootView.findViewById(R.id.panel);
		playDrawable=AppUtils.tintedDrawable(context,R.drawable.ic_play_arrow_white_36dp,sideNavColor,false);
		pauseDrawable=AppUtils.tintedDrawable(context,R.drawable.ic_pause_white_36dp,sideNavColor,false);
		// Text rendered to a bitmap; setPlaying puts it on the action button while a timer runs.
		iconDrawable=AppUtils.textBitmapDrawable(context,context.getString(R.string.Play),12.0f,Color.WHITE);
		disabledDrawable=AppUtils.tintedDrawable(context,R.drawable.ic_s_replay_white_36dp,sideNavColor,false);
		primaryButton.setBackgroundDrawable(playDrawable);
		rewindButton.setBackgroundDrawable(AppUtils.tintedDrawable(context,R.drawable.ic_fast_rewind_white_36dp,sideNavColor,false));
		fastForwardButton.setBackgroundDrawable(AppUtils.tintedDrawable(context,R.drawable.ic_fast_forward_white_36dp,sideNavColor,false));
		titleText.setTextColor(textParentColor);
		labelText.setTextColor(textParentColor);
		subtitleText.setTextColor(textParentColor);
		this.setTitleVisible(false);
		progressFraction=0.0;
		accumulator=0.0;
		this.setPlaying(false);
		intervalMillis=1000;
		mode=0;
		stepScale=1;
		divisor=1.0;
		offset=0;
		timestamp=0;
		// Taken from the layout so that maxValue and the bar's max agree while offset is 0.
		maxValue=seekBar.getMax();
		timeZone=TimeZone.getDefault();
		rewindButton.setOnClickListener(new SeekClickListener(this,false));
		fastForwardButton.setOnClickListener(new SeekClickListener(this,true));
	}

	/**
	 * Restarts the timer at the current interval. When internal is true, the action button is
	 * shown and playClickListener is told before the timer starts. Without a fragment activity no
	 * timer is made and the playing flag is left unchanged.
	 */
	private void startPlayback(boolean internal) {
		this.stopTimer(false);

		if(primaryButton!=null)
			primaryButton.setBackgroundDrawable(pauseDrawable);
		// In mode 0 a bar already at its end rewinds to 0 and drops any fraction, so play starts
		// over; mode 1 keeps its position.
		if(this.mode==0 && seekBar.getProgress()>=seekBar.getMax()) {
			seekBar.setProgress(0);
			progressFraction=0.0;
			accumulator=0.0;
		}

		if(internal) {
			if(actionButton!=null)
				actionButton.setVisibility(View.VISIBLE);
			if(playClickListener!=null)
				playClickListener.onClick(actionButton);
		}

		if(fragment!=null) {
			timer=new Timer();
			// The first tick runs at once and then every intervalMillis, on the timer's own thread
			// rather than the UI thread.
			timer.schedule(new PlayBarTimerTask(this),0L,intervalMillis);
			// Runs after the timer is assigned, so setPlaying sees it and shows the active icon.
			this.setPlaying(internal);
		}
	}

	static void replay(PlayBar playbar) {
		playbar.startPlayback(playbar.playing);
	}

	static void resetProgress(PlayBar playbar) {
		playbar.progressFraction=0.0;
		playbar.accumulator=0.0;
	}
	
	//adds one step to the accumulator and returns the whole number of divisor units passed
	static int advance(PlayBar playbar, boolean increase, boolean scale) {
		double difference, scaler, multiplier;
		int change;
		
		difference=playbar.accumulator;
		// With scale true, stepScale 1 and an interval of 250 ms, one call adds 1000/250=4. In
		// mode 1, stepScale equals the interval, so each call adds 1000*15=15000 at any interval.
		scaler=playbar.stepScale*(scale? 1000.0/(double)playbar.intervalMillis:1);
		multiplier=(scale && playbar.mode==1)? 15:1;
		playbar.accumulator=difference+scaler*multiplier*(increase? 1:-1);

		// With divisor 1 and accumulator 2.5, change is 2 and 0.5 is left. With -2.5, floor gives
		// -3 and leaves 0.5, so a negative total becomes a non-negative remainder once a whole
		// unit is passed.
		if(Math.abs(playbar.accumulator)>=playbar.divisor) {
			change=(int)Math.floor(playbar.accumulator/playbar.divisor);
			playbar.accumulator-=(double)change*playbar.divisor;
		}
		else
			change=0;

		playbar.progressFraction=playbar.accumulator/playbar.divisor;

		return change;
	}

	final void setPlaying(boolean playing) {
		this.playing=playing;
		// The field keeps the request, but the icon shows playing only when a timer also exists.
		playing=playing && timer!=null;

		if(actionButton!=null) {
			actionButton.setBackgroundDrawable(playing? null:disabledDrawable);
			actionButton.setImageDrawable(playing? iconDrawable:null);
		}
	}

	public final void setPlayClickListener(View.OnClickListener listener) {
		playClickListener=listener;

		if(actionButton!=null) {
			// The action button gets its handler and becomes visible only once a play listener is
			// given.
			actionButton.setOnClickListener(new ActionButtonListener(this));
			actionButton.setVisibility(View.VISIBLE);
		}
	}

	public final void setSeekListener(PlayBarValueListener listener) {
		seekListener=listener;
		// Without this call, the seek bar has no change listener from this class.
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	}

	public final void setFragment(FragmentActivity frag) {
		boolean hasFrag=frag!=null;

		this.fragment=frag;
		primaryButton.setOnClickListener(new PrimaryButtonListener(this));
		// With a null activity the primary button is hidden, and startPlayback never makes a
		// timer.
		primaryButton.setVisibility(hasFrag? View.VISIBLE:View.GONE);

		if(hasFrag) {
			labelText.setText(mode==1? R.string.coordinate_time:R.string.time);
			labelText.setOnClickListener(new PlayBarClickListener(this,getResources()));
		}

		labelText.setVisibility(hasFrag? View.VISIBLE:View.GONE);
	}

	public final void setInterval(int interval) {
		this.intervalMillis=interval;
		// stepScale is kept in step with setMode, so mode 1 always scales steps by the current
		// interval.
		this.stepScale=mode==1? interval:1;

		// A running timer is rebuilt so the new period applies, keeping the current play state.
		if(timer!=null)
			this.startPlayback(playing);
	}

	public final void setMode(int newMode) {
		boolean coordinate=newMode==1;

		this.mode=newMode;
		this.stepScale=coordinate? intervalMillis:1;

		if(coordinate) {
			LinearLayout.LayoutParams params;

			// The cast needs the label's layout params to be LinearLayout params.
			params=(LinearLayout.LayoutParams)labelText.getLayoutParams();
			params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
			params.width=ViewGroup.LayoutParams.WRAP_CONTENT;
			labelText.setLayoutParams(params);
		}

		labelText.setBackground(coordinate? AppUtils.getDrawable(this.getContext(),R.drawable.label_background):null);
	}

	public final void setTitle(String text) {
		titleText.setText(text);
	}

	public final void setTitleVisible(boolean visible) {
		titleText.setVisibility(visible? View.VISIBLE:View.GONE);
	}

	public final void setLabel(String text) {
		boolean visible=text!=null;

		if(visible) {
			ViewGroup.LayoutParams params;

			labelText.setText(text);
			params=labelText.getLayoutParams();
			params.width=ViewGroup.LayoutParams.WRAP_CONTENT;
			labelText.setLayoutParams(params);
		}
		
		// This stops any click listener set by setFragment from firing while a plain label is
		// shown.
		labelText.setClickable(false);
		labelText.setVisibility(visible? View.VISIBLE:View.GONE);
	}

	public final void setSubtitle(String text) {
		subtitleText.setText(text);
		subtitleText.setVisibility(text!=null? View.VISIBLE:View.GONE);
	}

	public final void setOffset(int newOffset) {
		// An offset at or above maxValue would leave the bar no range, so it is ignored; with
		// maxValue 100 and offset 20, the bar's max becomes 80.
		if(newOffset<maxValue) {
			offset=newOffset;
			this.setMaxValue(maxValue);
		}
	}

	public final void setDivisor(double value) {
		divisor=value;
	}

	public final void setMaxValue(int newMax) {
		maxValue=newMax;
		// The bar runs from 0 to maxValue-offset; seekTo subtracts the offset and getProgress adds
		// it back.
		seekBar.setMax(maxValue-offset);
	}
	
	public final void showPanel() {
		panel.setVisibility(View.VISIBLE);
	}
	
	public final void setNavListeners(View.OnClickListener previousListener, View.OnClickListener nextListener) {
		nextButton.setOnClickListener(nextListener);
		previousButton.setOnClickListener(previousListener);
	}

	public final void setTimeZone(TimeZone newZone) {
		timeZone=newZone;
	}

	public final void play() {
		this.startPlayback(true);
	}

	public final void resume() {
		this.startPlayback(playing);
	}

	public final double getProgressFraction() {
		return seekBar!=null? progressFraction:0.0;
	}

	public final boolean stopTimer(boolean cancel) {
		boolean canceled;

		// canceled records whether a timer existed; purge drops the cancelled tasks from its
		// queue.
		if(canceled=timer!=null) {
			timer.cancel();
			timer.purge();
			timer=null;
		}

		// With cancel false the playing flag is kept, so resume restarts in the same state.
		if(cancel)
			this.setPlaying(false);

		primaryButton.setBackgroundDrawable(playDrawable);
		return canceled;
	}

	public final void seekTo(int time, boolean internal) {
		// time is in shifted units: with offset 20 and maxValue 100, time 50 sets progress 30, and
		// values outside 20..100 are ignored.
		if(time>=offset && time<=maxValue) {
			int progress;

			progress=time-offset;

			// The listener hears only a real change, unless internal forces the call.
			if(progress!=seekBar.getProgress() || internal) {
				if(seekListener!=null)
					seekListener.onValueChanged(this,time,0.0);
			}

			// Cleared first: the seek bar's listener passes the fraction on.
			progressFraction=0.0;
			accumulator=0.0;
			seekBar.setProgress(progress);
			// The bar is marked not playing, but a running timer is not stopped here.
			this.setPlaying(false);
		}
	}

	public final void seekToTimestamp(int time, long timestamp) {
		this.timestamp=timestamp;
		this.seekTo(time,false);
	}

	public final int getProgress() {
		// Gives callers values from offset to maxValue.
		return seekBar!=null? seekBar.getProgress()+offset:offset;
	}

	public final long getTimestamp() {
		return timestamp;
	}
}
