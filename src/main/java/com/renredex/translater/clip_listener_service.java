package com.renredex.translater;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

//监听剪切板的服务
public class clip_listener_service extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
