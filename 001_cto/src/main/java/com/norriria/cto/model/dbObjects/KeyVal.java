/*
 * Holds a string key paired with an integer value, read back through two getters.
 */
package com.norriria.cto.model.dbObjects;

public class KeyVal {
    String key;
    int val;

    public KeyVal(String key, int val)
    {
        this.val = val;
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }

    public int getVal()
    {
        return val;
    }
}
