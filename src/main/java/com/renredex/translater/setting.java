/*
 * Shows a settings screen with one row that switches a clipboard-listening service on or off, and
 * keeps that choice in the private preferences file "toggle" under key "toggle_0" as the label
 * text "开启" or "关闭". On creation, init_datas reads the saved label, starts the service if it is
 * on, and builds the list_item list that the adapter displays. Tapping the row flips the label,
 * its colour and the service, then commits the new label. The top text view and a rightward fling
 * both leave the screen.
 */
package com.renredex.translater;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class setting extends AppCompatActivity {

    private TextView top_textview;
    private ListView listview; //各个设置的选项
    private List<list_item> list_data; //存放设置的list_item的list
    private Context setting_context;
    private setting_listview_adapter listview_adapter; //listview的适配器
    private SharedPreferences sharedpreference; //保存设置选项状态
    /**
     * Created once in init_datas and reused by the click listener; each change is committed
     * synchronously with commit().
     */
    private SharedPreferences.Editor editor;
    /**
     * Assigned only by startClipservice; stopClipservice reuses whatever intent was last stored
     * here.
     */
    private Intent intentForClipService;

    private Gesture gesture;

    private String TAG="setting_log";

    View.OnClickListener top_textview_click=new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            event_go(view);
        }
    };

    AdapterView.OnItemClickListener listItemOnClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The current state is read from the tapped row's displayed label, not from list_data.
            TextView v = view.findViewById(R.id.setting_toggle);

            // Only position 0 exists in list_data, and taps on any other position fall through and
            // do nothing.
            switch (i) {
                case 0: //监听剪切板的开关
                    // This compares the exact label text, so the strings used here, in init_datas
                    // and in bind_item must stay identical.
                    if ("开启".equals(v.getText().toString())) {
                        v.setText("关闭");
                        v.setTextColor(ContextCompat.getColor(setting_context,R.color.grey));
                        // Stops the service before the new label is saved, so the stored label
                        // follows the service change.
                        stopClipservice();
                        editor.putString("toggle_0","关闭"); //在sharedpreference中保存设置当前状态
                        editor.commit();
                    } else {
                        v.setText("开启");
                        v.setTextColor(ContextCompat.getColor(setting_context,R.color.colorAccent));
                        startClipservice();
                        editor.putString("toggle_0","开启"); //在sharedpreference中保存设置当前状态
                        editor.commit();
                    }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Must be set before init_view, because init_datas may call startClipservice, which builds
        // its intent from this context.
        setting_context=getApplicationContext();
        // init_view has to run first, since it creates top_textview, listview and the adapter that
        // init_event attaches listeners and the adapter to.
        init_view();
        init_event();
    }

    private void init_view() {
        top_textview = findViewById(R.id.setting_top_textview);
        top_textview.setText("返回");

        listview= findViewById(R.id.setting_lisetview);

        init_datas();

        listview_adapter=new setting_listview_adapter(this,list_data);
    }

    private void init_event(){
        top_textview.setOnClickListener(top_textview_click);
        listview.setAdapter(listview_adapter);
        listview.setOnItemClickListener(listItemOnClick);
        init_gesture();
    }

    private void init_datas() {
        sharedpreference=getSharedPreferences("toggle",MODE_PRIVATE);
        editor=sharedpreference.edit();

        list_data = new ArrayList<list_item>();
        list_item l1;

        // A missing key defaults to "关闭", so on first launch the row shows off and no service is
        // started.
        if(sharedpreference.getString("toggle_0","关闭").equals("开启")){ //如果当前设置是开启
            l1 = new list_item("监听剪切板","开启");
            // This runs each time the screen is created with the setting on; Android delivers
            // another start command to an already running service rather than creating a second
            // one.
            startClipservice(); //开启剪切板监听服务
        }
        else{ //如果当前设置是关闭
            l1 = new list_item("监听剪切板","关闭");
        }

        list_data.add(l1);
    }

    private void event_go(View view){
        // Only the top text view is routed here, so any other view passed in is ignored.
        if(view==top_textview){
            onBackPressed();
        }
    }

    //手势滑动
    private void init_gesture() {
        // Gesture is given this activity and the list view; of its four fling callbacks, only the
        // right fling does anything.
        gesture=new Gesture(this,listview);
        gesture.set_callback(new Gesture.gesture_callback() {
            @Override
            public void success_fling_left(MotionEvent e1, MotionEvent e2) {
            }

            @Override
            public void success_fling_right(MotionEvent e1, MotionEvent e2) {
                onBackPressed();
            }

            @Override
            public void success_fling_up(MotionEvent e1, MotionEvent e2) {
            }

            @Override
            public void success_fling_down(MotionEvent e1, MotionEvent e2) {
            }
        });
    }

    /**
     * Holds the same list instance as the activity, so rows reflect list_data at the time they are
     * drawn.
     */
    public class setting_listview_adapter extends BaseAdapter{

        private Context context;
        private List<list_item> list_data;

        public setting_listview_adapter(Context context, List<list_item> list_data) {
            this.context = context;
            this.list_data = list_data;
        }

        @Override
        public int getCount() {
            return list_data.size();
        }

        @Override
        public Object getItem(int i) {
            return list_data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply its position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            list_item item = (list_item) getItem(i);
            ViewHolder holder = null;
            View v;
            // A null view means nothing can be recycled: a row is inflated and its two text views
            // are cached in a ViewHolder stored as the tag. Otherwise the holder is taken back
            // from the recycled view.
            if (view == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the row is not attached here; the ListView
                // attaches the returned view.
                v = LayoutInflater.from(context).inflate(R.layout.setting_item, null);

                holder.setting_content_text = v.findViewById(R.id.setting_content);
                holder.setting_toggle_text = v.findViewById(R.id.setting_toggle);

                v.setTag(holder);
            } else {
                v = view;
                holder = (ViewHolder) v.getTag();
            }

            bind_item(holder, item);

            return v;
        }

        class ViewHolder {
            TextView setting_content_text;
            TextView setting_toggle_text;
        }

        /**
         * The colour is chosen from the label just set: "开启" gets the accent colour and any other
         * text gets grey, matching the colours the click listener applies.
         */
        private void bind_item(ViewHolder holder, list_item item) {

            holder.setting_content_text.setText(item.getContent());
            holder.setting_toggle_text.setText(item.getToggle());
            
            //根据item的开关状态设置字体颜色
            if("开启".equals(holder.setting_toggle_text.getText().toString()))
                holder.setting_toggle_text.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
            else
                holder.setting_toggle_text.setTextColor(ContextCompat.getColor(context,R.color.grey));
        }
    }

    /**
     * An inner class, so each instance keeps a reference to the enclosing activity.
     */
    public class list_item {
        public list_item(String content, String toggle) {
            this.content = content;
            this.toggle = toggle;
        }
        private String content; //选项的文本内容
        private String toggle; //开关的文本内容

        public String getContent() {
            return content;
        }

        public String getToggle() {
            return toggle;
        }

        public void setToggle(String toggle) {
            this.toggle = toggle;
        }
    }

    private void startClipservice(){
        // Builds a fresh intent on every call and overwrites the field.
        intentForClipService=new Intent(setting_context,clip_listener_service.class);
        startService(intentForClipService);
    }
    private void stopClipservice(){
        // Stops the service that the stored intent names.
        stopService(intentForClipService);
    }
}
