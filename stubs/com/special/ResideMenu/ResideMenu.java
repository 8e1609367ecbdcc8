/*
 * Stand-in for the ResideMenu slide-menu library, which no registry serves here: a small slide
 * menu. Attached to an activity, it holds the menu items behind the activity's content; opening a
 * side shows that side's items and shrinks the content aside. A horizontal swipe opens the menu
 * of the side it starts from, unless that direction is disabled, or closes an open menu.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private final LinearLayout[] mMenus = new LinearLayout[2];
    private final List<Integer> mDisabledDirections = new ArrayList<>();
    private View mContent;
    private OnMenuListener mMenuListener;
    private float mScaleValue = 0.5f;
    private boolean mOpened;
    private float mDownX;

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }

    public ResideMenu(Context context) {
        super(context);
        for (int direction = DIRECTION_LEFT; direction <= DIRECTION_RIGHT; direction++) {
            mMenus[direction] = new LinearLayout(context);
            mMenus[direction].setOrientation(LinearLayout.VERTICAL);
            mMenus[direction].setGravity(Gravity.CENTER_VERTICAL | (direction == DIRECTION_LEFT ? Gravity.LEFT : Gravity.RIGHT));
            mMenus[direction].setVisibility(GONE);
            addView(mMenus[direction], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this, 0);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        mMenuListener = menuListener;
    }

    public void setScaleValue(float scaleValue) {
        mScaleValue = scaleValue;
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        mMenus[direction].addView(menuItem);
    }

    public void setSwipeDirectionDisable(int direction) {
        mDisabledDirections.add(direction);
    }

    public void openMenu(int direction) {
        mMenus[direction].setVisibility(VISIBLE);
        // Shrinks the content towards a point beyond the opposite edge, so it moves aside
        mContent.setPivotX(direction == DIRECTION_LEFT ? getWidth() * 1.5f : getWidth() * -0.5f);
        mContent.setPivotY(getHeight() / 2f);
        // Scales at once, where the library animates opening.
        mContent.setScaleX(mScaleValue);
        mContent.setScaleY(mScaleValue);
        mOpened = true;
        if (mMenuListener != null) {
            mMenuListener.openMenu();
        }
    }

    public void closeMenu() {
        mMenus[DIRECTION_LEFT].setVisibility(GONE);
        mMenus[DIRECTION_RIGHT].setVisibility(GONE);
        // Restores at once, where the library animates closing.
        mContent.setScaleX(1f);
        mContent.setScaleY(1f);
        mOpened = false;
        if (mMenuListener != null) {
            mMenuListener.closeMenu();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - mDownX) > getWidth() / 4f) {
            // A swipe to the right opens the left menu, a swipe to the left the right one
            int direction = ev.getX() > mDownX ? DIRECTION_LEFT : DIRECTION_RIGHT;
            if (mOpened) {
                closeMenu();
            } else if (!mDisabledDirections.contains(direction)) {
                openMenu(direction);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
