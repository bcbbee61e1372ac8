/*
 * Turns SystemActivity's two switches and expects them to store "1" or "0" under "isPwd" and
 * "isLogin". A LoginActivity built afterwards must then show those values in its two check boxes.
 */
package com.telberel.myczproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.Switch;

import com.telberel.myczproject.R;
import com.telberel.myczproject.common.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemActivityTest {
    @Test
    public void theSwitchesStoreTheKeysSignInReads() {
        SystemActivity activity = Robolectric.buildActivity(SystemActivity.class).setup().get();
        ((Switch) activity.findViewById(R.id.pwd_switch)).setChecked(true);
        ((Switch) activity.findViewById(R.id.login_switch)).setChecked(true);
        ((Switch) activity.findViewById(R.id.login_switch)).setChecked(false);
        assertEquals("1", DataUtil.getPreferencesData(activity, "isPwd"));
        assertEquals("0", DataUtil.getPreferencesData(activity, "isLogin"));

        // The sign-in screen is built only after the preferences are written, so its check boxes
        // reflect the values just stored.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(((CheckBox) login.findViewById(R.id.checkUser)).isChecked());
        assertEquals(false, ((CheckBox) login.findViewById(R.id.checkLogin)).isChecked());
    }
}
