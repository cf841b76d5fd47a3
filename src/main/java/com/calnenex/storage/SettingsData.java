/*
 * Holds eight string settings, all starting empty, with helpers to copy, clear and compare them.
 * Only value1 and value8 take part in the completeness check and in equality.
 */
package com.calnenex.storage;

/**********************************************************<BR>
 [功能说明]   程序设置信息. <BR>
 **********************************************************/
public final class SettingsData
{
    public String value1 = "";

    public String value8 = "";

    public String value2 = "";

    public String value3 = "";

    public String value4 = "";

    public String value5 = "";

    public String value6 = "";

    public String value7 = "";

    private void copyFrom(final SettingsData other)
    {
        this.value1 = other.value1;
        this.value8 = other.value8;
        this.value2 = other.value2;
        this.value3 = other.value3;
        this.value4 = other.value4;
        this.value5 = other.value5;
        this.value6 = other.value6;
        this.value7 = other.value7;
    }

    private void clear()
    {
        value1 = "";
        value2 = "";
        value8 = "";
        value3 = "";
        value4 = "";
        value5 = "";
        value6 = "";
        value7 = "";
    }

    /**
     * True when either value1 or value8 is empty. A null in either field throws
     * NullPointerException.
     */
    public final boolean isIncomplete()
    {
        return value1.equals("") || value8.equals("");
    }

    @Override
    public final boolean equals(final Object obj)
    {
        // Equality needs the other object's value1 and value8 to be non-empty and equal to this
        // object's. So an object whose value1 is empty is not equal even to itself.
        if (obj == null || obj instanceof SettingsData == false)
        {
            return false;
        }
        SettingsData settings = (SettingsData) obj;
        boolean name1Equal = false;
        boolean name2Equal = false;
        if (settings.value1 != null && settings.value1.equals("") == false)
        {
            if (settings.value1.equals(this.value1))
            {
                name1Equal = true;
            }
        }
        if (settings.value8 != null && settings.value8.equals("") == false)
        {
            if (settings.value8.equals(this.value8))
            {
                name2Equal = true;
            }
        }

        return name1Equal && name2Equal;
    }
}
