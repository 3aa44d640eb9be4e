/*
 * Each showMenu builds a fresh popup from the menu resource and strips the ids passed to
 * hideButton. Item clicks go to the OnItemClick listener.
 */
package com.talmelin.pixelart.lib.lib;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu of one menu resource, shown at a top-bar button. Hidden items are left out.
 */
public class BarMenu {
    private final Activity activity;
    private final int menuRes;
    /**
     * These ids are removed on every show, so a hide affects only popups shown after the call.
     */
    private final List<Integer> hidden = new ArrayList<>();
    private OnItemClick onItemClick;

    public BarMenu(Activity activity, int menuRes) {
        this.activity = activity;
        this.menuRes = menuRes;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void hideButton(int itemId) {
        hidden.add(itemId);
    }

    public void showMenu(View anchor) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.inflate(menuRes);
        // Removal follows inflation, because the ids exist only once the resource is inflated.
        for (Integer id : hidden) {
            popup.getMenu().removeItem(id);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // With no listener set, the click is reported as unhandled (false).
                return onItemClick != null && onItemClick.onItemClick(item, item.getItemId());
            }
        });
        popup.show();
    }

    public interface OnItemClick {
        boolean onItemClick(MenuItem item, int itemId);
    }
}
