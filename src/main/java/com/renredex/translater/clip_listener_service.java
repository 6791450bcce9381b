/*
 * Watches the system clipboard for as long as the service lives and starts translate_baidu_service
 * with each newly copied text in the "data" extra. The listener is added in onCreate and removed
 * in onDestroy, so copies made after the service is destroyed start nothing.
 */
package com.renredex.translater;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;

//监听剪切板的服务, 复制的文本交给translate_baidu_service翻译
public class clip_listener_service extends Service implements ClipboardManager.OnPrimaryClipChangedListener {

    private ClipboardManager clipboard;

    @Override
    public void onCreate() {
        super.onCreate();
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(this);
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first item is read, and a clip whose first item carries no text gives null and
        // starts nothing.
        CharSequence text = clip == null ? null : clip.getItemAt(0).getText();
        if (text != null) startService(new Intent(this, translate_baidu_service.class).putExtra("data", text.toString()));
    }

    @Override
    public void onDestroy() {
        clipboard.removePrimaryClipChangedListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
