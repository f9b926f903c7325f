package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: Robolectric's own shadows of TabHost and TabActivity only record the tab specs, so
 * a tab's activity never starts. With these (@Config(shadows = TabHostShadows.ALL)) the real
 * TabHost, TabSpec, TabActivity and ActivityGroup run, and LocalActivityManager starts each tab's
 * activity through Robolectric, as a child of the host, as Android does: the first time its tab is shown, pausing the tab
 * left and resuming the tab shown, and pausing or resuming the current one with its host.
 */
public class TabHostShadows {

    public static final Class<?>[] ALL = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class,
            RealActivityGroup.class, TabActivities.class};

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

    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        @RealObject
        private LocalActivityManager real;
        private final Map<String, ActivityController<? extends Activity>> iniciadas = new HashMap<>();
        private ActivityController<? extends Activity> atual;
        private boolean hostAtivo;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            ActivityController<? extends Activity> aba = iniciadas.get(id);
            if (aba != atual && atual != null && hostAtivo) {
                atual.pause();
            }
            if (aba == null) {
                Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                aba = Robolectric.buildActivity(classe, intent).create();
                // Embedded, as the real manager starts it: its parent is the host.
                Shadows.shadowOf(aba.get()).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
                aba.start().postCreate(null);
                iniciadas.put(id, aba);
            }
            if (aba != atual && hostAtivo) {
                aba.resume().postResume();
            }
            atual = aba;
            return aba.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return atual == null ? null : atual.get();
        }

        @Implementation
        protected void dispatchResume() {
            hostAtivo = true;
            if (atual != null) {
                atual.resume().postResume();
            }
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            hostAtivo = false;
            if (atual != null) {
                atual.pause();
            }
        }
    }
}
