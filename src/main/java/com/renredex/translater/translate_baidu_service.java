package com.renredex.translater;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

//通过百度翻译api翻译文本的服务
public class translate_baidu_service extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
