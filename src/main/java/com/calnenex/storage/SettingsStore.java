/*
 * Persists settings in a private SharedPreferences file: eight string values under fixed keys, a
 * current id, and a mains-frequency filter stored as an int. Each setter commits its own edit
 * synchronously, and the public methods are synchronized, so calls on one instance do not
 * interleave. loadSettings reads the eight strings into a new SettingsData and uses an empty
 * string for any missing key. clearSettings writes empty strings rather than removing the keys.
 */
package com.calnenex.storage;

import android.content.Context;
import android.content.SharedPreferences;
import test.com.EcgProcessor.MainsFrequency;

/**********************************************************<BR>
 [功能说明]   程序设置信息. <BR>
 **********************************************************/
public final class SettingsStore
{
    private static final String KEY_1 = "Key_1";

    private static final String KEY_2 = "Key_2";

    private static final String KEY_8 = "Key_8";

    private static final String KEY_3 = "Key_3";

    private static final String KEY_4 = "Key_4";

    private static final String KEY_5 = "Key_5";

    private static final String KEY_6 = "Key_6";

    private static final String KEY_7 = "Key_7";
    private SharedPreferences prefs;
    public static final String POWER_FILTER_KEY = "KEY_ECG_POWER_FILTER";

    public SettingsStore(final Context context)
    {
        // prefs is null in a new instance, so this branch always runs and opens a context-private
        // preferences file by a fixed name.
        if (this.prefs == null)
        {
            this.prefs = context.getSharedPreferences("mhealth365-settings", Context.MODE_PRIVATE);
        }
    }

    /**
     * Clears the stored current id only when it is non-empty and equals the given id. A null or
     * different id leaves it untouched.
     */
    private synchronized void clearIfCurrent(final String pharmacyUserId)
    {
        if (pharmacyUserId != null)
        {
            String id = getCurrentId();
            if (!id.equals("") && id.equals(pharmacyUserId))
            {
                setCurrentId("");
            }
        }
    }

    public final synchronized String getCurrentId()
    {
        // A missing key yields "", which clearIfCurrent treats as no current id.
        return prefs.getString(CURRENT_ID_KEY, "");
    }

    public final synchronized void setCurrentId(final String id)
    {
        prefs.edit().putString(CURRENT_ID_KEY, id).commit();
    }

    private static final String CURRENT_ID_KEY = "Key_21";

    public final synchronized void saveSettings(String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8)
    {
        // Each value is committed in its own edit, so the eight writes happen one by one rather
        // than as a single atomic update.
        prefs.edit().putString(KEY_2, value2).commit();
        prefs.edit().putString(KEY_8, value8).commit();

        prefs.edit().putString(KEY_1, value1).commit();
        prefs.edit().putString(KEY_3, value3).commit();
        prefs.edit().putString(KEY_4, value4).commit();
        prefs.edit().putString(KEY_5, value5).commit();
        prefs.edit().putString(KEY_6, value6).commit();
        prefs.edit().putString(KEY_7, value7).commit();
    }

    public final synchronized void setPowerFilter(final 	MainsFrequency filter)
    {
        // The enum's code (its ordinal, as read back by fromCode) is stored as an int, not the enum
        // name; a null filter throws here.
        prefs.edit().putInt(POWER_FILTER_KEY, filter.ordinal()).commit();
    }

    public final synchronized void clearSettings()
    {
        // Keys are overwritten with empty strings rather than removed. loadSettings afterwards
        // returns an all-empty SettingsData whose isIncomplete is true.
        prefs.edit().putString(KEY_2, "").commit();
        prefs.edit().putString(KEY_1, "").commit();
        prefs.edit().putString(KEY_3, "").commit();
        prefs.edit().putString(KEY_4, "").commit();
        prefs.edit().putString(KEY_5, "").commit();
        prefs.edit().putString(KEY_6, "").commit();
        prefs.edit().putString(KEY_7, "").commit();
        prefs.edit().putString(KEY_8, "").commit();

    }

    public final synchronized SettingsData loadSettings()
    {
        final SettingsData result = new SettingsData();
        String value1 = prefs.getString(KEY_1, "");

        String value2 = prefs.getString(KEY_2, "");

        String value8 = prefs.getString(KEY_8, "");

        String value3 = prefs.getString(KEY_3, "");
        String value4 = prefs.getString(KEY_4, "");
        String value5 = prefs.getString(KEY_5, "");
        String value6 = prefs.getString(KEY_6, "");
        String value7 = prefs.getString(KEY_7, "");

        result.value6 = value6;
        result.value5 = value5;
        result.value1 = value1;
        result.value4 = value4;
        result.value3 = value3;
        result.value2 = value2;
        result.value8 = value8;
        result.value7 = value7;

        return result;
    }

    public final synchronized MainsFrequency getPowerFilter()
    {
        // If no filter was saved, the default int is the ordinal of MainsFrequency.NO, so fromCode
        // receives NO's code.
        return MainsFrequency.fromCode(prefs.getInt(POWER_FILTER_KEY, MainsFrequency.NO.ordinal()));
    }
}
