/*
 * Wraps a context so that requests for the audio service are answered by the application context,
 * while every other service still comes from the wrapped context.
 */
package ren.qiutu.app.video;

import android.content.Context;
import android.content.ContextWrapper;

public class AudioContextWrapper extends ContextWrapper {

    AudioContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context baseContext) {
        return new AudioContextWrapper(baseContext);
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
