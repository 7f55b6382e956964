package android.support.design.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the design library's Snackbar: a bar with its text and action, added to the given layout for its duration. */
public class Snackbar {
    /**
     * Here a delay in milliseconds for the dismiss post; in the design library LENGTH_LONG is the
     * code 0, and the library picks the time.
     */
    public static final int LENGTH_LONG = 2750;

    private final ViewGroup parent;
    private final LinearLayout bar;
    private final TextView text;
    private final int duration;
    private Button action;
    private Callback callback;

    private Snackbar(ViewGroup parent, CharSequence message, int duration) {
        this.parent = parent;
        this.duration = duration;
        bar = new LinearLayout(parent.getContext());
        text = new TextView(parent.getContext());
        text.setText(message);
        bar.addView(text);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        return new Snackbar(parent, text, duration);
    }

    public Snackbar setAction(CharSequence actionText, final View.OnClickListener listener) {
        action = new Button(parent.getContext());
        action.setText(actionText);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        bar.addView(action);
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        if (action != null) {
            action.setTextColor(color);
        }
        return this;
    }

    public Snackbar setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        parent.addView(bar);
        if (callback != null) {
            callback.onShown(this);
        }
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, duration);
    }

    private void dismiss() {
        if (bar.getParent() != null) {
            parent.removeView(bar);
            if (callback != null) {
                // Always reports event 0, where the library passes the dismissal reason, such as
                // an action click or a timeout.
                callback.onDismissed(this, 0);
            }
        }
    }

    public static class Callback {
        public void onShown(Snackbar snackbar) {
        }

        public void onDismissed(Snackbar snackbar, int event) {
        }
    }
}
