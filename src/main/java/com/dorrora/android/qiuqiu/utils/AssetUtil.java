/*
 * Reads a whole text file from the app's assets into one String, using the platform default
 * charset, which is UTF-8 on Android.
 */
package com.dorrora.android.qiuqiu.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetUtil {

    /**
     * 从assets中获取文件字符串
     *
     * @param fileName 文件名
     */
    public static String getStringFromAsset(@NonNull Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, gets '\n', so "a\r\nb" comes back as
                // "a\nb\n".
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, so a missing or unreadable asset yields an empty
        // string; the finally block still closes the reader.
        return "";
    }
}
