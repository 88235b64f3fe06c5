package com.pelviren.finance;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Robolectric's ActivityThread can't launch embedded activities, so a TabActivity's tabs stay
 * empty. This builds each tab's activity with Robolectric, as the group's child (getParent() is the
 * group), keeps the one shown resumed while the group is, and hands its window to the TabHost.
 * The nested shadows put back the framework's own TabHost, TabSpec, TabActivity and ActivityGroup code in
 * place of Robolectric's stand-ins, which keep tabs in a list and show neither tabs nor contents.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    @RealObject
    private LocalActivityManager real;
    private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
    private String currentId;
    private boolean resumed;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> child = children.get(id);
        if (child == null) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            child = Robolectric.buildActivity(cls, intent);
            // attach first: it sets the parent (none here) that create would otherwise overwrite;
            // Robolectric answers getParent() from its shadow
            ReflectionHelpers.callInstanceMethod(child, "attach", ReflectionHelpers.ClassParameter.from(android.os.Bundle.class, null));
            Activity parent = ReflectionHelpers.getField(real, "mParent");
            ReflectionHelpers.setField(Activity.class, child.get(), "mParent", parent);
            Shadows.shadowOf(child.get()).setParent(parent);
            ReflectionHelpers.setField(Activity.class, child.get(), "mEmbeddedID", id);
            child.create().start().postCreate(null);
            children.put(id, child);
        }
        if (!id.equals(currentId)) {
            if (resumed && currentId != null) {
                children.get(currentId).pause();
            }
            currentId = id;
            if (resumed) {
                child.resume();
            }
        }
        return child.get().getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return currentId == null ? null : children.get(currentId).get();
    }

    @Implementation
    protected String getCurrentId() {
        return currentId;
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> child = children.get(id);
        return child == null ? null : child.get();
    }

    @Implementation
    protected void dispatchResume() {
        resumed = true;
        if (currentId != null) {
            children.get(currentId).resume();
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        if (resumed && currentId != null) {
            children.get(currentId).pause();
        }
        resumed = false;
    }

    @Implementation
    protected void dispatchStop() {
        for (ActivityController<? extends Activity> child : children.values()) {
            child.stop();
        }
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> child : children.values()) {
            child.destroy();
        }
        children.clear();
        currentId = null;
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }
}
