/*
 * Holds win, draw and lose counts and converts them to and from JSON with Gson, so a record can be
 * restored from a string and written back out as JSON text or bytes.
 */
package com.evvolia.zumaking2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SaveData {

    public static final String TAG = "SaveData";

    public static final boolean DEBUG_ON = BuildConfig.DEBUG;

    int m_win = 0;
    int m_draw = 0;
    int m_lose = 0;

    SaveData() {
    }

    public void setData(String json) {
        try {
            if (json == null) {
                return;
            }
            Gson gson = new Gson();
            // Parsing into a temporary object first means malformed JSON leaves the current counts
            // unchanged.
            SaveData saveData = gson.fromJson(json, SaveData.class);
            setData(saveData);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public void setData(SaveData saveData) {
        if (saveData == null) {
            return;
        }
        m_win = saveData.m_win;
        m_draw = saveData.m_draw;
        m_lose = saveData.m_lose;
    }

    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public byte[] toBytes() {
        // getBytes uses the platform default charset.
        return toJsonString().getBytes();
    }
}
