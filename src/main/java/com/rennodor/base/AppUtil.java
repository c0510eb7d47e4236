package com.rennodor.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Int, string and boolean settings each use their own preference file, so one name can hold a
 * different value for each type.
 */
public class AppUtil {

    public static int getIntSetting(Context context, String name, int def) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SETTING_INT", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(name, def);
    }

    /**
     * 밀리초 시간을 날짜 문자열로 변환해주는 곳
     *
     * @param ms 시간
     * @return "AM 09:00" or "08/14 PM 09:00"
     */
    public static String formatDate(final long ms) {

        // Zero means no time and gives an empty string.
        if (ms == 0) return "";

        Calendar tmpCal = Calendar.getInstance();
        tmpCal.setTimeInMillis(ms);
        int day = tmpCal.get(Calendar.DAY_OF_MONTH);
        int month = tmpCal.get(Calendar.MONTH);
        int year = tmpCal.get(Calendar.YEAR);
        boolean sameDay = false;

        // Same day requires day, month and year to all match the current local date.
        Calendar today = Calendar.getInstance();
        // 오늘 날짜 비교하기
        if (day == today.get(Calendar.DAY_OF_MONTH) && month == today.get(Calendar.MONTH) && year == today.get(Calendar.YEAR)) {
            sameDay = true;
        }

        SimpleDateFormat formatter = null;
        // Both patterns use 12-hour hh, and the locale only changes the AM/PM marker. For 21:05
        // today under US this gives "PM 09:05"; on another day it gives "08/14 PM 09:05".
        if (sameDay) {  // 오늘의 경우
            switch (Locale.getDefault().getLanguage()) {
                case "ko" :
                    formatter = new SimpleDateFormat("a hh:mm", Locale.KOREA);
                    break;
                default:
                    formatter = new SimpleDateFormat( "a hh:mm", Locale.US);
            }
        }
        else {  // 오늘이 아닌경우
            switch (Locale.getDefault().getLanguage()) {
                case "ko" :
                    formatter = new SimpleDateFormat("MM/dd a hh:mm", Locale.KOREA);
                    break;
                default:
                    formatter = new SimpleDateFormat( "MM/dd a hh:mm", Locale.US);
            }
        }

        // formatter is never null here, since both switches have a default branch.
        return formatter.format(new Date(ms));
    }                        // End of function : formatDate

    /**
     * Returns the first launcher activity whose package matches this app, compared without case,
     * or null if none is found.
     */
    public static String getLauncherActivityName(Context context) {

        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = new Intent();

        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> list = packageManager.queryIntentActivities(launchIntent, 0);
        for (final ResolveInfo app : list) {
            if (app.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                return app.activityInfo.name;
            }
        }
        return null;
    } // End of function : getLauncherActivityName

    /**
     * A missing name returns an empty string, not null.
     */
    public static String getStringSetting(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SETTING_STRING", Context.MODE_PRIVATE);
        return sharedPreferences.getString(name, "");
    }

    /**
     * Update Badge count.
     *
     * @param context The context
     * @param count   The number to display in the badge
     */
    public static void updateBadgeCount(Context context, int count) {
        // 배지 카운트 업데이트를 위한 인텐트 발생 시키기
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");

        // 배지 카운트
        intent.putExtra("badge_count", count);

        // 배지를 표시하고자 하는 엑티비티의 패키지 네임
        intent.putExtra("badge_count_package_name", context.getPackageName());

        // 배지로 표시하고자 하는 엑티비티의 full qualified name
        intent.putExtra("badge_count_class_name", getLauncherActivityName(context));

        // 인텐트 전송을 통해 배지 카운트를 업데이트 시킨다.
        context.sendBroadcast(intent);
    } // End of function : updateBadgeCount

    /**
     * commit() writes synchronously, so the caller blocks until the preference file is saved.
     */
    public static void putStringSetting(Context context, String name, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SETTING_STRING", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString(name, value);
        ed.commit();
    }

    public static boolean getBooleanSetting(Context context, String name, boolean def) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SETTING_BOOLEAN", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(name, def);
    }

    /**
     * The asset is copied only when the target file is missing or empty. An existing non-empty
     * file is left as it is. A copy that fails while being written is removed, so the next launch
     * copies again; the streams are closed either way.
     */
    public static void copyDatabaseFromAssets(Context context) {

        // 데이터베이스 폴더가 없는 경우 폴더 만들기
        File databaseFolder = new File("/data/data/com.food.hottv16/databases/");
        if (!databaseFolder.exists()) {
            databaseFolder.mkdirs();
        }

        // assets의 blog.db 읽어온다
        AssetManager assetManager = context.getResources().getAssets();
        File databaseFile = new File( "/data/data/com.food.hottv16/databases/blog.db" );

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = assetManager.open("blog.db", AssetManager.ACCESS_BUFFER);
            // available() is taken as the whole asset size, and the file is read into one array of
            // that length.
            long fileSize = inputStream.available(); // find file size

            // length() is 0 for a file that does not exist yet, so this also covers the first run.
            if(databaseFile.length() <= 0 ){
                byte[] data = new byte[(int) fileSize]; // bytes type
                inputStream.read(data); // read file to bytes[]
                inputStream.close();

                databaseFile.createNewFile();
                outputStream = new FileOutputStream(databaseFile);

                outputStream.write(data); // write bytes to file
                outputStream.close();
            }
        } catch (IOException e) {
            if (outputStream != null) databaseFile.delete();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {}
        }
    }

    public static void putIntSetting(Context context, String name, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SETTING_INT", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putInt(name, value);
        ed.commit();
    }

    public static void putBooleanSetting(Context context, String name, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SETTING_BOOLEAN", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putBoolean(name, value);
        ed.commit();
    }

    /**
     * Timer values live in their own "Timer" file, separate from SETTING_INT, so the same name
     * does not collide.
     */
    public static int getTimerValue(Context context, String name, int def) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Timer", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(name, def);
    }

    public static void putTimerValue(Context context, String name, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Timer", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putInt(name, value);
        ed.commit();
    }

}
