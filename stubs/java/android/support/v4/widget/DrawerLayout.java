package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the support library's DrawerLayout: its second child is the drawer, hidden until opened. */
public class DrawerLayout extends FrameLayout {
    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(1).setVisibility(GONE);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores gravity and always uses the second child, where the library finds the drawer by its
     * layout gravity.
     */
    public boolean isDrawerOpen(int gravity) {
        return getChildAt(1).getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        getChildAt(1).setVisibility(VISIBLE);
        if (listener != null) {
            listener.onDrawerOpened(getChildAt(1));
        }
    }

    public void closeDrawer(int gravity) {
        getChildAt(1).setVisibility(GONE);
        if (listener != null) {
            listener.onDrawerClosed(getChildAt(1));
        }
    }

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }
}
