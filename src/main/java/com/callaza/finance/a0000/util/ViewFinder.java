package com.callaza.finance.a0000.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
    // Caches child views in the parent's tag so each id is looked up only once
    public static <T extends View> T findView(View view, int id) {
        SparseArray<View> views = (SparseArray<View>) view.getTag();
        if (views == null) {
            views = new SparseArray<>();
            view.setTag(views);
        }
        View v = views.get(id);
        if (v == null) {
            v = view.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }
}
