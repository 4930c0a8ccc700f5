/*
 * Lists device audio from the MediaStore external content provider, keeping only tracks at least
 * 30 seconds long. It copies each row's title, ID, duration and file path into an Audio bean. The
 * list is sorted by display name. It is empty when the query returns no cursor or no rows.
 */
package ren.qiutu.app.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

import ren.qiutu.app.data.bean.Audio;

public class AudioLoader {

    public static ArrayList<Audio> loadAudios(Context context) {
        String[] columns = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.MIME_TYPE,
                MediaStore.Audio.Media.DATA};
        String selection = MediaStore.Audio.AudioColumns.DURATION + ">=?";
        // MediaStore durations are in milliseconds, so 30000 excludes clips shorter than 30
        // seconds. Passing the value as a selection argument keeps it out of the SQL text.
        String[] selectionArgs = new String[]{String.valueOf(30000)};
        ArrayList<Audio> audios = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, selection, selectionArgs,
                MediaStore.Audio.Media.DISPLAY_NAME);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Column indices are looked up once before the loop instead of once per row.
                int titleIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
                int idIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID);
                int durationIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
                int urlIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                // moveToFirst has already succeeded, so do-while reads that first row before
                // advancing.
                do {
                    Audio audio = new Audio();
                    String title = cursor.getString(titleIndex);
                    int id = cursor.getInt(idIndex);
                    int duration = cursor.getInt(durationIndex);
                    String url = cursor.getString(urlIndex);
                    audio.setTitle(title);
                    audio.setId(id);
                    audio.setDuration(duration);
                    audio.setFileUrl(url);
                    audios.add(audio);
                } while (cursor.moveToNext());
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return audios;
    }
}
