package br.com.allanex.smartapp.ui;

/**
 * The app's base screen, as the screens of the ui.menu and ui.tabs packages import it: RoboGuice's
 * RoboActivity, which sets the @ContentView layout and injects the @InjectView views.
 */
public class RoboActivity extends roboguice.activity.RoboActivity {
}
