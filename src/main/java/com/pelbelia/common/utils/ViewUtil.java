/*
 * Static helpers for Android views: resource lookups, view ids, rounded, stroked, arc and
 * frame-animation backgrounds, layout-param construction and resizing, and touch feedback. The
 * background setters all load one shared drawable resource, take a mutated copy and recolour it,
 * so each view gets its own instance. The touch helpers install a View.OnTouchListener;
 * setFocusedEffect builds a FocusedEffect that, on each press, adds a tagged overlay into the
 * view's parent, and clearFocusedEffect finds that overlay by its tag and removes it. The exact
 * layout-param class matters: the getters and setMargins cast without checking.
 */
package com.pelbelia.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelbelia.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtil {
	/**
	 * Next id generateViewId hands out; it starts at 1 and is shared by every caller in the
	 * process.
	 */
	private static AtomicInteger AtomicInteger = new AtomicInteger(1);
	/**
	 * Selector values for setLayoutParams, each choosing which LayoutParams subclass is built.
	 */
	public static final int Mode_Frame = 0;
	public static final int Mode_Linear = 1;
	public static final int Mode_Relative = 2;
	public static final int Mode_Grid = 3;

	public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	private ViewUtil() {}

	/**获取string.xml中定义的字符串*/
	public static String getString(Context ctx, int resId){
		return ctx.getResources().getString(resId);
	}

	/**获取dimes.xml中的指定的dimention*/
	public static float getDimension(Context ctx, int resId){
		return ctx.getResources().getDimension(resId);
	}

	@SuppressWarnings({"deprecation", "ResourceType"})
	public static int getColor(Context ctx, int resId){
		int color = 0;
		// From API 23 getColor takes a Theme; passing null resolves the color without theme
		// attributes.
		if (Build.VERSION.SDK_INT < 23) {
			color = ctx.getResources().getColor(resId);
		} else {
			color = ctx.getResources().getColor(resId, null);
		}
		return color;
	}

	@SuppressWarnings("deprecation")
	public static int generateViewId() {
		// Compare-and-set retry loop: if another thread moved the counter between get and
		// compareAndSet, the swap fails and the loop rereads. With the counter at 0x00FFFFFF this
		// returns 0x00FFFFFF and stores 1, so results stay in 1..0x00FFFFFF.
		while (true) {
			final int result = AtomicInteger.get();
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) {
				newValue = 1;
			}
			if (AtomicInteger.compareAndSet(result, newValue))
				return result;
		}
	}

	@SuppressWarnings({"deprecation", "ResourceType"})
	public static void setDrawable(View view, float radius, int bg_color) {
		view.setBackgroundResource(R.drawable.drawable);
		// The cast needs the resource to inflate to a GradientDrawable; mutate() gives this view
		// its own state so recolouring doesn't change other views using the same resource.
		GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground().mutate();
		gradientDrawable.setColor(bg_color);
		gradientDrawable.setCornerRadius(radius);
	}

	@SuppressWarnings({"deprecation", "ResourceType"})
	public static void setDrawable(View view, float[] radius, int bg_color) {
		view.setBackgroundResource(R.drawable.drawable);
		GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground().mutate();
		gradientDrawable.setColor(bg_color);
		// Expands four corner radii into the eight x/y values GradientDrawable expects, in the
		// order top-left, top-right, bottom-right, bottom-left; radius needs at least four
		// entries.
		gradientDrawable.setCornerRadii(new float[]{
				radius[0], radius[0],
				radius[1], radius[1],
				radius[2], radius[2],
				radius[3], radius[3]
		});
	}

	@SuppressWarnings({"ResourceAsColor", "deprecation"})
	public static void setDrawable(View view, int stroke_width, float radius, int bg_color, int stroke_color) {
		view.setBackgroundResource(R.drawable.drawable);
		GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground().mutate();
		gradientDrawable.setColor(bg_color);
		gradientDrawable.setStroke(stroke_width, stroke_color);
		gradientDrawable.setCornerRadius(radius);
	}

	public static void setStrokeDrawable(View view, int stroke_width, float radius, int stroke_color) {
		view.setBackgroundResource(R.drawable.drawable);
		GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground().mutate();
		gradientDrawable.setStroke(stroke_width, stroke_color);
		// A fully transparent fill leaves only the outline visible.
		gradientDrawable.setColor(0x00000000);
		gradientDrawable.setCornerRadius(radius);
	}

	@SuppressWarnings({"deprecation"})
	public static void setArcDrawable(View view, int startangle, int endangle, int color) {
		// The second angle is passed to ArcShape as its sweep, measured from startangle, so (90,
		// 180) fills a half-disc starting at 90 degrees.
		ShapeDrawable shapeDrawable = new ShapeDrawable(new ArcShape(startangle, endangle));
		Paint paint = shapeDrawable.getPaint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		if (Build.VERSION.SDK_INT < 16) {
			view.setBackgroundDrawable(shapeDrawable);
		} else {
			view.setBackground(shapeDrawable);
		}
	}

	@SuppressLint("ResourceType")
	private static AnimationDrawable getAnimationDrawable(Context ctx, int[] rid_frames) {
		return getAnimationDrawable(ctx, rid_frames, 17);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceType")
	private static AnimationDrawable getAnimationDrawable(Context ctx, int[] rid_frames, int duration) {
		AnimationDrawable animationDrawable = new AnimationDrawable();
		// Not one-shot, so the frames loop until stopAnimationDrawable is called.
		animationDrawable.setOneShot(false);
		if (Build.VERSION.SDK_INT < 22) {
			for (int rid_frame : rid_frames) {
				// Each frame gets the same duration in milliseconds; an empty rid_frames yields an
				// animation with no frames.
				animationDrawable.addFrame(ctx.getResources().getDrawable(rid_frame), duration);
			}
		} else {
			for (int rid_frame : rid_frames) {
				animationDrawable.addFrame(ctx.getDrawable(rid_frame), duration);
			}
		}
		return animationDrawable;
	}

	public static List<View> getChild(View view){
		return getChild(view, true);
	}

	/**
	 * getSelf is inverted from its name: true leaves the passed view out, false adds it. The
	 * public overload passes true, so for a root holding a TextView and a LinearLayout with a
	 * Button the result is [TextView, LinearLayout, Button]: nested groups are listed before their
	 * descendants, and the root never is. A null view gives an empty list.
	 */
	private static List<View> getChild(View view, boolean getSelf) {
		List<View> views = new ArrayList<>();
		if (view == null) return views;
		if (!getSelf) views.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			int count = group.getChildCount();
			for (int i = 0; i < count; i ++) {
				View childViiew = group.getChildAt(i);
				if (!(childViiew instanceof ViewGroup)) {
					views.add(childViiew);
				} else {
					views.addAll(getChild(childViiew, false));
				}
			}
		}
		return views;
	}

	public static void startAnimationDrawable(View view, int[] rid_frames){
		startAnimationDrawable(view, rid_frames, 0, 17);
	}

	public static void startAnimationDrawable(View view, int[] rid_frames, int currentSelect){
		startAnimationDrawable(view, rid_frames, currentSelect, 17);
	}

	public static void startAnimationDrawable(View view, int[] rid_frames, int currentSelect, int duration) {
		if (view == null) return;
		// Stops any animation already in the background before it is replaced.
		stopAnimationDrawable(view);
		AnimationDrawable animationDrawable = getAnimationDrawable(view.getContext(), rid_frames, duration);
		if (Build.VERSION.SDK_INT < 16) {
			view.setBackgroundDrawable(animationDrawable);
		} else {
			view.setBackground(animationDrawable);
		}
		// Starting at currentSelect lets a caller resume from a given frame instead of frame 0.
		animationDrawable.selectDrawable(currentSelect);
		animationDrawable.start();
	}

	public static void stopAnimationDrawable(View view) {
		if (view == null) return;
		if (view.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable AnimationDrawable = (AnimationDrawable) view.getBackground();
			AnimationDrawable.stop();
			// Rewinds to the first frame but leaves the drawable as the background, so the view
			// shows frame 0 afterwards.
			AnimationDrawable.selectDrawable(0);
		}
	}

	public static void setLayoutParams(View view, int Mode, int width, int height){
		// A Mode outside the four constants matches no case and leaves the view's params
		// unchanged.
		switch (Mode){
			case Mode_Frame:
				view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
				break;
			case Mode_Linear:
				view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
				break;
			case Mode_Relative:
				view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
				break;
			case Mode_Grid:
				// GridLayout.LayoutParams is built from a MarginLayoutParams so that width and
				// height are carried over.
				ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(width, height);
				GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(marginLayoutParams);
				view.setLayoutParams(layoutParams);
				break;
		}
	}

	public static void setLayoutParamsFrame(View view, int width, int height) {
		setLayoutParams(view, Mode_Frame, width, height);
	}

	public static void setLayoutParamsLinear(View view, int width, int height) {
		setLayoutParams(view, Mode_Linear, width, height);
	}

	public static void setLayoutParamsRelative(View view, int width, int height) {
		setLayoutParams(view, Mode_Relative, width, height);
	}

	public static void setLayoutParamsGrid(View view, int width, int height) {
		setLayoutParams(view, Mode_Grid, width, height);
	}

	public static void setSize(View view, int width, int height) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// A view that has not been given params yet (e.g. not yet added to a parent) is left
		// untouched.
		if (layoutParams == null) return;
		layoutParams.width = width;
		layoutParams.height = height;
		view.requestLayout();
	}

	public static void setMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
		// The cast throws ClassCastException when the parent's params do not extend
		// MarginLayoutParams.
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		marginLayoutParams.setMargins(
				leftMargin,
				topMargin,
				rightMargin,
				bottomMargin
		);
	}

	/**
	 * Callback for setFocused: true on press, false once the finger leaves the view or the gesture
	 * ends.
	 */
	public interface OnFocusedListener {
		void onFocused(View view, boolean isFocused);
	}

	public static void setFocused(View view, OnFocusedListener onFocusedListener) {
		// Replaces any touch listener already set on the view, including one installed by
		// setFocusedEffect.
		view.setOnTouchListener(new View.OnTouchListener() {

			// Remembers that leaving the bounds was already reported, so a long drag outside sends
			// false only once; reset on each ACTION_DOWN.
			boolean mOut = false;

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				float x = motionEvent.getX();
				float y = motionEvent.getY();
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mOut = false;
						onFocusedListener.onFocused(view, true);
						break;
					case MotionEvent.ACTION_MOVE:
						if (!mOut) {
							if(x < 0 || x > view.getWidth() || y < 0  || y > view.getHeight()) {
								mOut = true;
								onFocusedListener.onFocused(view, false);
							}
						};
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						// Reported even if ACTION_MOVE already sent false, so a listener can see
						// false twice in one gesture.
						onFocusedListener.onFocused(view, false);
						break;
				}
				// Returning false lets the view go on handling clicks and its own touch logic.
				return false;
			}
		});
	}

	public static void setFocusedEffect(View view) {
		new FocusedEffect(view, 0);
	}

	public static void setFocusedEffect(View view, float radius) {
		new FocusedEffect(view, radius);
	}

	public static void setFocusedEffect(View view, float[] radius) {
		new FocusedEffect(view, radius);
	}

	public static void setFocusedEffect(View view, float radius, int bgColor) {
		new FocusedEffect(view, radius, bgColor);
	}

	public static void setFocusedEffect(View view, float[] radius, int bgColor) {
		new FocusedEffect(view, radius, bgColor);
	}

	public static void clearFocusedEffect(View view) {
		// A detached view has no parent to search; the cast assumes the parent is a ViewGroup.
		if (view.getParent() == null) return ;
		ViewGroup parent = (ViewGroup) view.getParent();
		// Scans the parent's descendants, excluding the parent itself, for the first view tagged
		// "FocusedEffect", the tag the overlay builder sets, and removes only that one.
		for (View acceptView : ViewUtil.getChild(parent)) {
			if (acceptView.getTag() != null && acceptView.getTag() instanceof String) {
				if (acceptView.getTag().equals("FocusedEffect")) {
					parent.removeView(acceptView);
					break;
				}
			}
		}
	}

	public static FrameLayout.LayoutParams getFrameLayoutParams(View view) {
		return (FrameLayout.LayoutParams) view.getLayoutParams();
	}

	public static LinearLayout.LayoutParams getLinearLayoutParams(View view) {
		return (LinearLayout.LayoutParams) view.getLayoutParams();
	}

	public static RelativeLayout.LayoutParams getRelativeLayoutParams(View view) {
		return (RelativeLayout.LayoutParams) view.getLayoutParams();
	}

	public static ViewGroup.MarginLayoutParams getMarginLayoutParams(View view) {
		return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
	}

	/**
	 * Like the getters above, this casts without checking the actual params type.
	 */
	public static GridLayout.LayoutParams getGridLayoutLayoutParams(View view) {
		return (GridLayout.LayoutParams) view.getLayoutParams();
	}
	/**
	 * Press highlight for one view: fades in a rounded, tinted overlay placed over the view inside
	 * its parent, and fades it out when the touch ends or leaves the view.
	 */
	private static class FocusedEffect{

		int mBackgroundColor = 0x15333333;
		float[] mRadius = new float[]{0,0,0,0};
		/**
		 * Guards cancel() so the fade-out runs once per gesture; reset on each ACTION_DOWN.
		 */
		boolean mCancel = false;

		FrameLayout fl_root;
		ImageView imgv_background;
		GestureDetector mGestureDetector;
		GestureListener mGestureListener;
		ViewGroup vg_root;

		FocusedEffect(View atView, float[] radius) {
			init(atView, radius);
		}

		FocusedEffect(View atView, float radius) {
			init(atView, new float[]{radius, radius, radius, radius});
		}

		FocusedEffect(View atView, float radius, int backgroundColor) {
			// Only this constructor clears an existing overlay in the parent before installing
			// itself.
			clearFocusedEffect(atView);
			mBackgroundColor = backgroundColor;
			init(atView, new float[]{radius, radius, radius, radius});
		}

		FocusedEffect(View atView, float[] radius, int backgroundColor) {
			mBackgroundColor = backgroundColor;
			init(atView, radius);
		}
		
		private void init(View atView, float[] radius) {
			mRadius = radius;
			// The detector is created once per instance, even though the touch listener is set on
			// each init call.
			if (mGestureDetector == null) {
				mGestureDetector = new GestureDetector(atView.getContext(), (mGestureListener = new GestureListener()));
			}
			atView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					float x = motionEvent.getX();
					float y = motionEvent.getY();
					switch (motionEvent.getAction()) {
						case MotionEvent.ACTION_DOWN:
							vg_root = (ViewGroup) atView.getParent();
							if (vg_root != null) {
								// Returns before the overlay is built and before the detector sees
								// the event, so views inside a LinearLayout get no highlight; a
								// LinearLayout would lay an added child out in sequence instead of
								// over the view.
								if (vg_root instanceof LinearLayout) {
									return false;
								}
							}
							if (fl_root != null && vg_root != null) {
								// Drops the previous press's overlay so overlays don't pile up in
								// the parent with each touch.
								vg_root.removeView(fl_root);
							}
							init(atView);
							imgv_background.animate().setInterpolator(new DecelerateInterpolator()).alpha(1).setDuration(1000).start();
							mGestureListener.mScrollStart = false;
							mCancel = false;
							// Seeds the listener's position with the press point; onScroll then
							// moves it by each scroll delta.
							mGestureListener.mMoveX = x;
							mGestureListener.mMoveY = y;
							break;
						case MotionEvent.ACTION_MOVE:
							// Leaving the view's bounds counts as cancelling the press, though the
							// touch stream continues.
							if(x < 0 || x > view.getWidth() || y < 0  || y > view.getHeight()) {
								cancel();
							};
							break;
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_UP:
							cancel();
							break;
					}
					mGestureDetector.onTouchEvent(motionEvent);
					// Not consuming the event keeps the view's own click handling working; the
					// faded overlay stays in the parent until the next press removes it.
					return false;
				}

				private void cancel() {
					if (!mCancel && imgv_background != null) {
						mCancel = true;
						imgv_background.animate().setInterpolator(new DecelerateInterpolator()).alpha(0).setDuration(700).start();
					}
				}
			});
		}

		private void init(View atView) {
			// A fresh overlay is built on each press, sized to the view's current dimensions at
			// that moment.
			fl_root = new FrameLayout(atView.getContext());
			fl_root.setTag("FocusedEffect");
			imgv_background = new ImageView(atView.getContext());
			imgv_background.setAlpha(0); {
				setDrawable(imgv_background, mRadius, mBackgroundColor);
				// Sizes the image through FrameLayout params because its container is a
				// FrameLayout.
				ViewUtil.setLayoutParamsFrame(imgv_background,  atView.getWidth(), atView.getHeight());
			}
			fl_root.addView(imgv_background);
			vg_root.addView(fl_root);
			// Done after addView because the parent assigns default params on adding, and setSize
			// returns early while params are null.
			ViewUtil.setSize(fl_root, atView.getWidth(), atView.getHeight());
			// Left/top margins equal to the view's own position place the overlay over it, which
			// works only in parents that honour margins as offsets.
			ViewUtil.setMargins(fl_root, atView.getLeft(), atView.getTop(), 0, 0);
		}

		/**
		 * Tracks the finger position from the press point.
		 */
		class GestureListener extends GestureDetector.SimpleOnGestureListener {
			float mMoveX = 0;
			float mMoveY = 0;
			boolean mScrollStart = false;

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mScrollStart) {
					mScrollStart = false;
					// When mScrollStart is set, one scroll event is skipped from the tally and the
					// flag is cleared; each press resets it to false.
					return super.onScroll(e1, e2, distanceX, distanceY);
				}  else {
					// The library gives distance as previous minus current position, so
					// subtracting it moves the tracked point with the finger: from 10 with
					// distanceX 4, mMoveX becomes 6.
					mMoveX -= distanceX;
					mMoveY -= distanceY;
				}
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
		}

	}
}
