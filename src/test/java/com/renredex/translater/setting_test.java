package com.renredex.translater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class setting_test {

    private Application app = RuntimeEnvironment.getApplication();

    //按启动器的方式打开设置界面
    private setting open() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(setting.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(setting.class, launch).setup().get();
    }

    private TextView toggle(setting s) {
        ListView list = s.findViewById(R.id.setting_lisetview);
        return list.getChildAt(0).findViewById(R.id.setting_toggle);
    }

    private void check(setting s, String state, int color) {
        assertEquals(state, toggle(s).getText().toString());
        assertEquals(ContextCompat.getColor(app, color), toggle(s).getCurrentTextColor());
        assertEquals(state, app.getSharedPreferences("toggle", Context.MODE_PRIVATE).getString("toggle_0", "关闭"));
    }

    private void touch(View v, float x1, float x2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void opens_with_listener_off() {
        setting s = open();
        assertEquals("返回", ((TextView) s.findViewById(R.id.setting_top_textview)).getText().toString());
        ListView list = s.findViewById(R.id.setting_lisetview);
        assertEquals(1, list.getCount());
        assertEquals("监听剪切板", ((TextView) list.getChildAt(0).findViewById(R.id.setting_content)).getText().toString());
        check(s, "关闭", R.color.grey);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void toggle_starts_and_stops_listener() {
        setting s = open();
        touch(s.findViewById(R.id.setting_lisetview), 30, 30); //点一下这一行
        check(s, "开启", R.color.colorAccent);
        assertEquals(clip_listener_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        setting again = open(); //保存的开启状态在再次打开时生效
        check(again, "开启", R.color.colorAccent);
        assertEquals(clip_listener_service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ListView list = again.findViewById(R.id.setting_lisetview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        check(again, "关闭", R.color.grey);
        assertEquals(clip_listener_service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void back_and_right_fling_leave() {
        setting s = open();
        s.findViewById(R.id.setting_top_textview).performClick();
        assertTrue(s.isFinishing());

        s = open();
        View list = s.findViewById(R.id.setting_lisetview);
        touch(list, 250, 30); //向左滑不返回
        assertFalse(s.isFinishing());
        touch(list, 30, 250);
        assertTrue(s.isFinishing());
    }
}
