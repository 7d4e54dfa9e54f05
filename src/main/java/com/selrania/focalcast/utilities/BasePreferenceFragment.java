package com.selrania.focalcast.utilities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * A support-library Fragment that shows android.preference preferences in a list, for
 * SettingsFragment. After super.onCreate the subclass puts its screen into preferenceManager
 * (through PreferenceManager's hidden methods) and sets hasPreferences; the screen is bound to the
 * list once the view exists (initDone), or on handler message 1 when it comes later.
 */
public class BasePreferenceFragment extends Fragment {
    /** First request code the preferences may use for activities they start. */
    private static final int FIRST_REQUEST_CODE = 100;

    public PreferenceManager preferenceManager;
    /** Set once a preference screen has been given to preferenceManager. */
    public boolean hasPreferences;
    /** Set once the list exists, so a screen can be bound to it. */
    public boolean initDone;
    private ListView list;

    /** Message 1 binds the preference screen to the list. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == 1) {
                bindPreferences();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PreferenceManager's constructor for an activity is hidden.
        try {
            Constructor<PreferenceManager> constructor =
                    PreferenceManager.class.getDeclaredConstructor(Activity.class, Integer.TYPE);
            constructor.setAccessible(true);
            preferenceManager = constructor.newInstance(getActivity(), FIRST_REQUEST_CODE);
        } catch (Exception e) {
            // On failure preferenceManager stays null: findPreference then returns null, and
            // getPreferenceScreen returns null after logging.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A screen given before the view existed is bound here; one given later is bound by
        // handler message 1.
        if (hasPreferences) {
            bindPreferences();
        }
        // Set after this bind, so a screen that comes later has to be bound through message 1.
        initDone = true;
    }

    @Override
    public void onDestroyView() {
        // A pending bind is dropped; with list cleared, any bind that still runs does nothing.
        handler.removeMessages(1);
        list = null;
        super.onDestroyView();
    }

    public Preference findPreference(CharSequence key) {
        return preferenceManager == null ? null : preferenceManager.findPreference(key);
    }

    /**
     * The screen given to preferenceManager, or null before one is; PreferenceManager's getter is
     * hidden.
     */
    public PreferenceScreen getPreferenceScreen() {
        try {
            // Looked up by name on every call; a missing method or a null manager ends in the
            // catch and null.
            Method getter = PreferenceManager.class.getDeclaredMethod("getPreferenceScreen");
            getter.setAccessible(true);
            return (PreferenceScreen) getter.invoke(preferenceManager);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void bindPreferences() {
        PreferenceScreen screen = getPreferenceScreen();
        // With no screen yet, or no view (before onCreateView or after onDestroyView), there is
        // nothing to bind.
        if (screen != null && list != null) {
            screen.bind(list);
        }
    }
}
