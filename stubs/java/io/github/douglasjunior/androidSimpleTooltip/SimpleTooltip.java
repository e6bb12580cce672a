// Stand-in for the android-simple-tooltip library: a popup with an arrow, anchored to a view.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A tooltip shown above ({@link Gravity#TOP}) or below (any other gravity) its anchor, centred on
 * it within the screen, with an arrow pointing at the anchor. The overlay is always transparent:
 * touches outside the tooltip reach the views below it.
 */
public class SimpleTooltip {
    private final View anchorView;
    private final View contentView;
    private final View arrowView;
    private final LinearLayout layout;
    private final PopupWindow popup;
    private final boolean above;
    private final float maxWidth;
    private final int arrowWidth;
    private boolean dismissed = true;

    private SimpleTooltip(Builder builder) {
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        anchorView = builder.anchorView;
        // The library also places a tooltip at the start, end or centre of its anchor; here START,
        // END and CENTER all put it below.
        above = builder.gravity == Gravity.TOP;
        maxWidth = builder.maxWidth;

        View content = builder.contentView;
        if (content == null) {
            TextView textView = new TextView(context);
            GradientDrawable background = new GradientDrawable();
            background.setColor(builder.backgroundColor);
            background.setCornerRadius(4 * density);
            textView.setBackground(background);
            textView.setTextColor(builder.textColor);
            int padding = Math.round(10 * density);
            textView.setPadding(padding, padding, padding, padding);
            content = textView;
        }
        contentView = content;
        TextView textView = content instanceof TextView ? (TextView) content
                : builder.textViewId != 0 ? content.findViewById(builder.textViewId) : null;
        if (textView != null && builder.text != null) {
            textView.setText(builder.text);
        }
        if (builder.padding >= 0) {
            content.setPadding(builder.padding, builder.padding, builder.padding, builder.padding);
        }

        arrowWidth = Math.round(30 * density);
        arrowView = new ArrowView(context, builder.arrowColor, above);
        arrowView.setVisibility(builder.showArrow ? View.VISIBLE : View.GONE);

        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(builder.margin, builder.margin, builder.margin, builder.margin);
        LinearLayout.LayoutParams arrowParams =
                new LinearLayout.LayoutParams(arrowWidth, Math.round(15 * density));
        LinearLayout.LayoutParams contentParams =
                new LinearLayout.LayoutParams(builder.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (above) {
            layout.addView(content, contentParams);
            layout.addView(arrowView, arrowParams);
        } else {
            layout.addView(arrowView, arrowParams);
            layout.addView(content, contentParams);
        }

        boolean dismissOnInsideTouch = builder.dismissOnInsideTouch;
        boolean dismissOnOutsideTouch = builder.dismissOnOutsideTouch;
        popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setTouchInterceptor((view, event) -> {
            int action = event.getAction();
            boolean outside = action == MotionEvent.ACTION_OUTSIDE
                    || (action == MotionEvent.ACTION_DOWN
                    && (event.getX() < 0 || event.getX() >= view.getWidth()
                    || event.getY() < 0 || event.getY() >= view.getHeight()));
            if (outside) {
                if (dismissOnOutsideTouch) {
                    dismiss();
                }
                return true;
            }
            if (action == MotionEvent.ACTION_UP && dismissOnInsideTouch) {
                dismiss();
                return true;
            }
            return false;
        });
    }

    /** Shows the tooltip once the anchor is laid out, if the anchor is still in a window. */
    public void show() {
        dismissed = false;
        anchorView.post(() -> {
            if (dismissed || popup.isShowing() || anchorView.getWindowToken() == null) {
                return;
            }
            int screenWidth = anchorView.getResources().getDisplayMetrics().widthPixels;
            int horizontalPadding = layout.getPaddingLeft() + layout.getPaddingRight();
            int limit = maxWidth > 0
                    ? Math.min(screenWidth, (int) maxWidth + horizontalPadding) : screenWidth;
            layout.measure(View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = layout.getMeasuredWidth();
            int height = layout.getMeasuredHeight();

            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int anchorCenter = location[0] + anchorView.getWidth() / 2;
            int x = Math.max(0, Math.min(anchorCenter - width / 2, screenWidth - width));
            int y = above ? location[1] - height : location[1] + anchorView.getHeight();

            LinearLayout.LayoutParams arrowParams =
                    (LinearLayout.LayoutParams) arrowView.getLayoutParams();
            arrowParams.leftMargin = Math.max(0, Math.min(
                    anchorCenter - x - layout.getPaddingLeft() - arrowWidth / 2,
                    width - horizontalPadding - arrowWidth));
            arrowView.setLayoutParams(arrowParams);

            popup.setWidth(width);
            popup.setHeight(height);
            popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        });
    }

    public void dismiss() {
        dismissed = true;
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    /** A filled triangle pointing up (tooltip below the anchor) or down (above it). */
    private static final class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final boolean pointsDown;

        ArrowView(Context context, int color, boolean pointsDown) {
            super(context);
            this.pointsDown = pointsDown;
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            if (pointsDown) {
                path.moveTo(0, 0);
                path.lineTo(w, 0);
                path.lineTo(w / 2, h);
            } else {
                path.moveTo(0, h);
                path.lineTo(w, h);
                path.lineTo(w / 2, 0);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private int gravity = Gravity.BOTTOM;
        private float maxWidth;
        private View contentView;
        private int textViewId;
        private CharSequence text;
        private Integer arrowColor;
        private int backgroundColor = Color.BLACK;
        private int textColor = Color.WHITE;
        private int padding = -1;
        private int margin;
        private boolean showArrow = true;
        private boolean dismissOnInsideTouch = true;
        private boolean dismissOnOutsideTouch = true;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** The widest the tooltip's content may be, in pixels. */
        public Builder maxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder contentView(int layoutId) {
            this.contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
            this.textViewId = 0;
            return this;
        }

        /** {@code textViewId} names the view inside {@code contentView} that gets the text. */
        public Builder contentView(View contentView, int textViewId) {
            this.contentView = contentView;
            this.textViewId = textViewId;
            return this;
        }

        public Builder text(int textRes) {
            this.text = context.getString(textRes);
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /** Only a transparent overlay is drawn (no caller asks for a dimmed one). */
        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        public Builder padding(int paddingDimenRes) {
            this.padding = context.getResources().getDimensionPixelSize(paddingDimenRes);
            return this;
        }

        public Builder margin(int marginDimenRes) {
            this.margin = context.getResources().getDimensionPixelSize(marginDimenRes);
            return this;
        }

        public Builder showArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        /** The content's width in pixels. */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public SimpleTooltip build() {
            if (arrowColor == null) {
                arrowColor = backgroundColor;
            }
            return new SimpleTooltip(this);
        }
    }
}
